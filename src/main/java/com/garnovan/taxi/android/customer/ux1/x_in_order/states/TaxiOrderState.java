/*
 * Defines the string ids for the states of the customer order flow. ClientOrderStateUtils maps
 * server state ids onto some of these and tests them with equals, so code compares the string
 * values, not the constant names.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.states;

public class TaxiOrderState {

	public final static String TAXI_ORDER_SYSTEM_ENTER = "TAXI_ORDER_SYSTEM_ENTER";
	public final static String TAXI_ORDER_SYSTEM_EXIT = "TAXI_ORDER_SYSTEM_EXIT";

	/**
	 * Returned by ClientOrderStateUtils for unknown and exotic server states as well as for the
	 * mapped "CUST_STATE_NA".
	 */
	public static final String NOT_IN_ORDER = "";

	/**
	 * Targets of the two manual dispatching server states; neither predicate in
	 * ClientOrderStateUtils includes them.
	 */
	public final static String TAXI_ORDER_TEMP_INTERMEDIATE_MANUAL_DISPATCHABLE = "TAXI_ORDER_TEMP_INTERMEDIATE_MANUAL_DISPATCHABLE";
	public final static String TAXI_ORDER_TEMP_INTERMEDIATE_MANUAL_DISPATCHING = "TAXI_ORDER_TEMP_INTERMEDIATE_MANUAL_DISPATCHING";

	/**
	 * The value differs from the constant's name, so a logged or compared state id carries the
	 * value.
	 */
	public final static String TAXI_ORDER_DISPATCHING = "TAXI_ORDER_DISPATCHING_NEARBY";

	public final static String TAXI_ORDER_DISPATCHING_MARKET = "TAXI_ORDER_DISPATCHING_MARKET";

	public final static String TAXI_ORDER_DRIVING_TO_CLIENT = "TAXI_ORDER_DRIVING_TO_CLIENT";

	public final static String TAXI_ORDER_ON_START = "TAXI_ORDER_ON_START";

	public final static String TAXI_ORDER_TRAVELLING = "TAXI_ORDER_TRAVELLING";

	public final static String TAXI_ORDER_PAYMENT_WAITING = "TAXI_ORDER_PAYMENT_WAITING";

	public final static String TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING = "TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING";

	/**
	 * None of these final-dialog or post-order ids appear in the server mapping, so
	 * getLocalStateIdForServerStateId never returns them.
	 */
	public final static String TAXI_ORDER_FINAL_DIALOG = "TAXI_ORDER_FINAL_DIALOG";
	public final static String TAXI_ORDER_FINAL_DIALOG__RATE_US_IN_GOOGLE_PLAY = "TAXI_ORDER_FINAL_DIALOG__RATE_US_IN_GOOGLE_PLAY";
	public final static String TAXI_ORDER_FINAL_DIALOG__PAYMENT_DONE_RATE_ORDER = "TAXI_ORDER_FINAL_DIALOG__PAYMENT_DONE_RATE_ORDER";
	public final static String TAXI_ORDER_FINAL_DIALOG__PAYMENT_NEED_CASH_SURCHARGE = "TAXI_ORDER_FINAL_DIALOG__PAYMENT_NEED_CASH_SURCHARGE";
	public final static String TAXI_ORDER_FINAL_DIALOG__SEND_ORDER_COMPLAINT = "TAXI_ORDER_FINAL_DIALOG__SEND_ORDER_COMPLAINT";

	public final static String TAXI_POST_ORDER__TROLL_PROTECTION = "TAXI_POST_ORDER__TROLL_PROTECTION";
}
