/*
 * Writes a snapshot of environment diagnostics to the log after an optional delay: communicator
 * statistics, network status, file system info, map tile download statistics and, when one is
 * configured, the envInfoLogger's own dump. The constructor passes no finish callback, and runTask
 * returns null.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.mapbox.mapboxsdk.util.TileDownloadsStats;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.utils.NetworkMonitorHelper;

class Task_dump_env_info extends Task_abstract_base<Object> {

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	private final long taskStartupDelay;

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	public Task_dump_env_info(SingletonsHolder singletonsHolder, long taskStartupDelay) {
		super(singletonsHolder, 0);
		this.taskStartupDelay = taskStartupDelay;
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	@Override
	protected Object runTask() throws Exception {
		// A zero or negative delay skips the sleep; a positive one holds this task's thread for
		// that many milliseconds before anything is dumped.
		if (taskStartupDelay > 0) {
			U.sleep(taskStartupDelay);
		}

		// Reads the communicator from the application's static holder, not from the holder given
		// to the constructor.
		TaxiCustomerApplication00.getSingletonsHolder().communicator.dumpCommunicatonStats("dump");
		NetworkMonitorHelper.getNetworkStatus("dump");
		U.dumpFileSystemInfo();
		TileDownloadsStats.dumpEnvInfo();

		// With no logger configured, only a warning showing null is written, and the task still
		// finishes normally.
		if (DevConstants.envInfoLogger == null) {
			L.warn("envInfoLogger: " + DevConstants.envInfoLogger);
		} else {
			DevConstants.envInfoLogger.dumpEnvInfo();
		}

		return null;
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
}
