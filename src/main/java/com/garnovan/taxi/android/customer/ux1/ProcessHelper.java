/*
 * Finds the current process name by matching its pid against the ActivityManager's running app
 * processes, and maps that name to a numeric mode. The name is cached under lock_getProcessName.
 * Fallback names containing "NN/AA", produced when the lookup fails, are dropped from the cache so
 * the next call retries. getModeOfCurrentProcess returns 101 for names ending ":default", 102 for
 * ":core" or a fallback name, and 103 otherwise or on error.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.app.ActivityManager;
import android.content.Context;

import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.LoggerHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

import java.util.List;

public class ProcessHelper {
	private static String cachedProcessName;
	private static Object lock_getProcessName = new Object();
	/**
	 * Limits the delayed retry log to one posting per process. It is only read and written while
	 * the lock is held.
	 */
	private static boolean delayedLogRequested;
	
	public static int getModeOfCurrentProcess() {
		return getModeOfCurrentProcess(L.getHelper());
	}
	
	public static String getProcessName() {
		return getProcessName(L.getHelper());
	}
	
	/**
	 * Returns null until a first lookup has run. This method does not start one.
	 */
	public static String getCachedProcessName() {
		synchronized (lock_getProcessName) {
			return cachedProcessName;
		}
	}
	
	
	public static int getModeOfCurrentProcess(LoggerHelper logger) {
		try {
			// getProcessName takes the same lock. Java monitors are reentrant, so the nested
			// acquire on the same thread does not block.
			synchronized(lock_getProcessName) {
				return getModeOfCurrentProcessImpl(logger);
			}
		} catch (Throwable x) {
			logger.warn("x in getProcessName", x);
			return 103;
		}
	}
	
	private static int getModeOfCurrentProcessImpl(LoggerHelper logger) {
		
		String processName = getProcessName(logger); 
		int processMode;
		if (processName.endsWith(":default")) {
			processMode = 101;
		} else if (processName.endsWith(":core")) {
			processMode = 102;
		} else if (processName.indexOf("NN/AA") != -1) {
			processMode = 102;
		} else {
			processMode = 103;
		}

		if (processName.indexOf("NN/AA") != -1) {
			if (!delayedLogRequested) {
				delayedLogRequested = true;

				// Five seconds later it logs a fresh lookup from the UI thread. Because fallback
				// names are not cached, that call queries ActivityManager again.
				U.postToUIThreadDelayed(new Runnable() {

					public void run() {
						try {
							L.warn("  ** [delayed_retry] ");
							L.warn("  ** [delayed_retry] getProcessName: "
									+ getProcessName());
						} catch (Throwable x) {
							L.warn(
									"  ** xx in postToUIThreadDelayed / getModeOfCurrentProcessImpl",
									x);
						}
					}
				}, 5 * 1000);

			}
		}
		return processMode;
	}
	
	public static String getProcessName(LoggerHelper logger) {
		String nam;
		
		try {

			// a fallback "NN/AA" name is not kept, the lookup is retried
			synchronized (lock_getProcessName) {
				if (cachedProcessName != null) {
					if (cachedProcessName.indexOf("NN/AA") != -1) {
						cachedProcessName = null;
					}
				}
				if (cachedProcessName == null) {
					cachedProcessName = getProcessNameImpl(logger);
				}
				nam = cachedProcessName;
			}
		} catch (Throwable x) {
			logger.warn("x in getProcessName", x);
			// An exception, including one from getProcessNameImpl, produces a name that is not
			// cached.
			nam = "NN/AA0";
		}
		return nam;
	}
	
	private static String getProcessNameImpl(LoggerHelper logger) {
		String name;
		int pID = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) TaxiCustomerApplication00.getApplication().getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> services = manager
				.getRunningAppProcesses();
		if (services != null) {
			for (ActivityManager.RunningAppProcessInfo procInfo : services) {
				// Returns the first entry whose pid equals this process's pid.
				if (procInfo.pid == pID) {
					name = procInfo.processName;
					return name;
				}
			}

			// The pid was not listed. The fallback name carries the pid, and every listed pid and
			// name pair is logged.
			name = "NN/AA2 [pID: " + pID + "]";
			logger.warn(" ** getProcessNameImpl: " + name, new Throwable());

			for (ActivityManager.RunningAppProcessInfo procInfo : services) {
				logger.warn(" ** getProcessNameImpl - data: " + procInfo.pid + " => " +
						 procInfo.processName);
			}
			return name;
		} else {
			// Used when ActivityManager returns no process list.
			name = "NN/AA1";
			logger.warn(" ** getProcessNameImpl: " + name);
			return name;
		}
	
	}
}
