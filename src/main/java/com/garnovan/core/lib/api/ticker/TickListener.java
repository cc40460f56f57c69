/*
 * The callback that an ITicker runs on each tick of a started listener.
 */
package com.garnovan.core.lib.api.ticker;

public interface TickListener {

	void onTick();
}
