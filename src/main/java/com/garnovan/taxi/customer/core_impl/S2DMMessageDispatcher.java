/*
 * Turns each text line from the S2DM connection into a typed Message and routes it to the order
 * lifecycle controller. It also reacts to connection status changes. Status callbacks keep
 * per-session counters and a start time, which appear only in the log when logon finds no order.
 * The initial S2C_ORD_STATE message either resumes an order the server already holds or creates
 * the pending one. Many order messages then advance the order state. Terminal outcomes, such as a
 * failed dispatch, a cancellation, a confirmed payment, a logout or an internal error, are each
 * followed by s2dm_disconnect().
 */
package com.garnovan.taxi.customer.core_impl;

import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.s2dm.IS2DMMessageHandler;
import com.garnovan.core.lib.api.s2dm.S2DMService;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.s2dm.Message;
import com.garnovan.taxi.customer.core_impl.model.PaymentTypes;
import com.garnovan.taxi.customer.lib.OrderLifecycleController;

/**
 * Subclasses supply the audio notification. Both s2dm and orderLifecycleController must be set
 * before any callback arrives, because every handler dereferences them without a null check.
 */
public abstract class S2DMMessageDispatcher implements IS2DMMessageHandler {

	protected S2DMService s2dm;
	protected OrderLifecycleController orderLifecycleController;

	// self managed counters
 	private long s2dmSessionStartRealtime;
	/**
	 * Counts how many times the session entered connecting (status 2) and synced state (status 5)
	 * since the last first-attempt reset.
	 */
	private long s2dmSessionCounterConnecting;
	private long s2dmSessionCounterConnected;

	/**
	 * Called only from the S2C_ORD_MARKET branch, after the controller has been told the order is
	 * on the market.
	 */
	abstract protected void playAudioNotificationForOrderOnMarket();
	
	
	@Override
	public void hack_on_physical_disconnect() {
		orderLifecycleController.hack_on_physical_disconnect();
	}

	
	/**
	 * The reset runs before the switch. So on a first connecting attempt (status 2, retry 1) the
	 * counters go to 0 and the case 2 branch then raises the connecting counter to 1.
	 */
	@Override
	public void onS2DMConnectionStatusChange(int conn_status, String serverStateIdOnLogon, int retryCount) {

		// first connecting attempt resets the session counters
		if (conn_status == 2 
				&& retryCount == 1) {
			this.s2dmSessionStartRealtime = orderLifecycleController.elapsedRealtimeX();
			this.s2dmSessionCounterConnecting = 0;
			this.s2dmSessionCounterConnected = 0;
		}
		
		switch(conn_status) {
		case 1:
			// Zeroing the start time means a later "time" value in the no-order log is measured
			// from 0, not from a session start, until the next first attempt resets it.
			this.s2dmSessionStartRealtime = 0;
			orderLifecycleController.on_s2dm_disconnected();
			break;
		case 2:
			this.s2dmSessionCounterConnecting += 1;
			orderLifecycleController.on_s2dm_reconnecting(retryCount);
			break;
		case 3:
			orderLifecycleController.on_s2dm_sending_logon(retryCount);
			break;
		case 4:
			L.warn("    ** [LOGON_ERROR] - IS2DMMessageHandler.S2DM_CONN_STATUS_LOGON_ERROR");
			orderLifecycleController.on_s2dm_logon_error();
			// A logon error ends the session here, after the controller has been notified.
			s2dm.s2dm_disconnect();
			break;
		case 5:
			this.s2dmSessionCounterConnected += 1;
			orderLifecycleController.on_s2dm_syncing_state();
			break;
		default:
			break;
		}		
	}
	
	
	/**
	 * Any exception thrown while dispatching, including number parse errors and the deliberate
	 * RuntimeExceptions, propagates out of this callback to the S2DM service.
	 */
	@Override
	public void onLineRecieved(String line, String debugInfoShort) {
		Message message = Message.parseMessage(line);
		
		dispatchMessage(message, line, debugInfoShort);
	}	
	
	
	public void refresh_order_payment_info_from_server() {
		orderLifecycleController.refreshOrderPaymentInfoFromServer(); 
	}

	public void refresh_order_from_server() {
		orderLifecycleController.refreshOrderFromServer(); 
	}


