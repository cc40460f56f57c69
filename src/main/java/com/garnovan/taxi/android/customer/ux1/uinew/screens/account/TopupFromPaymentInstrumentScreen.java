/*
 * Lets the user top up from one payment instrument. The screen shows the instrument's icon and
 * name, the user's email and a spinner of amounts from the server config. The action button opens
 * a TYPE_TOPUP confirmation dialog, and only confirming it sends the top-up request. Success shows
 * a TYPE_TOPUP_OK dialog whose any action closes the screen; a 401 failure gets its own dialog,
 * other failures the standard one. lastopdata carries the chosen amount from the confirmation to
 * the request and on to the success dialog.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.BaseDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentTopupParams;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsOperation;
import com.garnovan.taxi.customer.lib.DialogType;

public class TopupFromPaymentInstrumentScreen extends AbstractUXScreen {

    private TextView textViewTopupFromName;
    private TextView textViewPanelHeader2;
    private ImageView imageViewTopupFromIcon;
    private Spinner spinnerAmount;
    private LocalPaymentInstrumentInfo data;
    /**
     * Spinner positions map one-to-one to this array, because the labels are built from it in the
     * same order.
     */
    private long[] topupAmounts;
    /**
     * Operation shown in the current dialog; its amount is the one the request sends.
     */
    private LocalPaymentInstrumentsOperation lastopdata;

    public TopupFromPaymentInstrumentScreen(SingletonsHolder singletonsHolder, Object instrument) {
        super(singletonsHolder, R.layout.screen_payment_instruments_topup);
        // The cast throws ClassCastException if the screen is opened with anything other than a
        // LocalPaymentInstrumentInfo.
        data = (LocalPaymentInstrumentInfo) instrument;

        // Fetched once here; both the spinner labels and doTopup read this same array.
        topupAmounts = model.getLocalServerConfig().card_topup_amounts;

        screenDebugPrefix = "screen_payment_instruments_topup";
        logScreenExit = true;
    }

    @Override
    protected void createView() {
        super.createView();

        setScreenTitle(R.string.screen_topup_from_payment_instrument__title_allcaps);

        textViewPanelHeader2 = (TextView) findById(R.id.textViewPanelHeader2);
        textViewPanelHeader2.setVisibility(View.VISIBLE);
        textViewPanelHeader2.setText(model.getLoggedUserInfo().getEmail());

        imageViewTopupFromIcon = (ImageView) findById(R.id.imageViewTopupFromIcon);
        textViewTopupFromName = (TextView) findById(R.id.textViewTopupFromName);

        int typeImageResId = ViewHelperCommon.getIconForPaymentInstrument(data);
        imageViewTopupFromIcon.setImageResource(typeImageResId);
        textViewTopupFromName.setText(data.name);

        adjustSpinner();

        installActionButton(R.string.screen_topup_from_payment_instrument__button_topup_label_allcaps);

        logScreenEvent("init");
    }

    private void adjustSpinner() {
        spinnerAmount = (Spinner) findById(R.id.spinnerAmount);

        // One label per amount at the same index; for example amounts [1000, 2000] give two labels
        // at positions 0 and 1, each formatted by U.formatCurrencyText.
        String[] topupItems = new String[topupAmounts.length];
        for (int i = 0; i < topupAmounts.length; i++) {
            long amt = topupAmounts[i];
            topupItems[i] = U.formatCurrencyText(amt);
        }

        // The base layout draws the closed spinner, the dropdown resource draws the open list
        // rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(singletonsHolder.activityContext, R.layout.popup_topup_amount_list_item_base, topupItems);
        adapter.setDropDownViewResource(R.layout.popup_topup_amount_list_item);
        spinnerAmount.setAdapter(adapter);
    }

    @Override
    protected void doOnAction() {
        doTopup();
    }

    private void doTopup() {
        long amount = topupAmounts[spinnerAmount.getSelectedItemPosition()];
        // 1038: top-up request operation
        lastopdata = new LocalPaymentInstrumentsOperation(LocalPaymentInstrumentsOperation.TYPE_TOPUP, data.id, data, amount);
        logScreenEvent("doTopup - request 'topup of " + amount + "'");

        // Only the confirm action is overridden here, so the request is sent only when the user
        // confirms.
        IDialogActionListener dialogActionListener = new BaseDialogActionListener() {

            @Override
            public void onDialogActionConfirm(Object... data) {
                operation_onDialogActionConfirm();
            }
        };
        singletonsHolder.dialogManager.showDialog(dialogActionListener, DialogType.PAYMENT_INSTRUMENT_DIALOG, lastopdata);
    }

    private void operation_onDialogActionConfirm() {
        logScreenEvent("doTopup - request confirmed - send to server");

        // The amount comes from lastopdata, the value shown in the confirmation, not from a fresh
        // read of the spinner.
        LocalPaymentInstrumentTopupParams params = new LocalPaymentInstrumentTopupParams(lastopdata.amount, data.id);

        IFinishTaskCallbackX<Object> callback = new IFinishTaskCallbackX<Object>() {
            @Override public void onTaskComplete(Object taskId, boolean isError, Throwable x, Object value) {
                topup_from_payment_instrument_implonTaskComplete(isError, x, value);
            }
        };
        singletonsHolder.tasksHelper.topup_from_payment_instrument(params, callback);
    }

    private void topup_from_payment_instrument_implonTaskComplete(boolean isError, Throwable x, Object value) {
        if (isError) {
            // The 401 branch applies only when the failure is an AppServiceRequestFailed with that
            // response code; every other throwable gets the standard dialog.
            if (x instanceof AppServiceRequestFailed && ((AppServiceRequestFailed) x).getResponseCode() == 401) {
                logScreenEvent("topup error - error 401");
                DialogContentV3Utils.showError_topup_401(x, singletonsHolder.dialogManager);
            } else {
                logScreenEvent("topup error - other error: " + x);
                singletonsHolder.dialogManager.showStandardErrorDialog(x);
            }
        } else {
            logScreenEvent("topup done");
            // 1039: top-up done notification
            lastopdata = new LocalPaymentInstrumentsOperation(LocalPaymentInstrumentsOperation.TYPE_TOPUP_OK, data.id, data, lastopdata.amount);
            IDialogActionListener dialogActionListener = new IDialogActionListener() {

                @Override
                public void onDialogAction(ActionType action, Object... data) {
                    topup_notificatio_onDialogAction(action);
                }
            };
            singletonsHolder.dialogManager.showDialog(dialogActionListener, DialogType.PAYMENT_INSTRUMENT_DIALOG, lastopdata);
        }
    }

    /**
     * The action type is ignored: any action on the success dialog closes the screen with the
     * reason "auto close".
     */
    private void topup_notificatio_onDialogAction(IDialogActionListener.ActionType action) {
        doOnBack("auto close");
    }
}
