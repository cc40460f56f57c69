/*
 * Chooses and shows at most one dialog at startup. showStartupDialog first runs
 * configurStartupDialog, which fills the state fields from the taxi availability checks, the
 * server's pushed texts and the corporate-account flag. It then shows either the out-of-service
 * dialog or the pending end-discovery dialog. The end-discovery fields are cleared after showing,
 * so that dialog appears once per configuration. The corporate greeting carries a listener that
 * opens the current month's statistics when confirmed.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.dialogs.BaseDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.LocalConfig_PushedText;
import com.garnovan.taxi.android.customer.ux1.model.LocalServerConfig;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;
import com.garnovan.taxi.customer.lib.DialogType;

public class StartupDialogHelper {

    // dependency section
    private SingletonsHolder singletonsHolder;

    // state section

    private boolean displayOutOfServiceDialog;
    private DialogType endDiscoveryDialogType;
    private Object[] endDiscoveryDialogArgs;
    private IDialogActionListener endDiscoveryDialogListener;
    /**
     * Attached only to the corporate greeting dialog; confirming that dialog runs
     * show_limits_onDialogActionConfirm.
     */
    private IDialogActionListener show_limits_dialogActionListener = new BaseDialogActionListener() {
        @Override
        public void onDialogActionConfirm(Object... data) {
            show_limits_onDialogActionConfirm();
        }
    };


    public StartupDialogHelper(SingletonsHolder singletonsHolder) {
        this.singletonsHolder = singletonsHolder;
    }

    //-----------------------------------------------------------------------------------
    // public
    //-----------------------------------------------------------------------------------

    public void showStartupDialog() {
        configurStartupDialog();
        // The out-of-service dialog takes priority and is shown with no listener.
        if (displayOutOfServiceDialog) {
            DialogContentV3.Builder builder = new DialogContentV3.Builder()
                    .buttonBackTextId(R.string.dialog_common_button_ok_label)
                    .title1TextId(R.string.dialog_discovery_out_of_service_title_allcaps)
                    .message1TextId(R.string.dialog_discovery_zero_available_services_message );
            singletonsHolder.dialogManager.showDialog(null, DialogType.COMMON_DIALOG_V3, builder.build());
        } else if (endDiscoveryDialogType != null) {
            singletonsHolder.dialogManager.showDialog(endDiscoveryDialogListener, endDiscoveryDialogType, endDiscoveryDialogArgs);
            // Cleared so the same end-discovery dialog is not shown again unless
            // configurStartupDialog sets it again.
            endDiscoveryDialogType = null;
            endDiscoveryDialogArgs = null;
            endDiscoveryDialogListener = null;
        }
    }

    //-----------------------------------------------------------------------------------
    // private - dialog configuration
    //-----------------------------------------------------------------------------------

    private void configurStartupDialog() {
        Model model = singletonsHolder.model;
        boolean isTaxiProcessAvailable = U.isTaxiProcessAvailable(model);

        // When no taxi process is available, a blocked account sets no dialog. An inactive account
        // and any other cause both request the out-of-service dialog and differ only in the logged
        // reason.
        if (!isTaxiProcessAvailable) {
            if (U.isBlockedAccessToOrders(model)) {
                L.warn(" * display nothing (!isTaxiProcessAvailable) - isBlockedAccessToOrders");
            } else if (U.isAccountInactive(model)) {
                L.warn(" * display WELCOME_ZERO_SERVICES (!isTaxiProcessAvailable) - !user.isActive");
                displayOutOfServiceDialog = true;
            } else {
                L.warn(" * display WELCOME_ZERO_SERVICES (!isTaxiProcessAvailable) - " + U.getLocationDebugInfo());
                displayOutOfServiceDialog = true;
            }
        } else {
            LocalServerConfig serverConfig = model.getLocalServerConfig();

            LocalConfig_PushedText exText = serverConfig.getPushedText("open_on_start_once");
            // The once-only text wins only when its push_text_id differs from the id stored under
            // LAST_PUSH_TEXT_ID. Otherwise the always text is used, and only when neither text
            // exists does a corporate account get the greeting with its listener.
            if (exText != null && !StaticPreferences.getString("LAST_PUSH_TEXT_ID").equals(exText.push_text_id)) {
                endDiscoveryDialogType = DialogType.EXTERNAL_TEXT_TYPE_1;
                endDiscoveryDialogArgs = new Object[] { exText };
            } else {
                exText = serverConfig.getPushedText("open_on_start_always");
                if (exText != null) {
                    endDiscoveryDialogType = DialogType.EXTERNAL_TEXT_TYPE_1;
                    endDiscoveryDialogArgs = new Object[] { exText };
                } else if (DevConstants.isCorporateAccount){
                    endDiscoveryDialogType = DialogType.HELLO_CORPORATE_USER;
                    endDiscoveryDialogArgs = new Object[] { };
                    endDiscoveryDialogListener = show_limits_dialogActionListener;
                }
            }
        }
    }

    //-----------------------------------------------------------------------------------
    // dialog actions
    //-----------------------------------------------------------------------------------

    private void show_limits_onDialogActionConfirm() {
        // Opens statistics for the period that TimeUtils.calcPeriodInfo computes for the current
        // month.
        singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_STATISTICS, TimeUtils.calcPeriodInfo(LocalReportPeriod.PERIOD_CURRENT_MONTH));
    }

}
