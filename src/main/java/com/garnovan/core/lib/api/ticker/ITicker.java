package com.garnovan.core.lib.api.ticker;

/**
 * Calls each started listener at a steady pace until it is stopped.
 */
public interface ITicker {

	boolean isTicking(TickListener listener);

	void startTicking(TickListener listener);

	void stopTicking(TickListener listener);
}
