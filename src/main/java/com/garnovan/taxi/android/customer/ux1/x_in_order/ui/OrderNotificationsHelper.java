/*
 * Turns order state changes into alerts for the user. processNotificationsForNewState reads the
 * current state id from the shared model, vibrates when that id is one of the vibrateStates
 * entries, and then calls the PlaySound instance. checkTaxiApproach acts only while the state is
 * TAXI_ORDER_DRIVING_TO_CLIENT, and plays an alert sound and shows a toast when the order returns
 * a notification to display.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderServerInfo;
import com.garnovan.taxi.android.customer.ux1.utils.PlaySound;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class OrderNotificationsHelper {

	/**
	 * =============================================================
	 * Here is the table with all states and vibration instructions
	 * =============================================================
     */
	private static final String[] vibrateStates = {
			"TAXI_ORDER_DISPATCHING_NEARBY",
			"TAXI_ORDER_DRIVING_TO_CLIENT",
			"TAXI_ORDER_ON_START",
			"TAXI_ORDER_TRAVELLING" };

    static void processNotificationsForNewState(SingletonsHolder singletonsHolder) {

		String stateId = singletonsHolder.model.getCurrentStateId();
		vibrateByState(stateId);
		singletonsHolder.playSound.playSoundByState();
    }

	private static void vibrateByState(String newStateId) {
		// This developer flag silences the vibration only; processNotificationsForNewState still
		// makes the sound call after this returns.
		if (DevConstants.ignoreAudioAndVibrateNotifications)
			return;

		for(String vibrateState : vibrateStates) {
			if(vibrateState.trim().equals(newStateId)) {
				PlaySound.vibrate();
			}
		}
	}


	/**
	 * Check is taxi near
	 */
    static void checkTaxiApproach(SingletonsHolder singletonsHolder) {

		String stateId = singletonsHolder.model.getCurrentStateId();

		if ("TAXI_ORDER_DRIVING_TO_CLIENT".equals(stateId)) {
			LocalOrderServerInfo order = singletonsHolder.model.getLocalOrderServerInfo();

			if (order != null) {
				String displayNotification = order.checkTaxiNearNotification(singletonsHolder);
				// A null from checkTaxiNearNotification means there is nothing to announce; any
				// other text is logged and then the alert sound and toast follow.
				if (displayNotification != null) {
					U.logOrderEvent("[main] displayNotification [" + displayNotification + "]");
					PlaySound.playSound("sounds/alert.mp3");
					singletonsHolder.showToast.ShowToastWithStringID(singletonsHolder.activityContext, R.string.toast_taxi_approaching_message);
				}
			}
		}
    }

}
