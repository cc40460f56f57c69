/*
 * Downloads service coverage info for the device location captured at construction. A check
 * helper, shared through a static field, decides whether the download may start, so its throttling
 * state outlives each task instance. execute runs the base task only when the helper approves.
 * runTask sets status 102 on the UI thread, downloads, then stores the result with status 103, and
 * seeds the stats center from the device location if none exists. The finally block reports the
 * outcome to the helper. On any exception it sets status 104 first, and the exception still
 * propagates.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceCoverageInfo;
import com.garnovan.taxi.android.customer.ux1.utils.U;

/*package*/ class Task_update_service_coverage_info extends Task_abstract_base<Object> {

	/**
	 * Static, so every instance of this task shares one throttling state and one in-progress flag.
	 */
	private static Task_update_service_coverage_info_check_helper helper = new Task_update_service_coverage_info_check_helper();
		
	//task operation parameters
	private LocSourceBean deviceLocation;
	private ICommunicator communicator;
	
	public Task_update_service_coverage_info(SingletonsHolder singletonsHolder) {
		super(singletonsHolder, 0);
		
		//get loc - copy context locSBean 
		errorChannel = "Task_update_service_coverage_info";
		this.communicator = singletonsHolder.communicator;
		// The location is captured here, so a run uses the position from when the task was built,
		// not from when it executes.
		this.deviceLocation= model.getDeviceLocationLsb();
	}
	
	/** check to do not update too often */
	@Override
	public void execute(){
		if (helper.onTaskStarting(deviceLocation, model, communicator)) {
			super.execute();
		}
	}
	
	@Override
	protected Object runTask() throws Exception {

		// Starts as true so that any exception thrown before the flag is cleared goes down the
		// error branch in finally.
		boolean hasError = true;
		
		try {
			
			U.postToUIThreadAndWait(new RunnableX() {
				@Override
				public void runx() {
					model.setGlobalServicesDetectionStatus(102); //detection in progress
				}
			});
	
			final LocalServiceCoverageInfo wrapper = proxy.downloadCoverageInfo(deviceLocation.getLatitude(), deviceLocation.getLongitude());
	 
			U.postToUIThreadAndWait(new Runnable() {
				@Override
				public void run() {
					model.setLocalServiceCoverageInfo(wrapper);
					model.setGlobalServicesDetectionStatus(103); //detection successful

					// An existing stats center is never overwritten here; it is only seeded when
					// missing.
					if(model.getStatsCenterPos() == null) {
						model.setStatsCenterPos(new SimpleLocation(deviceLocation.getLatitude(), deviceLocation.getLongitude()));
					}
				}
			});
			
			U.forceNotify();
			
			hasError = false;
		}
		
		finally {
			// The helper must always be told the outcome. Otherwise its in-progress flag stays set
			// and blocks every later coverage task.
			if (hasError) {
				U.postToUIThreadAndWait(new RunnableX() {
					@Override
					public void runx() {
						model.setGlobalServicesDetectionStatus(104); //detection error
					}
				});
				
				helper.onTaskCompletedError();
			} else {
				helper.onTaskCompletedOk();
			}
		}
		
		return null;
	}
}
