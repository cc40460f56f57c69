/*
 * Persists a snapshot of the current order's progress in an IPreferences store, one fixed string
 * key per field, and restores it later so the model's timers and taxi state can be rebuilt.
 * loadCachedOrderInfo returns a filled instance only when the stored order id matches the caller's
 * current order; a snapshot for any other order is wiped by writing a default instance over it.
 * saveCachedOrderInfo writes all the listed keys, and clearCachedOrderInfo is simply a save of a
 * fresh instance. installInfoInModel then pushes a loaded snapshot into Model, turning each stored
 * phase offset back into an absolute realtime by adding it to createRealtime, so callers load
 * first and install second.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.IPreferences;
import com.garnovan.taxi.android.customer.ux1.model.Model;

public class CachedOrderInfo {

    private static final String CACHED_ORDER_INFO_ORDER_ID = "CACHED_ORDER_INFO_ORDER_ID";
    private static final String CACHED_ORDER_INFO_STATE_ID = "CACHED_ORDER_INFO_STATE_ID";

    private static final String CACHED_ORDER_INFO_CREATE_TIME = "CACHED_ORDER_INFO_CREATE_TIME";
    private static final String CACHED_ORDER_INFO_CREATE_REALTIME = "CACHED_ORDER_INFO_CREATE_REALTIME";

    private static final String CACHED_ORDER_INFO_DISPATCHING_START_REALTIME_OFFSET = "CACHED_ORDER_INFO_DISPATCHING_START_REALTIME_OFFSET";
    private static final String CACHED_ORDER_INFO_TAXI_DISPATCHED_REALTIME_OFFSET = "CACHED_ORDER_INFO_TAXI_DISPATCHED_REALTIME_OFFSET";
    private static final String CACHED_ORDER_INFO_TAXI_ETA_REALTIME_OFFSET = "CACHED_ORDER_INFO_TAXI_ETA_REALTIME_OFFSET";
    private static final String CACHED_ORDER_INFO_TAXI_ON_START_REALTIME_OFFSET = "CACHED_ORDER_INFO_TAXI_ON_START_REALTIME_OFFSET";
    private static final String CACHED_ORDER_INFO_TAXI_ON_CHARGING_START_REALTIME_OFFSET = "CACHED_ORDER_INFO_TAXI_ON_CHARGING_START_REALTIME_OFFSET";
    private static final String CACHED_ORDER_INFO_TAXI_TRAVELING_WITH_CLIENT_REALTIME_OFFSET = "CACHED_ORDER_INFO_TAXI_TRAVELING_WITH_CLIENT_REALTIME_OFFSET";
    private static final String CACHED_ORDER_INFO_TAXI_ORDER_ENDED_REALTIME_OFFSET = "CACHED_ORDER_INFO_TAXI_ORDER_ENDED_REALTIME_OFFSET";

    private static final String CACHED_ORDER_INFO_LAST_DISPATCHING_IS_ON_MARKET = "CACHED_ORDER_INFO_LAST_DISPATCHING_IS_ON_MARKET";
    private static final String CACHED_ORDER_INFO_LAST_DISPATCHING_MARKET_TIMEOUT = "CACHED_ORDER_INFO_LAST_DISPATCHING_MARKET_TIMEOUT";
    private static final String CACHED_ORDER_INFO_LAST_DISPATCHING_ATTEMPTS = "CACHED_ORDER_INFO_LAST_DISPATCHING_ATTEMPTS";
    private static final String CACHED_ORDER_INFO_LAST_DISPATCHING_TOTAL_CARS = "CACHED_ORDER_INFO_LAST_DISPATCHING_TOTAL_CARS";
    private static final String CACHED_ORDER_INFO_LAST_DISPATCHING_NEARBY_CARS = "CACHED_ORDER_INFO_LAST_DISPATCHING_NEARBY_CARS";
    private static final String CACHED_ORDER_INFO_SAVED_DISPATCHING_ATTEMPTS_BEFORE_ON_MARKET = "CACHED_ORDER_INFO_SAVED_DISPATCHING_ATTEMPTS_BEFORE_ON_MARKET";

    private static final String CACHED_ORDER_INFO_IS_ETA_DELAYED = "CACHED_ORDER_INFO_IS_ETA_DELAYED";
    private static final String CACHED_ORDER_INFO_LAST_DRIVER_POS_IS_REAL = "CACHED_ORDER_INFO_LAST_DRIVER_POS_IS_REAL";
    private static final String CACHED_ORDER_INFO_LAST_DRIVER_POS_LATITUDE = "CACHED_ORDER_INFO_LAST_DRIVER_POS_LATITUDE";
    private static final String CACHED_ORDER_INFO_LAST_DRIVER_POS_LONGITUDE = "CACHED_ORDER_INFO_LAST_DRIVER_POS_LONGITUDE";

    private static final String CACHED_ORDER_NEW_IS_IN_DISPATCHED_PHASE = "CACHED_ORDER_NEW_IS_IN_DISPATCHED_PHASE";
    private static final String CACHED_ORDER_NEW_COUNTER_REDISPATCHED_ON_DRIVER_CHANGE = "CACHED_ORDER_NEW_COUNTER_REDISPATCHED_ON_DRIVER_CHANGE";
    private static final String CACHED_ORDER_NEW_COUNTER_DELAYS_FOR_ALL_DISPATCHES = "CACHED_ORDER_NEW_COUNTER_DELAYS_FOR_ALL_DISPATCHES";

    private static final String CACHED_ORDER_NEW_TRIP_ENDED_DISPLAYED = "CACHED_ORDER_NEW_TRIP_ENDED_DISPLAYED";
    private static final String CACHED_ORDER_NEW_EPAYMENT_SCREEN_DISPLAYED = "CACHED_ORDER_NEW_EPAYMENT_SCREEN_DISPLAYED";

    private static final String CACHED_ORDER_NEW_PAYMENT_DEBUG_INFO_1 = "CACHED_ORDER_NEW_PAYMENT_DEBUG_INFO_1";
    private static final String CACHED_ORDER_NEW_PAYMENT_DEBUG_INFO_2 = "CACHED_ORDER_NEW_PAYMENT_DEBUG_INFO_2";


    /**
     * The -1 default doubles as the "nothing cached" marker: loadCachedOrderInfo treats any stored
     * id that is not above zero as no snapshot.
     */
    public int orderId = -1;
    public String orderStateId;
    public long createTime = -1;
    /**
     * Base point for every *RealtimeOffset field below; installInfoInModel adds each offset to
     * this value to get the absolute realtime it hands to the model.
     */
    public long createRealtime = -1;
    /**
     * Each offset uses -1 for "phase not reached", and installInfoInModel skips any negative
     * offset, so its timer is left untouched.
     */
    public long dispatchingStartRealtimeOffset = -1;
    public long taxiDispatchedRealtimeOffset = -1;
    public long taxiETARealtimeOffset = -1;
    public long taxiOnStartRealtimeOffset = -1;
    public long taxiOnChargingStartRealtimeOffset = -1;
    public long taxiTravelingWithClientRealtimeOffset = -1;
    public long taxiTripEndedRealtimeOffset = -1;
    public boolean lastDispatchingIsOnMarket;
    public long lastDispatchingMarketTimeout;
    public String lastDispatchingAttemptsInfo;
    public String lastDispatchingTotalCarsInfo;
    public String lastDispatchingNearbyCarsInfo;

    public String savedDispatchingAttemptsInfoBeforeMarket;

    /**
     * Copied unchanged into the model by installInfoInModel through setTaxiInDelay.
     */
    public boolean taxiIsETADelayed = false;

    /**
     * Gates the two coordinates below: when false, installInfoInModel clears the model's taxi
     * position instead of using the -1 placeholders.
     */
    public boolean lastDriverPosIsReal = false;
    public float lastDriverPosLatitude = -1;
    public float lastDriverPosLongitude = -1;

    public boolean newisInDispachedPhase = false;
    public int newcounterRedispatchedOnDriverChange = 0;
    public int newcounterDelaysForAllDispatches = 0;
    
    public boolean newisTripEndedDisplayed = false;
    public boolean newisEpaymentScreenDisplayed = false;

    public String newPaymentDebugInfo1;
    public String newPaymentDebugInfo2;
    
    public long newPaymentDebugInfo2__paid_via_cash;
    public long newPaymentDebugInfo2__paid_via_account;
    public long newPaymentDebugInfo2__paid_via_def_pin;



    /**
     * Returns null in three cases: nothing stored, a stored id of zero or less, or a stored id for
     * a different order. Only an exact id match rebuilds the snapshot. The method is synchronized
     * on the class, so concurrent calls to it run one at a time.
     */
    public static synchronized CachedOrderInfo loadCachedOrderInfo(IPreferences p, int currentOrderId) {
        CachedOrderInfo ret = null;
        int orderId = p.getInt(CACHED_ORDER_INFO_ORDER_ID, -1);
        // An id of zero or below, including the -1 fallback for a missing key, means no snapshot
        // exists, so null is returned without touching the store.
        if (orderId > 0) {
            if (orderId != currentOrderId) {
                // we may have cached info, but not for this order
                ret = null;
                // such cached info is just garbage, clear it
                CachedOrderInfo ci = new CachedOrderInfo();
                // Saving a default instance writes orderId -1 and resets every other key, so the
                // next load takes the early null path for any order id.
                CachedOrderInfo.saveCachedOrderInfo(p, ci);
            } else {
                // Each key is read with a fallback of -1, null, false or 0, so a key that was
                // never written loads as "unset" rather than failing.
                ret = new CachedOrderInfo();
                ret.orderId = orderId;
                ret.orderStateId = p.getString(CACHED_ORDER_INFO_STATE_ID, null);
                ret.createTime = p.getLong(CACHED_ORDER_INFO_CREATE_TIME, -1);
                ret.createRealtime = p.getLong(CACHED_ORDER_INFO_CREATE_REALTIME, -1);
                ret.dispatchingStartRealtimeOffset = p.getLong(CACHED_ORDER_INFO_DISPATCHING_START_REALTIME_OFFSET, -1);
                ret.taxiDispatchedRealtimeOffset = p.getLong(CACHED_ORDER_INFO_TAXI_DISPATCHED_REALTIME_OFFSET, -1);
                ret.taxiETARealtimeOffset = p.getLong(CACHED_ORDER_INFO_TAXI_ETA_REALTIME_OFFSET, -1);
                ret.taxiOnStartRealtimeOffset = p.getLong(CACHED_ORDER_INFO_TAXI_ON_START_REALTIME_OFFSET, -1);
                ret.taxiOnChargingStartRealtimeOffset = p.getLong(CACHED_ORDER_INFO_TAXI_ON_CHARGING_START_REALTIME_OFFSET, -1);
                ret.taxiTravelingWithClientRealtimeOffset = p.getLong(CACHED_ORDER_INFO_TAXI_TRAVELING_WITH_CLIENT_REALTIME_OFFSET, -1);
                ret.taxiTripEndedRealtimeOffset = p.getLong(CACHED_ORDER_INFO_TAXI_ORDER_ENDED_REALTIME_OFFSET, -1);
                ret.lastDispatchingIsOnMarket = p.getBoolean(CACHED_ORDER_INFO_LAST_DISPATCHING_IS_ON_MARKET, false);
                ret.lastDispatchingMarketTimeout = p.getLong(CACHED_ORDER_INFO_LAST_DISPATCHING_MARKET_TIMEOUT, -1);
                ret.lastDispatchingAttemptsInfo = p.getString(CACHED_ORDER_INFO_LAST_DISPATCHING_ATTEMPTS, null);
                ret.lastDispatchingTotalCarsInfo = p.getString(CACHED_ORDER_INFO_LAST_DISPATCHING_TOTAL_CARS, null);
                ret.lastDispatchingNearbyCarsInfo = p.getString(CACHED_ORDER_INFO_LAST_DISPATCHING_NEARBY_CARS, null);
                ret.savedDispatchingAttemptsInfoBeforeMarket = p.getString(CACHED_ORDER_INFO_SAVED_DISPATCHING_ATTEMPTS_BEFORE_ON_MARKET, null);

                ret.taxiIsETADelayed = p.getBoolean(CACHED_ORDER_INFO_IS_ETA_DELAYED, false);
                ret.lastDriverPosIsReal = p.getBoolean(CACHED_ORDER_INFO_LAST_DRIVER_POS_IS_REAL, false);
                // Coordinates are stored as floats, so they come back with float precision, not
                // double.
                ret.lastDriverPosLatitude = p.getFloat(CACHED_ORDER_INFO_LAST_DRIVER_POS_LATITUDE, -1);
                ret.lastDriverPosLongitude = p.getFloat(CACHED_ORDER_INFO_LAST_DRIVER_POS_LONGITUDE, -1);
               
                ret.newisInDispachedPhase = p.getBoolean(CACHED_ORDER_NEW_IS_IN_DISPATCHED_PHASE, false);
                ret.newcounterRedispatchedOnDriverChange = p.getInt(CACHED_ORDER_NEW_COUNTER_REDISPATCHED_ON_DRIVER_CHANGE, 0);
                ret.newcounterDelaysForAllDispatches = p.getInt(CACHED_ORDER_NEW_COUNTER_DELAYS_FOR_ALL_DISPATCHES, 0);
                
                ret.newisTripEndedDisplayed = p.getBoolean(CACHED_ORDER_NEW_TRIP_ENDED_DISPLAYED, false);
                ret.newisEpaymentScreenDisplayed = p.getBoolean(CACHED_ORDER_NEW_EPAYMENT_SCREEN_DISPLAYED, false);
                
                ret.newPaymentDebugInfo1 = p.getString(CACHED_ORDER_NEW_PAYMENT_DEBUG_INFO_1, null);
                ret.newPaymentDebugInfo2 = p.getString(CACHED_ORDER_NEW_PAYMENT_DEBUG_INFO_2, null);
            }
        }
        return ret;
    }

    /**
     * Writes every key unconditionally, overwriting whatever was stored before, so a field left at
     * its default in ci replaces an older cached value.
     */
    public static void saveCachedOrderInfo(IPreferences p, CachedOrderInfo ci) {
        p.putInt(CACHED_ORDER_INFO_ORDER_ID, ci.orderId);
        p.putString(CACHED_ORDER_INFO_STATE_ID, ci.orderStateId);
        p.putLong(CACHED_ORDER_INFO_CREATE_TIME, ci.createTime);
        p.putLong(CACHED_ORDER_INFO_CREATE_REALTIME, ci.createRealtime);
        p.putLong(CACHED_ORDER_INFO_DISPATCHING_START_REALTIME_OFFSET, ci.dispatchingStartRealtimeOffset);
        p.putLong(CACHED_ORDER_INFO_TAXI_DISPATCHED_REALTIME_OFFSET, ci.taxiDispatchedRealtimeOffset);
        p.putLong(CACHED_ORDER_INFO_TAXI_ETA_REALTIME_OFFSET, ci.taxiETARealtimeOffset);
        p.putLong(CACHED_ORDER_INFO_TAXI_ON_START_REALTIME_OFFSET, ci.taxiOnStartRealtimeOffset);
        p.putLong(CACHED_ORDER_INFO_TAXI_ON_CHARGING_START_REALTIME_OFFSET, ci.taxiOnChargingStartRealtimeOffset);
        p.putLong(CACHED_ORDER_INFO_TAXI_TRAVELING_WITH_CLIENT_REALTIME_OFFSET, ci.taxiTravelingWithClientRealtimeOffset);
        p.putLong(CACHED_ORDER_INFO_TAXI_ORDER_ENDED_REALTIME_OFFSET, ci.taxiTripEndedRealtimeOffset);
        p.putBoolean(CACHED_ORDER_INFO_LAST_DISPATCHING_IS_ON_MARKET, ci.lastDispatchingIsOnMarket);
        p.putLong(CACHED_ORDER_INFO_LAST_DISPATCHING_MARKET_TIMEOUT, ci.lastDispatchingMarketTimeout);
        p.putString(CACHED_ORDER_INFO_LAST_DISPATCHING_ATTEMPTS, ci.lastDispatchingAttemptsInfo);
        p.putString(CACHED_ORDER_INFO_LAST_DISPATCHING_TOTAL_CARS, ci.lastDispatchingTotalCarsInfo);
        p.putString(CACHED_ORDER_INFO_LAST_DISPATCHING_NEARBY_CARS, ci.lastDispatchingNearbyCarsInfo);
        p.putString(CACHED_ORDER_INFO_SAVED_DISPATCHING_ATTEMPTS_BEFORE_ON_MARKET, ci.savedDispatchingAttemptsInfoBeforeMarket);

        p.putBoolean(CACHED_ORDER_INFO_IS_ETA_DELAYED, ci.taxiIsETADelayed);
        p.putBoolean(CACHED_ORDER_INFO_LAST_DRIVER_POS_IS_REAL, ci.lastDriverPosIsReal);
        p.putFloat(CACHED_ORDER_INFO_LAST_DRIVER_POS_LATITUDE, ci.lastDriverPosLatitude);
        p.putFloat(CACHED_ORDER_INFO_LAST_DRIVER_POS_LONGITUDE, ci.lastDriverPosLongitude);

        p.putBoolean(CACHED_ORDER_NEW_IS_IN_DISPATCHED_PHASE, ci.newisInDispachedPhase);
        p.putInt(CACHED_ORDER_NEW_COUNTER_REDISPATCHED_ON_DRIVER_CHANGE, ci.newcounterRedispatchedOnDriverChange);
        p.putInt(CACHED_ORDER_NEW_COUNTER_DELAYS_FOR_ALL_DISPATCHES, ci.newcounterDelaysForAllDispatches);
        
        p.putBoolean(CACHED_ORDER_NEW_TRIP_ENDED_DISPLAYED, ci.newisTripEndedDisplayed);
        p.putBoolean(CACHED_ORDER_NEW_EPAYMENT_SCREEN_DISPLAYED, ci.newisEpaymentScreenDisplayed);

        p.putString(CACHED_ORDER_NEW_PAYMENT_DEBUG_INFO_1, ci.newPaymentDebugInfo1);
        p.putString(CACHED_ORDER_NEW_PAYMENT_DEBUG_INFO_2, ci.newPaymentDebugInfo2);
    }

    /**
     * Because a fresh instance has orderId -1, every loadCachedOrderInfo call after this returns
     * null until a real order is saved.
     */
    public static void clearCachedOrderInfo(IPreferences p) {
        CachedOrderInfo ci = new CachedOrderInfo();
        CachedOrderInfo.saveCachedOrderInfo(p, ci);
    }

    /**
     * Works only on values already loaded; the dispatching info and the ETA-delay flag are always
     * pushed, while each timer is reset only if its phase offset is zero or more.
     */
    public void installInfoInModel(Model m) {
        
        // When the flag is false the position is set to null, so the -1 coordinate placeholders
        // never reach the model.
        if (lastDriverPosIsReal) {
        	SimpleLocation taxiPosition = new SimpleLocation(lastDriverPosLatitude, lastDriverPosLongitude);
            m.getLocalOrderServerInfo().setTaxiPosition(taxiPosition);
        } else {
            m.getLocalOrderServerInfo().setTaxiPosition(null);
        }
        
        // Passes the stored dispatching fields through as they are, even when the strings are null
        // because they were never cached.
        m.getLocalOrderServerInfo().setDispatchingInfo(
                lastDispatchingIsOnMarket, 
                lastDispatchingMarketTimeout,
                lastDispatchingAttemptsInfo, 
                lastDispatchingTotalCarsInfo, 
                lastDispatchingNearbyCarsInfo);
        
        // Example: createRealtime 100000 with a dispatching offset of 30000 resets the dispatching
        // timer to realtime 130000.
        if (dispatchingStartRealtimeOffset >= 0) {
            m.resetDispatchingTimer(createRealtime + dispatchingStartRealtimeOffset);
        }

        if (taxiDispatchedRealtimeOffset >= 0) {
            m.resetTaxiDispatchedTimer(createRealtime + taxiDispatchedRealtimeOffset);
        }

        m.getLocalOrderServerInfo().setTaxiInDelay(taxiIsETADelayed);
        
        if (taxiETARealtimeOffset >= 0) {
            m.resetETATimer(createRealtime + taxiETARealtimeOffset);
        }

        // Example: createRealtime 100000 with the taxi arriving at offset 60000 gives 100000 +
        // 60000 + 180000 = 340000 as the timer target.
        if (taxiOnStartRealtimeOffset >= 0) {
            // waiting-for-client timer ends 3 minutes after the taxi arrived
            m.resetWaitingClientTimer(createRealtime + taxiOnStartRealtimeOffset + 180000L);
        }

        if (taxiOnChargingStartRealtimeOffset >= 0) {
            m.resetWaitingChargingTimer(createRealtime + taxiOnChargingStartRealtimeOffset);
        }

        // Like the other timers, the trip timer is rebuilt only for a phase actually reached,
        // which is marked by an offset other than -1.
        if (taxiTravelingWithClientRealtimeOffset >= 0) {
            m.resetTripTimer(createRealtime + taxiTravelingWithClientRealtimeOffset);
        }
    }

}
