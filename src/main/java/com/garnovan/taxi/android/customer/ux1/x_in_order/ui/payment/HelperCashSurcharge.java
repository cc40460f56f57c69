/*
 * Fills a payment summary view for a finished order from the model's order server info, all from
 * the constructor. The electronic and cash amounts are formatted as currency into textView1 and
 * textView3. For electronic orders, icons show whether money came from the account and from a PIN
 * payment, and HelperRateOrder.getPINIcon picks the PIN icon.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.PaymentTypes;

public class HelperCashSurcharge {

    private SingletonsHolder singletonsHolder;
    private View view;

    private GetString getString;

    public HelperCashSurcharge(SingletonsHolder theSingletonsHolder, View theView) {
        singletonsHolder = theSingletonsHolder;
        view = theView;

        getString = singletonsHolder.getString;

        // setupView runs inside the constructor, so the view must already contain every id it
        // looks up, and the model must already hold order server info.
        setupView();
    }

    private void setupView() {

        Model model = singletonsHolder.model;

        long epayment = model.getLocalOrderServerInfo().getActualEPayment();
        long cash = model.getLocalOrderServerInfo().getActualCashPayment();
        String epaymentText = U.formatCurrencyText(epayment);
        String cashText = U.formatCurrencyText(cash);

        TextView textView0 = (TextView) V.findById(view, R.id.textView0);
        TextView textView1 = (TextView) V.findById(view, R.id.textView1);
        TextView textView2 = (TextView) V.findById(view, R.id.textView2);
        TextView textView3 = (TextView) V.findById(view, R.id.textView3);

        // A null formatted text leaves that view with the text and visibility it has in the
        // layout.
        if (epaymentText != null) {
            textView1.setText(epaymentText);
            textView1.setVisibility(View.VISIBLE);
        }
        if (cashText != null) {
            textView3.setText(cashText);
            textView3.setVisibility(View.VISIBLE);
        }

        // PAYMENT TYPE
        PaymentTypes type = model.getLocalOrderServerInfo().getOrderPaymentType();

        if (type == PaymentTypes.ELECTRONIC) {

            long ePaymentFromAccount = model.getLocalOrderServerInfo().getePaymentFromAccount();
            long ePaymentFromPIN = model.getLocalOrderServerInfo().getePaymentFromPIN();
            int ePaymentFromPINStatus = model.getLocalOrderServerInfo().getePaymentFromPINStatus();
            int typeOfPINUsed = model.getLocalOrderServerInfo().gettypeOfPINUsed();

            // Each source shows its logo only for a positive amount, so an order paid 1500 from
            // the account and 0 by PIN shows only the first logo.
            if (ePaymentFromAccount > 0) {
                ImageView imageViewEpayLogo1 = (ImageView) V.findById(view, R.id.imageViewEpayLogo1);
                imageViewEpayLogo1.setVisibility(View.VISIBLE);
                imageViewEpayLogo1.setImageResource(R.drawable.icon_epay_type_mini_taxistars);
            }
            if (ePaymentFromPIN > 0) {
                // No card issuer is passed here, unlike the rating screen, so the icon follows
                // only the PIN status and the PIN type.
                int pinIconId = HelperRateOrder.getPINIcon(ePaymentFromPINStatus, typeOfPINUsed, "");
                ImageView imageViewEpayLogo2 = (ImageView) V.findById(view, R.id.imageViewEpayLogo2);
                imageViewEpayLogo2.setVisibility(View.VISIBLE);
                imageViewEpayLogo2.setImageResource(pinIconId);
            }
            // The panel appears for every electronic order, even when both amounts are zero and
            // neither logo is shown.
            view.findViewById(R.id.panelEpaymantFrom).setVisibility(View.VISIBLE);
        }
    }
}
