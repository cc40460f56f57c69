/*
 * Represents one map place: coordinates, a resolved address, a server name and id, a fixed
 * category code and a creation stamp. It can be built from a server POIBean, from raw values, or
 * by copying another instance under a new category. Only the POIBean constructor normalizes input,
 * turning a null or empty address or name into "" and logging a warning for user POIs. needFixing
 * and the is* predicates read the category code so callers can filter lists of mixed places.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.POIBean;

public class LocalPOI
{
    private double  latitude;
    private double  longitude;
    private String  address;
    private String  serverPOIName;
    private int     serverPoiId;
    /**
     * Final, so moving a place to another category means building a copy with the
     * LocalPOI(LocalPOI, int) constructor.
     */
    public final int type;
    /**
     * Creation stamp taken from trip history; every constructor except the three-argument POIBean
     * one sets it to 0.
     */
    public final long stamp_create_at_gmt;

    /**
     * Category codes are only compared by equality here, so their values only need to be distinct.
     */
    public static final int TYPE_USER_POI                   = 10001;
    public static final int TYPE_USER_TRIP_START            = 10002;
    public static final int TYPE_USER_TRIP_END              = 10003;
    public static final int TYPE_SEARCH_RESULT              = 10004;
    public static final int TYPE_SERVER_SUGGESTION          = 10005;
    public static final int TYPE_CORPORATE_POI              = 10006;
    public static final int TYPE_GENERAL_POI                = 10007;

    public static final String SHORTCUT_ID_PREFIX   = "]]";
    public static final String SHORTCUT_ID_SUFFIX   = "[[";


    public LocalPOI(final POIBean poi, final int type)
    {
        this(poi, type, 0l);
    }


    public LocalPOI(final POIBean poi, final int type, final long stamp)
    {
        this.latitude           = poi.getLocation().getLatitude();
        this.longitude          = poi.getLocation().getLongitude();
        this.address            = poi.getAddress();
        this.serverPOIName      = poi.getName();
        // A missing server id becomes 0, which the check below then reports for user POIs.
        this.serverPoiId        = poi.getPoiID() != null ? poi.getPoiID() : 0;
        this.type               = type;
        this.stamp_create_at_gmt = stamp;


        // Only user POIs are logged, but every category gets the empty-string replacement, so for
        // objects built here the address stays non-null until setResolvedAddress assigns something
        // else.
        if ( (this.address == null) || (this.address.length() == 0) )
        {
            if (this.type == TYPE_USER_POI)
            {
                L.warn("  * [bad poi] - bad address ["+this.address+"] for poi ["+this.type+"] ["+poi+"] address ["+poi.getAddress()+"]");
            }

            this.address = "";
        }

        if ( (this.serverPOIName == null) || (this.serverPOIName.length() == 0) )
        {
            if (this.type == TYPE_USER_POI)
            {
                L.warn("  * [bad poi] - bad serverPOIName ["+this.serverPOIName+"] for poi ["+this.type+"] ["+poi+"] address ["+poi.getAddress()+"]");
            }
            
            this.serverPOIName = "";
        }

        // Unlike address and name, a non-positive id is kept as is; trip points built in
        // LocalPOIPack pass -1 and, not being user POIs, are not logged.
        if (this.serverPoiId <= 0)
        {
            if (this.type == TYPE_USER_POI)
            {
                L.warn("    ** bad serverPoiId ["+this.serverPoiId+"] for poi ["+this.type+"] ["+poi+"] address ["+poi.getAddress()+"]");
            }
        }
    }


    /**
     * Stores values unchanged, so address and name may be null here; needFixing treats null the
     * same as empty.
     */
    public LocalPOI(final double latitude, final double longitude, final String address, final int serverPOIId, final String serverPOIName, final int type)
    {
        this.latitude      = latitude;
        this.longitude     = longitude;
        this.address       = address;
        this.serverPOIName = serverPOIName;
        this.serverPoiId   = serverPOIId;
        this.type          = type;
        stamp_create_at_gmt = 0;
    }


    /**
     * Copies all place data but resets the stamp to 0 instead of copying it.
     */
    public LocalPOI(final LocalPOI poi, final int newtype)
    {
        this.latitude      = poi.latitude;
        this.longitude     = poi.longitude;
        this.address       = poi.address;
        this.serverPOIName = poi.serverPOIName;
        this.serverPoiId   = poi.serverPoiId;
        this.type          = newtype;
        stamp_create_at_gmt = 0;
    }


    public double getLatitude()
    {
        return this.latitude;
    }


    public double getLongitude()
    {
        return this.longitude;
    }


    public String getResolvedAddress()
    {
        return this.address;
    }


    public void setResolvedAddress(final String address)
    {
        this.address = address;
    }


    public String getServerPOIName()
    {
        return this.serverPOIName;
    }


    public void setServerPOIName(final String serverPOIName)
    {
        this.serverPOIName = serverPOIName;
    }


    public void setServerPoiId(final int v)
    {
        this.serverPoiId = v;
    }


    public int getServerPoiId()
    {
        return this.serverPoiId;
    }


    /**
     * True only for a user POI whose address is null or empty, or else whose server name is null
     * or empty; e.g. a user POI with address "Main St" and name "" needs fixing, while a trip
     * point with both empty does not.
     */
    public boolean needFixing()
    {
        boolean res = false;

        if (this.type == TYPE_USER_POI)
        {
            if ((this.address == null) || (this.address.length() == 0))
            {
                res = true;
            }
            else
            {
                if ((this.serverPOIName == null) || (this.serverPOIName.length() == 0))
                {
                    res = true;
                }
            }
        }

        return res;
    }


    /**
     * Same three categories as the static isAnyTypeOfPoi(int) in LocalPOIPack, which tests a raw
     * code instead of an instance.
     */
    public boolean isAnyTypeOfPoi()
    {
        return ( (this.type == TYPE_USER_POI) || (this.type == TYPE_CORPORATE_POI) || (this.type == TYPE_GENERAL_POI) );
    }


    public boolean isUserDefinedPoi()
    {
        return (this.type == TYPE_USER_POI);
    }


    public boolean isCorporatePoi()
    {
        return (this.type == TYPE_CORPORATE_POI);
    }


    public boolean isGeneralPoi()
    {
        return (this.type == TYPE_GENERAL_POI);
    }


    public boolean isTripHistoryPoi()
    {
        return ( (this.type == TYPE_USER_TRIP_START) || (this.type == TYPE_USER_TRIP_END) );
    }


    public boolean isSearchPoi()
    {
        return (this.type == TYPE_SEARCH_RESULT);
    }


    public boolean isServerSuggestion()
    {
        return (this.type == TYPE_SERVER_SUGGESTION);
    }


    @Override
    public String toString()
    {
        return "lpoi [type: " + type + ", loc: [" + this.latitude + " " + this.longitude + "], address: [" + this.address + "], server: [" + this.serverPoiId + " / " + this.serverPOIName + "]";
    }
}
