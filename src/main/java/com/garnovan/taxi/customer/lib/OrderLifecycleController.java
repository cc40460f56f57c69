/*
 * Declares the operations an order-lifecycle handler exposes: order events such as dispatch,
 * driver position, delays, cancellations and payments, S2DM connection and state callbacks, and
 * timing helpers tied to when the order was created. Init receives a shared notifyLock object.
 */
package com.garnovan.taxi.customer.lib;

import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.taxi.customer.core_impl.model.PaymentTypes;

public interface OrderLifecycleController {
	void forceNotify();

	void init(Object notifyLock);

	long getRealtimeOffsetAgainstOrderCreated();

	/**
	 * Takes a realtime offset, the same kind of value getRealtimeOffsetAgainstOrderCreated
	 * returns, and returns a local time.
	 */
	long getLocalTimeForRealtimeOffsetAgainstOrderCreated(long systemRealtimeOffset);

	String getLocalStateIdForS2DMServerState(String serverStateId);

	void switch_to_s2dm_machine();

	Throwable get_last_createx_Throwable();

	long elapsedRealtimeX();

	void hack_try_to_cleanup_database();

	void hack_on_physical_disconnect();

	void postToUIThreadAndWait(Runnable runnable);

	void forceLogout();

	void setLastXDebugInfo(String s);

	void logOrderEvent(String s);

	void orderUnhandledErrorDuringStart(Throwable e);

	void orderOnStart();

	void orderNoClient();

	void orderInTravelling();

	void orderTripEnded();

	void orderTaxiDispatched();

	void orderFailToDispatch();

	void orderNewDispatch(String driverId, String carId, String driverInfo);

	void orderNewDriverPosition(SimpleLocation position);

	void orderInternalError();

	void orderDispatchOnMarket(long code);

	void orderNewVoiceMessageFromDriver(int id, String text);

	void orderPaymentConfirm(PaymentTypes source, long id);

	/**
	 * Fuller overload: adds fare, tip, discount and timestamp as longs, plus a payment method, a
	 * result code and an instrument hash.
	 */
	void orderPaymentConfirm(PaymentTypes source, long id, long fare, long tip, long discount, long timestamp,
	   int paymentMethod, int result, String instrumentHash);

	void gotoOrderState(String orderStateName);


	void refreshOrderFromServer();

	void refreshOrderPaymentInfoFromServer();

	void orderDelay(int delayTime);

	void orderCancelByDriver(int reason);

	void orderCancelByUser();

	void orderPingCustomer();

	void orderNotCreatedDuringStartExceptionObserved(Throwable e);

	void on_s2dm_connected();

	void on_s2dm_disconnected();

	/**
	 * Carries the server state id, a pending command index, a realtime offset and the creation
	 * time already converted to local time.
	 */
	void on_s2dm_init_state_old_order(String stateId, int pendingCommandIndex, long systemRealtimeOffset, long create_timestamp_in_localTime);

	/**
	 * The only on_s2dm callback here that returns a value.
	 */
	int on_s2dm_init_state_no_order();

	void on_s2dm_no_order();

	void on_s2dm_syncing_state();

	void on_s2dm_reconnecting(int attempt);

	void on_s2dm_sending_logon(int attempt);

	void on_s2dm_logon_error();

	void orderElectronicPaymentCanceled();

	void orderElectronicPaymentError(String paymentErrorStatus);

	void orderRequestElectronicPayment();

	void orderProcessingEpayment(long billingCode, long tripId, long timestamp);


}