	/**
	 * Performs the same controller refresh as refresh_order_from_server. Its only callers are the
	 * dispatch-traffic dump branches.
	 */
	public void load_order_from_server_for_debug() {
		orderLifecycleController.refreshOrderFromServer(); 
	}


	/**
	 * Handles the logon state snapshot. dataarr[0] is the server state, [1] the order id, [2] the
	 * order create time and [3] the server time. The caller has already checked that the array has
	 * at least 4 entries. An empty local state id means the server holds no order for this client.
	 */
	private void on_s2dm_init_state(String[] dataarr, String mesdata) {
		
		String stateOnLogon = orderLifecycleController.getLocalStateIdForS2DMServerState(dataarr[0]);

		// The two intermediate manual states are rejected on every sight, by throwing below. The
		// static timer measures how long they keep being reported across logons.
		if (stateOnLogon.equals("TAXI_ORDER_TEMP_INTERMEDIATE_MANUAL_DISPATCHABLE") 
				|| stateOnLogon.equals("TAXI_ORDER_TEMP_INTERMEDIATE_MANUAL_DISPATCHING")) {
			
			// The timer starts at the first sighting and is reset by any other logon state.
			// Example: first seen at 5000 gives diff 0, and seen again at 16000 gives diff 11000,
			// which is over 10000 and triggers the cleanup.
			if (hack_last_INTERMEDIATE_MANUAL_problem_start == 0) {
				hack_last_INTERMEDIATE_MANUAL_problem_start = orderLifecycleController.elapsedRealtimeX();
			}
			
			long hack_diff = orderLifecycleController.elapsedRealtimeX() - hack_last_INTERMEDIATE_MANUAL_problem_start; 
			L.warn("    ** got " + stateOnLogon + " [hack_diff: " + hack_diff + "]");
			orderLifecycleController.logOrderEvent("    ** got " + stateOnLogon + " [hack_diff: " + hack_diff + "]");
			
			// The threshold is compared in the units elapsedRealtimeX returns. After cleanup the
			// timer restarts from zero, but the exception is still thrown.
			if (hack_diff > 10000) {
				L.warn("    ** too long " + stateOnLogon + " [hack_diff: " + hack_diff + "] - try to clean up");
				orderLifecycleController.logOrderEvent("    ** too long " + stateOnLogon + " [hack_diff: " + hack_diff + "] - try to clean up");
								
				hack_last_INTERMEDIATE_MANUAL_problem_start = 0;
				orderLifecycleController.hack_try_to_cleanup_database();
			}
			
			throw new RuntimeException("got " + stateOnLogon + "");
		}
		
		// for order detection on logon
		hack_last_INTERMEDIATE_MANUAL_problem_start = 0;
		
		
		// A non-empty local state means an existing server order. It is resumed with the server's
		// id and timestamps before the controller is told the connection is up.
		if (stateOnLogon.length() > 0) {
			// order exist on server
			if (DevConstants.dumpS2DMTraffic) {
				L.log(" ** initial sync - detected order - sync with old order");				
			}
			
			// These parses throw NumberFormatException on non-numeric fields. That aborts the
			// whole dispatch with no controller notification.
			int orderId = Integer.parseInt(dataarr[1]);
			long orderCreateTimeGMT = Long.parseLong(dataarr[2]);
			long serverTimeGMT = Long.parseLong(dataarr[3]);

			orderLifecycleController.on_s2dm_init_state_old_order(stateOnLogon, orderId, orderCreateTimeGMT, serverTimeGMT);				
			orderLifecycleController.on_s2dm_connected();
		} else {
			if (DevConstants.dumpS2DMTraffic) {
				L.log(" ** initial sync - deteced no order - send pending order");				
			}			
			
			// server time is parsed but not used
			Long.parseLong(dataarr[3]);

			// create order on server based on saved info
			int orderId = -1;
			// The order id stays -1 if creation throws. Any Throwable ends the session after the
			// controller has been informed of the start error.
			try {
				orderId = orderLifecycleController.on_s2dm_init_state_no_order();				
			} catch (Throwable x) {
				if (DevConstants.debug_s2dm_dispatcher_traffic) {
					orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] x in on_s2dm_init_state_no_order" + " - x: " + UC.shortenExClassName(x));
				}
				
				L.warn(" x in on_s2dm_init_state - mesdata: [" + mesdata + "]", x);		
				
				orderLifecycleController.orderUnhandledErrorDuringStart(x);
				s2dm.s2dm_disconnect();
				return;	
			} 
	
				
			// A negative id means no order was created. If the controller recorded a creation
			// Throwable, it is reported as the cause. Otherwise the session ends as a plain
			// no-order case. Both paths disconnect.
			if (orderId < 0) {
				// can not create order when logging in
				long l2 = orderLifecycleController.elapsedRealtimeX();
				L.warn("[on_s2dm_init_state] - no orderId [" + orderId + "] - mesdata: [" + mesdata + "]" + 
					", counters: [" + s2dmSessionCounterConnecting + " / "+ s2dmSessionCounterConnected + "]" + 
									", time: (" + (l2 - this.s2dmSessionStartRealtime) + ")");	

				orderLifecycleController.logOrderEvent("[on_s2dm_init_state] - no orderId [" + orderId + "] - mesdata: [" + mesdata + "]" + 
						", counters: [" + s2dmSessionCounterConnecting + " / "+ s2dmSessionCounterConnected + "]" + 
							", time: (" + (l2 - this.s2dmSessionStartRealtime) + ")");	

				Throwable xx = orderLifecycleController.get_last_createx_Throwable();
				if (xx != null) {
					orderLifecycleController.orderNotCreatedDuringStartExceptionObserved(xx);
					
					s2dm.s2dm_disconnect();
				} else {
					orderLifecycleController.on_s2dm_no_order();
					s2dm.s2dm_disconnect();
				}					
			} else {
				// on_s2dm_connected is sent only after an order exists, whether resumed or newly
				// created.
				orderLifecycleController.on_s2dm_connected();
			} 
		}	
	}
	
	
	/**
	 * Static, so the timer is shared by all dispatcher instances. Volatile makes writes visible
	 * across threads.
	 */
	private static volatile long hack_last_INTERMEDIATE_MANUAL_problem_start;


	/**
	 * Splits the message payload on commas and switches on the message type. Length guards route
	 * short payloads to onInternalError, which ends the session.
	 */
	private void dispatchMessage(Message message, String line, String debugInfoShort) {
		
		// Stored before the null check, so the raw line is recorded even when parsing failed.
		orderLifecycleController.setLastXDebugInfo(line);
		
		String s = "";
		
		if (message == null) {
			L.warn("(message==null) in dispatch");
			throw new RuntimeException("(message==null) in dispatch");
		}			

		String mesdata = message.getData();
		// A missing payload is treated as empty. split then yields one empty element, so the
		// "length < 1" guards never fire, and a parse of dataarr[0] throws on "".
		if (mesdata == null) mesdata = "";
		
		// The limit of -1 keeps trailing empty fields. For example "5,," gives ["5","",""] with
		// length 3, so positional indexes stay stable.
		String[] dataarr = mesdata.split(",", -1);
		
		switch(message.getMsgType()) {		

		case NULL:
			// this should never happen (from s2dm)
			onInternalError("S2DMMessageDispatcher / NULL / unexpected message (mesdata: " + mesdata + ")");
			break;
		
		case S2C_ORD_STATE:
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + "S2C_ORD_STATE"+ " [" + mesdata + "]" + s);
			}					
			
			if (dataarr.length < 4) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 4) / [" + mesdata + "]");
				break;
			}
			on_s2dm_init_state(dataarr, mesdata);
			break;
			
		// Keep-alive messages need no action.
		case CMN_PING:
		case CMN_PONG:
			break;
			
		case CMN_RECONNECT:
			// hack for now
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + "CMN_RECONNECT"+ " [" + mesdata + "]" + s);
			}			
			
			L.warn("  ** got CMN_RECONNECT");
			orderLifecycleController.logOrderEvent("  ** got CMN_RECONNECT");
			
			// The exception is the only reaction to a reconnect request. Handling is left to
			// whatever catches it above onLineRecieved.
			throw new RuntimeException("got CMN_RECONNECT");
		
		case S2D_LOGOUT:
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + "S2D_LOGOUT"+ " [" + mesdata + "]" + s);
			}				
			
			L.warn("     ** got S2D_LOGOUT");
			
			orderLifecycleController.forceLogout();
			s2dm.s2dm_disconnect();
			break;
		
		
		case S2C_ORD_DISPATCHING:

			if (dataarr.length < 3) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 3) / [" + mesdata + "]");
				break;
			}

			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " +  message.getMsgType() + " [" + mesdata + "]" + s);
			}
			
			// The three dispatching fields are passed on as raw strings without parsing.
			String dispatchingAttemptsInfo = dataarr[0];
			String dispatchingTotalCarsInfo = dataarr[1];
			String dispatchingNearbyCarsInfo = dataarr[2];


			orderLifecycleController.orderNewDispatch(dispatchingAttemptsInfo, dispatchingTotalCarsInfo, dispatchingNearbyCarsInfo);
			
			
			// for dispatch traffic investigation			
			if (DevConstants.dumpS2DMTraffic && DevConstants.dumpNetworkTraffic) {
				load_order_from_server_for_debug();
			}
			
			break;

		case S2C_ORD_MARKET:
			
			if (dataarr.length < 1) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 1) / [" + mesdata + "]");
				break;
			}
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			// Unlike the cash payment branch, a bad timeout here throws out of dispatch instead of
			// falling back.
			long timeout = Long.parseLong(dataarr[0]);
			
			orderLifecycleController.orderDispatchOnMarket(timeout);
			
			playAudioNotificationForOrderOnMarket();
						
			// for dispatch traffic investigation
			if (DevConstants.dumpS2DMTraffic && DevConstants.dumpNetworkTraffic) {
				load_order_from_server_for_debug();
			}

			break;
		
		case S2D_CLI_DRV_LOCATION:
						
			// Driver positions with fewer than two fields are silently ignored, with no internal
			// error. The payload order is longitude first, then latitude, while SimpleLocation
			// takes latitude first.
			if (dataarr.length >= 2) {
				double longitude = Double.parseDouble(dataarr[0]);
				double latitude = Double.parseDouble(dataarr[1]);
				
				SimpleLocation tl = new SimpleLocation(latitude, longitude);
				
				orderLifecycleController.orderNewDriverPosition(tl);
			}
			break;
		
		case S2C_ORD_FAIL:

			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " +  message.getMsgType() + " [" + mesdata + "]" + s);
			}

			orderLifecycleController.orderFailToDispatch();
			s2dm.s2dm_disconnect();
			break;
		
		
		// #####
		// T A X I    O N    T H E    W A Y   
		// #####
		
		
		case S2C_ORD_DRIVING_TO_CLIENT:

			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			// The order is refreshed from the server before the controller is told a taxi is
			// dispatched.
			refresh_order_from_server();
			
			orderLifecycleController.orderTaxiDispatched();
			break;
			
			
		case S2C_ORD_DELAY:
			
			if (dataarr.length < 1) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 1) / [" + mesdata + "]");
				break;
			}			
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			int delay = Integer.parseInt(dataarr[0]);
			
			orderLifecycleController.orderDelay(delay);
			break;
			
		    
		case S2C_ORD_ON_START:

			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			orderLifecycleController.orderOnStart();
			
			break;		    
		    
			
		case S2C_ORD_TRAVELLING:

			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			orderLifecycleController.orderInTravelling();			
			break;		    

			
		case S2C_ORD_PING:

			orderLifecycleController.orderPingCustomer();
			break;
	
			    
		case S2C_ORD_NO_CLIENT:

			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}
			
			orderLifecycleController.orderNoClient();
			s2dm.s2dm_disconnect();
			break;


		case S2C_ORD_CANCEL_BY_CUSTOMER:
			
			if (dataarr.length < 1) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 1) / [" + mesdata + "]");
				break;
			}						

			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			orderLifecycleController.orderCancelByUser();
			s2dm.s2dm_disconnect();
			break;

		case S2C_ORD_CANCEL_BY_DRIVER:

			if (dataarr.length < 1) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 1) / [" + mesdata + "]");
				break;
			}						
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " +  message.getMsgType() + " [" + mesdata + "]" + s);
			}

			// The driver's cancel reason arrives as an integer code in the first field.
			int reason = Integer.parseInt(dataarr[0]);
			
			orderLifecycleController.orderCancelByDriver(reason);
			s2dm.s2dm_disconnect();
			break;

			
		case S2C_ORD_TRIP_ENDED:

			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			orderLifecycleController.orderTripEnded(); 			
			break;
		    

		case S2C_ORD_CASH_PAYMENT:
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}
			
			// -1 marks "no valid amount". It stays -1 when the field is missing or unparseable.
			// For example an empty payload gives [""], and parseLong("") throws and is caught
			// here.
			long actualTotalPaymentCash = -1;
			if (dataarr.length >= 1) {
				try {
					actualTotalPaymentCash = Long.parseLong(dataarr[0]);
				} catch (Throwable x) {
					L.warn("x in actualTotalPaymentCash = Long.parseLong", x);
				}
			}
			
			// no valid amount in message - refresh order from server
			if (actualTotalPaymentCash < 0) {
				L.warn("(actualTotalPaymentCash < 0) - refresh order from server");
				refresh_order_from_server();
			}

			// The confirmation is sent even when the amount is -1; in that case a server refresh
			// has just been requested.
			orderLifecycleController.orderPaymentConfirm(PaymentTypes.CASH, actualTotalPaymentCash);
			s2dm.s2dm_disconnect();
			break;
			
		case S2D_DRV_NEW_MESSAGE:	
		case S2D_NEW_MESSAGE:
			
			if (dataarr.length < 3) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 3) / [" + mesdata + "]");
				break;
			}						

			// Both driver and general message types share this layout: message id, sender id and
			// message kind.
			int messageId = Integer.parseInt(dataarr[0]);
			String senderId = dataarr[1];
			int msgType = Integer.parseInt(dataarr[2]);
			
			// Only kind 3 is forwarded as a voice message. Other kinds are logged and dropped
			// without ending the session.
			if (msgType != 3) {
				L.warn("S2DMMessageDispatcher / " + message.getMsgType() +  " / (msgType != 3) / [" + mesdata + "]");
				break;
			}
			
			orderLifecycleController.orderNewVoiceMessageFromDriver(messageId, senderId);		
			break;

			

		case S2C_ORD_REQUEST_EL_PAYMENT:

			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			// force order payment info refresh from server
			refresh_order_payment_info_from_server();
			
			// no data in message
			orderLifecycleController.orderRequestElectronicPayment();
			
			break;
			
			
		case S2C_ORD_CANCEL_EL_PAYMENT:
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}
			
			// no data in message
			orderLifecycleController.orderElectronicPaymentCanceled();
			break;

			
		case S2C_ORD_REQUEST_EL_PAYMENT_ERROR:			
		case S2C_ORD_CONFIRM_EL_PAYMENT_ERROR:

			if (dataarr.length < 1) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 1) / [" + mesdata + "]");
				break;
			}															

			L.warn("   [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			// error code in dataarr[0]
			orderLifecycleController.orderElectronicPaymentError(dataarr[0]);
			break;

		// The error code passed below is fixed, because this message carries no data.
		case S2C_ORD_CANCEL_EL_PAYMENT_MAX_RETRIES:

			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			// error code not in message
			orderLifecycleController.orderElectronicPaymentError("INVALID_CONFIRMATION_CODE_MAX");
			break;
						
			
		case S2C_ORD_PROCESSING_EL_PAYMENT:
			
			if (dataarr.length < 2) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 2) / [" + mesdata + "]");
				break;
			}			
			
			if (DevConstants.debug_s2dm_dispatcher_traffic) {
				orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + message.getMsgType() + " [" + mesdata + "]" + s);
			}

			// The third field is optional. "30,1500" gives a final price of 1500, taken from the
			// PIN amount, while "30,1500,1800" gives 1800.
			long transactionTimeout = Long.parseLong(dataarr[0]);
			long ePaymentFromPINAmount = Long.parseLong(dataarr[1]);
			
			long finalTripPrice;			
			if (dataarr.length >= 3) {				
				finalTripPrice = Long.parseLong(dataarr[2]);
			} else {
				finalTripPrice = Long.parseLong(dataarr[1]); // using ePaymentFromPINAmount as finalTripPrice
			}
			
			orderLifecycleController.orderProcessingEpayment(transactionTimeout, ePaymentFromPINAmount, finalTripPrice);
			break;
			
		case S2C_ORD_CONFIRM_EL_PAYMENT:
			
			if (dataarr.length < 3) {
				onInternalError("S2DMMessageDispatcher / " + message.getMsgType() +  " / (dataarr.length < 3) / [" + mesdata + "]");
				break;
			}			

			// The base form is total, electronic, cash. Without the extended fields the whole
			// electronic amount is attributed to the account and the PIN part is 0.
			long actualTotalPayment = Long.parseLong(dataarr[0]);			
			long actualEPayment = Long.parseLong(dataarr[1]);
			long actualCashPayment = Long.parseLong(dataarr[2]);

			long ePaymentFromAccount = actualEPayment;
			long ePaymentFromPIN = 0;

			int ePaymentFromPINStatus = 0;
			int typeOfPINUsed = 0;
			
			String cardIssuer = "";
			
			// The extended form adds the account part, PIN part, PIN status and PIN type, with an
			// optional card issuer in field 8.
			if (dataarr.length >= 7) { // extended payment info
				
				if (DevConstants.debug_s2dm_dispatcher_traffic) {
					orderLifecycleController.logOrderEvent("               [s2dm_dispatcher] " + "S2C_ORD_CONFIRM_EL_PAYMENT"+ " [" + mesdata + "]" + s);
				}
								
				ePaymentFromAccount = Long.parseLong(dataarr[3]);
				ePaymentFromPIN = Long.parseLong(dataarr[4]);

				ePaymentFromPINStatus = Integer.parseInt(dataarr[5]);
				typeOfPINUsed = Integer.parseInt(dataarr[6]);
				
				if (dataarr.length >= 8) {
					cardIssuer =  dataarr[7];
				}
			}
			
			if (actualCashPayment < 0) {
				L.warn("(actualCashPayment < 0) [" + actualCashPayment + "] / [" + mesdata + "]");
			}
			
			// PIN status 0 or 1 passes silently, and 2 is logged as a known server error. Any
			// other value is logged as unexpected. No status stops the confirmation.
			if (ePaymentFromPINStatus == 0
					|| ePaymentFromPINStatus == 1) {
				// correct status
				
			} else {				
				
				if (ePaymentFromPINStatus == 2) {							
					L.warn("(known error for ePaymentFromPINStatus) - SERVER_PAYMENT_OPERATION_ERROR [" + ePaymentFromPINStatus + "] / [" + mesdata + "]");							
					orderLifecycleController.logOrderEvent("(known error for ePaymentFromPINStatus) - SERVER_PAYMENT_OPERATION_ERROR [" + ePaymentFromPINStatus + "] / [" + mesdata + "]");
					
				} else {
					// unexpected					
					L.warn("  ** (detected error for ePaymentFromPINStatus) - unexpected [" + ePaymentFromPINStatus + "] / [" + mesdata + "]");											
					orderLifecycleController.logOrderEvent("  ** (detected error for ePaymentFromPINStatus) - unexpected [" + ePaymentFromPINStatus + "] / [" + mesdata + "]");
				}
			}
			
			// Consistency checks only log. For example "1000,700,300,500,200,1,2" passes both,
			// because 500+200=700 and 700+300=1000.
			if (ePaymentFromAccount < 0 || ePaymentFromPIN < 0 
					|| ePaymentFromAccount + ePaymentFromPIN != actualEPayment) {
				L.warn("  ** (bad payment info1) [" + mesdata + "]");
				orderLifecycleController.logOrderEvent("  ** (bad payment info1) [" + mesdata + "]");
			}
			
			if (actualEPayment + actualCashPayment != actualTotalPayment) {
				// log only
				L.warn("  ** (bad payment info2) [" + mesdata + "]");
				orderLifecycleController.logOrderEvent("  ** (bad payment info2) [" + mesdata + "]");
			}
			
			// Like the other terminal payment path, the order is refreshed before the
			// confirmation, and the session is closed afterwards.
			refresh_order_from_server();
			
			orderLifecycleController.orderPaymentConfirm(PaymentTypes.ELECTRONIC, actualTotalPayment, actualEPayment, actualCashPayment,
						ePaymentFromAccount, ePaymentFromPIN, ePaymentFromPINStatus, 
						typeOfPINUsed, cardIssuer );

			s2dm.s2dm_disconnect();
			break;
			
			
		// ***
		// unknown message
		// ***
			
		default:
			// Unknown types are only logged and do not end the session, unlike NULL, which goes
			// through onInternalError.
			L.warn("S2DMMessageDispatcher / unexpected message in dispatch [" + message.getMsgType() + " / " + message + "]");									
		}
	}


	/**
	 * The shared exit for malformed or unexpected payloads. The reason is logged, the controller
	 * gets a generic internal error without the reason, and the session is disconnected.
	 */
	private void onInternalError(String reason) {
		L.warn("  * S2DMMessageDispatcher.onInternalError [" + reason + "]");
		
		orderLifecycleController.orderInternalError();
		s2dm.s2dm_disconnect();
	}

}
