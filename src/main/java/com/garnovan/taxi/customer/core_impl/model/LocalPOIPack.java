/*
 * Merges a customer's saved places, corporate places and past trip endpoints into one list of
 * LocalPOI, alongside order templates converted by LocalTemplate.extract. Shortcut slots come from
 * a fixed array; each rebuild wraps every entry in a new LocalShortcut and fills its lpoi by
 * asking the helper for the data stored under the shortcut id and matching that data against the
 * POI list by category and server id. getShortcuts, getConfiguredShortcutsDebugInfo and
 * getShortcutForXData rebuild first, so they see both helper changes and POI list changes;
 * getShortcutAt reads whatever the last rebuild left. Delete and update methods edit the lists in
 * place.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.api.ICoreHelper;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderTemplateBean;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LocalPOIPack
{
    /**
     * Storage for the data linked to each shortcut id; rebuildShortcuts reads it and
     * assignShortcut writes it.
     */
    public static interface TempPersistanceHelper_XX
    {
        LocAddressBeanExternalData getXDataForShortcutId(int shid);
        void setXDataForShortcutId(int shid, LocAddressBeanExternalData data);
    }


    private final TempPersistanceHelper_XX helper;

    public final List<LocalTemplate> templates;
    public final List<LocalPOI> localpois;
    /**
     * The caller's array is kept by reference and must be non-null, since the constructor's
     * rebuild walks it.
     */
    public final LocalShortcut[] DEF_SHORTCUTS;
    public final List<LocalShortcut> xshortcuts;

    /**
     * Threshold for xfindNearestPOI, in the unit returned by ICoreHelper.distanceBetween.
     */
    private static final int MIN_NEAR_DISTANCE = 100;


    public LocalPOIPack(final TempPersistanceHelper_XX h,
                        final List<OrderTemplateBean> oldtemplates,
                        final List<POIBean> oldpois,
                        final TripHistoryBean[] oldtrips,
                        final LocalShortcut[] oldshorts,
                        final List<POIBean> corpa)
    {
        // A null trip array becomes an empty list; otherwise Arrays.asList wraps it.
        this(h, oldtemplates, oldpois, toList(oldtrips), oldshorts, corpa);
    }


    public LocalPOIPack(final TempPersistanceHelper_XX h,
                        final List<OrderTemplateBean> oldtemplates,
                        final List<POIBean> oldpois,
                        final List<TripHistoryBean> oldtrips,
                        final LocalShortcut[] oldshorts,
                        final List<POIBean> corpa)
    {
        this.helper = h;
        // Null POI and template lists become empty lists, but corpa is passed to prepareListOfPOIs
        // as given and must be non-null.
        final List<POIBean> pois = (oldpois != null) ? new ArrayList<POIBean>(oldpois) : new ArrayList<POIBean>();
        final List<OrderTemplateBean> templs = (oldtemplates != null) ? new ArrayList<OrderTemplateBean>(oldtemplates) : new ArrayList<OrderTemplateBean>();
        this.DEF_SHORTCUTS = oldshorts;

        this.templates = LocalTemplate.extract(templs);
        // localpois and xshortcuts must exist before the rebuild below, because it searches
        // localpois and fills xshortcuts.
        this.localpois = prepareListOfPOIs(pois, oldtrips, corpa);

        this.xshortcuts = new ArrayList<LocalShortcut>();

        this.rebuildShortcuts();
    }


    /**
     * Output order is user POIs, then corporate POIs, then for each trip its start point followed
     * by its end point. A trip point is added only when both its location and address are
     * non-null; it gets server id -1, a name built from the trip index, and the trip's creation
     * stamp. E.g. trip index 2 with a start but no end location adds one entry named "[2] start".
     */
    public static List<LocalPOI> prepareListOfPOIs(final List<POIBean> pois, final List<TripHistoryBean> trips, final List<POIBean> corpa)
    {
        final List<LocalPOI> res = new ArrayList<>();

        int i;

        for (i=0; i<pois.size(); i++)
        {
            final POIBean poi = pois.get(i);
            res.add(new LocalPOI(poi, LocalPOI.TYPE_USER_POI));
        }

        for (i=0; i<corpa.size(); i++)
        {
            final POIBean poi = corpa.get(i);
            res.add(new LocalPOI(poi, LocalPOI.TYPE_CORPORATE_POI));
        }

        for (i=0; i<trips.size(); i++)
        {
            final TripHistoryBean trip = trips.get(i);

            LocationBean loc = trip.getLocationStart();
            String address   = trip.getStartAddress();

            if ( (loc != null) && (address != null) )
            {
                POIBean poi = new POIBean();
                poi.setPoiID(-1);
                poi.setName("["+i+"] start");
                poi.setAddress(address);
                poi.setLocation(loc);

                res.add(new LocalPOI(poi, LocalPOI.TYPE_USER_TRIP_START, trip.getStamp_create_at_gmt()));
            }

            loc = trip.getLocationEnd();
            address = trip.getDestAddress();

            if ( (loc != null) && (address != null) )
            {
                POIBean poi = new POIBean();
                poi.setPoiID(-1);
                poi.setName("["+i+"] end");
                poi.setAddress(address);
                poi.setLocation(loc);

                res.add(new LocalPOI(poi, LocalPOI.TYPE_USER_TRIP_END, trip.getStamp_create_at_gmt()));
            }
        }

        return res;
    }


    public void deletePOI(final POIBean poi)
    {
        this.deletePOI(poi.getPoiID());
    }


    /**
     * Removes only the first user POI with this server id; corporate and trip entries with the
     * same id are left in place.
     */
    public void deletePOI(final int poiID)
    {
        final Iterator<LocalPOI> iter = this.localpois.iterator();

        while (iter.hasNext())
        {
            final LocalPOI localpoi = iter.next();

            if (localpoi.type != LocalPOI.TYPE_USER_POI)
            {
                continue;
            }

            if (localpoi.getServerPoiId() == poiID)
            {
                iter.remove();
                break;
            }
        }
    }


    /**
     * Replaces the first user POI with the same server id at its index, otherwise appends lpoi;
     * lpoi's own category is not checked, so the appended entry keeps whatever type it has.
     */
    public void updatePOI_ux4(final LocalPOI lpoi)
    {
        boolean updated = false;

        for (int i=0; i<this.localpois.size(); i++)
        {
            final LocalPOI localpoi = this.localpois.get(i);

            if (localpoi.type != LocalPOI.TYPE_USER_POI)
            {
                continue;
            }

            if (localpoi.getServerPoiId() == lpoi.getServerPoiId())
            {
                this.localpois.set(i, lpoi);
                updated = true;
                break;
            }
        }

        if (!updated)
        {
            this.localpois.add(lpoi);
        }
    }


    private static boolean isAnyTypeOfPoi(final int type)
    {
        return (type == LocalPOI.TYPE_USER_POI) ||
               (type == LocalPOI.TYPE_CORPORATE_POI) ||
               (type == LocalPOI.TYPE_GENERAL_POI)
               ;
    }


    /**
     * Returns null for null data, for categories other than user, corporate or general, and when
     * nothing matches. Both category and id must match: corporate-type data with id 7 finds the
     * corporate entry 7, never a user POI 7.
     */
    public LocalPOI getAnyPOI(final LocAddressBeanExternalData labdata)
    {
        LocalPOI lpoi = null;

        if (labdata != null)
        {
            if (isAnyTypeOfPoi(labdata.serverPOIType))
            {
                final Iterator<LocalPOI> iter = this.localpois.iterator();

                while (iter.hasNext())
                {
                    final LocalPOI localpoi = iter.next();

                    if (localpoi.type != labdata.serverPOIType)
                    {
                        continue;
                    }

                    if (localpoi.getServerPoiId() == labdata.serverPoiId)
                    {
                        lpoi = localpoi;
                        break;
                    }
                }
            }
        }

        return lpoi;
    }


    public LocalPOI getUserPOIByServerPoiId(final int serverPoiID)
    {
        LocalPOI res = null;
        final Iterator<LocalPOI> iter = this.localpois.iterator();

        while (iter.hasNext())
        {
            final LocalPOI localPOI = iter.next();

            if (localPOI.type != LocalPOI.TYPE_USER_POI)
            {
                continue;
            }

            if (localPOI.getServerPoiId() == serverPoiID)
            {
                res = localPOI;
                break;
            }
        }

        return res;
    }


    /**
     * Collects every template whose start or end POI id equals the argument; empty when none does.
     */
    public List<LocalTemplate> getTemplateWithPOI(final int serverPoiID)
    {
        final List<LocalTemplate> founded = new ArrayList<>();

        for (final LocalTemplate item : this.templates)
        {
            if ( (item.getEndPoiId() != serverPoiID) && (item.getStartPoiId() != serverPoiID) )
            {
                continue;
            }

            founded.add(item);
        }

        return founded;
    }


    /**
     * Unlike deleteTemplate, this removes every matching template, not just the first.
     */
    public void deleteAllTemplatesContainPOI(final int serverPoiID)
    {
        final Iterator<LocalTemplate> iter = this.templates.iterator();

        while (iter.hasNext())
        {
            final LocalTemplate item = iter.next();

            if ( (item.getEndPoiId() != serverPoiID) && (item.getStartPoiId() != serverPoiID) )
            {
                continue;
            }

            iter.remove();
        }
    }


    public void deleteTemplate(final LocalTemplate temp)
    {
        this.deleteTemplate(temp.getOrderTemplateID().intValue());
    }


    public void deleteTemplate(final int orderTemplateID)
    {
        final Iterator<LocalTemplate> iter = this.templates.iterator();

        while (iter.hasNext())
        {
            final LocalTemplate item = iter.next();

            if (item.getOrderTemplateID().intValue() == orderTemplateID)
            {
                iter.remove();
                break;
            }
        }
    }


    /**
     * A matching template is updated in place through copyFrom, so references to it held elsewhere
     * see the new values; otherwise templ itself is appended.
     */
    public void updateTemplate(final LocalTemplate templ)
    {
        boolean updated = false;

        for (final LocalTemplate item : this.templates)
        {
            if (item.getOrderTemplateID().intValue() != templ.getOrderTemplateID().intValue())
            {
                continue;
            }

            item.copyFrom(templ);
            updated = true;
            break;
        }

        if (!updated)
        {
            this.templates.add(templ);
        }
    }


    /**
     * Finds the closest user POI other than those sharing newpoi's server id, and returns it only
     * when strictly closer than MIN_NEAR_DISTANCE. E.g. candidates at 250 and 80 return the one at
     * 80; a nearest one at 100 or more, or no candidate at all (the minimum stays
     * Float.MAX_VALUE), gives null.
     */
    public LocalPOI xfindNearestPOI(final LocalPOI newpoi, final ICoreHelper coreHelper)
    {
        float minDistance = Float.MAX_VALUE;
        LocalPOI minDistancePoi = null;

        for (final LocalPOI localpoi : this.localpois)
        {
            if (localpoi.type != LocalPOI.TYPE_USER_POI)
            {
                continue;
            }

            if (localpoi.getServerPoiId() == newpoi.getServerPoiId())
            {
                continue;
            }

            final float d = coreHelper.distanceBetween(newpoi.getLatitude(), newpoi.getLongitude(), localpoi.getLatitude(), localpoi.getLongitude());

            if (minDistance > d)
            {
                minDistance = d;
                minDistancePoi = localpoi;
            }
        }

        if (minDistance < MIN_NEAR_DISTANCE)
        {
            return minDistancePoi;
        }

        return null;
    }


    /**
     * Rebuilds from scratch each time; a shortcut's lpoi is null when the helper has no data for
     * its id or the data matches no current POI.
     */
    private void rebuildShortcuts()
    {
        this.xshortcuts.clear();

        for (int i=0; i<this.DEF_SHORTCUTS.length; i++)
        {
            final LocalShortcut sh = new LocalShortcut(this.DEF_SHORTCUTS[i]);
            final LocAddressBeanExternalData labdata = this.helper.getXDataForShortcutId(sh.id);
            sh.lpoi = this.getAnyPOI(labdata);

            this.xshortcuts.add(sh);
        }
    }


    /**
     * Returns the live internal list, which the next rebuild clears and refills.
     */
    public List<LocalShortcut> getShortcuts()
    {
        this.rebuildShortcuts();

        return this.xshortcuts;
    }


    /**
     * Reports the configured count and one mark per shortcut; e.g. three shortcuts with the first
     * and third linked give "2 X.X".
     */
    public String getConfiguredShortcutsDebugInfo()
    {
        this.rebuildShortcuts();

        int counter = 0;
        String res = "";

        for (int i=0; i<this.xshortcuts.size(); i++)
        {
            final LocalShortcut sh = this.xshortcuts.get(i);
            res += (this.xshortcuts.get(i).lpoi != null) ? "X" : ".";

            if (sh.lpoi != null)
            {
                counter++;
            }
        }

        return counter+" "+res;
    }


    /**
     * Does not rebuild, so the result reflects the last rebuild, and position must be within the
     * list's size.
     */
    public LocalShortcut getShortcutAt(int position)
    {
        return this.xshortcuts.get(position);
    }


    /**
     * Only stores the data; xshortcuts picks it up on the next rebuild.
     */
    public void assignShortcut(final int shortcutId, final LocAddressBeanExternalData xdata)
    {
        this.helper.setXDataForShortcutId(shortcutId, xdata);
    }


    /**
     * labdata must be non-null. After a fresh rebuild, returns the first shortcut linked to a POI
     * of the same category and server id, or null when none is or the category is not a POI
     * category.
     */
    public LocalShortcut getShortcutForXData(final LocAddressBeanExternalData labdata)
    {
        if (isAnyTypeOfPoi(labdata.serverPOIType))
        {
            final int serverPoiId = labdata.serverPoiId;

            this.rebuildShortcuts();

            for (int i=0; i<this.xshortcuts.size(); i++)
            {
                final LocalShortcut sh = this.xshortcuts.get(i);

                if (sh.lpoi == null)
                {
                    // this shortcut is not configured
                    continue;
                }

                if (sh.lpoi.type != labdata.serverPOIType)
                {
                    // this shortcut is configured, but with other POI type
                    continue;
                }

                if (sh.lpoi.getServerPoiId() != labdata.serverPoiId)
                {
                    // this shortcut is configured, but with other POI ID
                    continue;
                }

                // found! this shortcut is configured correctly
                return sh;
            }
        }

        return null;
    }


    private static List<TripHistoryBean> toList(final TripHistoryBean[] oldtrips)
    {
        return (oldtrips != null) ? Arrays.asList(oldtrips) : new ArrayList<TripHistoryBean>();
    }
}
