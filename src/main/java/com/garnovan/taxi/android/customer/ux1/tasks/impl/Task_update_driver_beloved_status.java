/*
 * Task that changes a driver's status on the user's driver lists and returns the result. The
 * status string returned by the server is wrapped in a status object. Unless reloadMode is 101,
 * the favourite list and the blacklist are also fetched and bundled with that status.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.easytaxi.services.mappmodel.client.DriverInfoBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverBelovedStatus;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;

class Task_update_driver_beloved_status extends Task_abstract_base<LocalDriversBelovedLists> {
	
	private String driverId;
	private int listCommand;
	private int listType;
	private int reloadMode;
	
	public Task_update_driver_beloved_status(SingletonsHolder singletonsHolder, String driverId, int listCommand, int listType, int reloadMode, IFinishTaskCallbackX<LocalDriversBelovedLists> finishCallback) {
    	super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
        this.driverId = driverId;
        this.listCommand = listCommand;
        this.listType = listType;
        this.reloadMode = reloadMode;
    }

	@Override
	protected LocalDriversBelovedLists runTask() throws Exception {

		// The status update runs first, so any lists loaded below already include the change.
		final String newDriverStatus = proxy.proxiUpdateDriverListStatus(driverId, listCommand, listType);
		final LocalDriverBelovedStatus newstatus = new LocalDriverBelovedStatus(newDriverStatus);
		
		LocalDriversBelovedLists lists;
		// 101: minimal reload, only the new status without the lists
		if (reloadMode==101) {

			// In this mode the result holds only the status, without list arrays.
			lists = new LocalDriversBelovedLists(newstatus);
			
		} else {
			
			// Any mode other than 101 takes this path, costing two more server calls.
			final DriverInfoBean[] favouriteList = proxy.proxiLoadDriverListFavlist();
			final DriverInfoBean[] blackList = proxy.proxiLoadDriverListBlacklist();
			lists = new LocalDriversBelovedLists(newstatus, favouriteList, blackList);
		}

		return lists;
	}
}
