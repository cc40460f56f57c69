/*
 * Builds a driver-rating dialog in two modes. In UPDATE_DRIVER_RATING mode it edits an existing
 * order rating given by order id and current value in the dialog data. In the other mode it rates
 * the order in the model's LocalOrderServerInfo and shows payment type, e-payment logos and the
 * final price. The confirm button starts disabled; a touch on the rating bar enables it, marks the
 * rating as touched and refreshes the status line through syncRatingText. When the caller gives no
 * listener, the built-in one submits a LocalUpdateOrderRatingRequest through tasksHelper, but only
 * after such a touch. getDialogData hands back the order id and the live rating as strings.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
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
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderServerInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingRequest;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.PaymentTypes;
import com.garnovan.taxi.customer.lib.DialogType;

public class DialogDriverRating extends NormalDialogView {

	private RatingBar ratingDialogRatingBar;
	private TextView ratingDialogTextViewStatus;

	private Button ratingDialogButtonConfirm;

	/**
	 * Reset to 0 on every build, then filled from dialogData[0] in update mode or from the order
	 * info in rate mode.
	 */
	private int rateOrderId;
	
	/**
	 * Set only by a touch on the rating bar; it gates the submit, so an untouched default rating
	 * is never sent.
	 */
	private boolean rateOrderWasRatingTouched;
	
	DialogDriverRating(SingletonsHolder singletonsHolder, int uiId, IDialogActionListener dialogActionListener, Context activityContext,
			DialogManager dialogManager, DialogType dialogType, Object... dialogData) {
		super(singletonsHolder, uiId, dialogActionListener, activityContext, dialogManager, dialogType, dialogData);
	}

	@Override
	protected void createView(IDialogActionListener dialogActionListener, Object... dialogData) {
		createViewForDriverRating(dialogType, dialogActionListener, dialogData);
	}
	
	/**
	 * Decides the text for the four text views and the starting rating first, then applies them to
	 * the inflated view. The listener is installed before the rating bar and buttons are wired.
	 */
	private void createViewForDriverRating(DialogType dialogType, IDialogActionListener dialogListener, Object... dialogData) {
		// build dialog
		final boolean isUpdateRatingDialog = (dialogType == DialogType.UPDATE_DRIVER_RATING);
		
		String text0 = null;
		String text1 = null;
		String text2 = null;
		String text3 = null;
		float defaultRatingValue = 0f;
		// Governs whether syncRatingText shows the neutral 'select' prompt instead of a score
		// label. It starts true only in rate mode, and update mode turns it on only when the order
		// has no rating yet.
		boolean showSelectorMessage = !isUpdateRatingDialog;
		
		final int layout_id = R.layout.dialog_driver_rating;
		
		view = LayoutInflater.from(activityContext).inflate(layout_id, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		rateOrderId = 0;

		if (isUpdateRatingDialog) {
			// custom function for this screen
			view.findViewById(R.id.imageView0).setVisibility(View.GONE);
			view.findViewById(R.id.imageView1).setVisibility(View.GONE);
			
			// dialogData[0] is the order id and dialogData[1] the current rating, each parsed from
			// its string form; these are the positions getDialogData writes back.
			int rate_order_id = Integer.parseInt("" + dialogData[0]);
			float current_order_rating = Float.parseFloat("" + dialogData[1]);
			
			rateOrderId = rate_order_id;
			defaultRatingValue = current_order_rating;

			// NOTE: a negative rating means the order has no rating yet, so the dialog uses the 'create' wording
			if (current_order_rating < 0) {
				// Clamped so the bar starts empty. For example, a rating of -1 gives an empty bar,
				// the 'create' header and text, and the select prompt.
				defaultRatingValue = 0f;
				text0 = "" + getString.getStringByID(R.string.dialog_update_rating_create_header);
				text3 = "" + getString.getStringByID(R.string.dialog_update_rating_create_text);
				showSelectorMessage = true;
				
			} else {
				text0 = "" + getString.getStringByID(R.string.dialog_update_rating_header);
				text3 = "" + getString.getStringByID(R.string.dialog_update_rating_text);
			}
			
		} else { // RATE_DRIVER
			// custom function for this screen
			view.findViewById(R.id.imageView0).setVisibility(View.VISIBLE);
			view.findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
			
			// The app name is substituted into the payment info message through String.format.
			String specialInfoText = activityContext.getResources().getString(R.string.payment_info_message);
			String appName = activityContext.getResources().getString(R.string.app_name);
			String specialInfoTextUpdated = String.format(specialInfoText, appName);
			text2 = "" + specialInfoTextUpdated;
			text3 = "" + getString.getStringByID(R.string.payment_info_rating_header);
			
			PaymentTypes paymentType = model.getLocalOrderServerInfo().getOrderPaymentType();
			
			// A missing payment type is mapped to UNKNOWN, because a switch on a null enum throws
			// NullPointerException; it then falls into the cash branch below.
			if (paymentType == null) {
				paymentType = PaymentTypes.UNKNOWN;
			}

			// Only electronic payments show the e-payment panel, and each logo appears only when
			// its part of the payment is above zero, so one or both logos may show.
			if (paymentType == PaymentTypes.ELECTRONIC) {
				LocalOrderServerInfo osi = model.getLocalOrderServerInfo();
				int drawableId;
				long ePaymentFromAccount = osi.getePaymentFromAccount();
				long ePaymentFromPIN = osi.getePaymentFromPIN();
				int ePaymentFromPINStatus = osi.getePaymentFromPINStatus();
				int typeOfPINUsed = osi.gettypeOfPINUsed();
				String cardIssuer = osi.getcardIssuer();
				
				if(ePaymentFromAccount > 0) {
					drawableId = R.drawable.icon_epay_type_mini_taxistars;
					ImageView iv = (ImageView) V.findById(view, R.id.imageViewEpayLogo1);
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(drawableId);					
				}

				if(ePaymentFromPIN > 0){				
					// The PIN icon depends on the PIN status, the PIN type and the card issuer, as
					// worked out in getPINIcon.
					drawableId = getPINIcon(ePaymentFromPINStatus,typeOfPINUsed, cardIssuer);
					ImageView iv = (ImageView) V.findById(view, R.id.imageViewEpayLogo2);
					iv.setVisibility(View.VISIBLE);
					iv.setImageResource(drawableId);
				}
				view.findViewById(R.id.panelEpaymantFrom).setVisibility(View.VISIBLE);
				
			}
			// imageView0 is made visible only for electronic payment, overriding the VISIBLE set
			// above for every other type.
			switch (paymentType) {
				
				case ELECTRONIC: {
					view.findViewById(R.id.imageView0).setVisibility(View.VISIBLE);
					text0 = "" + getString.getStringByID(R.string.common_epayment_title_label);
					break;
				}
				
				default: {
					view.findViewById(R.id.imageView0).setVisibility(View.GONE);
					text0 = "" + getString.getStringByID(R.string.common_cash_payment_title_label);
					break;
				}
			}
			
			rateOrderId = model.getLocalOrderServerInfo().getOrderId();
			long finalPrice = model.getLocalOrderServerInfo().getActualTotalPayment();
			
			// A negative total is logged and shown as "N/A", for example -1 gives "N/A"; zero or
			// more is formatted as currency.
			if (finalPrice < 0) {
				L.warn(" ** getActualTotalPayment (price < 0) - rateOrderId: " + rateOrderId);
				text1 = "N/A";

			} else {
				text1 = U.formatCurrencyText(finalPrice);
			}
		}

		// A listener from the caller takes precedence. Only without one does the dialog submit the
		// rating itself through rate_driver_onDialogAction.
		if (dialogListener != null) {
			setDialogActionListener(dialogListener);
		} else {
			setDialogActionListener(create_rate_driver_dialogListener());
		}

		// NOTE: RatingBar is not Button, not common X item
		ratingDialogRatingBar = (RatingBar) view.findViewById(R.id.ratingDialogRatingBar);

		// setRating is a programmatic change and does not go through the touch listener, so
		// loading the default value leaves the confirm button disabled.
		ratingDialogRatingBar.setOnTouchListener(create_rate_driver_touchListener());
		ratingDialogRatingBar.setRating(defaultRatingValue);
		// NOTE: size the rating bar to the height of its drawable so it is not clipped
		{
			// Sets the bar's height to the minimum height of the rating drawable.
			final int forceRatingBarHeight = U.deprecated_getDrawable(activityContext, R.drawable.rating_icon_rate_dialog_0).getMinimumHeight();
			ViewGroup.LayoutParams lp = ratingDialogRatingBar.getLayoutParams();
			lp.height = forceRatingBarHeight;
			ratingDialogRatingBar.setLayoutParams(lp);
		}

		// A text view is made visible and filled only when its text was chosen above; the others
		// keep the visibility set in the layout.
		if (text0 != null) {
			((TextView) view.findViewById(R.id.textView0)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.textView0)).setText(text0);
		}

		if (text1 != null) {
			((TextView) view.findViewById(R.id.textView1)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.textView1)).setText(text1);
		}

		if (text2 != null) {
			((TextView) view.findViewById(R.id.textView2)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.textView2)).setText(text2);
		}

		if (text3 != null) {
			((TextView) view.findViewById(R.id.textView3)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.textView3)).setText(text3);
		}

		// The back button is forced visible only in update mode; in rate mode it keeps its layout
		// visibility.
		if (isUpdateRatingDialog) {
			final Button btnBack = (Button) view.findViewById(R.id.btnBack);
			if (btnBack != null) {
				btnBack.setVisibility(View.VISIBLE);
			}
		}
		
		final Button btnBack = (Button) view.findViewById(R.id.btnBack);
		if (btnBack != null) {
			btnBack.setOnClickListener(onClickListener);
		}

		final Button btnAction = (Button) view.findViewById(R.id.btnAction);
		if (btnAction != null) {
			btnAction.setOnClickListener(onClickListener);
		}

		// btnAction is kept so a touch can enable it later. The status view is textView3, the same
		// view that got text3, so after the build it shows the label written by syncRatingText.
		ratingDialogButtonConfirm = (Button) view.findViewById(R.id.btnAction);
		ratingDialogTextViewStatus = (TextView) view.findViewById(R.id.textView3);

		// Stays disabled until the first touch on the rating bar.
		ratingDialogButtonConfirm.setEnabled(false);
		syncRatingText(showSelectorMessage);
	}

	/**
	 * Fallback listener used only when the caller passes none; it ignores the action parameters.
	 */
	private IDialogActionListener create_rate_driver_dialogListener() {
		final IDialogActionListener impl = new IDialogActionListener() {

			@Override
			public void onDialogAction(ActionType actionType, Object... params) {
				rate_driver_onDialogAction(actionType);
			}
		};
		return impl;
	}

	private android.view.View.OnTouchListener create_rate_driver_touchListener() {
		final android.view.View.OnTouchListener impl = new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return rate_driver_implmaponTouch(v, event);
			}
		};
		return impl;
	}

	/**
	 * Runs on every touch event (down, move, up). Because an OnTouchListener runs before the
	 * view's own touch handling, the refreshed text reflects the rating before this event, and the
	 * next event catches it up. Returning false lets the RatingBar process the touch and change
	 * its value.
	 */
	private boolean rate_driver_implmaponTouch(View v, MotionEvent event) {
		rateOrderWasRatingTouched = true;
		ratingDialogButtonConfirm.setEnabled(true);
		syncRatingText(false);
		// let the rating bar handle the touch itself
		return false;
	}

	/**
	 * Maps the rating to a status label by upper bounds: up to 1 gives status_1, above 1 up to 2
	 * gives status_2, and so on, with above 4 giving status_5. For example, 3.5 gives status_4 and
	 * 0 gives status_1, unless the select prompt is forced.
	 */
	private void syncRatingText(boolean forceSelectRateText) {
		final float rating = ratingDialogRatingBar.getRating();

		final int textId;
		{
			int id = R.string.screen_rating_status_select;

			if (!forceSelectRateText) {
				if (rating <= 1) {
					id = R.string.screen_rating_status_1;
					
				} else if (rating <= 2) {
					id = R.string.screen_rating_status_2;
					
				} else if (rating <= 3) {
					id = R.string.screen_rating_status_3;
					
				} else if (rating <= 4) {
					id = R.string.screen_rating_status_4;
					
				} else {
					id = R.string.screen_rating_status_5;
				}
			}

			textId = id;
		}

		ratingDialogTextViewStatus.setText(getString.getStringByID(textId));
	}

	/**
	 * ACTION_BACK does nothing, and every other action type counts as submit.
	 */
	private void rate_driver_onDialogAction(IDialogActionListener.ActionType actionType) {
		if (actionType == IDialogActionListener.ActionType.ACTION_BACK) {
			// do nothing
			
		} else {// if submit
			if (rateOrderWasRatingTouched) { // if not touched value is not set
				final float rating = ratingDialogRatingBar.getRating();
				
				// The request always uses MODE_RATE_FINISHED_TRIP, with the order id and the value
				// the bar holds at the moment of submit.
				final LocalUpdateOrderRatingRequest req = new LocalUpdateOrderRatingRequest(
						LocalUpdateOrderRatingRequest.MODE_RATE_FINISHED_TRIP, rateOrderId, rating);
				final IFinishTaskCallbackX<Object> callback = new DefaultFinishTaskCallbackX<Object>(singletonsHolder) {
					
					@Override
					public void onComplete(Object requestId, Object returnedValue) {
						update_order_rating_implonComplete(returnedValue);
					}
				};
				
				// The update runs through tasksHelper, and its completion callback discards the
				// returned value.
				tasksHelper.update_order_rating(req, callback);
			}
		}
	}

	private void update_order_rating_implonComplete(Object value) {
		// nothing to do once the rating is saved
	}

	/**
	 * Once the view exists, returns the order id and the current rating as strings in the same
	 * positions that update mode reads from dialogData; before the build it falls back to the base
	 * data.
	 */
	@Override
	protected Object[] getDialogData() {
		if (ratingDialogRatingBar != null) { 
			return new Object[] {
					"" + rateOrderId, 
					"" + ratingDialogRatingBar.getRating(),
			};
		}

		return super.getDialogData();
	}

	/**
	 * Static, so it uses only its arguments. Status 1 is needed for an icon: type 1 gives the card
	 * icon, or the MasterCard variant when the promo flag is on and the issuer equals
	 * "MASTERCARD"; type 2 gives the micro-account icon and any other type the unknown icon. Any
	 * status other than 1 returns 0.
	 */
	static int getPINIcon(
			int ePaymentFromPINStatus,
			int typeOfPINUsed,
			String cardIssuer){
		int drawableId;
		if(ePaymentFromPINStatus == 1){
			switch(typeOfPINUsed){
				case 1:
					// Calling equals on the constant handles a null cardIssuer, which then falls
					// to the plain card icon.
					if(DevConstants.isMasterCardPromo && "MASTERCARD".equals(cardIssuer))
						drawableId = R.drawable.icon_epay_type_mini_epaybg_card_mastercard;
					else
						drawableId = R.drawable.icon_epay_type_mini_epaybg_card;
					break;
				case 2:
					drawableId = R.drawable.icon_epay_type_mini_epaybg_microaccount;
					break;
				default:
					drawableId = R.drawable.icon_epay_type_mini_unknown;
			}
		}else{
			drawableId = 0;
		}
		return drawableId;
	}
	
	@Override
	public String toString() {
		return "DialogDriverRating";
	}

}
