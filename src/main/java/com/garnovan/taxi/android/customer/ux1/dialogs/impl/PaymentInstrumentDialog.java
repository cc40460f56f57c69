/*
 * Builds the confirmation dialog for a payment-instrument operation passed as the first format
 * argument. createView inflates one layout and, by the operation's type, turns on the texts,
 * amount and icons for a finished top-up, a top-up to confirm, a removal or a selection. It then
 * fills in the instrument's icon and name for every type. All buttons report to the inherited
 * click listener; only the finished top-up hides the action button and relabels back as OK.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsOperation;
import com.garnovan.taxi.customer.lib.DialogType;

public class PaymentInstrumentDialog extends NormalDialogView {

    PaymentInstrumentDialog(SingletonsHolder singletonsHolder, int orderOffset, IDialogActionListener listener, Context activityContext, DialogManager dialogManager, DialogType dialogType, Object...formatArgs) {
        super(singletonsHolder, orderOffset, listener, activityContext, dialogManager, dialogType, formatArgs);

        // Assigned after super(...) returns, so any value the base constructor left in this field
        // is replaced.
        dialogZOrder = 3;
    }


    @Override
    protected void createView(IDialogActionListener listener, Object...formatArgs) {
        createViewForDialog(listener, formatArgs);
    }

    private void createViewForDialog(IDialogActionListener listener, Object...formatArgs) {
        int layoutId = R.layout.dialog_confirm_payment_instrument_operation;
        
        view = LayoutInflater.from(activityContext).inflate(layoutId, null);
        
        
        // Inflating with a null root drops the layout root's own layout_* attributes, so
        // match-parent params are set here explicitly.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        

        // formatArgs must hold at least one element and the first must be a
        // LocalPaymentInstrumentsOperation; otherwise this throws ArrayIndexOutOfBoundsException
        // or ClassCastException.
        LocalPaymentInstrumentsOperation opdata = (LocalPaymentInstrumentsOperation) formatArgs[0];

        TextView textViewPaymentOperationMiddle = (TextView) V.findById(view, R.id.textViewPaymentOperationMiddle);
        TextView textViewPaymentOperationSuffix = (TextView) V.findById(view, R.id.textViewPaymentOperationSuffix);
        TextView textViewTopupAmount = (TextView) V.findById(view, R.id.textViewTopupAmount);
        ImageView instrumentIcon = (ImageView) V.findById(view, R.id.imageView0);
        ImageView topupIcon = (ImageView) V.findById(view, R.id.imageView1);
        TextView textViewInstrumentName = (TextView) V.findById(view, R.id.textView0);
        
        // Default labels for the two buttons; a branch below may replace them, and a zero id later
        // means that button's label is left as the layout set it.
        int buttonBackId = R.string.dialog_common_button_back_label;
        int buttonActionId = R.string.dialog_common_button_confirm_label;
        

        // topup done
        if (opdata.type == LocalPaymentInstrumentsOperation.TYPE_TOPUP_OK) {
        	String amountst = U.formatCurrencyText(opdata.amount);
        	
            textViewPaymentOperationMiddle.setText(R.string.dialog_confirm_payment_instrument_operation__topup_ok_text1);
            textViewTopupAmount.setText(amountst);

            // Only views switched to VISIBLE in a branch are shown for that type; the others keep
            // the visibility the layout gives them.
            textViewPaymentOperationMiddle.setVisibility(View.VISIBLE);
            textViewTopupAmount.setVisibility(View.VISIBLE);
            topupIcon.setVisibility(View.VISIBLE);
            
            // only the back btn, labelled ok
        	buttonBackId = R.string.dialog_common_button_ok_label;
        	// Zero makes the action-label step at the end skip this button, which is hidden on the
        	// next line anyway.
        	buttonActionId = 0;
        	view.findViewById(R.id.btnAction).setVisibility(View.GONE);
        }
        // topup confirmation
        else if (opdata.type == LocalPaymentInstrumentsOperation.TYPE_TOPUP) {
        	String amountst = U.formatCurrencyText(opdata.amount);
        	
            textViewPaymentOperationSuffix.setText(R.string.dialog_confirm_payment_instrument_operation__confirm_topup_text2);            
            textViewPaymentOperationMiddle.setText(R.string.dialog_confirm_payment_instrument_operation__confirm_topup_text1);
            textViewTopupAmount.setText(amountst);

            textViewPaymentOperationSuffix.setVisibility(View.VISIBLE);
            textViewPaymentOperationMiddle.setVisibility(View.VISIBLE);
            textViewTopupAmount.setVisibility(View.VISIBLE);
            
            // both btns
        }
        // remove confirmation
        else if (opdata.type == LocalPaymentInstrumentsOperation.TYPE_REMOVE) {
            textViewPaymentOperationSuffix.setText(R.string.dialog_confirm_payment_instrument_operation__remove_text2);
            textViewPaymentOperationSuffix.setVisibility(View.VISIBLE);
            
            // both btns
        }
        else {
            // Any type other than the three checked above ends here and shows only the selection
            // suffix text.
            textViewPaymentOperationSuffix.setText(R.string.dialog_confirm_payment_instrument_operation__select_text2);
            textViewPaymentOperationSuffix.setVisibility(View.VISIBLE);
            
            // both btns
        }

        // Runs for every operation type, so opdata.instrument must be non-null in all of them.
        int typeMiniImageResId = ViewHelperCommon.getMiniIconForPaymentInstrument(opdata.instrument);
        
        instrumentIcon.setImageResource(typeMiniImageResId);
        textViewInstrumentName.setText(opdata.instrument.name);

        
        
        
        // setup buttons:
        Button btnBack = (Button) view.findViewById(R.id.btnBack);
        // All three buttons share the inherited onClickListener, which must tell them apart
        // itself; the null checks let the layout omit any of these ids.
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
        

        // Resource ids are positive, so the > 0 test separates a real string id from the 0 set for
        // a finished top-up.
        if (buttonBackId > 0) {
            Button backButton = (Button) view.findViewById(R.id.btnBack);
            if (backButton != null) {
                backButton.setText(getString.getStringByID(buttonBackId));
            }
        }

        if (buttonActionId > 0) {
            Button actionButton = (Button) view.findViewById(R.id.btnAction);
            if (actionButton != null) {
                actionButton.setText(getString.getStringByID(buttonActionId));
            }
        }
    }
    
    
    @Override
    public String toString() {
        return "PaymentInstrumentDialog";
    }

}
