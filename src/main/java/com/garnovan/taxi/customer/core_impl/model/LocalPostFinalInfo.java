/*
 * Pairs one trip history entry with a list of trip history entries, both stored by reference
 * without checks.
 */
package com.garnovan.taxi.customer.core_impl.model;

import java.util.List;

public class LocalPostFinalInfo
{
    public final LocalTripHistoryInfo oldOrderInfo;
    public final List<LocalTripHistoryInfo> last10Trips;


    public LocalPostFinalInfo(final LocalTripHistoryInfo oldOrderInfo, final List<LocalTripHistoryInfo> last10Trips)
    {
        this.oldOrderInfo = oldOrderInfo;
        this.last10Trips = last10Trips;
    }
}
