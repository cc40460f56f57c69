/*
 * Maps an order state identifier, matched case-insensitively, to an Android string resource ID for
 * display, returning 0 when no visible label applies.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order;

import com.garnovan.taxi.android.customer.ux1.R;

public class GetStateNameStringID {

	/**
	 * A null identifier throws NullPointerException at the first comparison. Both dispatching
	 * states share one label. The payment, system and final-dialog states map to 0 explicitly, and
	 * unlisted identifiers fall through to 0, so callers must treat 0 as no label.
	 */
	public static int getVisualNameForState(String currentStateId, boolean isOutOfService) {
		int stateNameId = 0;
		// An empty identifier means no active order, so the label depends on service availability:
		// either out of service or ready to create a new order.
		if (currentStateId.equalsIgnoreCase("")) {
			if (isOutOfService) {
				stateNameId = R.string.state_customer_state_out_of_service_new;
			} else {
				stateNameId = R.string.state_customer_state_create_new_order;
			}
		} else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_DISPATCHING_NEARBY"))
			stateNameId = R.string.state_customer_state_order_dispatching;
		else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_DISPATCHING_MARKET"))
			stateNameId = R.string.state_customer_state_order_dispatching;
		else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_DRIVING_TO_CLIENT"))
			stateNameId = R.string.state_customer_state_order_driving_to_client;
		else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_ON_START"))
			stateNameId = R.string.state_customer_state_order_on_start;
		else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_TRAVELLING"))
			stateNameId = R.string.state_customer_state_order_travelling;
		else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_PAYMENT_WAITING"))
			stateNameId = 0;
		else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING"))
			stateNameId = 0;
		else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_SYSTEM_ENTER"))
			stateNameId = 0;
		else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_SYSTEM_EXIT"))
			stateNameId = 0;
		else if (currentStateId.equalsIgnoreCase("TAXI_ORDER_FINAL_DIALOG"))
			stateNameId = 0;

		return stateNameId;
	}

}
