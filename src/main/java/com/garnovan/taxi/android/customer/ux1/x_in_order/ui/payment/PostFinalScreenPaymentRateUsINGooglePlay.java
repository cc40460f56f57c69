/*
 * Asks the user at the end of an order to rate the app in Google Play, with a "later" and a "rate"
 * button on a shared dialog layout. createView sets both buttons' labels, listeners and
 * visibility, and each click reports the user's choice to the parent OrderInfoScreen as a boolean.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.view.View;
import android.widget.Button;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.OrderInfoScreen;

//=========================================
public class PostFinalScreenPaymentRateUsINGooglePlay extends AbstractUXScreen
{
	private HelperCashSurcharge helperCashSurcharge;
	private View panelWholeDialog;
	/**
	 * Shared dialog button used here as the "later" choice.
	 */
	private Button buttonDialogBack2;
	private Button buttonDialogAction;
	private OrderInfoScreen parent;

	//-----------------------------------------
	public PostFinalScreenPaymentRateUsINGooglePlay(SingletonsHolder theSingletonsHolder, OrderInfoScreen parentScreen)
	{
		super(theSingletonsHolder, R.layout.screen_order_payment_rate_us_in_google_play);
		
		this.parent = parentScreen;
		visibleStates.add("TAXI_ORDER_FINAL_DIALOG__RATE_US_IN_GOOGLE_PLAY");
	}
	
	//-----------------------------------
	@Override
	protected void createView()
	{
		super.createView();

		// Both buttons come from the layout and are set up entirely in code, so the same layout
		// ids can serve other dialogs.
		buttonDialogBack2 = (Button) findById( R.id.buttonDialogBack2);
		buttonDialogAction = (Button) findById( R.id.buttonDialogAction);

		buttonDialogBack2.setText(R.string.dialog_rate_us__button_later);
		buttonDialogBack2.setOnClickListener(onClickListener);
		// Made visible explicitly after being labelled and wired, so both choices appear whatever
		// the layout's default visibility is.
		buttonDialogBack2.setVisibility(View.VISIBLE);

		buttonDialogAction.setText(R.string.dialog_rate_us__button_rate);
		buttonDialogAction.setOnClickListener(onClickListener);
		buttonDialogAction.setVisibility(View.VISIBLE);


		// Adds a left margin to the rate button so the two side-by-side buttons do not touch.
		U.installTenDpLeftMarginForView(buttonDialogAction);
	}
		
	//----------------------------------
	protected void implonClick(View v)
	{
		if (v == buttonDialogBack2)
		{
			// false means "later"; the parent decides what declining does.
			parent.onRateUsInGooglePlayDialogDone(false);
		}
		else if (v == buttonDialogAction)
		{
			// true means the user chose to rate; the parent handles the follow-up.
			parent.onRateUsInGooglePlayDialogDone(true);
		}
	}
	
	//---------------------------------------------------------------
	//
	// Control callbacks
	//
	//---------------------------------------------------------------
	
	//---------------------------------------
	protected View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			implonClick(v);
		}
	};
}
//=========================================
