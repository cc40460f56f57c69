/*
 * Shows a dialog for a driver tracking code taken from an ExternalLink and lets the user add that
 * driver through update_driver_beloved_status. createView inflates the layout with send and
 * btnBack2 disabled, wires the buttons, and then posts a request for the driver's info. When that
 * load completes, btnBack2 is enabled and the driver's name is shown. If the driver has a personal
 * ID, it is stored in curDriverId and send is enabled. Pressing send submits curDriverId with
 * fixed arguments. On success the dialog calls onActionBack and shows a toast; on failure the
 * standard error dialog is shown.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.DriverInfoBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.ExternalLink;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;
import com.garnovan.taxi.customer.lib.DialogType;

public class InjectedEventDialogTrackingCode extends NormalDialogView {
	
    /**
     * Set from the first format argument in createViewForTrackingCode. Both the deferred load and
     * toString read it.
     */
    private ExternalLink link;
    
    InjectedEventDialogTrackingCode(SingletonsHolder theSingletonsHolder, int orderOffset, IDialogActionListener listener, Context activityContext, DialogManager dialogManager, DialogType dialogType, Object... formatArgs) {
        super(theSingletonsHolder, orderOffset, listener, activityContext, dialogManager, dialogType, formatArgs);
        // Fixed z-order; the base switch that also sets dialogZOrder is skipped because createView
        // is overridden.
        dialogZOrder = 3;
    }

    /**
     * Filled only by a successful driver-info load and then sent as the driver id when send is
     * pressed.
     */
    String curDriverId;
    
    @Override
    protected void createView(IDialogActionListener listener, Object... formatArgs) {
            // Bypasses the base DialogType switch, so this layout doesn't depend on dialogType.
            createViewForTrackingCode(listener, formatArgs);
    }


    /**
     * A single callback instance is shared by every send click and forwards each result to
     * update_driver_beloved_status_implonTaskComplete.
     */
    private IFinishTaskCallbackX<LocalDriversBelovedLists> update_driver_beloved_status_taskCallback = new IFinishTaskCallbackX<LocalDriversBelovedLists>() {

        @Override
        public void onTaskComplete(Object taskId, boolean isError,
                Throwable x, LocalDriversBelovedLists value) {
            update_driver_beloved_status_implonTaskComplete(isError, x, value);
        }
    };

    private void createViewForTrackingCode(IDialogActionListener listener, Object... formatArgs) {
        int layoutId;
        layoutId = R.layout.dialog_injected_event_tracking_code;

        view = LayoutInflater.from(activityContext).inflate(layoutId, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // The first format argument must be an ExternalLink; its linkCode is the key for the
        // driver-info load.
        link = (ExternalLink) formatArgs[0];
        
        // both stay disabled until the driver info has been loaded
        ((Button) view.findViewById(R.id.buttonSend)).setEnabled(false);
        ((Button) view.findViewById(R.id.btnBack2)).setEnabled(false);
        
        ((Button) view.findViewById(R.id.buttonSend)).setOnClickListener(onClickListener);
        // btnBack and btnAction are null-checked, so layouts without them still work.
        Button btnBack = (Button) view.findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(onClickListener);
        }
        Button btnBack2 = (Button) view.findViewById(R.id.btnBack2);
        if (btnBack2 != null) {
            btnBack2.setOnClickListener(onClickListener);
        }
        Button btnAction = (Button) view.findViewById(R.id.btnAction);
        if (btnAction != null) {
            btnAction.setOnClickListener(onClickListener);
        }
        
        // The load is handed to U.postToUIThread instead of running inside createView. The
        // runnable reads link when it runs, and link has already been set above.
        U.postToUIThread(new Runnable() {
				
				@Override
				public void run() {
					tasksHelper.load_info_for_driver_tracking_code(link.linkCode, driver_tracking_code_taskCallback);
				}
    		});
    }
    
    /**
     * The value is typed as Object, and the success branch casts it to DriverInfoBean.
     */
    private IFinishTaskCallbackX<Object> driver_tracking_code_taskCallback = new IFinishTaskCallbackX<Object>() {

        @Override
        public void onTaskComplete(Object taskId, boolean isError,
                Throwable x, Object value) {
            driver_tracking_code_implonTaskComplete(isError, x, value);
        }
    };

    /**
     * btnBack2 is enabled on both error and success, so the user can leave as soon as the load
     * finishes.
     */
    private void driver_tracking_code_implonTaskComplete(boolean isError, Throwable x, Object value) {
        ((Button) view.findViewById(R.id.btnBack2)).setEnabled(true);
        if (isError) {
            dialogManager.showStandardErrorDialog(3, x);
        } else {
            DriverInfoBean driverInfo = (DriverInfoBean) value;
            // String concatenation turns the ID into text: 4711 becomes "4711", and a null ID
            // becomes "null". Send stays disabled in the null case.
            curDriverId = "" + driverInfo.getDriverPersonalID();
            String name = driverInfo.getName();       
            ((TextView) view.findViewById(R.id.textViewVoucherCode)).setText(name); 
            
            
            // Without a personal ID there is nothing to submit, so send stays disabled and only a
            // warning is logged.
            if (driverInfo.getDriverPersonalID() != null) {
                ((Button) view.findViewById(R.id.buttonSend)).setEnabled(true);
            } else {
                L.warn(" ** (driverInfo.getDriverPersonalID() != null) for: " + driverInfo);
            }
        }
    }

    
    @Override
    protected void implonClick(View v) {
        if (v.getId() == R.id.buttonSend) {
            
            // The three numeric arguments (801, 825, 101) are fixed and passed to tasksHelper
            // unchanged, with curDriverId as the driver.
            int listCommand = 801;
            int listType = 825;
            
            tasksHelper.update_driver_beloved_status(curDriverId, listCommand, listType, 101, update_driver_beloved_status_taskCallback);
            
        } else {
            super.implonClick(v);
        }
    }
    
    

    /**
     * Same error path as the load. On success the dialog calls onActionBack and then shows the
     * toast_driver_added_to_fav string through the shared toast helper.
     */
    private void update_driver_beloved_status_implonTaskComplete(boolean isError, Throwable x, LocalDriversBelovedLists value) {
        if (isError) {
            dialogManager.showStandardErrorDialog(3, x);
        } else {
            // no errors
            onActionBack();

            int toastTextId;
            toastTextId = R.string.toast_driver_added_to_fav;
            singletonsHolder.showToast.ShowToastWithStringID(singletonsHolder.application, toastTextId);
        }
    }


    @Override
    public String toString() {
        return "InjectedEventDialogTrackingCode [" + link + "]";
    }
}
