/*
 * Builds the end-of-order rating view. The constructor's setupView fills the payment labels, the
 * formatted total price and the electronic-payment icons from the model's order server info. It
 * then prepares a RatingBar that starts at zero, with the action button disabled. The first touch
 * on the bar enables the button and switches the status text from the select prompt to a label for
 * the current rating through syncRatingText. Callers read the result through getOrderId and
 * getOrderRating, which hold values once construction has finished, and getPINIcon is shared with
 * HelperCashSurcharge.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderServerInfo;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.PaymentTypes;

public class HelperRateOrder {

    private SingletonsHolder singletonsHolder;
    private View view;

    private GetString getString;

    /**
     * Set from the model during setupView and returned by getOrderId.
     */
    private int rateOrderId;

    private Button buttonDialogAction;
    private RatingBar ratingDialogRatingBar;
    private TextView ratingDialogTextViewStatus;

    /**
     * Set to true by every touch on the rating bar.
     */
    private boolean rateOrderWasRatingTouched;

    public HelperRateOrder(SingletonsHolder theSingletonsHolder, View theView) {
        singletonsHolder = theSingletonsHolder;
        view = theView;

        getString = singletonsHolder.getString;

        setupView();
    }

    public int getOrderId() {
        return rateOrderId;
    }

    /**
     * Returns the bar's current value, which is the initial 0 set in setupView until the user
     * moves the bar.
     */
    public float getOrderRating() {
        float newRating;

       newRating = ratingDialogRatingBar.getRating();

        return newRating;
    }

    private void setupView() {

        Activity activityContext = singletonsHolder.activityContext;
        Model model = singletonsHolder.model;

	    boolean isUpdateRatingDialog = false;
        // isUpdateRatingDialog is fixed at false, so this is true and the status view starts with
        // the select prompt rather than a rating label.
        boolean showSelectorMessage = !isUpdateRatingDialog;

        rateOrderId = 0;
        float oldRating = 0.0f;

        // Both icons start visible; the payment-type switch below hides imageView0 again for every
        // type except ELECTRONIC.
        view.findViewById(R.id.imageView0).setVisibility(View.VISIBLE);//payment
        view.findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
        String info0, info1, info2, info3;
        String cardIssuer = "";

        String paymentInfoMessage;

        paymentInfoMessage = activityContext.getResources().getString(R.string.payment_info_message);
        String applicationName = activityContext.getResources().getString(R.string.app_name);
        String messageText = String.format(paymentInfoMessage, applicationName);

        // Concatenating with "" turns a null string into the text "null", so info2 and info3 are
        // never null and their checks below always pass.
        info2 = "" + messageText;
        info3 = "" + getString.getStringByID(R.string.payment_info_rating_header);

        // PAYMENT TYPE
        PaymentTypes type = model.getLocalOrderServerInfo().getOrderPaymentType();
        // A missing payment type is treated as UNKNOWN, which also stops the switch below from
        // throwing on a null enum.
        if (type == null) type = PaymentTypes.UNKNOWN;

        if (type == PaymentTypes.ELECTRONIC) {

            LocalOrderServerInfo localOrderServerInfo = model.getLocalOrderServerInfo();

            long ePaymentFromAccount = localOrderServerInfo.getePaymentFromAccount();
            long ePaymentFromPIN     = localOrderServerInfo.getePaymentFromPIN();

            int ePaymentFromPINStatus = localOrderServerInfo.getePaymentFromPINStatus();
            int typeOfPINUsed     = localOrderServerInfo.gettypeOfPINUsed();
            cardIssuer = localOrderServerInfo.getcardIssuer();

            // ** EPAY Source
            if (ePaymentFromAccount > 0) {
                ImageView imageViewEpayLogo1 = (ImageView) V.findById(view, R.id.imageViewEpayLogo1);
                imageViewEpayLogo1.setVisibility(View.VISIBLE);
                imageViewEpayLogo1.setImageResource(R.drawable.icon_epay_type_mini_taxistars);
            }
            if (ePaymentFromPIN > 0) {
                // Unlike HelperCashSurcharge, this call passes the real card issuer, so the
                // MasterCard promo icon can be chosen.
                int pinIconId = getPINIcon(ePaymentFromPINStatus, typeOfPINUsed, cardIssuer);

                ImageView imageViewEpayLogo2 = (ImageView) V.findById(view, R.id.imageViewEpayLogo2);
                imageViewEpayLogo2.setVisibility(View.VISIBLE);
                imageViewEpayLogo2.setImageResource(pinIconId);
            }
            view.findViewById(R.id.panelEpaymantFrom).setVisibility(View.VISIBLE);
        }

        switch (type) {
            case ELECTRONIC:
                view.findViewById(R.id.imageView0).setVisibility(View.VISIBLE);
                info0 = "" + getString.getStringByID(R.string.common_epayment_title_label);
                break;

            case UNKNOWN:
                view.findViewById(R.id.imageView0).setVisibility(View.GONE);
                info0 = "" + getString.getStringByID(R.string.common_unknown_payment_title_label);
                break;

            // Every type other than ELECTRONIC and UNKNOWN gets the cash label and no payment
            // icon.
            default:
                view.findViewById(R.id.imageView0).setVisibility(View.GONE);
                info0 = "" + getString.getStringByID(R.string.common_cash_payment_title_label);
                break;
        }
        rateOrderId    = model.getLocalOrderServerInfo().getOrderId();
        long price = model.getLocalOrderServerInfo().getActualTotalPayment();
        // A negative total is logged and shown as N/A. For example, -1 gives N/A, while 1250 goes
        // through U.formatCurrencyText.
        if (price < 0) {
            L.warn(" ** getActualTotalPayment (price < 0) - rateOrderId: " + rateOrderId);
        }
        if (price < 0) {
            info1 = "N/A";
        } else {
            info1 = U.formatCurrencyText(price);
        }

        ratingDialogRatingBar = (RatingBar) view.findViewById(R.id.ratingDialogRatingBar);
        // The listener is attached before the initial rating is set, but setRating produces no
        // touch event, so the button stays disabled.
        ratingDialogRatingBar.setOnTouchListener(create_rate_driver_touchListener());

        ratingDialogRatingBar.setRating(oldRating);

        // set actual icon height
        ViewGroup.LayoutParams lp = ratingDialogRatingBar.getLayoutParams();
        // Sets the bar's height to the minimum height of the rating icon drawable, so the bar is
        // exactly as tall as one icon.
        int minimumHeight = U.deprecated_getDrawable(activityContext, R.drawable.rating_icon_rate_dialog_0).getMinimumHeight();
        lp.height = minimumHeight;
        ratingDialogRatingBar.setLayoutParams(lp);

		TextView textView0 = (TextView) V.findById(view, R.id.textView0);
        TextView textView1 = (TextView) V.findById(view, R.id.textView1);
        TextView textView2 = (TextView) V.findById(view, R.id.textView2);
        TextView textView3 = (TextView) V.findById(view, R.id.textView3);

        buttonDialogAction = (Button) V.findById(view, R.id.buttonDialogAction);
        // The status view is textView3, the same view that receives info3 below, so the
        // syncRatingText call at the end replaces the rating header with the status text.
        ratingDialogTextViewStatus = (TextView) V.findById(view, R.id.textView3);

        if (info0 != null) {
            textView0.setVisibility(View.VISIBLE);
            textView0.setText(info0);
        }
        if (info1 != null) {
            textView1.setVisibility(View.VISIBLE);
            textView1.setText(info1);
        }
        if (info2 != null) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(info2);
        }
        if (info3 != null) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(info3);
        }

        buttonDialogAction.setEnabled(false);
        syncRatingText(showSelectorMessage);
    }

	private View.OnTouchListener create_rate_driver_touchListener() {
		View.OnTouchListener rate_driver_touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

					return rate_driver_implmaponTouch(v, event);
			}
		};
		return rate_driver_touchListener;
	}

	/**
	 * Returning false leaves the event unconsumed, so the RatingBar still handles the touch and
	 * updates its own value.
	 */
	private boolean rate_driver_implmaponTouch(View v, MotionEvent event) {
		rateOrderWasRatingTouched = true;
		buttonDialogAction.setEnabled(true);
		// Passing false means a rating label replaces the select prompt from the first touch
		// onward.
		syncRatingText(false);
		return false;
	}

	/**
	 * Synchronizes rating status text with current rating value.
	 */
	private void syncRatingText(boolean showSelectorMessage) {

        float newRating;

        newRating = ratingDialogRatingBar.getRating();

		int statusTextId;

		// The thresholds map the value to five labels: 0 or 1 gives status_1, 1.5 gives status_2,
		// 2.5 gives status_3, and 4.5 or 5 gives status_5.
		if (showSelectorMessage) {
			statusTextId = R.string.screen_rating_status_select;
		} else if (newRating <= 1) {
			statusTextId = R.string.screen_rating_status_1;
		} else if (newRating <= 2) {
			statusTextId = R.string.screen_rating_status_2;
		} else if (newRating <= 3) {
			statusTextId = R.string.screen_rating_status_3;
		} else if (newRating <= 4) {
			statusTextId = R.string.screen_rating_status_4;
		} else {
			statusTextId = R.string.screen_rating_status_5;
		}

		ratingDialogTextViewStatus.setText(getString.getStringByID(statusTextId));
	}

	/**
	 * Returns 0 unless the PIN status is 1. For status 1, type 1 gives the card icon, or the
	 * MasterCard icon when the promo flag is on and the issuer is exactly MASTERCARD. Type 2 gives
	 * the micro-account icon, and any other type gives the unknown icon.
	 */
	static int getPINIcon(int ePaymentFromPINStatus, int typeOfPINUsed, String cardIssuer) {
        int pinIconId = 0;
        if (ePaymentFromPINStatus == 1) {
            switch (typeOfPINUsed) {
                case 1: // type CARD
                    if (DevConstants.isMasterCardPromo && "MASTERCARD".equals(cardIssuer)) {
                        pinIconId = R.drawable.icon_epay_type_mini_epaybg_card_mastercard;
                    } else {
                        pinIconId = R.drawable.icon_epay_type_mini_epaybg_card;
                    }
                    break;
                case 2: // type MicroAccount
                    pinIconId = R.drawable.icon_epay_type_mini_epaybg_microaccount;
                    break;
                default:
                    pinIconId = R.drawable.icon_epay_type_mini_unknown;
                    break;
            }
        }
        return pinIconId;
    }

    @Override
    public String toString() {
        // Returns a fixed name rather than any order data.
        return "DialogDriverRating";
    }
}
