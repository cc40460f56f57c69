/*
 * Immutable extra data attached to a location address, created only through static factories. Each
 * factory fixes the POI type, server id, name, source tag and smart-snap fields. Both constructors
 * end in the six-argument one, which normalizes a null id to 0 and blanks the name whenever the id
 * is not positive.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.ILocAddressBeanExternalData;

public class LocAddressBeanExternalData implements ILocAddressBeanExternalData {

    public final int serverPOIType;
    public final int serverPoiId;
    public final String serverPOIName;
    public final String poiSource;
    public final boolean is_smart_snap;
    public final String smartSnapDistance;

    // #########################################################
    // #########################################################

    private LocAddressBeanExternalData(int serverPOIType, String serverPOIName, Integer serverPoiId) {
        // Shorter form: leaves poiSource and smartSnapDistance null and is_smart_snap false.
        this(serverPOIType, serverPOIName, serverPoiId, null, false, null);
    }

    private LocAddressBeanExternalData(int serverPOIType, String serverPOIName, Integer serverPoiId, String poiSource, boolean is_smart_snap, String smartSnapDistance) {
        this.serverPOIType = serverPOIType;
        // The name is derived from the already normalized id. Example:
        // createShortcutExternalData(5, 0) stores an empty name, a null Integer id also becomes 0
        // with an empty name, and a LocalPOI with id 42 and name "Airport" keeps "Airport".
        this.serverPoiId = serverPoiId != null ? serverPoiId : 0;
        this.serverPOIName = this.serverPoiId <= 0 ? "" : serverPOIName;
        this.poiSource = poiSource;
        this.is_smart_snap = is_smart_snap;
        this.smartSnapDistance = smartSnapDistance;
    }

    // #########################################################
    // #########################################################

    public static LocAddressBeanExternalData createNullExternalData() {
        return new LocAddressBeanExternalData(0, "", 0);
    }

    public static LocAddressBeanExternalData createStartupExternalData() {
        // Same empty POI as the null data, but tagged with the source "startup".
        return new LocAddressBeanExternalData(0, "", 0, "startup", false, null);
    }

    public static LocAddressBeanExternalData createShortcutExternalData(int locatonType, int poiSerbverId) {
        return new LocAddressBeanExternalData(locatonType, "", poiSerbverId);
    }

    public static LocAddressBeanExternalData createDataForServerPOI(LocalPOI bean, String addressSource) {
        return new LocAddressBeanExternalData(bean.type, bean.getServerPOIName(), bean.getServerPoiId(), addressSource, false, null);
    }

    public static LocAddressBeanExternalData createDataForSnappedPOI(LocalPOI bean, String addressSource, String snapDistance) {
        // The only factory that sets is_smart_snap to true and keeps a snap distance.
        return new LocAddressBeanExternalData(bean.type, bean.getServerPOIName(), bean.getServerPoiId(), addressSource, true, snapDistance);
    }

    public static LocAddressBeanExternalData createXExternalData(String addressSource) {
        // Carries only a source tag: type and id are 0, so the name stays empty.
        return new LocAddressBeanExternalData(0, "", 0, addressSource, false, null);
    }

    // #########################################################
    // #########################################################

    @Override
    public String getServerPOIName() {
        return serverPOIName;
    }

    @Override
    public String toString() {
        // Only type, id and name are printed; the source and snap fields are left out.
        return "[" + serverPOIType + ", " + serverPoiId + ", " + serverPOIName + "]";
    }
}
