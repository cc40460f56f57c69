/*
 * Wraps a driver bean and derives a local favourite-status code from it. For data from the
 * favourite/blacklist listing (mode 231) it also takes the time of the status event. The starting
 * status comes from one of two server fields, chosen by dataMode. It can later be overwritten with
 * a code directly, or with a server string through the same conversion. The remaining getters pass
 * bean fields through.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.easytaxi.services.mappmodel.client.DriverInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.FavouriteDriverStatus;

public class LocalDriverInfo {

    public final int dataMode;
    public final DriverInfoBean driverInfo;

    public final long favouriteStatusTimeGMT;
    /**
     * Holds 501, 502 or 503 when set through the conversion; setBelovedStatus stores any int
     * unchanged.
     */
    private int belovedStatus;

    public LocalDriverInfo(DriverInfoBean data, int dataMode) {
        this.dataMode = dataMode;
        this.driverInfo = data;

        // mode 231: data comes from the favourite / blacklist listing
        long favouriteStatusTimeGMT = 0;
        // In mode 231 the favourite driver bean and its event time must be non-null. Other modes
        // keep the time at 0.
        if (dataMode == 231) {
            favouriteStatusTimeGMT = driverInfo.getFavouriteDriverBean().getEventTime().getTime();
        }
        this.favouriteStatusTimeGMT = favouriteStatusTimeGMT;

        String origFavouriteStatus;
        if (dataMode == 231) {
            origFavouriteStatus = driverInfo.getFavouriteDriverBean().getStatusType();
        } else {
            origFavouriteStatus = driverInfo.getFavouriteStatus();
        }

        this.belovedStatus = convertToDriverBelovedStatus(origFavouriteStatus);
    }

    // ############################################################
    // ############################################################

    public long getFavouriteStatusTimeGMT() {
        return favouriteStatusTimeGMT;
    }

    public int getBelovedStatus() {
        return belovedStatus;
    }

    public void setBelovedStatus(int newStatus) {
        belovedStatus = newStatus;
    }

    public void setServerDriverFavouriteStatus(String serverDriverFavouriteStatus) {
        belovedStatus = convertToDriverBelovedStatus(serverDriverFavouriteStatus);
    }

    // ############################################################
    // ############################################################

    public float getAverageRating() {
        // -1 means no rating. Example: a rating of 4.75 returns 4.75f.
        float ar = -1;
        if (driverInfo.getRating() != null) {
            ar = (float) driverInfo.getRating().doubleValue();
        }
        return ar;
    }

    public int getVotesCount() {
        return driverInfo.getVotesCount();
    }

    public String getDriverName() {
        return driverInfo.getName();
    }

    public String getDriverAlias() {
        return driverInfo.getDriverAlias();
    }

    public String getDriverPersonalID() {
        return driverInfo.getDriverPersonalID();
    }

    public String getTaxiCompanyName() {
        return driverInfo.getTaxiCompanyName();
    }

    public String getImageURL() {
        return driverInfo.getImageURL();
    }

    public Boolean isELPaymentSupported() {
        return driverInfo.getIsELPaymentSupported();
    }

    public String getFavCounters() {
        String ret = "";
        FavouriteDriverStatus stats = driverInfo.getFavouriteBlacklistCounts();
        // When the counts are absent, concatenating null makes the method return the text "null".
        // Otherwise it returns, for example, "(fav: 3, black: 1)".
        if ( stats == null ) {
            ret += stats;
        } else {
            ret += "(fav: " + stats.getFavouriteCount() + ", black: " + stats.getBlacklistCount() + ")";
        }
        return ret;
    }

    // ############################################################
    // ############################################################

    private static int convertToDriverBelovedStatus(String serverDriverFavouriteStatus) {
        // equals is called on the literal, so a null input safely falls through to 501. Matching
        // is case-sensitive: "favourite" also gives 501.
        if ("BLACKLIST".equals(serverDriverFavouriteStatus)) {
            return 503;
        } else if ("FAVOURITE".equals(serverDriverFavouriteStatus)) {
            return 502;
        } else {
            return 501;
        }
    }

    // ############################################################
    // ############################################################

    @Override
    public String toString() {
        return "LocalDriverInfo [" + driverInfo + "] / [" + belovedStatus + "]";
    }
}
