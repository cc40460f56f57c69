/*
 * Manages the customer's favourite and blacklist driver lists and loads details for a single
 * driver, each through one call to the inherited processRequest.
 */
package com.garnovan.taxi.customer.core_impl.service_proxy;

import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.easytaxi.services.mappmodel.client.DriverInfoBean;

public class ServiceProxyReportDrivers extends ServiceProxyOrder {
    private static final String DRIVERS_INFO_URL = "customer/profile/driver/info";
    private static final String DRIVERS_LISTS_URL = "customer/favourite";

    /**
     * Maps the two int codes onto an action string for the POST and returns a status chosen
     * locally, not read from any response. For example, listCommand 801 with listType 825 gives
     * FAVOURITE, with listType 826 gives BLACKLIST, and listCommand 802 gives REMOVE and an empty
     * status whatever listType is.
     */
    public String proxiUpdateDriverListStatus(String driverPersonalID, int listCommand, int listType) {
        String action;
        String newDriverStatus;

        // 802 is the remove command, 825 the favourites list
        if (listCommand != 802) {
            if (listType == 825) {
                action = "FAVOURITE";
                newDriverStatus = "FAVOURITE";
            } else {
                action = "BLACKLIST";
                newDriverStatus = "BLACKLIST";
            }
        } else {
            action = "REMOVE";
            newDriverStatus = "";
        }

        // The driver ID sits in the path and is passed through urlEncode, as the action value is.
        String serviceURL = DRIVERS_LISTS_URL + "/" +
                urlEncode(driverPersonalID) +
                "?action=" + urlEncode(action);

        processRequest(serviceURL, RequestMethod.POST, null, null);

        return newDriverStatus;
    }

    /**
     * The two list loaders differ only in the type value and return the decoded array as is.
     */
    public DriverInfoBean[] proxiLoadDriverListFavlist() {
        String serviceURL = DRIVERS_LISTS_URL +
                "?type=" + urlEncode("FAVOURITE");

        DriverInfoBean[] res;
        res = processRequest(serviceURL, RequestMethod.GET, null, DriverInfoBean[].class, null, true);
        return res;
    }

    public DriverInfoBean[] proxiLoadDriverListBlacklist() {
        String serviceURL = DRIVERS_LISTS_URL +
                "?type=" + urlEncode("BLACKLIST");

        DriverInfoBean[] res;
        res = processRequest(serviceURL, RequestMethod.GET, null, DriverInfoBean[].class, null, true);
        return res;
    }

    public DriverInfoBean proxiLoadDriverInfo(String trackingId) {
        // The tracking id is appended as a path segment under the driver info URL.
        String serviceURL = DRIVERS_INFO_URL + "/" + urlEncode(trackingId);

        DriverInfoBean res;
        res = processRequest(serviceURL, RequestMethod.GET, null, DriverInfoBean.class, null, true);
        return res;
    }
}
