/*
 * Shows a server-pushed text message, a LocalConfig_PushedText taken from dialogData[0], in the
 * common dialog layout with a title, a body, a back label that defaults to the confirm label, and
 * an optional action button. It logs each display, and for the open_on_start_once type it stores
 * the message id in preferences. It always installs its own listener. On a non-back action, the
 * stored url_button_action is run either as one of four internal actions, when it carries the
 * internal prefix, or in the browser after placeholder substitution.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.LocalConfig_PushedText;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.TimeUtils;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;
import com.garnovan.taxi.customer.lib.DialogType;

public class DialogExternalText1 extends NormalDialogView {

    DialogExternalText1(SingletonsHolder singletonsHolder, int uiId, IDialogActionListener dialogActionListener, Context activityContext,
            DialogManager dialogManager, DialogType dialogType, Object... dialogData) {
        super(singletonsHolder, uiId, dialogActionListener, activityContext, dialogManager, dialogType, dialogData);
    }

    @Override
    protected void createView(IDialogActionListener dialogActionListener, Object... dialogData) {
        Object[] formatObjArgs = dialogData;

        // The first data entry must be a LocalConfig_PushedText, or the cast throws
        // ClassCastException.
        LocalConfig_PushedText exTextInfo = (LocalConfig_PushedText) formatObjArgs[0];

        // Logs the username, branding, language, account kind and the message type, id and title
        // each time the message is shown.
        L.warn("[omgtracking_mes] [" + DevConstants.env_branding_code + "] [display_ext_message] "
                + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername() + " [" + DevConstants.env_app_lang + "] ["
                + (DevConstants.isCorporateAccount ? "corporate" : "normal") + "]" + " [" + "type: " + exTextInfo.push_text_type + ", id: "
                + exTextInfo.push_text_id + ", title: " + exTextInfo.text_title + "]");

        // NOTE: this is the handling for open_on_start_once type
        if ("open_on_start_once".equals(exTextInfo.push_text_type)) {
            // Only this message type writes its id under LAST_PUSH_TEXT_ID.
            StaticPreferences.putString("LAST_PUSH_TEXT_ID", exTextInfo.push_text_id);
        }

        String text_button1;
        String text_button2;
        String text_title;
        String text_body;

        int layout_id;

        boolean show_action_only = false;
        boolean show_back_and_action = false;

        layout_id = R.layout.dialog_common_x;

        text_title = exTextInfo.text_title;
        text_body = exTextInfo.text_body;
        text_button1 = exTextInfo.text_button_back;
        text_button2 = exTextInfo.text_button_action;
        // Kept in a field because the button action runs later, when ex_text_onDialogAction is
        // called.
        url_button_action = exTextInfo.url_button_action;

        if (text_button1 == null) {
            // With no back label from the server, the localized confirm label is used, so a back
            // button always has text.
            text_button1 = activityContext.getResources().getString(R.string.dialog_common_button_confirm_label);
        }

        if (text_button2 != null) {
            // A server action label is what switches the layout from the back-only panel to the
            // back-and-action panel.
            show_back_and_action = true;
        }

        // build dialog
        view = LayoutInflater.from(activityContext).inflate(layout_id, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        if (text_title != null) {
            ((TextView) view.findViewById(R.id.textView0)).setText(getString.getStringByText(text_title));
            ((TextView) view.findViewById(R.id.textView0)).setVisibility(View.VISIBLE);
        }

        if (text_body != null) {
            ((TextView) view.findViewById(R.id.textView1)).setText(getString.getStringByText(text_body));
            ((TextView) view.findViewById(R.id.textView1)).setVisibility(View.VISIBLE);
        }

        if (text_button1 != null) {
            final Button btn1 = (Button) view.findViewById(R.id.btnBack);
            if (btn1 != null) {
                btn1.setText(getString.getStringByText(text_button1));
            }

            // Both back buttons, and below both action buttons, get the same label, so whichever
            // panel is visible shows it.
            final Button btn1b = (Button) view.findViewById(R.id.btnBack2);
            if (btn1b != null) {
                btn1b.setText(getString.getStringByText(text_button1));
            }
        }

        if (text_button2 != null) {
            final Button btn2 = (Button) view.findViewById(R.id.btnAction);
            if (btn2 != null) {
                btn2.setText(getString.getStringByText(text_button2));
            }
            final Button btn2b = (Button) view.findViewById(R.id.btnAction2);
            if (btn2b != null) {
                btn2b.setText(getString.getStringByText(text_button2));
            }
        }

        // Hides the back-only panel and shows the two-button panel.
        if (show_back_and_action) {
            final View btn_panel_1 = view.findViewById(R.id.panelButtonsBackOnly);
            final View btn_panel_2 = view.findViewById(R.id.panelButtonsBackAndAction);
            btn_panel_1.setVisibility(View.GONE);
            btn_panel_2.setVisibility(View.VISIBLE);

        } else if (show_action_only) {
            final View btn_panel_1 = view.findViewById(R.id.panelButtonsBackOnly);
            final View btn_panel_2 = view.findViewById(R.id.panelButtonsActionOnly);
            btn_panel_1.setVisibility(View.GONE);
            btn_panel_2.setVisibility(View.VISIBLE);
        }

        // build listener
        {
            // ex_text_dialogListener always returns a new instance, so this listener is always
            // installed.
            final IDialogActionListener dialogActionListener2 = ex_text_dialogListener();
            if (dialogActionListener2 != null) {
                setDialogActionListener(dialogActionListener2);
            }
        }

        // Every button present, in either panel, goes through the same onClickListener, and any
        // missing ones are skipped.
        final Button btnBack2 = (Button) view.findViewById(R.id.btnBack2);
        if (btnBack2 != null) {
            btnBack2.setOnClickListener(onClickListener);
        }

        final Button btnBack = (Button) view.findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(onClickListener);
        }

        final Button btnAction = (Button) view.findViewById(R.id.btnAction);
        if (btnAction != null) {
            btnAction.setOnClickListener(onClickListener);
        }
        final Button btnAction2 = (Button) view.findViewById(R.id.btnAction2);
        if (btnAction2 != null) {
            btnAction2.setOnClickListener(onClickListener);
        }
    }

    private IDialogActionListener ex_text_dialogListener() {
        // build listener
        IDialogActionListener dialogActionListener2 = new IDialogActionListener() {
            @Override
            public void onDialogAction(ActionType actionType, Object... params) {
                ex_text_onDialogAction(actionType);
            }
        };
        return dialogActionListener2;
    }

    /**
     * ACTION_BACK does nothing; any other action opens url_button_action, and does nothing when no
     * URL was pushed.
     */
    private void ex_text_onDialogAction(IDialogActionListener.ActionType actionType) {
        if (actionType == IDialogActionListener.ActionType.ACTION_BACK) {
            // do nothing
        } else { // action
            if (url_button_action != null) {
                // The prefix alone decides between an in-app action and an external browser.
                if (url_button_action.startsWith(INTERNAL_ACTION_PREFIX)) {
                    openInternalUrl(url_button_action);
                } else {
                    openBrowserUrl(url_button_action);
                }
            }
        }
    }

    private String url_button_action;

    private static final String INTERNAL_ACTION_PREFIX = "internal_action://";

    private static final String INTERNAL_ACTION_SHOW_LIST_OF_PAYMENT_INSTRUMENTS = "show_list_of_payment_instruments";
    private static final String INTERNAL_ACTION_SHOW_REGISTER_PAYMENT_INSTRUMENT = "show_register_payment_instrument";
    private static final String INTERNAL_ACTION_SHOW_STATISTICS = "show_statistics";
    private static final String INTERNAL_ACTION_SHOW_MASTERCARD_PROMO = "show_mastercard_promo_info";

    private void openInternalUrl(String url) {
        if (!url_button_action.startsWith(INTERNAL_ACTION_PREFIX)) {
            L.warn(" ** openInternalUrl - unexpected URL [" + url + "]");

        } else { // inner action
            // Removes the prefix so the remainder can be compared with the action constants.
            String action = url_button_action.substring(INTERNAL_ACTION_PREFIX.length());
            L.warn(" ** detected internal action: " + action);

            if (INTERNAL_ACTION_SHOW_LIST_OF_PAYMENT_INSTRUMENTS.equals(action)) {
                singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_PAYMENT_INSTRUMENTS);

            } else if (INTERNAL_ACTION_SHOW_REGISTER_PAYMENT_INSTRUMENT.equals(action)) {
                ProtectedScreensHelper.onRegisterPaymentInstrumentFromDialog(singletonsHolder);

            } else if (INTERNAL_ACTION_SHOW_STATISTICS.equals(action)) {
                // Opens statistics for the current month period.
                singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_STATISTICS, TimeUtils.calcPeriodInfo(LocalReportPeriod.PERIOD_CURRENT_MONTH));

            } else if (INTERNAL_ACTION_SHOW_MASTERCARD_PROMO.equals(action)) {
                // Records where the promo screen was opened from before running the action.
                DevConstants.hack_mastercardPromoOpenedFrom = "ext_message / internal_action";

                singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_MASTERCARD_PROMO_INFO);

            } else {
                // An unknown action name is only logged, and nothing opens.
                L.warn(" ** openInternalUrl - unexpected action [" + action + "] URL [" + url + "]");
            }
        }
    }

    /**
     * Replaces each placeholder with a URL-encoded value. Both distributor placeholders get the
     * same promo code, so "?lang=%%app_lang%%" becomes "?lang=" followed by the encoded language
     * code.
     */
    private void openBrowserUrl(String url) {
        String url2 = url.replace("%%distributor_code%%", U.urlEncode(DevConstants.env_app_distributor_promo_code))
                .replace("%%app_distributor_promo_code%%", U.urlEncode(DevConstants.env_app_distributor_promo_code))
                .replace("%%app_version%%", U.urlEncode(DevConstants.env_app_version)).replace("%%app_build%%", U.urlEncode("81"))
                .replace("%%app_lang%%", U.urlEncode(DevConstants.env_app_lang));

        L.warn(" ** openUrlInBrowser: " + url2);
        U.openUrlInBrowser(url2);
    }

    @Override
    public String toString() {
        return "DialogExternalText1";
    }
}
