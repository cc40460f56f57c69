/*
 * Groups the string labels for the driver, order and customer state machines as constants in
 * nested interfaces, which makes every field implicitly public, static and final. Several labels
 * appear in more than one nested interface with the same string value.
 */
package com.garnovan.easytaxi.sm;

public interface StateMachinesStateLabels {

	/**
	 * The labels seen from the driver side cover both the driver machine and the order states a
	 * driver passes through.
	 */
	public interface TaxiDriver {
		// state labels on driver state machine;
		public static final String STATE_ROOT = "DRV_STATE_ROOT";
		public static final String STATE_FREE = "DRV_STATE_FREE";
		public static final String STATE_BUSY = "DRV_STATE_BUSY";
		public static final String STATE_BREAK = "DRV_STATE_BREAK";
		public static final String STATE_NA = "DRV_STATE_NA";
		public static final String STATE_NOT_IN_SERVICE_AREA = "DRV_STATE_NOT_IN_SERVICE_AREA";

		// state labels on order state machine
		public static final String STATE_DISPATCHING = "ORD_DISPATCHING";
		public static final String STATE_DRIVING_TO_CLIENT = "ORD_DRIVING_TO_CLIENT";
		public static final String STATE_WAIT = "ORD_ON_START";
		public static final String STATE_TRAVELING = "ORD_TRAVELING";
	}
	
	/**
	 * Holds the server-side labels for all three machines. Its DRV_ and CUST_ values equal the
	 * strings in TaxiDriver and Customer, so a value changed in one place stops matching its
	 * duplicates.
	 */
	public interface Server {
		// state labels on customer state machine;
		public static final String CUST_STATE_ROOT = "CUST_STATE_ROOT";
		public static final String CUST_STATE_NA = "CUST_STATE_NA";
		public static final String CUST_IN_ORDER = "CUST_STATE_IN_ORDER";
		
		// state labels on driver state machine;
		public static final String DRV_STATE_ROOT = "DRV_STATE_ROOT";
		public static final String DRV_FREE = "DRV_STATE_FREE";
		public static final String DRV_BUSY = "DRV_STATE_BUSY";
		public static final String DRV_BREAK = "DRV_STATE_BREAK";
		public static final String DRV_STATE_NA = "DRV_STATE_NA";
		public static final String DRV_NOT_IN_SERVICE = "DRV_STATE_NOT_IN_SERVICE_AREA";
		public static final String DRV_IN_ORDER = "DRV_STATE_IN_ORDER";
		
		// state labels on order state machine
		public static final String ORD_STATE_ROOT = "ORD_STATE_ROOT";
		public static final String ORD_DISPATCHABLE = "ORD_DISPATCHABLE";
		public static final String ORD_PENDING_DISPATCHING = "ORD_PENDING_DISPATCHING";
		public static final String ORD_DISPATCHING = "ORD_DISPATCHING";
		public static final String ORD_MANUAL_DISPATCHING = "ORD_MANUAL_DISPATCHING";
		public static final String ORD_MANUAL_DISPATCHABLE = "ORD_MANUAL_DISPATCHABLE";
		public static final String ORD_DRIVING_TO_CLIENT = "ORD_DRIVING_TO_CLIENT";
		public static final String ORD_ON_START = "ORD_ON_START";
		/**
		 * The constant is spelt TRAVELLING, but its value is "ORD_TRAVELING". Code that matches on
		 * the string must use the value, not the constant name.
		 */
		public static final String ORD_TRAVELLING = "ORD_TRAVELING";
		public static final String ORD_TRIP_ENDED = "ORD_TRIP_ENDED";
		public static final String ORD_TERMINATABLE = "ORD_TERMINATABLE";
		public static final String ORD_TERMINATED = "ORD_TERMINATED";
		public static final String ORD_FIINISH_ORDER = "ORD_FIINISH_ORDER";
		public static final String ORD_PAYMENT_WAITING = "ORD_PAYMENT_WAITING";
		public static final String ORD_EL_PAYMENT_CONFIRM_WAITING = "ORD_EL_PAYMENT_CONFIRM_WAITING";
		public static final String ORD_MARKET = "ORD_MARKET";
	}
	/**
	 * Repeats Server's three customer labels under shorter names. Customer.IN_ORDER equals
	 * Server.CUST_IN_ORDER ("CUST_STATE_IN_ORDER").
	 */
	public interface Customer {
		public static final String STATE_ROOT = "CUST_STATE_ROOT";
		public static final String IN_ORDER = "CUST_STATE_IN_ORDER";
		public static final String STATE_NA = "CUST_STATE_NA";
	}
}
