/*
 * Shows the dialog at the end of an order that asks the user to rate it; HelperRateOrder works on
 * the inflated view, and the action button hides the dialog and passes the helper's order id and
 * rating to the parent OrderInfoScreen.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.view.View;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.OrderInfoScreen;

//=========================================
public class PostFinalScreenPaymentDoneRateOrder extends AbstractUXScreen
{
	/**
	 * Built in createView; the click handler reads the order id and rating from it.
	 */
	private HelperRateOrder helperRateDriver;
	private View panelWholeDialog;
	private View buttonDialogAction;
	private OrderInfoScreen parent;

	//-----------------------------------------
	public PostFinalScreenPaymentDoneRateOrder(SingletonsHolder theSingletonsHolder, OrderInfoScreen parentScreen)
	{
		super(theSingletonsHolder, R.layout.screen_order_payment_done_rate_order);

		// The parent screen receives the rating result when the action button is pressed.
		this.parent = parentScreen;
		visibleStates.add("TAXI_ORDER_FINAL_DIALOG__PAYMENT_DONE_RATE_ORDER");
	}

	//-----------------------------------
	@Override
	protected void createView()
	{
		super.createView();

		panelWholeDialog = findById( R.id.panelWholeDialog);
		// The helper gets the inflated root view, so createView must run before any click can read
		// the rating from it.
		helperRateDriver = new HelperRateOrder(singletonsHolder, view);

		buttonDialogAction = findById(R.id.buttonDialogAction);
		buttonDialogAction.setOnClickListener(onClickListener);
	}

	//----------------------------------
	protected void implonClick(View v)
	{
		if (v == buttonDialogAction)
		{
			// Hides the dialog before notifying the parent, so the parent can show the next step
			// without this panel on top.
			panelWholeDialog.setVisibility(View.GONE);
			int orderId = helperRateDriver.getOrderId();
			// The rating is read at click time, so it is whatever the user last set in the
			// helper's controls.
			float orderRating = helperRateDriver.getOrderRating();
			parent.onRateOrderDialogDone(orderId, orderRating);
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
