/*
 * Shows the dialog at the end of an order that is used when a cash surcharge is needed;
 * HelperCashSurcharge works on the inflated view, and the single action button tells the parent
 * OrderInfoScreen that the dialog is finished.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.view.View;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.OrderInfoScreen;

//=========================================
public class PostFinalScreenPaymentNeedCashSurcharge extends AbstractUXScreen
{
	/**
	 * Created in createView with the root view so it can fill in the surcharge details.
	 */
	private HelperCashSurcharge helperCashSurcharge;
	private View panelWholeDialog;
	private View buttonDialogAction;
	private OrderInfoScreen parent;

	//-----------------------------------------
	public PostFinalScreenPaymentNeedCashSurcharge(SingletonsHolder theSingletonsHolder, OrderInfoScreen parentScreen)
	{
		super(theSingletonsHolder, R.layout.screen_order_payment_need_cash_surcharge);
		
		// Owner screen that decides what comes after this dialog.
		this.parent = parentScreen;
		visibleStates.add("TAXI_ORDER_FINAL_DIALOG__PAYMENT_NEED_CASH_SURCHARGE");
	}
	
	//-----------------------------------
	@Override
	protected void createView()
	{
		super.createView();
		
		panelWholeDialog = findById( R.id.panelWholeDialog);
		// Needs the inflated view, so it cannot be built in the constructor, before createView.
		helperCashSurcharge = new HelperCashSurcharge(singletonsHolder, view);
		
		buttonDialogAction = findById(R.id.buttonDialogAction);
		buttonDialogAction.setOnClickListener(onClickListener);
	}
		
	//----------------------------------
	protected void implonClick(View v)
	{
		// Clicks from any other view are ignored; this class leaves the dialog's visibility to the
		// parent.
		if (v == buttonDialogAction)
			parent.onNeedCashSurchargeDialogDone();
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
