package com.garnovan.taxi.android.lib.s2dm_v2;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes the outgoing queue to the socket, one message per line ("\n"), flushing each. An
 * interrupt ends it; a write error asks the main thread to reconnect.
 */
class S2DMNetworkWriterHelper extends Thread {

	private final S2DMNetworkLayerImpl layer;
	private final S2DMSyncedState state;
	private final BufferedWriter writer;

	S2DMNetworkWriterHelper(S2DMNetworkLayerImpl layer, S2DMSyncedState state, BufferedWriter writer) {
		this.layer = layer;
		this.state = state;
		this.writer = writer;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				String line = state.outQueue_takeFirst();
				if (DevConstants.dumpS2DMTraffic)
					L.log("[ >>>> ] [" + line + "]");
				writer.write(line);
				writer.write("\n");
				writer.flush();
				state.onMessageWritten();
			}
		} catch (InterruptedException x) {
			// disconnect
		} catch (IOException x) {
			if (!state.isDisconnecting()) {
				S2DMNetworkLayerImpl.dlog("writer done - x: " + x + " - inject reconnect");
				state.injectInternalIncomingMessage("INTERNAL_MESSAGE_RECONNECT");
			}
		}
	}
}
