/*
 * Counts tile downloads in static state, both in total and per URL. Callers report a start, then
 * either a successful completion with its byte size or an error with the last phase reached. The
 * reporting methods are synchronized on the class, so the counters change consistently across
 * threads. dumpEnvInfo reads them without locking and logs them only when the dev flag is set. The
 * number in progress is derived as starts minus finishes.
 */
package com.mapbox.mapboxsdk.util;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

import java.util.HashMap;

public class TileDownloadsStats {

	public static HashMap<String, SingleTileStats> stats = new HashMap<String, SingleTileStats>();

	private static int counterStarted;
	private static int counterCompletedOk;
	private static int counterCompletedTotalPngSize;
	private static int counterCompletedError;

	/**
	 * One slot per last good phase, indexed directly by lastGoodPhase, so valid phases are 0 to 3.
	 */
	private static int[] counterCompletedErrors = new int[4];

	public static synchronized void onTileDownloadStarted(String originalUrl) {
		counterStarted++;
		getSingleTileStats(originalUrl).counterStarted++;
	}

	public static synchronized void onTileDownloadCompletedOk(String originalUrl, int bufferSize) {
		counterCompletedOk++;
		// Sizes add up in an int, in the same units the caller passes as bufferSize.
		counterCompletedTotalPngSize += bufferSize;
		getSingleTileStats(originalUrl).counterCompletedOk++;
		getSingleTileStats(originalUrl).counterCompletedTotalPngSize += bufferSize;
		flushStats();
	}

	public static synchronized void onTileDownloadCompletedError(String originalUrl, int lastGoodPhase) {
		// A phase of 4 or more throws here; a negative phase fails on the array index on the next
		// line.
		if (lastGoodPhase >= counterCompletedErrors.length) {
			throw new RuntimeException("(lastGoodPhase > counterCompletedErrors.length) [" + lastGoodPhase + " / " + counterCompletedErrors.length
					+ "]");
		}
		counterCompletedErrors[lastGoodPhase]++;
		counterCompletedError++;
		getSingleTileStats(originalUrl).counterCompletedError++;
		flushStats();
	}

	/**
	 * Creates a URL's entry the first time that URL is seen, so the map gains one entry per
	 * distinct URL.
	 */
	private static synchronized SingleTileStats getSingleTileStats(String originalUrl) {
		SingleTileStats st = stats.get(originalUrl);
		if (st == null) {
			st = new SingleTileStats(originalUrl);
			stats.put(originalUrl, st);
		}
		return st;
	}

	public static void flushStats() {

	}

	public static void dumpEnvInfo() {
		if (DevConstants.log_config_dumpTileDownloadsStats) {
			// For example, 10 started, 6 ok and 1 error give 3 in progress.
			int inprogress = counterStarted - (counterCompletedOk + counterCompletedError);
			L.warn("[TileDownloadsStats] started: " + counterStarted + ", completed: " + counterCompletedOk + ", size: "
					+ counterCompletedTotalPngSize + ", errors: " + "[" + counterCompletedErrors[0] + " / " + counterCompletedErrors[1] + " / "
					+ counterCompletedErrors[2] + " / " + counterCompletedErrors[3] + "] , in progress: " + inprogress + ", diff urls: "
					+ stats.size());
		}
	}

}
