package com.garnovan.taxi.android.lib.s2dm_v2;

/**
 * The connection's main thread: connects, pumps the incoming messages and reconnects, all inside
 * S2DMNetworkLayerImpl.doWorkInMainThread.
 */
class S2DMConnectionHelper extends Thread {

	private final S2DMNetworkLayerImpl layer;

	S2DMConnectionHelper(S2DMNetworkLayerImpl layer) {
		this.layer = layer;
	}

	@Override
	public void run() {
		layer.doWorkInMainThread();
	}
}
