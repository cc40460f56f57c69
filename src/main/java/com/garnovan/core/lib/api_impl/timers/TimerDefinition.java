package com.garnovan.core.lib.api_impl.timers;

/**
 * A running order timer, shown as minutes and seconds. It counts up from its start, or, when it
 * has a length, counts down to 0 from start + length.
 */
public class TimerDefinition {
	private final long startStamp;
	private final Long lengthSec;

	/**
	 * @param startStamp when the timer started, System.currentTimeMillis()
	 * @param lengthSec  the countdown length in seconds, or null for a timer that counts up
	 */
	public TimerDefinition(long startStamp, Long lengthSec) {
		this.startStamp = startStamp;
		this.lengthSec = lengthSec;
	}

	/**
	 * Seconds passed since the start, or for a countdown the seconds left (never below 0).
	 */
	public Long getTimerLong() {
		long passedSec = (System.currentTimeMillis() - startStamp) / 1000L;
		if (passedSec < 0) {
			passedSec = 0;
		}
		if (lengthSec == null) {
			return passedSec;
		}
		return Math.max(0L, lengthSec - passedSec);
	}

	@Override
	public String toString() {
		return "timer [start: " + startStamp + ", length: " + lengthSec + ", value: " + getTimerLong() + "]";
	}
}
