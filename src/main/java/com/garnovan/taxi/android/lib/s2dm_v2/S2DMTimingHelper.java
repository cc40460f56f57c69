package com.garnovan.taxi.android.lib.s2dm_v2;

import com.garnovan.core.lib.utils.L;

/**
 * Ticks the shared state once a second: handleTick queues the pings and detects a silent
 * connection. An interrupt ends it.
 */
class S2DMTimingHelper extends Thread {

	static final long TICK_PERIOD = 1000;

	private final S2DMNetworkLayerImpl layer;
	private final S2DMSyncedState state;

	S2DMTimingHelper(S2DMNetworkLayerImpl layer, S2DMSyncedState state) {
		this.layer = layer;
		this.state = state;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				Thread.sleep(TICK_PERIOD);
				String s = state.handleTick();
				if (s != null) {
					L.warn("[s2dm] [timing] " + s);
				}
			}
		} catch (InterruptedException x) {
			// disconnect
		}
	}
}
