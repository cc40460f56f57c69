package com.garnovan.taxi.android.lib.s2dm_v2;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads one message per line from the socket into the incoming queue. The end of the stream or a
 * read error asks the main thread to reconnect, unless a disconnect is under way. An interrupt
 * does not unblock the read; closing the socket does.
 */
class S2DMNetworkReaderHelper extends Thread {

	private final S2DMNetworkLayerImpl layer;
	private final S2DMSyncedState state;
	private final BufferedReader reader;

	S2DMNetworkReaderHelper(S2DMNetworkLayerImpl layer, S2DMSyncedState state, BufferedReader reader) {
		this.layer = layer;
		this.state = state;
		this.reader = reader;
	}

	@Override
	public void run() {
		String reason;
		try {
			while (true) {
				if (isInterrupted()) {
					reason = "interrupted";
					break;
				}
				String line = reader.readLine();
				if (line == null) {
					reason = "end of stream";
					break;
				}
				if (DevConstants.dumpS2DMTraffic)
					L.log("[ <<<< ] [" + line + "]");
				state.onMessageRead();
				state.inQueue_addLast(line);
			}
		} catch (IOException x) {
			reason = "x: " + x;
		}

		if (!state.isDisconnecting()) {
			S2DMNetworkLayerImpl.dlog("reader done - " + reason + " - inject reconnect");
			state.injectInternalIncomingMessage("INTERNAL_MESSAGE_RECONNECT");
		}
	}
}
