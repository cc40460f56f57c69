/*
 * A screen built on the screen_closing_order layout that adds TAXI_ORDER_SYSTEM_EXIT to its
 * inherited visibleStates and, once the base view is created, fills the progress text with the
 * closing-order message.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

/**
 * Screen Closing Order
 */
public class ClosingOrderScreen extends AbstractUXScreen {

	public ClosingOrderScreen(SingletonsHolder theSingletonsHolder) {
		super(theSingletonsHolder, R.layout.screen_closing_order);
		visibleStates.add("TAXI_ORDER_SYSTEM_EXIT");
	}

	@Override
	protected void createView() {
		super.createView();

		TextView textViewProgressMessage = (TextView) findById(R.id.textViewProgressMessage);
		textViewProgressMessage.setText(R.string.progress_dialog__closing_order_message);
	}
}
