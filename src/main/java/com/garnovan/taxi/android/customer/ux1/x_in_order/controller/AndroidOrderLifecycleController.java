/*
 * Turns server events for a customer taxi order into updates of a saved cached order record, the
 * shared model and the order screen. Most handlers make their changes inside a block passed to
 * U.postToUIThreadAndWait: they save cachedOrderInfo to preferences and install it into the model
 * there, and only after that block returns do they call gotoOrderState. Terminal events set an
 * exit reason on the screen and then go through switch_to_system_exit. That method builds a short
 * trip summary from the cached offsets and flags, emits tracking lines and moves to the system
 * exit state. When the server reports no active order, the last finished order is read from
 * history and replayed through the same terminal handlers.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.controller;

import android.os.SystemClock;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.utils.CachedOrderInfo;
import com.garnovan.taxi.android.customer.ux1.utils.SyncedObjectHolder;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage;
import com.garnovan.taxi.android.customer.ux1.x_in_order.states.ClientOrderStateUtils;
import com.garnovan.taxi.customer.core_impl.model.LocalPostFinalInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;
import com.garnovan.taxi.customer.core_impl.model.PaymentTypes;
import com.garnovan.taxi.customer.core_impl.model.StateDialogInfo;
import com.garnovan.taxi.customer.lib.DialogType;
import com.garnovan.taxi.customer.lib.OrderLifecycleController;

/**
 * Works on model, cachedOrderInfo, preferences, dialogManager, s2dm, proxy, tasksHelper and
 * driverCanUseEpaymentHolder, none of which is declared here. State changes and exit reasons all
 * go to the IOrderScreen given to setOrderScreen, so that screen must be set before the first
 * event arrives.
 */
public class AndroidOrderLifecycleController extends AndroidOrderLifecycleControllerS2DM implements OrderLifecycleController {
    
    //// --- dep bindings 
        private IOrderScreen orderScreen;
        
        public void setOrderScreen(IOrderScreen v) {
            orderScreen = v;
        }
    
        /**
         * Android's monotonic elapsed time in milliseconds. The handlers below subtract
         * cachedOrderInfo.createRealtime from this same clock, so each stored offset counts
         * milliseconds since the order was created.
         */
        public long elapsedRealtimeX() {
            return SystemClock.elapsedRealtime();
        }
        public void forceNotify() {
            MainActivityTmp.getInstance().doForceNotify();
        }
        public void postToUIThreadAndWait(Runnable r) {
            U.postToUIThreadAndWait(r);
        }
        
        /**
         * Maps a server state id to a local state id through ClientOrderStateUtils, always passing
         * true as the second argument.
         */
        public String getLocalStateIdForS2DMServerState(String serverStateId) {
            return ClientOrderStateUtils.getLocalStateIdForServerStateId(serverStateId, true);
        }
        
        /**
         * The single route for state changes. Handlers call it only after their UI block has
         * returned, so the screen switches over a model that has already been updated.
         */
        public void gotoOrderState(String stateId) {
            orderScreen.newOrderState(stateId);
        }
    

    //// ### s2dm messages processing --------------------------------------------------------------
    
