package com.garnovan.taxi.customer.core_impl.model;

import android.os.SystemClock;

import com.garnovan.core.lib.api_impl.timers.TimerDefinition;

import java.util.HashMap;
import java.util.Map;

/**
 * Root of the model: the context attributes (values kept under string keys) and the order timers.
 *
 * The reset methods take SystemClock.elapsedRealtime() stamps. The ETA and waiting-for-client
 * timers take their end and count down to it; the others take their start and count up. A timer
 * is null until it is first reset.
 */
public abstract class ModelTimers {

	private final Map<String, Object> contextAttributes = new HashMap<String, Object>();

	private volatile TimerDefinition connectingTimer;
	private volatile TimerDefinition dispatchingTimer;
	private volatile TimerDefinition taxiDispatchedTimer;
	private volatile TimerDefinition etaTimer;
	private volatile TimerDefinition waitingClientTimer;
	private volatile TimerDefinition waitingChargingTimer;
	private volatile TimerDefinition tripTimer;

	// -------------------- context attributes

	/**
	 * A null value removes the attribute.
	 */
	protected void context_setAttribute(String key, Object value) {
		synchronized (contextAttributes) {
			if (value == null) {
				contextAttributes.remove(key);
			} else {
				contextAttributes.put(key, value);
			}
		}
	}

	/**
	 * Null when not set.
	 */
	protected Object context_getAttribute(String key) {
		synchronized (contextAttributes) {
			return contextAttributes.get(key);
		}
	}

	// -------------------- timers

	public TimerDefinition getConnectingTimer() {
		return connectingTimer;
	}

	public TimerDefinition getDispatchingTimer() {
		return dispatchingTimer;
	}

	public TimerDefinition getTaxiDispatchedTimer() {
		return taxiDispatchedTimer;
	}

	public TimerDefinition getETATimer() {
		return etaTimer;
	}

	public TimerDefinition getWaitingClientTimer() {
		return waitingClientTimer;
	}

	public TimerDefinition getWaitingChargingTimer() {
		return waitingChargingTimer;
	}

	public TimerDefinition getTripTimer() {
		return tripTimer;
	}

	public void resetConnectingTimer(long startRealtime) {
		connectingTimer = countUpFrom(startRealtime);
	}

	public void resetDispatchingTimer(long startRealtime) {
		dispatchingTimer = countUpFrom(startRealtime);
	}

	public void resetTaxiDispatchedTimer(long startRealtime) {
		taxiDispatchedTimer = countUpFrom(startRealtime);
	}

	public void resetETATimer(long endRealtime) {
		etaTimer = countDownTo(endRealtime);
	}

	public void resetWaitingClientTimer(long endRealtime) {
		waitingClientTimer = countDownTo(endRealtime);
	}

	public void resetWaitingChargingTimer(long startRealtime) {
		waitingChargingTimer = countUpFrom(startRealtime);
	}

	public void resetTripTimer(long startRealtime) {
		tripTimer = countUpFrom(startRealtime);
	}

	/**
	 * Back to null, as before the order's first timer: a new order keeps none of the previous one's.
	 */
	protected void clearOrderTimers() {
		connectingTimer = dispatchingTimer = taxiDispatchedTimer = etaTimer = null;
		waitingClientTimer = waitingChargingTimer = tripTimer = null;
	}

	/**
	 * TimerDefinition counts in wall-clock time, so the realtime stamp is moved onto it.
	 */
	private static TimerDefinition countUpFrom(long startRealtime) {
		long startStamp = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - startRealtime);
		return new TimerDefinition(startStamp, null);
	}

	private static TimerDefinition countDownTo(long endRealtime) {
		long leftMs = endRealtime - SystemClock.elapsedRealtime();
		long lengthSec = leftMs > 0 ? (leftMs + 999) / 1000 : 0;
		return new TimerDefinition(System.currentTimeMillis(), lengthSec);
	}
}
