/*
 * Shows the electronic payment step of an order: it reads the order's payment info, lets the user
 * pick one of three tip options, and shows that option's client code and total. showView first
 * runs initUI, which fills the tip labels and preselects the first option through syncWithView,
 * then picks a mode from whether the driver can accept codes automatically, and syncPaymentUI
 * shows the panels for that mode. The mode and lastEpaymentCode fields carry state between tip
 * selection, the send button and the timeout. Pressing send uploads the selected code through
 * _CallbackHandler, which switches to the error mode after 5000 ms unless teardown has cancelled
 * it.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.OrderPaymentInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.PriceDetailInfoBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.utils.U;

//=====================================
public class OrderElectronicPaymentScreen extends AbstractUXScreen
{
	/**
	 * Mode keys compared only for equality; NO_AUTO_PAYMENT means the driver cannot take codes
	 * automatically, and the four AUTO_PAYMENT values are the sub-states that isAutoPaymentMode
	 * accepts and syncPaymentUI switches on.
	 */
	public static final int MODE_NO_AUTO_PAYMENT = 991;
	public static final int MODE_AUTO_PAYMENT_INIT = 992;
	public static final int MODE_AUTO_PAYMENT_PROCESSING = 993;
	public static final int MODE_AUTO_PAYMENT_DONE = 994;
	public static final int MODE_AUTO_PAYMENT_ERROR = 995;

	/**
	 * Created anew for each send; teardown cancels the latest one so its pending timeout no longer
	 * touches the screen.
	 */
	private _CallbackHandler callbackHandler;
	private View panelPaymentDetails;
	private View panelPaymentDetailsError;
	private TextView textViewPaymentDetailsError;
	private View panelSelectTip;
	private View panelSelectTipSeparator;
	private View panelPaymentTips1;
	private View panelPaymentTips2;
	private View panelPaymentTips3;
	private View panelSendPaymentCode;
	private View panelSendPaymentCode_Init;
	private TextView textViewTotalPayment;
	private TextView txtPaymentCode;
	private TextView textViewPaymentTips1;
	private TextView textViewPaymentTips2;
	private TextView textViewPaymentTips3;
	private View panelSendPaymentCode_Processing;
	private View panelSendPaymentCode_Done;
	private Button buttonSendPaymentCode;
	private View panelOldPinCodeInfo;
	private OrderPaymentInfoBean orderPaymentInfo;
	private View panelMasterCardPromo;

	/**
	 * Set in showView, on the send click and on timeout; syncPaymentUI reads it to decide which
	 * panels are visible and enabled.
	 */
	private int mode;
	/**
	 * Client code of the currently selected tip option, or null when there is no payment info; it
	 * is both uploaded and shown in the PIN label in the done and error modes.
	 */
	private String lastEpaymentCode;

	//-----------------------------------------
	public OrderElectronicPaymentScreen(SingletonsHolder theSingletonsHolder)
	{
		super(theSingletonsHolder, R.layout.screen_epayment_select_tip);

		visibleStates.add("TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING");
	}

	//-------------------------------------
	@Override
	protected void createView()
	{
		super.createView();
		setupCommonNavigationBar(9);

		panelPaymentDetails = findById(R.id.panelPaymentDetails);
		panelPaymentDetailsError = findById(R.id.panelPaymentDetailsError);
		textViewPaymentDetailsError = (TextView) findById(R.id.textViewPaymentDetailsError);
		panelSelectTip = findById(R.id.panelSelectTip);
		panelSelectTipSeparator = findById(R.id.panelSelectTipSeparator);
		textViewTotalPayment = (TextView) findById( R.id.textViewTotalPayment);
		txtPaymentCode = (TextView) findById( R.id.txtPaymentCode);

		textViewPaymentTips1 = (TextView) findById(R.id.textViewPaymentTips1);
		textViewPaymentTips2 = (TextView) findById(R.id.textViewPaymentTips2);
		textViewPaymentTips3 = (TextView) findById(R.id.textViewPaymentTips3);

		panelPaymentTips1 = findById(R.id.panelPaymentTips1);
		panelPaymentTips2 = findById(R.id.panelPaymentTips2);
		panelPaymentTips3 = findById(R.id.panelPaymentTips3);

		// All three tip panels share clickListener, and implonClick sends any view that is neither
		// the promo panel nor the send button to syncWithView, so these clicks change the selected
		// tip.
		panelPaymentTips1.setOnClickListener(clickListener);
		panelPaymentTips2.setOnClickListener(clickListener);
		panelPaymentTips3.setOnClickListener(clickListener);

		panelOldPinCodeInfo = findById(R.id.panelOldPinCodeInfo);

		panelSendPaymentCode = findById(R.id.panelSendPaymentCode);
		panelSendPaymentCode_Init = findById(R.id.panelSendPaymentCode_Init);
		panelSendPaymentCode_Processing = findById(R.id.panelSendPaymentCode_Processing);
		panelSendPaymentCode_Done = findById(R.id.panelSendPaymentCode_Done);

		buttonSendPaymentCode = (Button) findById(R.id.buttonSendPaymentCode);
		buttonSendPaymentCode.setOnClickListener(clickListener);

		// The promo panel is only looked up when the flag is set; otherwise panelMasterCardPromo
		// stays null and the promo branch in implonClick never matches a clicked view.
		if (DevConstants.isMasterCardPromo)
		{
			panelMasterCardPromo = findById(R.id.panelMasterCardPromo);
			panelMasterCardPromo.setVisibility(View.VISIBLE);
			panelMasterCardPromo.setOnClickListener(clickListener);

			View panelMasterCardPromoSeparator = findById(R.id.panelMasterCardPromoSeparator);
			panelMasterCardPromoSeparator.setVisibility(View.VISIBLE);
		}
	}

	//-------------------------------------
	@Override
	public void showView()
	{
		super.showView();

		// Must run before syncPaymentUI, because it sets lastEpaymentCode through syncWithView and
		// the done and error modes put that code into the button label.
		initUI();

		// determine mode.
		boolean driverCanAcceptAutoEpaymentCode = model.getLocalOrderServerInfo().driverCanAcceptAutoEpaymentCode();
		U.logOrderEvent("[electronic_payent_screen] driverCanAcceptAutoEpaymentCode: " + driverCanAcceptAutoEpaymentCode);
		// A driver without automatic acceptance gets the old PIN info panel; otherwise the screen
		// starts in the auto-payment INIT state with the send button enabled.
		if (driverCanAcceptAutoEpaymentCode == false)
			mode = MODE_NO_AUTO_PAYMENT;
		else
			mode = MODE_AUTO_PAYMENT_INIT;

		syncPaymentUI();
	}

	//-------------------------------------
	@Override
	public void teardown()
	{
		super.teardown();

		if (callbackHandler != null)
		{
			callbackHandler.cancel();
			callbackHandler = null;
		}
	}

	//--------------------------------------------------------------
	//
	// Owned methods
	//
	//--------------------------------------------------------------

	//-------------------------------------
	static int errorCounter = 0;
	private void initUI()
	{
		orderPaymentInfo = model.getLocalOrderServerInfo().getOrderPaymentInfo();

		if (DevConstants.simulatePaymentInfoErrors)
		{
			if (errorCounter % 2 == 0)
				orderPaymentInfo = null;
			errorCounter++;
		}

		// Without payment info the details panel is hidden, and the error panel shows the error
		// text with the app name inserted into its format string.
		if (orderPaymentInfo == null)
		{
			U.logOrderEvent("[electronic_payent_screen] options: " + orderPaymentInfo);
			L.warn("   (orderPaymentInfo == null) in OrderElectronicPaymentScreen.initUI");
			String rawtext = activityContext.getResources().getString(R.string.screen_epayment__error_message);
			String appName = activityContext.getResources().getString(R.string.app_name);
			String textWithAppName = String.format(rawtext, appName);
			textViewPaymentDetailsError.setText(textWithAppName);

			panelPaymentDetails.setVisibility(View.GONE);
			panelPaymentDetailsError.setVisibility(View.VISIBLE);
		}
		else
		{
			panelPaymentDetails.setVisibility(View.VISIBLE);
			panelPaymentDetailsError.setVisibility(View.GONE);

			// init tips
			int tip1 = orderPaymentInfo.getPriceDetail1().getTip();
			int tip2 = orderPaymentInfo.getPriceDetail2().getTip();
			int tip3 = orderPaymentInfo.getPriceDetail3().getTip();

			textViewPaymentTips1.setText(tip1+"%");
			textViewPaymentTips2.setText(tip2+"%");
			textViewPaymentTips3.setText(tip3+"%");

			U.logOrderEvent("[electronic_payent_screen] options: [" + orderPaymentInfo.getPriceDetail1().getTip() + " / " + getTotalPaymentForPriceDetails(orderPaymentInfo.getPriceDetail1()) +
																"] [" + orderPaymentInfo.getPriceDetail2().getTip() + " / " + getTotalPaymentForPriceDetails(orderPaymentInfo.getPriceDetail2()) +
																"] [" + orderPaymentInfo.getPriceDetail3().getTip() + " / " + getTotalPaymentForPriceDetails(orderPaymentInfo.getPriceDetail3()) +
																"] for price: " + orderPaymentInfo.getPrice());

			// When all three tips are 0 there is nothing to choose, so the tip selector and its
			// separator are hidden and the init label uses the no-tip wording; the cast requires
			// panelSendPaymentCode_Init to be a TextView in the layout.
			if (tip1 == 0 && tip2 == 0 && tip3 == 0)
			{
				panelSelectTip.setVisibility(View.GONE);
				panelSelectTipSeparator.setVisibility(View.GONE);

				((TextView)panelSendPaymentCode_Init).setText(R.string.screen_epayment__no_tip_press_button_label);
			}
			else
			{
				panelSelectTip.setVisibility(View.VISIBLE);
				panelSelectTipSeparator.setVisibility(View.VISIBLE);

				((TextView)panelSendPaymentCode_Init).setText(R.string.screen_epayment__select_tip_and_press_button_label);
			}
		}
		// init
		syncWithView(panelPaymentTips1);
	}

	//-------------------------------------
	private void implonClick(View v)
	{
		if (v == panelMasterCardPromo)
		{
			// Stores the screen name in a static field so the promo action can read where it was
			// opened from.
			DevConstants.hack_mastercardPromoOpenedFrom = "in_order_electronic_payment";
			singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_MASTERCARD_PROMO_INFO);
		}
		else if (v == buttonSendPaymentCode)
			onButtonSendPaymentCodeClicked();
		else
			syncWithView(v);
	}

	//-------------------------------------
	private void syncWithView(View curPanel)
	{
		// Clears all three before selecting the clicked panel, so at most one tip panel is
		// selected at a time.
		panelPaymentTips1.setSelected(false);
		panelPaymentTips2.setSelected(false);
		panelPaymentTips3.setSelected(false);

		curPanel.setSelected(true);

		PriceDetailInfoBean priceDetails = null;
		String tipPercent = "N/A";
		String tipType = "N/A";

		final int id = curPanel.getId();
		// A missing payment info wins over the clicked panel, so all three tips end in the "N/A"
		// branch below.
		if (orderPaymentInfo == null)
		{
			priceDetails = null;
		}
		else if (id == R.id.panelPaymentTips1)
		{
			priceDetails = orderPaymentInfo.getPriceDetail1();
			tipPercent = "" + priceDetails.getTip();
			tipType = "tip1";
		}
		else if (id == R.id.panelPaymentTips2)
		{
			priceDetails = orderPaymentInfo.getPriceDetail2();
			tipPercent = "" + priceDetails.getTip();
			tipType = "tip2";
		}
		else
		{
			priceDetails = orderPaymentInfo.getPriceDetail3();
			tipPercent = "" + priceDetails.getTip();
			tipType = "tip3";
		}

		if (priceDetails != null)
		{
			// Keeps the code that will be uploaded identical to the code on screen.
			lastEpaymentCode = priceDetails.getClientCode();
			txtPaymentCode.setText(priceDetails.getClientCode());

			String totalPaymentSt = getTotalPaymentForPriceDetails(priceDetails);
			textViewTotalPayment.setText(totalPaymentSt);

			U.logOrderEvent("[electronic_payent_screen] totalPaymentSt: " + totalPaymentSt + " for " + tipType + "(" + tipPercent + ")");
		}
		else
		{
			lastEpaymentCode = null;
			txtPaymentCode.setText("N/A");
			textViewTotalPayment.setText("N/A");
		}
	}

	//-------------------------------------
	private static String getTotalPaymentForPriceDetails(PriceDetailInfoBean priceDetails)
	{
		// Adds the two amounts as a long before formatting; for example, 1500 internal plus 300
		// remaining gives 1800, which formatCurrencyText turns into display text.
		long totalPayment = 0;
		totalPayment += priceDetails.getInternalPaymentAmount();
		totalPayment += priceDetails.getRemainingAmount();

		String totalPaymentSt = U.formatCurrencyText(totalPayment);

		return totalPaymentSt;
	}

	//--------------------------------------------------------------
	//
	// Locally-declared methods
	//
	//--------------------------------------------------------------

	//-------------------------------------
	private static boolean isAutoPaymentMode(int mode)
	{
		// True for the four auto-payment modes; MODE_NO_AUTO_PAYMENT and any unknown value give
		// false.
		return  ((mode == MODE_AUTO_PAYMENT_INIT) || (mode == MODE_AUTO_PAYMENT_PROCESSING) || (mode == MODE_AUTO_PAYMENT_DONE) || (mode == MODE_AUTO_PAYMENT_ERROR));
	}

	//-------------------------------------
	private void onButtonSendPaymentCodeClicked()
	{
		// Switches to processing before the upload starts, which disables the tip panels and the
		// button so the selection cannot change while the request is in flight.
		this.mode = MODE_AUTO_PAYMENT_PROCESSING;
		syncPaymentUI();

		this.callbackHandler = new _CallbackHandler();
		U.logOrderEvent("[electronic_payent_screen] uploadEpaymentCode");
		// If the payment info was missing, lastEpaymentCode is null at this point.
		callbackHandler.uploadEpaymentCode(lastEpaymentCode);
	}

	//-------------------------------------
	private void syncPaymentUI()
	{
		// Non-auto mode: the whole UI stays enabled, the old PIN info is shown, and the send panel
		// is hidden.
		if (isAutoPaymentMode(mode) == false)
		{
			setEnabledForWholeUI(true);

			panelOldPinCodeInfo.setVisibility(View.VISIBLE);
			panelSendPaymentCode.setVisibility(View.GONE);
		}
		else
		{
			panelOldPinCodeInfo.setVisibility(View.GONE);
			panelSendPaymentCode.setVisibility(View.VISIBLE);

			// Resets the label to "pay" for each auto mode; the done and error cases then replace
			// it with the PIN text.
			buttonSendPaymentCode.setText(R.string.screen_epayment__button_pay_allcaps);

			switch (mode)
			{
			case MODE_AUTO_PAYMENT_INIT:
				setEnabledForWholeUI(true);
				// The three sub-panels switch between VISIBLE and INVISIBLE, not GONE, so they
				// keep their space and the layout does not jump between states.
				panelSendPaymentCode_Init.setVisibility(View.VISIBLE);
				panelSendPaymentCode_Processing.setVisibility(View.INVISIBLE);
				panelSendPaymentCode_Done.setVisibility(View.INVISIBLE);
				break;

			case MODE_AUTO_PAYMENT_PROCESSING:
				setEnabledForWholeUI(false);
				panelSendPaymentCode_Init.setVisibility(View.INVISIBLE);
				panelSendPaymentCode_Processing.setVisibility(View.VISIBLE);
				panelSendPaymentCode_Done.setVisibility(View.INVISIBLE);
				break;

			case MODE_AUTO_PAYMENT_DONE:
			case MODE_AUTO_PAYMENT_ERROR:

				// Done and error look the same: the button shows the PIN prefix plus the code,
				// with the UI disabled; a null code turns into the text "null" through the string
				// concatenation.
				String st = ViewHelperCommon.formatTwoComponentString(R.string.screen_epayment__button_pay_prefix_pin, ""+lastEpaymentCode);
				buttonSendPaymentCode.setText(st);

				setEnabledForWholeUI(false);
				panelSendPaymentCode_Init.setVisibility(View.INVISIBLE);
				panelSendPaymentCode_Processing.setVisibility(View.INVISIBLE);
				panelSendPaymentCode_Done.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	//-------------------------------------
	private void setEnabledForWholeUI(boolean isEnabled)
	{
		// Enables or disables the button and the three tip panels together, so selection and
		// sending are always locked as one unit.
		buttonSendPaymentCode.setEnabled(isEnabled);
		panelPaymentTips1.setEnabled(isEnabled);
		panelPaymentTips2.setEnabled(isEnabled);
		panelPaymentTips3.setEnabled(isEnabled);
	}

	//-------------------------------------
	private void onEpaymentCodeUploadTimeout()
	{
		U.logOrderEvent("[electronic_payent_screen] onEpaymentCodeUploadTimeout");
		// Reached only from a handler that has not been cancelled; the screen moves into the error
		// mode and stays there.
		this.mode = MODE_AUTO_PAYMENT_ERROR;
		syncPaymentUI();
	}

	//--------------------------------------------------------------
	//
	// Control callbacks
	//
	//--------------------------------------------------------------

	//-------------------------------------
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			implonClick(v);
		}
	};

	//-------------------------------------
	private Activity activityContext;
	{
		activityContext =  singletonsHolder.activityContext;
	}

	//--------------------------------------------------------------
	//
	// Inner
	//
	//--------------------------------------------------------------

	//-------------------------------------
	private class _CallbackHandler
	{
		/**
		 * Set by teardown or after a handled timeout; onTimeout checks it so the screen changes at
		 * most once.
		 */
		private boolean isCanceled;

		//-------------------------------------
		private void uploadEpaymentCode(String epaymentCode)
		{
			// Schedules the 5000 ms timeout on the UI thread before starting the request; the
			// runnable runs whether or not the task completes, and only the isCanceled flag stops
			// its effect.
			U.postToUIThreadDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					onTimeout();
				}
			}, 5000L);

			IFinishTaskCallbackX<Object> callback = new IFinishTaskCallbackX<Object>()
			{
				@Override
				public void onTaskComplete(Object taskId, boolean isError, Throwable x, Object value)
				{
					send_epayment_code_implonTaskComplete(isError, x, value);
				}
			};

			// The request starts after the timeout is scheduled; its result comes back through the
			// callback above.
			singletonsHolder.tasksHelper.send_epayment_code(epaymentCode, callback);
		}

		//-------------------------------------
		private void send_epayment_code_implonTaskComplete(boolean isError, Throwable x, Object value)
		{
		}
		//-------------------------------------
		private void onTimeout()
		{
			// After the first handled timeout, or after teardown, the screen is left alone;
			// calling cancel here stops any later call from running it again.
			if (isCanceled != true)
			{
				onEpaymentCodeUploadTimeout();
				cancel();
			}
		}

		//-------------------------------------
		private void cancel()
		{
			// Only sets the flag; the delayed runnable is still posted and simply does nothing
			// when it runs.
			this.isCanceled = true;
		}
	}
}
//=====================================
