/*
 * Moves one driver onto or off the favourite or unfavourite list after the user confirms. The
 * constructor turns the action id into a command and type pair. execute shows a confirmation
 * dialog with that pair plus the driver's id and name. Any dialog action other than back starts
 * the update task. On success the callback picks a toast text from the same pair and passes it,
 * with the returned lists, to the listener. All settings are final, so one instance serves one
 * driver and one action.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.AllUIActions;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;
import com.garnovan.taxi.customer.lib.DialogType;

public class BelovedStatusChangeHelper {
	private final SingletonsHolder singletonsHolder;
	private final LocalDriverInfo driverInfo;
	private final int actionId;
	private final DriverStatusChangeListener listener;
	/**
	 * Passed unchanged to the update task.
	 */
	private final int reloadCode;
	
	/**
	 * Each branch of the constructor's chain assigns both of these finals exactly once, and the
	 * final branch throws, so the compiler sees them definitely assigned.
	 */
	private final int listCommand;
	private final int listType;
	
	private IDialogActionListener driver_dialogActionListener = new IDialogActionListener() {
		public void onDialogAction(IDialogActionListener.ActionType action, Object... data) { driver_implonDialogAction(action, data);  }
	};

	// -------------------- IFinishTaskCallbackX
	private IFinishTaskCallbackX<LocalDriversBelovedLists> update_driver_beloved_status_taskCallback = new IFinishTaskCallbackX<LocalDriversBelovedLists>() {
		public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalDriversBelovedLists value) { update_driver_beloved_status_implonTaskComplete(isError, x, value); }
	};
	
	public interface DriverStatusChangeListener {
		void onDriverStatusChanged(LocalDriversBelovedLists driversBelovedLists, int toastTextId);
	}

	public BelovedStatusChangeHelper(SingletonsHolder singletonsHolder, LocalDriverInfo driverInfo, int actionId, DriverStatusChangeListener listener, int reloadCode) {
		this.singletonsHolder = singletonsHolder;
		this.driverInfo = driverInfo;
		this.actionId = actionId;
		this.listener = listener;
		this.reloadCode = reloadCode;
		
		// action ids map to a list command (801 add, 802 remove) and a list type (825 favourite, 826 unfavourite)
		if (actionId == AllUIActions.DRIVER_COMMAND__ADD_TO_FAV_LIST) {
			listCommand = 801;
			listType = 825;
		}
		else if (actionId == AllUIActions.DRIVER_COMMAND__ADD_TO_UNFAV_LIST) {
			listCommand = 801;
			listType = 826;
		}
		else if (actionId == AllUIActions.DRIVER_COMMAND__REMOVE_FROM_FAV_LIST) {
			listCommand = 802;
			listType = 825;
		}
		else if (actionId == AllUIActions.DRIVER_COMMAND__REMOVE_FROM_UNFAV_LIST) {
			listCommand = 802;
			listType = 826;
		}
		else {
			// Any other action id fails at construction, so an instance never holds an unmapped
			// pair.
			throw new RuntimeException("unexpected actionId [" + actionId + "]");
		}
	}
	
	public void execute() {
		// Concatenating with "" turns the values into strings; a null name becomes the text
		// "null".
		String driverId = "" + driverInfo.getDriverPersonalID();
		String driverName = "" + driverInfo.getDriverName();

		singletonsHolder.dialogManager.showDialog(
			driver_dialogActionListener,
			DialogType.DRIVER_LIST_CHANGE,
			listCommand,
			listType,
			driverId,
			driverName
		);
	}

	private void driver_implonDialogAction(IDialogActionListener.ActionType action, Object... data) {
		// Back dismisses the dialog without a request; every other action type, not only one
		// specific confirm action, counts as approval.
		if (action == IDialogActionListener.ActionType.ACTION_BACK) {
			// DO nothing
		}
		else {
			String driverId = "" + driverInfo.getDriverPersonalID();
			singletonsHolder.tasksHelper.update_driver_beloved_status(driverId, listCommand, listType, reloadCode, update_driver_beloved_status_taskCallback);
		}
	}

	private void update_driver_beloved_status_implonTaskComplete(boolean isError, Throwable x, LocalDriversBelovedLists value) {
		if (isError) {
			singletonsHolder.dialogManager.showStandardErrorDialog(x);
		}
		else {
			int toastTextId;
			// Example: REMOVE_FROM_UNFAV_LIST maps to 802/826, so the outer else and then the
			// inner else choose toast_driver_removed_from_unfav.
			if (listCommand == 801) {
				if (listType == 825) {
					toastTextId = R.string.toast_driver_added_to_fav;
				}
				else {
					toastTextId = R.string.toast_driver_added_to_unfav;
				}
			}
			else {
				if (listType == 825) {
					toastTextId = R.string.toast_driver_removed_from_fav;
				}
				else {
					toastTextId = R.string.toast_driver_removed_from_unfav;
				}
			}
			
			// The listener may be null, in which case success is silent; errors still show the
			// dialog above.
			if (listener != null) {
				listener.onDriverStatusChanged(value, toastTextId);
			}
		}
	}
}
