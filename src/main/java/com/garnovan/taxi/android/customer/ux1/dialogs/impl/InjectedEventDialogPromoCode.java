/*
 * Shows a dialog for a voucher code carried by an ExternalLink, and lets the user register that
 * code. createView inflates the layout and shows the code. It also checks the logged-in user's
 * verified-mobile flag to decide whether the send button appears at all. Pressing send runs
 * doSubmit, which passes a registration request to tasksHelper. The asynchronous result comes back
 * through register_promo_code_implonTaskComplete. An error raises the standard error dialog;
 * success calls onActionBack and then passes the response to a shared helper. Every other click is
 * handled by NormalDialogView.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.ExternalLink;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.lib.DialogType;

public class InjectedEventDialogPromoCode extends NormalDialogView {

    /**
     * Set in createViewForVoucher and read by doSubmit and toString, so submitting depends on
     * createView having run first.
     */
    private ExternalLink link;

    InjectedEventDialogPromoCode(SingletonsHolder theSingletonsHolder, int orderOffset, IDialogActionListener listener, Context activityContext, DialogManager dialogManager, DialogType dialogType, Object... formatArgs) {
        super(theSingletonsHolder, orderOffset, listener, activityContext, dialogManager, dialogType, formatArgs);
        // This fixed z-order applies because the overridden createView never reaches the base
        // switch, which assigns dialogZOrder for some types.
        dialogZOrder = 3;
    }

    @Override
    protected void createView(IDialogActionListener listener, Object... formatArgs) {
            // Replaces the base DialogType switch completely, so dialogType has no effect on this
            // layout.
            createViewForVoucher(listener, formatArgs);
    }

    private void createViewForVoucher(IDialogActionListener listener, Object... formatArgs) {
        int layoutId;
            layoutId = R.layout.dialog_injected_event_promo_code;

        view = LayoutInflater.from(activityContext).inflate(layoutId, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The first format argument must be an ExternalLink. Any other type fails the cast, and an
        // empty array fails the index.
        link = (ExternalLink) formatArgs[0];

        TextView textViewVoucherCode = V.findById(view, R.id.textViewVoucherCode);
        TextView textViewDescription = V.findById(view, R.id.textViewDescription);
        Button buttonSend = V.findById(view, R.id.buttonSend);

        textViewVoucherCode.setText(link.linkCode);

        // The shared listener from the base class routes the click into implonClick below.
        buttonSend.setOnClickListener(onClickListener);

        Button btnBack2 = V.findById(view, R.id.btnBack2);
        if (btnBack2 != null) {
            btnBack2.setOnClickListener(onClickListener);
        }

        // Registering a voucher is offered only when the logged-in user has a verified mobile
        // number.
        boolean canUsePromoRegisterCode = TaxiCustomerApplication00.getSingletonsHolder().model.getLoggedUserInfo().hasVerifiedMobileNumber();
        if (!canUsePromoRegisterCode) {
            textViewDescription.setText(R.string.dialog_injected_import_voucher_text_need_verification);
            buttonSend.setEnabled(false);
            // The button is both disabled and GONE, so it can't be clicked and takes no space in
            // the layout.
            buttonSend.setVisibility(View.GONE);
            // With send hidden, btnBack2 is the only remaining button, so its label switches from
            // cancel to close.
            btnBack2.setText(R.string.common_button_label__close_allcaps);
        } else {
            textViewDescription.setText(R.string.dialog_injected_import_voucher_text2);
            buttonSend.setEnabled(true);
            buttonSend.setVisibility(View.VISIBLE);
            btnBack2.setText(R.string.common_button_label__cancel_allcaps);
        }
    }

    @Override
    protected void implonClick(View v) {
        // Only buttonSend is handled here; btnBack2 and any other view go to the base handler.
        if (v.getId() == R.id.buttonSend) {
            doSubmit();
        } else {
            super.implonClick(v);
        }
    }
    
    
    private void doSubmit() {
    	// A new callback is built for each submit, and it forwards only the error flag, throwable
    	// and response.
    	IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> callback = new IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse>() {
			
			@Override
			public void onTaskComplete(Object taskId, boolean isError,
					Throwable x, LocalPromoCodeRegistrationResponse value) {
				register_promo_code_implonTaskComplete(isError, x, value);
			}
		};
		
		// The request is built from the same linkCode that is shown in textViewVoucherCode.
		tasksHelper.register_promo_code(LocalPromoCodeRegistrationRequest.requestForVoucherCode(link.linkCode), callback);
    }
    
    

    private void register_promo_code_implonTaskComplete(boolean isError, Throwable x, LocalPromoCodeRegistrationResponse value) {
        if (isError) {
            // Errors go to the dialog manager's standard error dialog, which is given the fixed
            // value 3 and the throwable.
            dialogManager.showStandardErrorDialog(3, x);
        } else {
            // no errors
            onActionBack();

            // Runs after onActionBack, with a null third argument, so the response is shown by the
            // helper rather than inside this dialog.
            U.showDialogForPromoCodeRegistrationResponse(value, dialogManager, null);
        }
    }


    @Override
    public String toString() {
        return "InjectedEventDialogPromoCode [" + link + "]";
    }
}
