/*
 * Limits how often the drivers-info download runs. A caller asks onTaskStarting whether a run may
 * start. It must then report the outcome through onTaskCompletedOk or onTaskCompletedError, and
 * either one clears the in-progress flag. The decision first checks, in a fixed order, conditions
 * that block a run: an unusable location, a run already in flight, no session cookie, no stats
 * center, out of service, a recent error and the app state. It then checks reasons to refresh: no
 * earlier success, a changed service id, a stale success, or a moved stats center. Each outcome
 * leaves a text label in updateCheckReason. The three entry points are synchronized, so the flag
 * and the last-OK snapshot change together.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.os.SystemClock;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

/** helper class to avoid too much updates/downloads */
class Task_update_drivers_info_check_helper {

	//min time before next update after OK / after error
	private final static int TIME_INTERVAL_RETRY_AFTER_OK = 30000; // 30 sec
	/**
	 * The wait after a failure is shorter than the 30 s wait after a success, so errors are
	 * retried sooner.
	 */
	private final static int TIME_INTERVAL_RETRY_AFTER_ERROR = 10000; // 10 sec
	
	/**
	 * Compared against the U.distanceBetween result between the current and last successful stats
	 * centers.
	 */
	private final static int DISTANCE_MIN_DIFF = 100; // 100 meters
	
	/**
	 * Set when onTaskStarting approves a run and cleared by either completion call. If an approved
	 * run never reports back, every later check stops at the in-progress branch.
	 */
	private boolean isOperationInProgress;

	String updateCheckReason; //for logging

	//cur
	private int curServiceId; //TODO - are we sure we need this?
	/**
	 * Inputs of the approved run, kept aside and copied into the last-OK fields only on success. A
	 * failed run therefore leaves the previous baseline untouched.
	 */
	private SimpleLocation curOpStatsCenterPos; 
				
	//last completed - OK 
	private long lastCompletedOkRealTime;
	private int lastCompletedOkServiceId;
	private SimpleLocation lastCompletedOkStatsCenterPos;
	
	//last completed error
	private long lastCompletedErrorRealTime; //time after previous error
	
	
	/**
	 * Records the service id and center only when the run is approved, so that a later
	 * onTaskCompletedOk stores exactly what was fetched.
	 */
	synchronized boolean onTaskStarting(int dataServiceId, LocSourceBean deviceLocation, SimpleLocation statsCenterPos, Model model, ICommunicator communicator) {
		boolean isTimeToUpdate = isTimeToUpdate(dataServiceId, deviceLocation, statsCenterPos, model, communicator);
		if (isTimeToUpdate) {
			curServiceId = dataServiceId;
			curOpStatsCenterPos = statsCenterPos;
			isOperationInProgress = true;
		}
		
		return isTimeToUpdate;
	}
	
	synchronized void onTaskCompletedOk() {
		lastCompletedOkServiceId = curServiceId;
		lastCompletedOkStatsCenterPos = curOpStatsCenterPos;
		// elapsedRealtime counts from boot and ignores wall-clock changes, so the 30 s window
		// cannot be skewed by the user changing the time.
		lastCompletedOkRealTime = SystemClock.elapsedRealtime();
		isOperationInProgress = false;
	}
	
	synchronized void onTaskCompletedError() {
		// Until the first error this field is 0, so the 10 s error window passes unless the device
		// booted less than 10 s ago.
		lastCompletedErrorRealTime = SystemClock.elapsedRealtime();
		isOperationInProgress = false;
	}
	
	//TODO - simplify, we have in param model, we can take statspos from there
	private boolean isTimeToUpdate(int serviceId, LocSourceBean deviceLocation, SimpleLocation statsCenterPos, Model model, ICommunicator communicator) {
		
		boolean isTimeToUpdate;
			
		// A service id equal to Integer.MAX_VALUE never allows a download.
		if (serviceId == Integer.MAX_VALUE) {
			updateCheckReason = "(serviceId == Integer.MAX_VALUE)";
			isTimeToUpdate = false; 			
		}

		else if (deviceLocation.getLocReliabilityType() == 11) {
			// Reliability type 11 always blocks. Type 12 blocks only while the model flag
			// getUseLKLLsbForServiceDetection is false.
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
		
		else if (statsCenterPos == null) {
			updateCheckReason = "(statsCenterPos == null)"; 
			isTimeToUpdate = false;
		}
		else if (U.isOutOfService(model)) {
			updateCheckReason = "(U.isOutOfService(model))"; 
			isTimeToUpdate = false;
		}
		
		else {
			// Time- and distance-based rules apply only after every earlier precondition has
			// passed.
			long now = SystemClock.elapsedRealtime();
			// Example: an error at 50,000 ms blocks a check at 58,000 (8,000 < 10,000) but allows
			// one at 61,000.
			if (now - lastCompletedErrorRealTime < TIME_INTERVAL_RETRY_AFTER_ERROR) {
				updateCheckReason = "(now - lastCompletedErrorRealTime < TIME_INTERVAL_AFTER_ERROR)"; 
				isTimeToUpdate = false;			
			} 
			else if (!AppStateHelper.isLoggedAndNotInOrder()) {
				updateCheckReason = "(!AppStateHelper.isLoggedAndNotInOrder())"; 
				isTimeToUpdate = false; 			
			}
			else if (lastCompletedOkStatsCenterPos == null) {
				// With no success recorded yet, any check that gets this far triggers a download.
				updateCheckReason = "(lastCompletedOkStatsCenterPos == null)"; 
				isTimeToUpdate = true;			
			}
			else if (lastCompletedOkServiceId != serviceId) {
				// A different service id forces a refresh, whatever the time or distance.
				updateCheckReason = "(lastCompletedOkServiceId != serviceId)"; 
				isTimeToUpdate = true;			
			}
			else if (now - lastCompletedOkRealTime > TIME_INTERVAL_RETRY_AFTER_OK) {
				// Example: a success at 100,000 ms and a check at 131,000 gives 31,000 > 30,000,
				// so it refreshes.
				updateCheckReason = "(now - lastCompletedOkRealTime > TIME_INTERVAL_AFTER_OK)"; 
				isTimeToUpdate = true;			
			}
			else {			
				// This point is reached only for the same service within 30 s of a success.
				// Example: centers 150 apart refresh; centers 80 apart do not.
				double lineDistance = U.distanceBetween(
						statsCenterPos.getLatitude(), //lat 1
						statsCenterPos.getLongitude(), //lon1
						lastCompletedOkStatsCenterPos.getLatitude(), //lat2
						lastCompletedOkStatsCenterPos.getLongitude()); //lon2

				if (lineDistance > DISTANCE_MIN_DIFF) {
					updateCheckReason = "(lineDistance = " + lineDistance + " / " +statsCenterPos + " / " + lastCompletedOkStatsCenterPos + ")"; 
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
