/*
 * Holds the result of a favourite/blacklist change: the driver's new status plus, optionally, both
 * lists. The lists are converted to LocalDriverInfo in mode 231 and sorted newest event first. The
 * one-argument constructor leaves both lists null.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.easytaxi.services.mappmodel.client.DriverInfoBean;

import java.util.Arrays;
import java.util.Comparator;

public class LocalDriversBelovedLists {

    public final LocalDriverBelovedStatus newDriverStatus;
    public final LocalDriverInfo[] favouriteList;
    public final LocalDriverInfo[] blackList;

    // ============================================================

    public LocalDriversBelovedLists(LocalDriverBelovedStatus newDriverStatus) {
        this.newDriverStatus = newDriverStatus;

        this.favouriteList = null;
        this.blackList = null;
    }

    public LocalDriversBelovedLists(LocalDriverBelovedStatus newDriverStatus, DriverInfoBean[] favouriteList, DriverInfoBean[] blackList) {
        this.newDriverStatus = newDriverStatus;

        // Both arrays must be non-null. Each element must carry a favourite driver bean with an
        // event time, because mode 231 reads it.
        this.favouriteList = convertToLocal(favouriteList);
        this.blackList = convertToLocal(blackList);

        sortDriversArray(this.favouriteList);
        sortDriversArray(this.blackList);
    }

    private static LocalDriverInfo[] convertToLocal(DriverInfoBean[] list) {
        LocalDriverInfo[] ret = new LocalDriverInfo[list.length];
        for(int idx = 0; idx < list.length; idx++ ) {
            ret[idx] = new LocalDriverInfo(list[idx], 231);
        }
        return ret;
    }

    // ============================================================

    // newest status change first
    private static void sortDriversArray(LocalDriverInfo[] data) {
        Arrays.sort(data, new Comparator<LocalDriverInfo>() {
            @Override
            public int compare(LocalDriverInfo item1, LocalDriverInfo item2) {
                // Returns 1 when item1 is older, which sorts in descending time order; example:
                // times 1000 and 2000 put 2000 first. Comparing by sign avoids truncating a long
                // difference to int. Arrays.sort on objects is stable, so equal times keep their
                // input order.
                return (int)(item1.favouriteStatusTimeGMT - item2.favouriteStatusTimeGMT < 0
                        ? 1
                        : item1.favouriteStatusTimeGMT - item2.favouriteStatusTimeGMT > 0
                        ? -1 : 0);
            }
        });
    }

}
