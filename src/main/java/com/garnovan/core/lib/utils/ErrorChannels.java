package com.garnovan.core.lib.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps error logging of repeated operations (a server, a socket, a resolver) short. Each channel
 * counts its errors since its last success. An error returns a text to log only for the 1st, 2nd,
 * 3rd and then each power-of-two error (4, 8, 16, ...), else null. The first success after errors
 * returns a text saying how many there were ("restored"); otherwise null. An operation without a
 * channel (null) is not counted: each of its errors returns a text and its successes return null.
 */
public class ErrorChannels {

	private static class Channel {
		int errorCount;
		long firstErrorStamp;
		String lastErrorType;
	}

	private static final Map<String, Channel> channels = new HashMap<String, Channel>();
	private static final Map<String, Channel> timedChannels = new HashMap<String, Channel>();

	/**
	 * Called after the operation succeeded.
	 */
	public static synchronized String onOperationDoneForChannel(String channel) {
		if (channel == null) {
			return null;
		}
		timedChannels.remove(channel);
		Channel c = channels.remove(channel);
		if (c == null || c.errorCount == 0) {
			return null;
		}
		long sec = (System.currentTimeMillis() - c.firstErrorStamp) / 1000L;
		return "[channel: " + channel + ", after " + c.errorCount + " errors in " + sec + " s, last: " + c.lastErrorType + "]";
	}

	/**
	 * Called after the operation failed; errorType says how.
	 */
	public static synchronized String onOperationErrorForChannel(String channel, String errorType) {
		if (channel == null) {
			return "[channel: null, error: " + errorType + "]";
		}
		Channel c = count(channels, channel);
		c.lastErrorType = errorType;
		if (!isReported(c.errorCount)) {
			return null;
		}
		return "[channel: " + channel + ", error " + c.errorCount + ": " + errorType + "]";
	}

	/**
	 * Called when an operation of the channel took longer than it should.
	 */
	public static synchronized String onTimedOperationErrorForChannel(String channel) {
		if (channel == null) {
			return "[timed channel: null]";
		}
		Channel c = count(timedChannels, channel);
		if (!isReported(c.errorCount)) {
			return null;
		}
		return "[timed channel: " + channel + ", too slow " + c.errorCount + " times]";
	}

	private static Channel count(Map<String, Channel> map, String channel) {
		Channel c = map.get(channel);
		if (c == null) {
			c = new Channel();
			c.firstErrorStamp = System.currentTimeMillis();
			map.put(channel, c);
		}
		c.errorCount++;
		return c;
	}

	private static boolean isReported(int errorCount) {
		return errorCount <= 3 || Integer.bitCount(errorCount) == 1;
	}
}
