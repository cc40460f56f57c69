/*
 * Shows the end-of-trip payment state while an order waits for payment, switching between a
 * processing view, a plain trip-ended view and an error view according to a status string from the
 * local order server info. showView resets a remembered counter and syncs, and refresh syncs
 * again. syncUI redraws only when the server's payment-status counter has changed, so repeated
 * refreshes without a new status leave the views alone and do not replay the error sound.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.customer.ux1.utils.PlaySound;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class TripEndedScreen extends AbstractUXScreen {

	/**
	 * Java runs field initializers after the super constructor returns, so this depends on the
	 * base constructor having already set singletonsHolder.
	 */
	private GetString getString = singletonsHolder.getString;

	private View panelPaymentDetails;
	private ImageView imageView0;
	private ImageView imageView1;
	private TextView textView0;
	private TextView textView1;
	private TextView textView3;
	private TextView textViewTotalPayment;

	public TripEndedScreen(SingletonsHolder theSingletonsHolder) {
		super(theSingletonsHolder, R.layout.screen_trip_ended);

		visibleStates.add("TAXI_ORDER_PAYMENT_WAITING");
	}

	@Override
	protected void createView() {
		super.createView();
		setupCommonNavigationBar(9);

		panelPaymentDetails = findById(R.id.panelPaymentDetails);
		imageView0 = (ImageView) findById(R.id.imageView0);
		imageView1 = (ImageView) findById(R.id.imageView1);
		textView0 = (TextView) findById(R.id.textView0);
		textView1 = (TextView) findById(R.id.textView1);
		textView3 = (TextView) findById(R.id.textView3);
		textViewTotalPayment = (TextView) findById(R.id.textViewTotalPayment);
	}

	@Override
	public void showView() {
		super.showView();

		// If the server counter is never -1, this makes the next syncUI redraw even when the
		// status has not changed since the screen was last shown.
		lastPaymentStatusCounter = -1;

		syncUI();
	}

	/**
	 * The status counter value last drawn, compared against the server's counter to decide whether
	 * to redraw.
	 */
	private int lastPaymentStatusCounter;

	@Override
	public void refresh() {
		super.refresh();
		syncUI();
	}

	@Override
	public void teardown() {
		super.teardown();
	}

	private void syncUI() {

		int newPaymentStatusCounter = model.getLocalOrderServerInfo().getEndScreenPaymentStatusCounter();
		// For example, last 3 and new 3 skips all work, while new 4 redraws and stores 4 so the
		// next refresh skips again.
		if (lastPaymentStatusCounter != newPaymentStatusCounter) {

			lastPaymentStatusCounter = newPaymentStatusCounter;

			boolean driverCanUseEpayment = model.getLocalOrderServerInfo().driverCanUseEpayment();
			String screenStatus = model.getLocalOrderServerInfo().getEndScreenPaymentStatus();

			U.logOrderEvent("[TripEndedScreen] syncUI [" + screenStatus + "]");

			// Processing is the only state that shows imageView0, the details panel and the
			// formatted price of the transaction in progress.
			if ("EPAYMENT_PROCESSING".equals(screenStatus)) {

				// epayment status is unfinished

				imageView0.setVisibility(View.VISIBLE);

				panelPaymentDetails.setVisibility(View.VISIBLE);

				imageView1.setVisibility(View.VISIBLE);

				long processingTransactionPrice = model.getLocalOrderServerInfo().getProcessingTransactionPrice();
				String price_withCurrency = U.formatCurrencyText(processingTransactionPrice);

				imageView1.setImageResource(R.drawable.icon_epay_type_def_instrument);
				textView0.setText(R.string.common_epayment_title_label);
				textView1.setText(R.string.screen_trip_ended__processing_epayment_message1);
				textViewTotalPayment.setText(price_withCurrency);
				textView3.setVisibility(View.GONE);
			} else {

				// Every non-processing status hides imageView0, the details panel and textView3,
				// and shows imageView1 with a status icon.
				imageView0.setVisibility(View.GONE);

				panelPaymentDetails.setVisibility(View.GONE);

				imageView1.setVisibility(View.VISIBLE);

				textView3.setVisibility(View.GONE);

				// The cash message is set first and replaced with the payment-method prompt when
				// the driver can accept e-payment.
				if ("TRIP_ENDED".equals(screenStatus)) {

					imageView1.setImageResource(R.drawable.icon_trip_ended_select);
					textView0.setText(getString.getStringByID(R.string.screen_trip_ended_title));
					textView1.setText(getString.getStringByID(R.string.screen_trip_ended_message_pay_in_cash));

					if (driverCanUseEpayment) {
						textView1.setText(getString.getStringByID(R.string.screen_trip_ended_message_select_payment_method));
					}
				} else {
					int textViewId0;
					int textViewId1;

					// Every other status is an error. Only EPAYMENT_CANCELED_BY_DRIVER has its own
					// title, and only CARD_ELPMNT_2_TOPUP has its own timeout message; the rest
					// get the common error title and the payment-method prompt.
					if ("EPAYMENT_CANCELED_BY_DRIVER".equals(screenStatus)) {
						textViewId0 = R.string.screen_trip_ended__epayment_canceled_by_driver_title_allcaps;
						textViewId1 = R.string.screen_trip_ended_message_select_payment_method;
					} else if ("CARD_ELPMNT_2_TOPUP".equals(screenStatus)) {
						textViewId0 = R.string.screen_trip_ended__epayment_common_error_title_allcaps;
						textViewId1 = R.string.screen_trip_ended__epayment_timeout_while_processing_transaction;
					} else if ("INVALID_CONFIRMATION_CODE_MAX".equals(screenStatus)) {
						textViewId0 = R.string.screen_trip_ended__epayment_common_error_title_allcaps;
						textViewId1 = R.string.screen_trip_ended_message_select_payment_method;
					} else if ("CARD_PROCESSING_ERROR".equals(screenStatus)) {
						textViewId0 = R.string.screen_trip_ended__epayment_common_error_title_allcaps;
						textViewId1 = R.string.screen_trip_ended_message_select_payment_method;
					} else if ("SYSTEM_ERROR".equals(screenStatus)) {
						textViewId0 = R.string.screen_trip_ended__epayment_common_error_title_allcaps;
						textViewId1 = R.string.screen_trip_ended_message_select_payment_method;
					} else if ("LIMITS_VIOLATED".equals(screenStatus)) {
						textViewId0 = R.string.screen_trip_ended__epayment_common_error_title_allcaps;
						textViewId1 = R.string.screen_trip_ended_message_select_payment_method;
					} else {
						// Also reached for a null status, because calling equals on a string
						// literal returns false for null instead of throwing.
						L.warn(" ** unexpected trip ended status [" + screenStatus + "]");
						textViewId0 = R.string.screen_trip_ended__epayment_common_error_title_allcaps;
						textViewId1 = R.string.screen_trip_ended_message_select_payment_method;
					}

					// Plays once for each counter change that lands in an error state, because the
					// counter check above stops repeat redraws.
					PlaySound.playSound("sounds/sound_3.wav");

					imageView1.setImageResource(R.drawable.icon_trip_ended_error);
					textView0.setText(getString.getStringByID(textViewId0));
					textView1.setText(getString.getStringByID(textViewId1));
				}
			}
		}
	}
}
