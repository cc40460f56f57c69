/*
 * Asks the user to confirm that a complaint about the finished order should be sent. createView
 * fills in the title, message and cancel and submit buttons of a generic dialog layout and makes
 * each one visible. Cancel calls the parent OrderInfoScreen's cancel method and submit calls its
 * confirm method, so all further handling stays in the parent.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.OrderInfoScreen;

//=========================================
public class PostFinalScreenSendOrderComplaint extends AbstractUXScreen
{
	private HelperCashSurcharge helperCashSurcharge;
	private View panelWholeDialog;
	/**
	 * Shared dialog button that serves here as cancel.
	 */
	private Button buttonDialogBack2;
	private Button buttonDialogAction;
	/**
	 * Receives the cancel or confirm decision; this class does nothing else with it.
	 */
	private OrderInfoScreen parent;

	//-----------------------------------------
	public PostFinalScreenSendOrderComplaint(SingletonsHolder theSingletonsHolder, OrderInfoScreen parentScreen)
	{
		super(theSingletonsHolder, R.layout.screen_order_payment_send_order_complaint);
		
		this.parent = parentScreen;
		visibleStates.add("TAXI_ORDER_FINAL_DIALOG__SEND_ORDER_COMPLAINT");
	}
	
	//-----------------------------------
	@Override
	protected void createView()
	{
		super.createView();

		// Title and message are looked up in the root view and kept as locals, because they are
		// only set once here and never read again.
		TextView textViewTitle1 = (TextView) V.findById(view, R.id.textViewTitle1);
		TextView textViewMessage1 = (TextView) V.findById(view, R.id.textViewMessage1);

		buttonDialogBack2 = (Button) findById( R.id.buttonDialogBack2);
		buttonDialogAction = (Button) findById( R.id.buttonDialogAction);

		// Each text view is filled first and then made visible, so it never shows an empty label.
		textViewTitle1.setText(R.string.screen_order_complete_send_complaint_dialog___title_allcaps);
		textViewTitle1.setVisibility(View.VISIBLE);

		textViewMessage1.setText(R.string.screen_order_complete_send_complaint_dialog___message);
		textViewMessage1.setVisibility(View.VISIBLE);

		// Uses the same two layout buttons as the other dialogs, with complaint-specific labels
		// for cancel and submit.
		buttonDialogBack2.setText(R.string.screen_order_complete_send_complaint_dialog___button_label_cancel_allcaps);
		buttonDialogBack2.setOnClickListener(onClickListener);
		buttonDialogBack2.setVisibility(View.VISIBLE);

		buttonDialogAction.setText(R.string.screen_order_complete_send_complaint_dialog___button_label_submit_allcaps);
		buttonDialogAction.setOnClickListener(onClickListener);
		buttonDialogAction.setVisibility(View.VISIBLE);


		// Adds a left margin to the submit button so it stands apart from the cancel button next
		// to it.
		U.installTenDpLeftMarginForView(buttonDialogAction);
	}
		
	//----------------------------------
	protected void implonClick(View v)
	{
		if (v == buttonDialogBack2)
		{
			// Cancel leaves the complaint unsent; the parent decides what the screen shows next.
			parent.onSendOrderComplaintCancel();
		}
		else if (v == buttonDialogAction)
		{
			// Submit hands the confirmation to the parent, which sends the complaint.
			parent.onSendOrderComplaintConfirm();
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
