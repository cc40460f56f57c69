/*
 * Holds five clock stamps of the NMEA feed. All are set once by the constructor and only read back
 * through getters, so a snapshot never changes after it is built and can be passed between threads
 * as it is.
 */
package com.garnovan.core.lib;

/**
 * A snapshot of the GPS NMEA feed. Every stamp is SystemClock.elapsedRealtime(); 0 means the event
 * has not happened yet.
 */
public class LocSourceGPSHealth {
	private final long createRealtime;
	private final long lastNmeaMessageRealtime;
	private final long lastNmeaGoodCoordsRealtime;
	private final long lastNmeaMediumCoordsRealtime;
	private final long lastNmeaNullCoordsRealtime;

	/**
	 * All five parameters are long, so the compiler cannot catch two swapped arguments; keep the
	 * call order the same as the field order.
	 */
	public LocSourceGPSHealth(long createRealtime, long lastNmeaMessageRealtime, long lastNmeaGoodCoordsRealtime,
			long lastNmeaMediumCoordsRealtime, long lastNmeaNullCoordsRealtime) {
		this.createRealtime = createRealtime;
		this.lastNmeaMessageRealtime = lastNmeaMessageRealtime;
		this.lastNmeaGoodCoordsRealtime = lastNmeaGoodCoordsRealtime;
		this.lastNmeaMediumCoordsRealtime = lastNmeaMediumCoordsRealtime;
		this.lastNmeaNullCoordsRealtime = lastNmeaNullCoordsRealtime;
	}

	public long getCreateRealtime() {
		return createRealtime;
	}

	public long getLastNmeaMessageRealtime() {
		return lastNmeaMessageRealtime;
	}

	public long getLastNmeaGoodCoordsRealtime() {
		return lastNmeaGoodCoordsRealtime;
	}

	public long getLastNmeaMediumCoordsRealtime() {
		return lastNmeaMediumCoordsRealtime;
	}

	public long getLastNmeaNullCoordsRealtime() {
		return lastNmeaNullCoordsRealtime;
	}
}
