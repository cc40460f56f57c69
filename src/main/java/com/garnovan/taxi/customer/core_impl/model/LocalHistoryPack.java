/*
 * Immutable bundle of recent trips with a context code and a flag saying whether only completed
 * trips are included. The context code is meant to be one of the TYPE_ constants but is not
 * checked. The list reference is stored as given.
 */
package com.garnovan.taxi.customer.core_impl.model;

import java.util.List;

public class LocalHistoryPack {

    public static final int TYPE_PRE_ORDER_CHECK = 100;
    public static final int TYPE_SEND_TICKET_FROM_MENU = 101;
    public static final int TYPE_AFTER_TRIP_END_WITH_LOW_RATING = 102;
    public static final int TYPE_TROLL_PROTECTION = 103;
    public static final int TYPE_WHILE_IN_ORDER = 104;

    public final List<LocalTripHistoryInfo> last10Trips;
    public final int type;
    public final boolean onlyCompletedTrips;

    public LocalHistoryPack(List<LocalTripHistoryInfo> last10Trips, int type, boolean onlyCompletedTrips) {
        this.last10Trips = last10Trips;
        this.type = type;
        this.onlyCompletedTrips = onlyCompletedTrips;
    }
}
