/*
 * Decides whether a coverage download may start, using a start/complete protocol. onTaskStarting
 * approves a run and marks it in progress, and either completion call clears the mark. Blocking
 * checks cover location reliability, a run in flight, no session cookie, not being logged in, and
 * an error within the last 10 s. After those it allows a run only when there is no earlier success
 * or the device has moved more than DISTANCE_MIN_DIFF from the last successful location. No time
 * rule refreshes after a success, so a device that stays within that distance never downloads
 * again.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.os.SystemClock;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

class Task_update_service_coverage_info_check_helper {
	
	//after error we should wait some time before next try
	private final static int TIME_INTERVAL_RETRY_AFTER_ERROR = 10000; // 10 sec
	
	/**
	 * Compared against the U.distanceBetween result between the current and last successful device
	 * locations.
	 */
	private final static int DISTANCE_MIN_DIFF = 1000; // 1000 meters

	
	/**
	 * Cleared only by the completion calls. If an approved run never reports back, every later
	 * check is refused.
	 */
	private boolean isOperationInProgress;

	String updateCheckReason; //for logging

	//cur parameters
	private LocSourceBean curOpDeviceLocation;
				
	//OK parameters
	private LocSourceBean lastCompletedOkDeviceLocation;
	
	//last error parameters
	private long lastCompletedErrorRealTime;
	
	
	/**
	 * Keeps the approved location so that onTaskCompletedOk can promote it as the new baseline.
	 */
	synchronized boolean onTaskStarting(LocSourceBean deviceLocation, Model model, ICommunicator communicator) {
		boolean isTimeToUpdate = isTimeToUpdate(deviceLocation, model, communicator);
		if (isTimeToUpdate) {
			curOpDeviceLocation = deviceLocation;
			isOperationInProgress = true;
		}
		
		return isTimeToUpdate;
	}
	
	synchronized void onTaskCompletedOk() {
		// No time is recorded on success, because the next download here depends only on distance
		// moved.
		lastCompletedOkDeviceLocation = curOpDeviceLocation;
		isOperationInProgress = false;
	}
	
	synchronized void onTaskCompletedError() {
		// elapsedRealtime is measured from boot, so the 10 s window holds even if the wall clock
		// changes.
		lastCompletedErrorRealTime = SystemClock.elapsedRealtime();
		isOperationInProgress = false;
	}
	
	private boolean isTimeToUpdate(LocSourceBean deviceLocation, Model model, ICommunicator communicator) {
		
		boolean isTimeToUpdate;
		
		// Reliability type 11 always blocks. Type 12 blocks unless the model flag
		// getUseLKLLsbForServiceDetection is true.
		if (deviceLocation.getLocReliabilityType() == 11) {
			updateCheckReason = "(deviceLocation.getLocReliabilityType() == LocSourceBean.LOC_RELIABILITY_TYPE_DL)";
			isTimeToUpdate = false; 
		}
		
		else if (deviceLocation.getLocReliabilityType() == 12 &&
				!model.getUseLKLLsbForServiceDetection()) {
			updateCheckReason = "(deviceLocation.getLocReliabilityType() != LocSourceBean.LOC_RELIABILITY_TYPE_LKL && !model.getUseLKLLsbForServiceDetection())";
			isTimeToUpdate = false;
		}
		
		else if (isOperationInProgress) {
			updateCheckReason = "(isOperationInProgress)";
			isTimeToUpdate = false; 
		}
		else if (!communicator.hasSessionCookie()) {
			updateCheckReason = "(!communicator.hasSessionCookie())"; 
			isTimeToUpdate = false;
		}
		
		else if (!AppStateHelper.isLoggedInApp()) {
			updateCheckReason = "(!AppStateHelper.isLoggedInApp())"; 
			isTimeToUpdate = false;
		}
		
		else {
			long now = SystemClock.elapsedRealtime();
			// Example: an error at 20,000 ms blocks a check at 25,000 but allows one at 31,000.
			// Before any error the field is 0, so this only blocks in the first 10 s after boot.
			if (now - lastCompletedErrorRealTime < TIME_INTERVAL_RETRY_AFTER_ERROR) {
				updateCheckReason = "(now - lastCompletedErrorRealTime < TIME_INTERVAL_AFTER_ERROR)"; 
				isTimeToUpdate = false;			
			} 
			
			else if (lastCompletedOkDeviceLocation == null) {
				// The first check to pass all preconditions always triggers a download.
				updateCheckReason = "(lastCompletedOkDeviceLocation == null)"; 
				isTimeToUpdate = true;			
			}
			
			else {			
				// Example: 1,200 from the last successful location refreshes, while 900 does not.
				double lineDistance = U.distanceBetween(
						deviceLocation.getLatitude(), //lat 1
						deviceLocation.getLongitude(), //lon1
						lastCompletedOkDeviceLocation.getLatitude(), //lat2
						lastCompletedOkDeviceLocation.getLongitude()); //lon2

				if (lineDistance > DISTANCE_MIN_DIFF) {
					updateCheckReason = "(lineDistance = " + lineDistance + " / " +deviceLocation + " / " + lastCompletedOkDeviceLocation + ")"; 
					isTimeToUpdate = true;			
				}
				
				else {
					updateCheckReason = "default"; // isTimeToUpdate  = false			
					isTimeToUpdate = false;			
				}
			}
		}
		
		return isTimeToUpdate;
	}
}
