/*
 * Takes a point the user picked and, depending on the request's select mode, either hands it
 * straight back to the listener or guides the user through saving it as a favourite on the server.
 * For the save path, onPointSelected stores the point in currentPOI, and checkNearestExistingPOIs
 * looks for a saved point nearby; if one exists, a confirmation dialog comes first. The name
 * dialog then requires a non-blank name, writes it into currentPOI and starts the create-or-update
 * task. When the task completes, a toast chosen before the call is shown and the point is reported
 * with wasSavedOnServer true. Cancelling either dialog ends the flow without calling the listener.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionControlListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.lib.DialogType;

public class SavePOITempHelper {

    /**
     * Called with the final point when a flow finishes. wasSavedOnServer is true only after the
     * server task completes, and false when the point is returned unsaved.
     */
    public static interface OnWorkDoneListener {
        void onAllWorkDone(LocalPOI alpoi, boolean wasSavedOnServer);
    }

    private SingletonsHolder singletonsHolder;
    private String screenDebugPrefix;
    private InternalManagePOIPack requestWrapper;
    private OnWorkDoneListener listener;

    public SavePOITempHelper(SingletonsHolder theSingletonsHolder, InternalManagePOIPack arequestWrapper, OnWorkDoneListener alistener) {
        this(theSingletonsHolder, arequestWrapper, alistener, "unknown");
    }

    public SavePOITempHelper(SingletonsHolder theSingletonsHolder, InternalManagePOIPack arequestWrapper, OnWorkDoneListener alistener, String ascreenDebugPrefix) {
        this.singletonsHolder = theSingletonsHolder;
        this.requestWrapper = arequestWrapper;
        this.listener = alistener;
        // The suffix separates this helper's log lines from the screen's own; for example, the
        // three-argument constructor yields the tag "[unknown_helper]".
        this.screenDebugPrefix = ascreenDebugPrefix + "_helper";
    }

    /**
     * This is the caller's own object: its id and name are changed in place. The dialog callbacks
     * read it later, so onPointSelected must have run before any of them fires.
     */
    private LocalPOI currentPOI;

    private void logScreenEvent(String message) {
        if (DevConstants.log_config_logScreenEvent) {
            L.warn("[" + screenDebugPrefix + "] " + message);
        }
    }

    /**
     * Set just before the save task starts and read only in its completion handler, so it always
     * matches the task in flight.
     */
    private int savedToastMessageId;

    /**
     * The task result is ignored. The listener gets currentPOI with the name already applied by
     * the name dialog.
     */
    private void x_create_or_update_address_implonComplete(Object value) {
        singletonsHolder.showToast.ShowToastWithStringID(singletonsHolder.activityContext, savedToastMessageId);

        onAllWorkDone(currentPOI, true);
    }

    /**
     * The dialog shows the nearby saved point's name and address. Confirming still continues with
     * currentPOI's own name, not the nearby point's.
     */
    protected void showConfirmFavouriteNearDialog(LocalPOI lpoi) {

        logScreenEvent("detected_near - display dialog");
        IDialogActionListener dialogActionListener = new IDialogActionListener() {
            @Override
            public void onDialogAction(IDialogActionListener.ActionType action, Object... data) {
                confirm_near_onDialogAction(action);
            }
        };

        // a saved POI lies near the selected point - ask the user to confirm
        singletonsHolder.dialogManager.showDialog(dialogActionListener, DialogType.CONFIRM_NEAR_FOR_FAVORITE_UPDATE, lpoi.getServerPOIName(), lpoi.getResolvedAddress());
    }

    /**
     * Any action other than ACTION_BACK counts as confirmation and opens the name dialog prefilled
     * from currentPOI.
     */
    private void confirm_near_onDialogAction(IDialogActionListener.ActionType action) {
        boolean cancel = action == IDialogActionListener.ActionType.ACTION_BACK;
        if (cancel) {
            logScreenEvent("detected_near - cancel");
        } else {
            logScreenEvent("detected_near - confirm");
            showDialog_update_poi_name(currentPOI.getServerPOIName());
        }
    }

    private void showDialog_update_poi_name(String poiName) {
        // A null name becomes empty and surrounding spaces are trimmed before prefilling, so the
        // dialog never receives null.
        if (poiName == null) poiName = "";

        poiName = poiName.trim();
        // Kept only so the completion log can show the old and the new name side by side.
        last_display_dialog_poiName = poiName;

        logScreenEvent("enter_poi_name - display dialog [" + poiName + "]");

        singletonsHolder.dialogManager.showDialog(dialogActionListener_poi_name, DialogType.ENTER_POI_NAME_UX1,
                poiName
        );

    }

    /**
     * The dialog asks canSubmitDialogAction before accepting a submit, and reports the final
     * action to onDialogAction.
     */
    private IDialogActionControlListener dialogActionListener_poi_name = new IDialogActionControlListener() {
        @Override
        public boolean canSubmitDialogAction(Object... data) {
            return implcanSubmitDialogAction_poi_name(data);
        }

        @Override
        public void onDialogAction(IDialogActionListener.ActionType action, Object... data) {
            implonDialogDone_poi_name(action, data);
        }
    };

    /**
     * Submit is allowed only when the first data item, trimmed, is non-empty; for example, "  "
     * trims to length 0 and is rejected. data[0] is cast to String, so the dialog must pass the
     * entered text first.
     */
    private boolean implcanSubmitDialogAction_poi_name(Object ...data){
        String poiName = ((String) data[0]).trim();
        return poiName.length() > 0;
    }

    private void implonDialogDone_poi_name(IDialogActionListener.ActionType action, Object ...data){
        boolean cancel = action == IDialogActionListener.ActionType.ACTION_BACK;
        if (cancel) {
            logScreenEvent("enter_poi_name - cancel");
        } else {
            U.hideKeyboard();
            String poiName = ((String) data[0]).trim();

            logScreenEvent("enter_poi_name - done [" + poiName + "] was [" + last_display_dialog_poiName + "]");

            currentPOI.setServerPOIName(poiName);

            // An id of zero or below means the point has no server record yet, so the "create"
            // toast is chosen; a positive id selects the "update" toast.
            savedToastMessageId = currentPOI.getServerPoiId()<=0 ? R.string.toast_update_address_create_ok : R.string.toast_update_address_update_ok;

            IFinishTaskCallbackX<Object> callback = new DefaultFinishTaskCallbackX<Object>(singletonsHolder) {
                @Override
                public void onComplete(Object taskId, Object value) {
                    x_create_or_update_address_implonComplete(value);
                }
            };
            // Runs asynchronously. Only its completion, via the callback above, reaches the
            // listener, so a task that never completes never reports back.
            singletonsHolder.tasksHelper.x_create_or_update_address(currentPOI, callback);
        }
    }

    private String last_display_dialog_poiName;


    /**
     * A nearby saved point triggers the confirmation step; otherwise the flow goes straight to
     * naming with currentPOI's existing name.
     */
    private void checkNearestExistingPOIs(){
        LocalPOI nearestpoi = singletonsHolder.model.getLocalPOIPack().xfindNearestPOI(currentPOI, singletonsHolder.commonHelper);
        if (nearestpoi != null) {
            showConfirmFavouriteNearDialog(nearestpoi);
        } else {
            showDialog_update_poi_name(currentPOI.getServerPOIName());
        }
    }

    public void onPointSelected(LocalPOI lpoi) {
        currentPOI = lpoi;

        // Because the copied id is taken from the originating address, a positive value there
        // makes the later save pick the "update" toast.
        if (requestWrapper.selectMode == InternalManagePOIPack.MODE_MANAGE_FAVOURITE && requestWrapper.initialLab != null) {
            //пришли из адреса, переносим ServerPoiId и ServerPOIName в новый
            LocalPOI requestWrapper_lpoi = U.createLocalPOIFromLab(requestWrapper.initialLab);
            currentPOI.setServerPoiId(requestWrapper_lpoi.getServerPoiId());
            currentPOI.setServerPOIName(requestWrapper_lpoi.getServerPOIName());
        }

        // modes 17223/17224 are only valid in UX4, modes 17221/17222 only outside it
        if (requestWrapper.selectMode==InternalManagePOIPack.MODE_UPDATE_ORDER_START_POINT || requestWrapper.selectMode==InternalManagePOIPack.MODE_UPDATE_ORDER_END_POINT) {
            // Throws before any dialog or listener call when the mode doesn't suit the environment
            // flag, so a mismatched request fails immediately.
            if (!DevConstants.env_is_ux4) throw new RuntimeException("unexpected selectMode ["+requestWrapper.selectMode+"]");
        }
        if (requestWrapper.selectMode==InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT || requestWrapper.selectMode==InternalManagePOIPack.MODE_SELECT_ORDER_END_POINT) {
            if (DevConstants.env_is_ux4) throw new RuntimeException("unexpected selectMode ["+requestWrapper.selectMode+"]");
        }

        // Favourite mode always goes through the nearby check, even for a point that already has a
        // server id. The order modes return the point unsaved. Any other mode returns points with
        // a positive server id at once and starts the save flow for the rest.
        switch (this.requestWrapper.selectMode){
            case InternalManagePOIPack.MODE_MANAGE_FAVOURITE:{
                checkNearestExistingPOIs();
            } break;

            case InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT:
            case InternalManagePOIPack.MODE_SELECT_ORDER_END_POINT:
            case InternalManagePOIPack.MODE_UPDATE_ORDER_START_POINT:
            case InternalManagePOIPack.MODE_UPDATE_ORDER_END_POINT:
            {
                onAllWorkDone(lpoi, false);
            } break;
            default: {
                if (currentPOI.getServerPoiId() > 0) {
                    onAllWorkDone(lpoi, false);
                } else {
                    checkNearestExistingPOIs();
                }
            }

        }

    }

    /**
     * Single exit to the listener, used both for the unsaved returns and for the post-save report.
     */
    private void onAllWorkDone(LocalPOI alpoi, boolean wasSavedOnServer){
        this.listener.onAllWorkDone(alpoi, wasSavedOnServer);
    }

}
