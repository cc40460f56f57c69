/*
 * Task that loads nearby-driver statistics for one service around the stats centre and feeds them
 * into the shared nearby-stats model. execute runs the task only when a shared static helper
 * allows it, and the helper is told afterwards whether the run succeeded. runTask marks the stats
 * as loading on the UI thread and fetches free-driver stats and driver positions. It then attaches
 * the service's car icon and publishes the result, or reports a load error if anything throws.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.graphics.Bitmap;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.easytaxi.services.mappmodel.client.DriverLocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.FreeDriversBean;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalAreaServiceInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalNearbyStatsInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceCoverageInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceDriversStatsInfo;
import com.garnovan.taxi.android.customer.ux1.utils.U;

class Task_update_drivers_info extends Task_abstract_base<Object> {
	
	private LocalNearbyStatsInfo nearbyStats;
	private LocSourceBean deviceLocation;
	private SimpleLocation statsCenterPos;
	private ICommunicator communicator;
	
	private int serviceId;
	
	/**
	 * This helper is static and shared by every instance, so it is told about each run of this
	 * task.
	 */
	private static Task_update_drivers_info_check_helper helper = new Task_update_drivers_info_check_helper();

	/**
	 * Holds the last explicitly given service ID so that a task built with -1 reuses it; before
	 * any explicit ID it is 0.
	 */
	private static int curServiceId; 

    public Task_update_drivers_info(SingletonsHolder singletonsHolder, int serviceId) {
    	super(singletonsHolder, 0);
    	
    	this.errorChannel = "Task_update_drivers_info";
    	
    	this.communicator = singletonsHolder.communicator;
        this.nearbyStats = model.getLocalNearbyStats();
        this.deviceLocation = model.getDeviceLocationLsb();
        // The model's stats object and both positions are read once here, so later changes to them
        // in the model are not seen by this run.
        this.statsCenterPos = model.getStatsCenterPos();
    	this.serviceId = serviceId;
    	// -1 reuses the last requested service
    	if (this.serviceId==-1) { this.serviceId = curServiceId;
    	} else                  { curServiceId = this.serviceId; }
    }

    @Override
    public void execute() {

    	// If the helper returns false, nothing runs and neither completion callback is made.
    	if (helper.onTaskStarting(serviceId, deviceLocation, statsCenterPos, model, communicator)) {
        	
        	super.execute();
        }
    }

    @Override
    protected Object runTask() throws Exception {

		boolean hasError = true;

        try {

			U.postToUIThreadAndWait(new RunnableX() {
				@Override
				public void runx() {
					nearbyStats.onNearbyInfoLoading(serviceId);
				}
			});
			U.forceNotify();

        	final FreeDriversBean freeDriversStats = proxy.proxiGetFreeDriversStats(serviceId, statsCenterPos.getLatitude(), statsCenterPos.getLongitude());
        	final DriverLocationBean[] driversInArea = proxy.proxiGetDriversInArea(serviceId, statsCenterPos.getLatitude(), statsCenterPos.getLongitude());

       		final LocalServiceDriversStatsInfo stats = new LocalServiceDriversStatsInfo(serviceId, statsCenterPos.getLatitude(), statsCenterPos.getLongitude(), freeDriversStats, driversInArea);

			U.postToUIThreadAndWait(new RunnableX() {
				@Override
				public void runx() {

					Bitmap carIcon = null;
					LocalServiceCoverageInfo coverageInfo = (LocalServiceCoverageInfo)model.getLocalServiceCoverageInfo();
					// A service missing from the coverage info leaves the car icon null instead of
					// failing.
					LocalAreaServiceInfo service = coverageInfo.getService( serviceId);
					if (service != null) {
						carIcon = service.serviceCarIconBitmap;
					}
					stats.setCarIcon( carIcon);

					nearbyStats.onNearbyInfoLoaded(stats);
				}
			});
			U.forceNotify();

			// This is set last, so an exception from either proxy call or either UI update leaves
			// it true. The finally block then reports the load error, and the exception still
			// propagates.
			hasError = false;
			
        } finally {
        	
        	
        	if (hasError) {
        		
        		U.postToUIThreadAndWait(new RunnableX() {
					@Override
					public void runx() {
						nearbyStats.onNearbyInfoLoadError(serviceId);
					}
				});
    			U.forceNotify();
        		
        		helper.onTaskCompletedError();
        	} else {

        		helper.onTaskCompletedOk();
        	}
        }
        
        return null;
	}
}