        public void orderNewDispatch(final String dispatchingAttemptsInfo, final String dispatchingTotalCarsInfo, final String dispatchingNearbyCarsInfo) {
            // Records the three dispatching texts as the latest search progress, but only while
            // the order has never been on the market. The state moves to
            // TAXI_ORDER_DISPATCHING_NEARBY whether or not the texts were stored.
            U.logOrderEvent("[s2dm_helper] orderNewDispatch(" +dispatchingAttemptsInfo
                                                          + ", " +dispatchingTotalCarsInfo
                                                          + ", " +dispatchingNearbyCarsInfo+ ")"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // once the order was on the market, new dispatch info is ignored
                if (model.getLocalOrderServerInfo().wasOnceOrderOnMarket() == false) {
                    // redispatched after a driver was already assigned
                    if (cachedOrderInfo.newisInDispachedPhase) {
                        // newisInDispachedPhase is set by orderTaxiDispatched, so a new dispatch
                        // while it is true is counted once here. A non-zero counter adds the "r"
                        // flag to the exit summary.
                        cachedOrderInfo.newisInDispachedPhase = false;
                        cachedOrderInfo.newcounterRedispatchedOnDriverChange++;
                    }    
                    // store new state
                    cachedOrderInfo.lastDriverPosIsReal = false;
                    cachedOrderInfo.lastDispatchingIsOnMarket = false;
                    cachedOrderInfo.lastDispatchingMarketTimeout = -1;
                    cachedOrderInfo.lastDispatchingAttemptsInfo = dispatchingAttemptsInfo;
                    cachedOrderInfo.lastDispatchingTotalCarsInfo = dispatchingTotalCarsInfo;
                    cachedOrderInfo.lastDispatchingNearbyCarsInfo = dispatchingNearbyCarsInfo;
                    // Kept as a separate copy because orderDispatchOnMarket nulls
                    // lastDispatchingAttemptsInfo. switch_to_system_exit reads this copy to build
                    // the leading part of the summary.
                    cachedOrderInfo.savedDispatchingAttemptsInfoBeforeMarket = dispatchingAttemptsInfo;
                    // Saving first and then installing keeps the stored record and the model in
                    // step; every handler that changes cachedOrderInfo this way follows the same
                    // order.
                    CachedOrderInfo.saveCachedOrderInfo(preferences, cachedOrderInfo);
                    cachedOrderInfo.installInfoInModel(model);
                }
            }});
            gotoOrderState("TAXI_ORDER_DISPATCHING_NEARBY");
        }
        
        public void orderDispatchOnMarket(final long dispatchingMarketTimeout) {
            // Leaves savedDispatchingAttemptsInfoBeforeMarket untouched, so the exit summary still
            // shows the attempts made before the market plus an "m" suffix. For example, a saved
            // "4" becomes "04m".
            U.logOrderEvent("[s2dm_helper] orderDispatchOnMarket()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                cachedOrderInfo.lastDriverPosIsReal = false;
                cachedOrderInfo.lastDispatchingIsOnMarket = true;
                cachedOrderInfo.lastDispatchingMarketTimeout = dispatchingMarketTimeout;
                cachedOrderInfo.lastDispatchingAttemptsInfo = null;
                CachedOrderInfo.saveCachedOrderInfo(preferences, cachedOrderInfo);
                cachedOrderInfo.installInfoInModel(model);
            }});
            gotoOrderState("TAXI_ORDER_DISPATCHING_NEARBY");
        }
        
        public void orderTaxiDispatched() {
            U.logOrderEvent("[s2dm_helper] orderTaxiDispatched()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Offset from order creation to this dispatch. A positive value makes the summary
                // show "d". The ETA below is measured from this point.
                cachedOrderInfo.taxiDispatchedRealtimeOffset = SystemClock.elapsedRealtime() - cachedOrderInfo.createRealtime;
                cachedOrderInfo.newisInDispachedPhase = true;
                logDriverInfo(); // info: log driver on each dispatch
                // eta
                final int etaTime = model.getLocalOrderServerInfo().getOriginalEta();
                // A negative original ETA means none is known. taxiETARealtimeOffset then keeps
                // whatever value it had before.
                if (etaTime >= 0) {
                    // The ETA is in seconds and the offsets in milliseconds. Example: dispatched
                    // 90000 ms after creation with an ETA of 240 s gives 90000 + 240000 = 330000.
                    cachedOrderInfo.taxiETARealtimeOffset = cachedOrderInfo.taxiDispatchedRealtimeOffset + etaTime * 1000; 
                    U.logOrderEvent("[s2dm_helper] taxiETARealtimeOffset - dispatched: "+cachedOrderInfo.taxiETARealtimeOffset);
                } else {
                    U.logOrderEvent("[s2dm_helper] taxiETARealtimeOffset - dispatched: N/A");
                }
                CachedOrderInfo.saveCachedOrderInfo(preferences, cachedOrderInfo);
                cachedOrderInfo.installInfoInModel(model);
                // Queues the confirmation dialog for the DRIVING_TO_CLIENT state just before the
                // screen switches to that state.
                installStateDialog("TAXI_ORDER_DRIVING_TO_CLIENT", DialogType.TAXI_COMFIRMED.name());
            }});
            gotoOrderState("TAXI_ORDER_DRIVING_TO_CLIENT");
        }
    
        public void orderOnStart() {
            U.logOrderEvent("[s2dm_helper] orderOnStart()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Arrival offset. A non-negative value puts "s" into the summary, or "S" once
                // orderPingCustomer has also recorded a charging start.
                cachedOrderInfo.taxiOnStartRealtimeOffset = SystemClock.elapsedRealtime() - cachedOrderInfo.createRealtime;
                CachedOrderInfo.saveCachedOrderInfo(preferences, cachedOrderInfo);
                cachedOrderInfo.installInfoInModel(model);
                installStateDialog("TAXI_ORDER_ON_START", DialogType.TAXI_ON_START.name());
            }});
            gotoOrderState("TAXI_ORDER_ON_START");
        }
        
        public void orderNewDriverPosition(final SimpleLocation tp) {
            // executed synchronously on the UI thread
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Marks the driver position as real and stores it as floats in the cached record,
                // which narrows the doubles. The model then gets the full-precision location
                // object.
                cachedOrderInfo.lastDriverPosIsReal = true;
                cachedOrderInfo.lastDriverPosLatitude = (float) tp.getLatitude();
                cachedOrderInfo.lastDriverPosLongitude = (float) tp.getLongitude();
                CachedOrderInfo.saveCachedOrderInfo(preferences, cachedOrderInfo);
                cachedOrderInfo.installInfoInModel(model);
                
                model.getLocalOrderServerInfo().setTaxiPosition(tp);
            }});
        }
    
        public void orderPingCustomer() {
            U.logOrderEvent("[s2dm_helper] orderPingCustomer()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Only records the charging-start offset and swaps the dialog shown over
                // TAXI_ORDER_ON_START; the state does not change.
                cachedOrderInfo.taxiOnChargingStartRealtimeOffset = SystemClock.elapsedRealtime() - cachedOrderInfo.createRealtime;
                CachedOrderInfo.saveCachedOrderInfo(preferences, cachedOrderInfo);
                cachedOrderInfo.installInfoInModel(model);
                installStateDialog("TAXI_ORDER_ON_START", DialogType.TAXI_WAIT_CLIENT_PING.name());
            }});
        }    
    
        public void orderNoClient() {
            // Public entry point. History replay calls orderNoClientXX directly.
            orderNoClientXX();
        }
        private void orderNoClientXX() {
            U.logOrderEvent("[s2dm_helper] orderNoClient()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // The reason string passed below starts with "cancelByDriver", so the exit summary
                // gets the "C|" prefix.
                setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_NO_CLIENT);
            }});
            switch_to_system_exit("cancelByDriver_noClient");
        }
        
        public void orderDelay(final int delay) {
            U.logOrderEvent("[s2dm_helper] orderDelay ("+delay+")"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // The new ETA is counted from now, not from the original ETA. Example: 600000 ms
                // after creation with a delay of 5 minutes gives 600000 + 5 * 60 * 1000 = 900000.
                // The counter adds "D" to the exit summary.
                cachedOrderInfo.taxiIsETADelayed = true; 
                cachedOrderInfo.taxiETARealtimeOffset = SystemClock.elapsedRealtime() - cachedOrderInfo.createRealtime + delay * 60 * 1000; 
                cachedOrderInfo.newcounterDelaysForAllDispatches++;
                U.logOrderEvent("[s2dm_helper]  etaRealtimeOffset: "+cachedOrderInfo.taxiETARealtimeOffset);
                CachedOrderInfo.saveCachedOrderInfo(preferences, cachedOrderInfo);
                cachedOrderInfo.installInfoInModel(model);
                
                // The delay in minutes is kept for the delay dialog, which is queued for
                // DRIVING_TO_CLIENT with no state change.
                model.getLocalOrderServerInfo().setOrderTaxiDelayToDisplayInDialog(delay);
                installStateDialog("TAXI_ORDER_DRIVING_TO_CLIENT", DialogType.TAXI_DELAY.name());
            }});
        }    
        
        public void orderInTravelling() {
            U.logOrderEvent("[s2dm_helper] orderInTravelling()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Travel-start offset. A non-negative value puts "t" into the exit summary.
                cachedOrderInfo.taxiTravelingWithClientRealtimeOffset = SystemClock.elapsedRealtime() - cachedOrderInfo.createRealtime;
                CachedOrderInfo.saveCachedOrderInfo(preferences, cachedOrderInfo);
                cachedOrderInfo.installInfoInModel(model);
            }});
            gotoOrderState("TAXI_ORDER_TRAVELLING");
        }

        
        public void orderNewVoiceMessageFromDriver(final int messageId, final String senderId) {
            // The message object is built on the calling thread. Inside the block it is first
            // added to the model and then handed to tasksHelper to load its content.
            final CommonVoiceMessage mes = new CommonVoiceMessage(messageId, senderId);
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                model.addVoiceMessage(mes);
                tasksHelper.loadDriverMessage(mes);
            }});
        }
        
        public void orderFailToDispatch() {
            // A live server event still offers a retry. History replay passes true instead.
            orderFailToDispatch(false);
        }
        // also invoked when a failed order is found in history
        private void orderFailToDispatch(final boolean dontSuggestRetry) {
            U.logOrderEvent("[s2dm_helper] orderFailToDispatch()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // An exit reason is chosen only while the screen is still in the dispatching
                // state. In any other state only a warning is written, yet the order still goes to
                // system exit below with reason "failToDispatch", which gives the "f|" summary
                // prefix.
                final String stateId = model.getCurrentStateId(); 
                if ("TAXI_ORDER_DISPATCHING_NEARBY".equals(stateId)) {
                    if (dontSuggestRetry) {
                        setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_NO_RETRY_NO_FREE_DRIVERS);
                    }
                    else {
                        setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_NO_FREE_DRIVERS);
                    }
                }
                else {
                    L.warn("  ** unexpected case in orderFailToDispatch stateId ["+stateId+"]");
                }
            }});
            switch_to_system_exit("failToDispatch");
        }

        
        public void orderCancelByDriver(final int reason) {
            // A live cancel offers a retry. History replay passes reason 99 and true.
            orderCancelByDriver(reason, false);
        }
        private void orderCancelByDriver(final int reason, final boolean dontSuggestRetry) {
            U.logOrderEvent("[s2dm_helper] orderCancelByDriver("+reason+" / "+dontSuggestRetry+")"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Codes 0, 1 and 2 each map to their own reason. Any other code, including the 99
                // used by history replay, falls to the default branch. dontSuggestRetry only has
                // an effect in that default branch.
                switch (reason) {
                
                case 0: setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_POLICE_CHECK); break;
                case 1: setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_TRAFFIC_JAM); break;
                case 2: setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_ROAD_ACCIDENT); break;
                default: {
                    if (dontSuggestRetry) {
                        setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_NO_RETRY_TAXI_CANCELED_BY_DRIVER_DEFAULT); 
                    }
                    else {
                        setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_DEFAULT);
                    }
                }}; // switch
            }});
            // Example: reason 1 exits with "cancelByDriver_1", which gets the "C|" summary prefix.
            switch_to_system_exit("cancelByDriver_"+reason);
        }
        
        public void orderProcessingEpayment(long transactionTimeout, long ePaymentFromPINAmount, final long finalTripPrice) {
            U.logOrderEvent("[s2dm_helper] orderProcessingEpayment()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Only the final trip price is stored before the status screen switches to
                // EPAYMENT_PROCESSING.
                model.getLocalOrderServerInfo().setProcessingTransactionPrice(finalTripPrice);
            }});
            orderXXTripEndStatus("EPAYMENT_PROCESSING");
        }    
        public void orderRequestElectronicPayment() {
            U.logOrderEvent("[s2dm_helper] orderRequestElectronicPayment()"+ xDebugSuffix());
            // driverCanUseEpaymentHolder is set to false in switch_to_s2dm_machine. While it is
            // false, the call only writes a warning and the state does not change.
            if (driverCanUseEpaymentHolder.get() == false) {
                L.warn("unexpected call to orderRequestElectronicPayment()");
            }
            else {
                U.postToUIThreadAndWait(new Runnable() { public void run() {
                    // Read at exit as the "e" flag of the summary.
                    cachedOrderInfo.newisEpaymentScreenDisplayed = true;
                }}); 
                gotoOrderState("TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING");
            }
        }    
        public void orderTripEnded() {
            U.logOrderEvent("[s2dm_helper] orderTripEnded()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Read at exit as the "c" flag of the summary. TRIP_ENDED is also the one status
                // that orderXXTripEndStatus accepts without the e-payment flag.
                cachedOrderInfo.newisTripEndedDisplayed = true;
            }});
            orderXXTripEndStatus("TRIP_ENDED");
        }
        public void orderElectronicPaymentCanceled() {
            U.logOrderEvent("[s2dm_helper] orderElectronicPaymentCanceled()"+ xDebugSuffix());
            orderXXTripEndStatus("EPAYMENT_CANCELED_BY_DRIVER");
        }
        public void orderElectronicPaymentError(String errorCode) {
            U.logOrderEvent("[s2dm_helper] orderElectronicPaymentError("+errorCode+")"+ xDebugSuffix());
            // The server's error code becomes the screen status itself. NOT_ENOUGH_FUNDS and
            // INVALID_CONFIRMATION_CODE get special handling in orderXXTripEndStatus.
            orderXXTripEndStatus(errorCode);
        }
        private void orderXXTripEndStatus(final String screenStatus) {
            final boolean isInitialTripEnded = "TRIP_ENDED".equals(screenStatus);
            // This check only writes a warning; processing continues below either way.
            if ((isInitialTripEnded == false) && (driverCanUseEpaymentHolder.get() == false)) { 
                L.warn("unexpected call to orderXXTripEndStatus("+screenStatus+")");
            }
            // NOT_ENOUGH_FUNDS is ignored
            if ("NOT_ENOUGH_FUNDS".equals(screenStatus)) {
                // Returns before anything is stored or the state changes, so the screen stays
                // where it was.
                return;
            }
            if ("INVALID_CONFIRMATION_CODE".equals(screenStatus)) {
                // reenter payment screen
                gotoOrderState("TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING");
                // Returns without storing the status, so the confirmation screen is shown again
                // rather than the payment-waiting screen.
                return;
            }
            
            // normal flow...
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Any other status, including driver error codes, is stored for the
                // PAYMENT_WAITING screen. After the state switch, U.forceNotify is called.
                model.getLocalOrderServerInfo().setEndScreenPaymentStatus(screenStatus);
            }});
            gotoOrderState("TAXI_ORDER_PAYMENT_WAITING");
            U.forceNotify();
        }
        
        
        // ### ## exit with success 
        public void orderPaymentConfirm(PaymentTypes paymentType, long actualTotalPayment) {
            // Short form: all breakdown amounts are zero and the card issuer is empty. A cash
            // payment therefore yields "_C_###" as its first debug string and the card letter "O".
            orderPaymentConfirm("paid", paymentType, actualTotalPayment, 0, 0, 0, 0, 0, 0,"");
        }
        public void orderPaymentConfirm(PaymentTypes paymentType, long actualTotalPayment, long actualEPayment, long actualCashPayment, long ePaymentFromAccount, long ePaymentFromPIN, int ePaymentFromPINStatus, int typeOfPINUsed, String cardIssuer) {
            // Live confirmations use exit code "paid", which gets the "p|" summary prefix.
            orderPaymentConfirm("paid", paymentType, actualTotalPayment, actualEPayment, actualCashPayment, ePaymentFromAccount, ePaymentFromPIN, ePaymentFromPINStatus, typeOfPINUsed, cardIssuer);
        }
        private void orderPaymentConfirm(String exitCode, PaymentTypes paymentType, long actualTotalPayment) {
            // Short form with its own exit code. History replay uses it with "?paid", which gives
            // "?p|".
            orderPaymentConfirm(exitCode, paymentType, actualTotalPayment, 0, 0, 0, 0, 0, 0,"");
        }
        private void orderPaymentConfirm(String exitCode, final PaymentTypes paymentType, final long actualTotalPayment, final long actualEPayment, final long actualCashPayment, final long ePaymentFromAccount, final long ePaymentFromPIN, final int ePaymentFromPINStatus, final int typeOfPINUsed, final String cardIssuer) {
            // Stores the actual payment in the model, picks the exit reason and writes two debug
            // strings plus clamped amounts into cachedOrderInfo. Only then does the order go to
            // system exit with the given code.
            U.logOrderEvent("[s2dm_helper] orderPaymentConfirm("+paymentType+", "+actualTotalPayment+", "+actualEPayment+", "+actualCashPayment + " / " + ePaymentFromAccount+", "+ePaymentFromPIN+", "+ePaymentFromPINStatus+", "+typeOfPINUsed+", "+cardIssuer + "), payment info: "+ getDebugPaymentInfo() + xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                model.getLocalOrderServerInfo().setActualPaymentInfo(paymentType, actualTotalPayment, actualEPayment, actualCashPayment, ePaymentFromAccount, ePaymentFromPIN, ePaymentFromPINStatus, typeOfPINUsed, cardIssuer);
                
                String paymentTypeCode;
                // Four cases: UNKNOWN, ELECTRONIC with cash, ELECTRONIC only, and everything else.
                // Only the mixed case asks for a cash surcharge; the others all ask for a rating.
                if (paymentType == PaymentTypes.UNKNOWN) {
                    paymentTypeCode = "U";
                    setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_PAYMENT_DONE_PLEASE_RATE_ORDER);
                }    
                else if ((paymentType == PaymentTypes.ELECTRONIC) && (actualCashPayment != 0)) { // NB actually mixed payment done
                    paymentTypeCode = "M";
                    setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_PAYMENT_NEED_CASH_SURCHARGE);
                }
                else if (paymentType == PaymentTypes.ELECTRONIC) {
					paymentTypeCode = "E";
					setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_PAYMENT_DONE_PLEASE_RATE_ORDER);
				}
				else {
					// Catches CASH and any other type not matched above.
					paymentTypeCode = "C";
					setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_PAYMENT_DONE_PLEASE_RATE_ORDER);
				}

				String cartTypeCode;
				// Maps the card issuer to a single letter. Any issuer not listed, including "" and
				// the "???" used by history replay, gives "O".
				if ("MAESTRO".equals(cardIssuer)) {
					cartTypeCode = "R"; // to catch eye	
				}
				else if ("VISA".equals(cardIssuer)) {
					cartTypeCode = "V";		
				}
				else if ("MASTERCARD".equals(cardIssuer)) {
					cartTypeCode = "M";
				}
				else {
					cartTypeCode = "O";
				}
				String paymentDoneDebug = paymentTypeCode;

                final String linePrefix = "_";
                final String lineSuffix = "_"; 
                // Example: ELECTRONIC, total 1500, account 1000, PIN 0, cash 500, issuer VISA. The
                // type code is "M" and the card letter is "V". The string becomes "_M_", then "A",
                // then "#" for the zero PIN, then "C", so "_M_A#C".
                paymentDoneDebug = linePrefix + paymentDoneDebug + lineSuffix;
                paymentDoneDebug += ((ePaymentFromAccount > 0) ? "A" : "#");
                paymentDoneDebug += ((ePaymentFromPIN > 0) ? cartTypeCode : "#");
                paymentDoneDebug += ((actualCashPayment > 0) ? "C" : "#");
                cachedOrderInfo.newPaymentDebugInfo1 = paymentDoneDebug;
                
                String paymentDoneDebug2 = paymentTypeCode + " ";
                paymentDoneDebug2 += actualTotalPayment;
                // Counts how many of the account, card and cash amounts are positive. The
                // per-source breakdown is added only when more than one source was used.
                int countPaymentTypes = 0;
                if (ePaymentFromAccount > 0) countPaymentTypes++;
                if (ePaymentFromPIN > 0) countPaymentTypes++;
                if (actualCashPayment > 0) countPaymentTypes++;
                
                if (countPaymentTypes > 1) {
                    // For the example above the count is 2, giving "M 1500 [A1000 + V0 + C500]".
                    paymentDoneDebug2 += (" [A"+ePaymentFromAccount+" + "+cartTypeCode+ePaymentFromPIN+" + C"+actualCashPayment+"]");
                }
                cachedOrderInfo.newPaymentDebugInfo2 = paymentDoneDebug2;
    
                // Clamped so negative amounts are stored as zero. switch_to_system_exit reads the
                // account and card values to decide whether to write its e-payment marker.
                cachedOrderInfo.newPaymentDebugInfo2__paid_via_account = (ePaymentFromAccount > 0) ? ePaymentFromAccount : 0;
                cachedOrderInfo.newPaymentDebugInfo2__paid_via_def_pin = (ePaymentFromPIN > 0) ? ePaymentFromPIN : 0;
                cachedOrderInfo.newPaymentDebugInfo2__paid_via_cash = (actualCashPayment > 0) ? actualCashPayment : 0;
            }});
            switch_to_system_exit(exitCode); // "paid" or "?paid"
        }

 
        
        // ### ## exit - cancel by user
        
        public void orderCancelByUser() {
            // A live cancel has no history record yet, so null makes the private method load one.
            orderCancelByUserXX(null);
        }
        private void orderCancelByUserXX(final LocalPostFinalInfo info) {
            U.logOrderEvent("[s2dm_helper] orderCancelByUser()"+ xDebugSuffix());
            // loadOrderInfoFromHistory returns null after any failure, so the model may receive
            // null here.
            final LocalPostFinalInfo finfo = (info == null) ? loadOrderInfoFromHistory(false) : info;
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                model.setLocalPostFinalInfo(finfo);
                setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_TAXI_CANCELED_BY_USER);
            }});
            switch_to_system_exit("cancelByUser");
        }
        
        
        // ### ## exit - error cases
        
        public void orderNotCreatedDuringStartExceptionObserved(final Throwable maybecreatex) {
            U.logOrderEvent("[s2dm_helper] orderNotCreatedDuringStartExceptionObserved("+maybecreatex+ ")"+ xDebugSuffix());
            // Fails fast before any state is touched.
            if (maybecreatex == null) throw new RuntimeException("(x == null)");
            // Default mapping. Response 400 always maps to the service-area reason. 412 and 417
            // map to their own reasons only when DevConstants.isCorporateAccount is set. For
            // example, 412 on a non-corporate account exits as "errorCreateOrder_unknown".
            int exitReason = DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__DEFAULT_ERROR; 
            String exitReasonst = "errorCreateOrder_unknown";
            if (maybecreatex instanceof AppServiceRequestFailed) {
                final AppServiceRequestFailed xx = (AppServiceRequestFailed) maybecreatex;
                if ((xx.getResponseCode() == 400)) {
                    exitReason = DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__400_START_POINT_OUT_OF_SERVICE_AREA;
                    exitReasonst = "errorCreateOrder_400_bad_coords";
                }
                else if (DevConstants.isCorporateAccount && (xx.getResponseCode() == 412)) {
                    exitReason = DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__412_CORP_BAD_TIME;
                    exitReasonst = "errorCreateOrder_412_corp_bad_time";
                }
                else if (DevConstants.isCorporateAccount && (xx.getResponseCode() == 417)) {
                    exitReason = DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__417_CORP_BAD_POIS;
                    exitReasonst = "errorCreateOrder_417_corp_bad_pois";
                }
            }
            // Copied into a final local so the anonymous Runnable can read it.
            final int fexitReason = exitReason;
            
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // The exception is passed on with the reason so the screen receives both.
                setOrderExitReason(fexitReason, maybecreatex); 
            }});
            switch_to_system_exit(exitReasonst);
        }
        
        public void orderUnhandledErrorDuringStart(final Throwable x) {  
            U.logOrderEvent("[s2dm_helper] orderUnhandledErrorDuringStart("+x+")"+ xDebugSuffix());
            // Fails fast before any state is touched.
            if (x == null) throw new RuntimeException("(x == null)");
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // The throwable is passed on to the screen together with the reason.
                setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__UNHANDLED_ERROR_WITH_GET_ORDER_ERROR_DURING_ORDER_CREATE, x); 
            }});
            switch_to_system_exit("errorDuringStart_unhandled"); 
        }
        
        public void orderInternalError() {
            L.warn("   ** orderInternalError");
            U.logOrderEvent("[s2dm_helper] orderInternalError()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Sets the internal-error exit reason. Its exit code "internalError" matches no
                // known prefix, so the summary starts with "?|".
                setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_INTERNAL_ERROR);
            }});
            switch_to_system_exit("internalError");
        }
        
        public void forceLogout() {
            U.logOrderEvent("[s2dm_helper] forceLogout()"+ xDebugSuffix());
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Sets the forced-logout reason. Its exit code "forceLogout" also gets the "?|"
                // summary prefix.
                setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_S2DM_FORCED_LOGOUT);
            }});
            switch_to_system_exit("forceLogout");
        }

        public void on_s2dm_logon_error() {
            U.logOrderEvent("[s2dm_helper] on_s2dm_logon_error()");
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Sets the login-error reason before exiting with code "on_s2dm_logon_error".
                setOrderExitReason(DialogContentV3Utils.ORDER_EXIT_S2DM_LOGIN_ERROR);
            }});
            switch_to_system_exit("on_s2dm_logon_error");
        }


        // ## connection states -------------- - - -- - 

        public void hack_on_physical_disconnect() {
            // only logged
            U.logOrderEvent("[s2dm_helper] network disconnected");
        }
    
        public void on_s2dm_reconnecting(final int retryCount) {
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // The first try shows the connecting text; later tries show the reconnecting text
                // with the count. For example, retryCount 3 gives "<reconnecting> (3) ...".
                if (retryCount == 1) savedLastStatus = context.getResources().getString(R.string.info_s2dm_connecting) + " ...";
                else savedLastStatus = context.getResources().getString(R.string.info_s2dm_reconnecting) + " ("+retryCount+") ...";
                dialogManager.showS2DMProgress(savedLastStatus);
            }});
        }
        /**
         * Last progress text. on_s2dm_sending_logon appends one dot and on_s2dm_syncing_state
         * appends two, so the shown text grows through the connection steps.
         */
        private volatile String savedLastStatus;
    
        public void on_s2dm_sending_logon(final int retryCount) {
            U.logOrderEvent("[s2dm_helper] network connected ("+retryCount+") - sending logon");
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Reuses the text stored by on_s2dm_reconnecting and adds one dot for the logon
                // step.
                dialogManager.showS2DMProgress(savedLastStatus + ".");
            }});
        }
    
        public void on_s2dm_syncing_state() {
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Adds two dots for the state-sync step.
                dialogManager.showS2DMProgress(savedLastStatus + "..");
            }});
        }
    
        public void on_s2dm_connected() {
            U.logOrderEvent("[s2dm_helper] on_s2dm_connected()");
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Removes the connection progress once the connection is up.
                dialogManager.dismissS2DMProgress();
            }});
        }
    
        public void on_s2dm_disconnected() {
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Cleans up the model before the progress dialog is checked. The progress is
                // dismissed only if it is showing.
                model.cleanupAfterS2DMDisconnect();
                if (dialogManager.isS2DMProgressShowing()) { 
                    dialogManager.dismissS2DMProgress();
                }
            }});
            // Goes straight to the final dialog state without calling switch_to_system_exit, so no
            // exit summary or tracking lines are written.
            gotoOrderState("TAXI_ORDER_FINAL_DIALOG");    
        }

        public void switch_to_s2dm_machine() {
            U.logOrderEvent("[s2dm_helper] switch_to_s2dm_machine()");
            // Cleared before connecting, so e-payment calls are rejected with a warning until the
            // flag is set again.
            driverCanUseEpaymentHolder.set(false);
            // Restarts the model's connecting timer on the same elapsed clock used elsewhere.
            model.resetConnectingTimer(SystemClock.elapsedRealtime());
            // Connects with the customer credentials stored in preferences.
            s2dm.s2dm_connect(preferences.getCustomerUsername(), preferences.getCustomerPassword());
        }

        // no active order - look for a finished order in history
        public void on_s2dm_no_order() {
            // Tries to replay the last finished order from history. If nothing is replayed, it
            // exits with "on_s2dm_no_order", which gets the "L|" summary prefix.
            U.logOrderEvent("[s2dm_helper] on_s2dm_no_order - try to detect existing order");
            
            final boolean wasProcessed = tryToProcessOrderEndState();
            // Also false when the history lookup threw, so a failed lookup still ends in system
            // exit.
            if (wasProcessed == false) {
                U.logOrderEvent("[s2dm_helper] on_s2dm_no_order - nothing found");
                switch_to_system_exit("on_s2dm_no_order");
            }
        }
        // returns true if an old order was processed
        private boolean tryToProcessOrderEndState() {
            boolean result;
            try {
                // Any Throwable from the lookup or the replay is turned into false, so callers
                // only see the boolean result.
                result = tryToProcessOrderEndStateImpl(); 
            }
            catch (Throwable x) {
                L.warn("  ** x in tryToProcessOrderEndState", x);
                U.logOrderEvent("[s2dm_helper]  ** x in tryToProcessOrderEndState - x: "+x);
                result =  false;
            }
            return result;
        }
        
        
        private LocalPostFinalInfo loadOrderInfoFromHistory(boolean logDebugInfo) {
            // get history - will try to reload
            LocalPostFinalInfo info;
            try {
                // A new helper is built on each call, using proxy.
                final RecentOrderHistoryHelper helper = new RecentOrderHistoryHelper(proxy);
                info = helper.loadOrderInfoFromHistory(logDebugInfo);
            }
            catch (Throwable x) {
                // Any failure gives null, which callers treat as no history.
                L.warn("  * x in loadOrderInfoFromHistory", x);
                info = null;
            }
            return info;
        }
        
        // returns true if an old order was processed
        private boolean tryToProcessOrderEndStateImpl() {
            LocalPostFinalInfo info = loadOrderInfoFromHistory(true /* log */ );
            // No history record means there is nothing to replay.
            if (info == null) return false;

            final LocalTripHistoryInfo oldOrderInfo = info.oldOrderInfo;
            String oldOderStatus = oldOrderInfo.getOrderStatus();
            U.logOrderEvent("[s2dm_helper] oldOderStatus: "+oldOderStatus);
            // Maps the stored status to the matching live handler. Each replay ends in
            // switch_to_system_exit before true is returned.
            if ("FAILED".equals(oldOderStatus)) {
                L.warn("  ** oldOrderInfo success - simulate orderFailToDispatch ["+oldOrderInfo+"]");
                U.logOrderEvent("[s2dm_helper] simulate orderFailToDispatch");
                // true suppresses the retry offer. The exit reason is set only if the screen is
                // still in the dispatching state; otherwise only the exit happens.
                orderFailToDispatch(true);
                return true;
            }
            if ("CANCELED_BY_CUSTOMER".equals(oldOderStatus)) {
                L.warn("  ** oldOrderInfo success - simulate orderCancelByUser ["+oldOrderInfo+"]");
                U.logOrderEvent("[s2dm_helper] simulate orderCancelByUser");
                // Passes the record already loaded so history is not read a second time.
                orderCancelByUserXX(info);
                return true;
            }
            if ("NO_CLIENT".equals(oldOderStatus)) {
                L.warn("  ** oldOrderInfo success - simulate orderNoClient ["+oldOrderInfo+"]");
                U.logOrderEvent("[s2dm_helper] simulate orderNoClient");
                orderNoClientXX();
                return true;
            }
            if ("CANCELED_BY_DRIVER".equals(oldOderStatus)) {
                L.warn("  ** oldOrderInfo success - simulate orderCancelByDriver ["+oldOrderInfo+"]");
                U.logOrderEvent("[s2dm_helper] simulate orderCancelByDriver");
                // Code 99 falls into the default branch, which combined with true picks the
                // no-retry driver-cancel reason.
                orderCancelByDriver(99 /* reason, unknown */, true /* dontSuggestRetry */);
                return true;
            }
            if ("COMPLETED".equals(oldOderStatus)) {
                if ("CASH".equals(oldOrderInfo.getPaymentType())) {        
                    L.warn("  ** oldOrderInfo success - simulate orderPaymentxConfirm for CASH ["+oldOrderInfo+"]");
                    U.logOrderEvent("[s2dm_helper] simulate orderPaymentxConfirm for CASH [total: "+oldOrderInfo.moneyPayedTotal+"]");
                    // Cash completions use the short form, so only the total is known and the
                    // "?paid" code marks the replay in the summary.
                    orderPaymentConfirm("?paid", PaymentTypes.CASH, oldOrderInfo.moneyPayedTotal);
                    return true;
                }
                else if ("ELECTRONIC".equals(oldOrderInfo.getPaymentType())) {        
					// The electronic amount is account plus instrument. The PIN status and PIN
					// type are -1, and issuer "???" gives card letter "O". Example: account 300,
					// instrument 700, cash 200 gives actualEPayment 1000, and the non-zero cash
					// classifies it as "M".
					orderPaymentConfirm("?paid", PaymentTypes.ELECTRONIC, oldOrderInfo.moneyPayedTotal, oldOrderInfo.moneyPayedFromTaxistarsAccount + oldOrderInfo.moneyPayedFromDefPaymentInstrument, oldOrderInfo.moneyPayedCash, oldOrderInfo.moneyPayedFromTaxistarsAccount, oldOrderInfo.moneyPayedFromDefPaymentInstrument, -1, -1, "???");
					return true;
				}
				else {
					L.warn("  ** oldOrderInfo success - simulate orderPaymentxConfirm for UNKNOWN ["+oldOrderInfo+"]");
					U.logOrderEvent("[s2dm_helper] simulate orderPaymentxConfirm for UNKNOWN [total: "+oldOrderInfo.moneyPayedTotal+"]");
					// Any other payment type is replayed as UNKNOWN with only the total.
					orderPaymentConfirm("?paid", PaymentTypes.UNKNOWN, oldOrderInfo.moneyPayedTotal);
					return true;
				}		
			}
			L.warn("    ** unknown oldOderStatus - ignore - ["+oldOderStatus+"]");
			U.logOrderEvent("[s2dm_helper] unknown oldOderStatus - ignore - ["+oldOderStatus+"]");
			// An unrecognised status replays nothing; on_s2dm_no_order then exits with
			// "on_s2dm_no_order".
			return false;
		}
        
        //////////////////////////////////////////////////////////////////////////
        
        
        private void switch_to_system_exit(String reason) {
            // Defaults that are logged when there is no cached order or building the summary
            // fails.
            String timeFromOrderCreated = "N/A";
            String tripEvents = null;
            String paymentInfo = null;
            int orderId = 0;
            long paid_via_account = 0;
            long paid_via_def_pin = 0;
            
            // hack in callback may have no cachedOrderInfo etc
            try {
                // The summary is built only when a cached order exists. Any Throwable inside is
                // caught so the exit still happens.
                if (cachedOrderInfo != null) {
                    orderId = cachedOrderInfo.orderId;
                    timeFromOrderCreated = U.formatTime(SystemClock.elapsedRealtime() - cachedOrderInfo.createRealtime);
                    
                    String st = "";
                    // Each flag is derived from the cached record: a non-negative offset means
                    // that phase was reached, and a positive counter means the event happened at
                    // least once.
                    final boolean wasSearchForTaxiStarted = ((cachedOrderInfo.savedDispatchingAttemptsInfoBeforeMarket != null) && (cachedOrderInfo.savedDispatchingAttemptsInfoBeforeMarket.length() > 0));
                    final boolean wasDispatchatcheAtLeastOneDriver = (cachedOrderInfo.taxiDispatchedRealtimeOffset >= 0);
                    final boolean wasTaxiArrivedOnStart = (cachedOrderInfo.taxiOnStartRealtimeOffset >= 0);
                    final boolean wasTaxiStartCharging = (cachedOrderInfo.taxiOnChargingStartRealtimeOffset >= 0);
                    final boolean wasTaxiStartedTravellingWithClient = (cachedOrderInfo.taxiTravelingWithClientRealtimeOffset >= 0);
                    final boolean wasTripCompletedDisplayed = cachedOrderInfo.newisTripEndedDisplayed;
                    final boolean wasisEpaymentScreenDisplayed = cachedOrderInfo.newisEpaymentScreenDisplayed;
                    final String paymentDebugInfo1 = (cachedOrderInfo.newPaymentDebugInfo1 != null) ? cachedOrderInfo.newPaymentDebugInfo1 : "";
                    final String paymentDebugInfo2 = (cachedOrderInfo.newPaymentDebugInfo2 != null) ? cachedOrderInfo.newPaymentDebugInfo2 : "";
                    final boolean hadDriverChange = (cachedOrderInfo.newcounterRedispatchedOnDriverChange > 0);
                    final boolean hadTaxiDelays = (cachedOrderInfo.newcounterDelaysForAllDispatches > 0);
                    
                    // A one-character attempts text is padded with "0", so "3" becomes "03". An
                    // "m" follows if the last dispatch was on the market, and "?" stands in when
                    // no search ever started.
                    st += ((wasSearchForTaxiStarted) ? (cachedOrderInfo.savedDispatchingAttemptsInfoBeforeMarket.length() == 1 ? "0" : "")+ cachedOrderInfo.savedDispatchingAttemptsInfoBeforeMarket + (cachedOrderInfo.lastDispatchingIsOnMarket ? "m" : "") : "?");
                    st += "_";
                    st += (wasDispatchatcheAtLeastOneDriver) ? "d" : ".";
                    // "." means the taxi never arrived. Arrival gives "s", and arrival plus a
                    // recorded charging start gives "S".
                    st += (wasTaxiArrivedOnStart) ? ((wasTaxiStartCharging)  ? "S":"s") : ".";
                    st += (wasTaxiStartedTravellingWithClient) ? "t" : ".";
                    st += (wasTripCompletedDisplayed) ? "c" : ".";
                    st += "_";
                    st += (wasisEpaymentScreenDisplayed) ? "e" : ".";
                    st += paymentDebugInfo1;
                    st += "|";
                    st += hadDriverChange ? "r" : ""; 
                    st += hadTaxiDelays ? "D" : ""; 
                    //
                    if (reason.equals("cancelByUser")) st = "c|"+st;
                    else
                    if (reason.startsWith("cancelByDriver")) st = "C|"+st;
                    else
                    if (reason.equals("failToDispatch")) st = "f|"+st;
                    else    
                    if (reason.startsWith("paid")) st = "p|"+st;
                    else
                    if (reason.startsWith("?paid")) st = "?p|"+st;
                    else
                    if (reason.startsWith("on_s2dm_no_order")) st = "L|"+st;
                    else st = "?|"+st;
                    
                    // The prefix is chosen from the reason: "c|" for cancelByUser, "C|" for any
                    // cancelByDriver code, "f|" for failToDispatch, "p|" for paid, "?p|" for
                    // ?paid, "L|" for on_s2dm_no_order and "?|" for everything else. Example,
                    // paid: "p|03_dStc_._C_##C|D".
                    tripEvents = st;
                    paymentInfo = paymentDebugInfo2;
                    paid_via_account = cachedOrderInfo.newPaymentDebugInfo2__paid_via_account;
                    paid_via_def_pin = cachedOrderInfo.newPaymentDebugInfo2__paid_via_def_pin;
                    final long newPaymentDebugInfo2__paid_via_cash = cachedOrderInfo.newPaymentDebugInfo2__paid_via_cash;
                }
            }
            catch (Throwable x) {
                L.warn(" xx  in switch_to_system_exit", x);
            }
            
            // These holders carry values out of the UI block, which an anonymous Runnable cannot
            // assign to locals.
            final SyncedObjectHolder<String> serviceIdHolder = new SyncedObjectHolder<String>();
            final SyncedObjectHolder<LocSourceBean> deviceLocationLsbHolder = new SyncedObjectHolder<LocSourceBean>();
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Falls back to "N/A" when the model has no server info.
                final String s = model.getLocalOrderServerInfo() != null ? model.getLocalOrderServerInfo().getServiceId() : "N/A";
                serviceIdHolder.set(s);
                deviceLocationLsbHolder.set(model.getDeviceLocationLsb());
            }});
    
            // One tracking line per exit, combining the reason, service, event summary, payment
            // text, elapsed time and customer username.
            L.warn("[omgtracking] [order_exit] ["+reason+"] " 
                 + "[service: "+serviceIdHolder.get()+"] "
                 + "[events: "+tripEvents+"] "
                 + "[paid: "+paymentInfo+"] "
                 + "[time: "+timeFromOrderCreated+"] "
                 + ""+TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername());
    
            L.warn("[omgtracking] [order_exit_2] deviceLoc: "+deviceLocationLsbHolder.get());
            
            String marker = null;
            
            // Written only when some of the payment came from the account or the card, identified
            // by device id, username and order id.
            if ((paid_via_account > 0) || (paid_via_def_pin > 0)) {
                marker = "[acc_balance__epayment] ["+U.getAndroidDeviceId()+" / "+TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername()+"]" 
                       + " [via_account: "+paid_via_account+", via_card: "+paid_via_def_pin+"]"
                       + ", reason: [order: "+orderId+"]";
                L.warn(marker);
            }
            
            // Logging, flushing and the environment dump all happen before the state switch below.
            U.logOrderEvent("[s2dm_helper] switch_to_system_exit ("+reason+")");
            U.flushOrderWorkflowLogger();
            U.dumpEnvInfo(3000);
            // start "system" machine   
    
            U.postToUIThreadAndWait(new Runnable() { public void run() {
                // Restarts the connecting timer before the screen enters TAXI_ORDER_SYSTEM_EXIT.
                model.resetConnectingTimer(SystemClock.elapsedRealtime());
            }});
    
            gotoOrderState("TAXI_ORDER_SYSTEM_EXIT");
        }
    
        
    //// ###  x implements OrderLifecycleController (dep)
        
        protected void setOrderExitReason(int reason) {
            // Overload for exits that have no related exception.
            setOrderExitReason(reason, null);
        }
        protected void setOrderExitReason(int reason, Throwable x) {
            // Forwards to the screen. orderScreen must already be set.
            orderScreen.setOrderExitReason(reason, x);
        }
        
        protected void installStateDialog(String stateId, String dialogType) {
            // Pairs the state id with the dialog type, so the dialog is tied to one order state.
            final StateDialogInfo data = new StateDialogInfo(stateId, dialogType);
            model.setStateDialogInfo(data);
        }
        
        public void logOrderEvent(String st) {
            U.logOrderEvent(st);
        }
        public void hack_try_to_cleanup_database() {
            // Asks proxy to clear all orders. Any Throwable is caught and only written as a
            // warning, so callers never see a failure.
            try {
                L.warn("    ** [hack_try_to_cleanup_database] - enter");
                logOrderEvent("    ** [hack_try_to_cleanup_database] - enter");
                proxy.proxiClearAllOrders();
                L.warn("    ** [hack_try_to_cleanup_database] - done");
                logOrderEvent("    ** [hack_try_to_cleanup_database] - done");
            }
            catch (Throwable x) {
                L.warn("    ** [hack_try_to_cleanup_database] - error", x);
            }
        }
    
    //// --- own
        
        public static interface IOrderScreen {
            /**
             * Implemented by the order screen. It receives each new state id and each exit reason,
             * together with an optional throwable.
             */
            void newOrderState(String v);
            void setOrderExitReason(int v, Throwable x);
        }
}
