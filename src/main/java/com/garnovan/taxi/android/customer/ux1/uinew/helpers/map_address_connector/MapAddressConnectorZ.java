/*
 * Keeps an address label in step with the map's center point. While connected, it registers as the
 * map's secondary navigation listener. A manual drag shows a "selection in progress" text, and a
 * finished drag, or the start of a programmatic move to the device location, builds a resolve
 * request for the new center. That request is either satisfied at once by snapping to a nearby
 * local POI, or it starts an async resolve whose returned bean becomes currentLab and is filled in
 * later through the resolve listener. Every change to currentLab ends in a sync that maps the
 * bean's resolve status onto the TextView and progress bar and then asks the parent to resync.
 * connect and disconnect are expected to alternate, and reconnect re-enters the connected state
 * and then recenters or re-resolves according to the reconnect mode.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.map_address_connector;

import android.view.View;
import android.widget.TextView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocAddressBeanFixed;
import com.garnovan.core.lib.ResolveLocAddressParams;
import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.map.IMapComponentWrapper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapNavigationListener;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveListener;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;
import com.garnovan.taxi.customer.core_impl.model.LocAddressBeanExternalData;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;

public class MapAddressConnectorZ implements IMapAddressConnectorZ {

    /**
     * Set only by connect/disconnect; it gates the address text's selected state and triggers
     * diagnostic warnings when connect or disconnect is called twice in a row.
     */
    private boolean isConnected;
    /**
     * True from a manual drag's STARTED phase until its COMPLETED or CANCELED phase, or until
     * reconnect; while true, address text updates are suppressed and isCurrentLabOk returns false.
     */
    private boolean isMapMoving;
    private LocAddressBean currentLab;
    /**
     * Together with lastChangePhase, tracks the open manual gesture purely for consistency
     * warnings; -1 means no gesture is open.
     */
    private int lastChangeType = -1;
    private int lastChangePhase = -1;
    /**
     * Bean and status last rendered by the sync; used to skip redundant redraws, and cleared on a
     * canceled drag to force one.
     */
    private LocAddressBean last2Lab;
    private int last2ResolveStatus;
    private SingletonsHolder singletonsHolder;
    private TextView textViewAddress;
    private View progressBarResolve;
    private Model model;
    private IAddressLocResolveProvider resolveManager;
    private ILocAddressSelectionHelperParent parent;
    /**
     * Both map references are taken from static accessors when the connector is constructed, not
     * looked up per call.
     */
    private IMapComponentWrapper mapWrapper = MainActivityTmp.getMapWrapper();
    private IMapComponent mapComponent = MainActivityTmp.getMapComponent();
    /**
     * The resolve callback only hands off to implonResolveDone, which ignores results for beans
     * that are no longer current.
     */
    private IAddressLocResolveListener addressLocResolveListener = new IAddressLocResolveListener() {
        @Override
        public void onResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
            implonResolveDone(lar, lab);
        }
    };
    private MapNavigationListener mapNavigationListener = new MapNavigationListener() {
        @Override
        public void onMapCenterChanging(MapLatLng latLng, int xChangeType, int xChangePhase) {
            implonMapCenterChanging(latLng, xChangeType, xChangePhase);
        }

        // Zoom changes do not affect the address, so this is intentionally empty.
        @Override
        public void onMapZoomChanged(float zoom) {

        }
    };
    private boolean snapToExistingPOI;
    /**
     * Snap threshold read from resources and compared directly against U.distanceBetween's result,
     * so both must use the same unit.
     */
    private int smart_pickup_points_distance;
    private int noTextAddressLabelId = R.string.screen_ux4_map_connector__resolve_no_text_address;
    /**
     * 0 means no text is written when currentLab is null; any positive resource id is shown
     * instead.
     */
    private int nullLabAddressLabelId = 0;
    /**
     * Read only by reconnect; when there is no lab with status 12, values other than 100, 101 and
     * 102 make reconnect throw.
     */
    private int reconnectMode;
    /**
     * Remembers whether the last text set asked for scrolling, so connect/disconnect can reapply
     * the selected state without resetting the text.
     */
    private boolean lastshouldScroll;


    public MapAddressConnectorZ(SingletonsHolder theSingletonsHolder, ILocAddressSelectionHelperParent aparent, TextView atextViewAddress, View aprogressBarResolve, boolean asnapToExistingPOI) {
        singletonsHolder = theSingletonsHolder;
        textViewAddress = atextViewAddress;
        progressBarResolve = aprogressBarResolve;
        snapToExistingPOI = asnapToExistingPOI;
        model = singletonsHolder.model;
        resolveManager = singletonsHolder.addressLocResolveProvider;
        parent = aparent;
        smart_pickup_points_distance = singletonsHolder.activityContext
                .getResources().getInteger(R.integer.smart_pickup_points_distance);
    }

    public MapAddressConnectorZ(SingletonsHolder theSingletonsHolder, ILocAddressSelectionHelperParent aparent, TextView atextViewAddress, View aprogressBarResolve) {
        this(theSingletonsHolder, aparent, atextViewAddress, aprogressBarResolve, false);
    }


    /**
     * Time and stack trace of the previous connect/disconnect, kept so a repeated call can log
     * both where it happened before and now.
     */
    private long lastConnectTime;
    private Throwable lastConnectThrowable;
    private long lastDisconnectTime;
    private Throwable lastDisconnectThrowable;

    /**
     * isConnected is set before syncAddressScroll so the text becomes selected if the last text
     * allowed scrolling; the listener is attached last, so map events only arrive once the state
     * is ready.
     */
    public void connect() {
        if (isConnected) {
            L.warn("   ** MapAddressConnectorZ - (isConnected)");
            L.warn("   ** prev: " + lastConnectTime, lastConnectThrowable);
            L.warn("   **  now: " + System.currentTimeMillis(), new RuntimeException());
        }
        lastConnectThrowable = new RuntimeException();
        lastConnectTime = System.currentTimeMillis();
        isConnected = true;
        syncAddressScroll();
        mapComponent.setSecondaryMapNavigationListener(mapNavigationListener);
    }

    @Override
    public void disconnect() {
        if (!isConnected) {
            L.warn("   ** MapAddressConnectorZ - (!isConnected)");
            L.warn("   ** prev: " + lastDisconnectTime, lastDisconnectThrowable);
            L.warn("   **  now: " + System.currentTimeMillis(), new RuntimeException());
        }
        lastDisconnectThrowable = new RuntimeException();
        lastDisconnectTime = System.currentTimeMillis();
        isConnected = false;
        // Clearing isConnected first makes syncAddressScroll deselect the text; then the secondary
        // listener is detached so no further map moves trigger resolves.
        syncAddressScroll();
        mapComponent.setSecondaryMapNavigationListener(null);
    }

    @Override
    public boolean isMapMoving() {
        return isMapMoving;
    }

    @Override
    public void setCurrentLab(LocAddressBean lab) {
        setCurrentLabImpl(lab, true);
    }

    private void setCurrentLabImpl(LocAddressBean lab) {
        setCurrentLabImpl(lab, false);
    }

    /**
     * Reference bean for the debug string: the last bean that had point source info (or the first
     * bean after a reset).
     */
    private LocAddressBean lastLabWithInfo;
    /**
     * Number of beans set since lastLabWithInfo without new point info; 0 means the current bean
     * is the reference itself.
     */
    private int counterMovesAfterLastLabWithInfo;
    private LocAddressBean lastLabWithSmartSnap;

    /**
     * Builds a diagnostic string: the reference bean's point info (or "N/A"), then, if moves
     * happened since, the distance from it and the move count, plus the distance from the last
     * snapped bean when the current one is not snapped. For example, point info "gps" after 3
     * moves of 12.50 gives "gps [12.50 / 3]", prefixed with "snap [4.10] " if the current bean was
     * snapped at 4.10.
     */
    public String getPointDebugInfo() {
        String info;
        // Empty only when both the reference and the current bean are null.
        if ((lastLabWithInfo == null && currentLab == null)) {
            info = "";
        } else {
            boolean is_smart_snap = false;
            String smartSnapDistance = null;
            if (currentLab != null && currentLab.getExternalData() != null) {
                LocAddressBeanExternalData xdata = (LocAddressBeanExternalData)currentLab.getExternalData();
                is_smart_snap = xdata.is_smart_snap;
                smartSnapDistance = xdata.smartSnapDistance;
            }
            info = U.getPointInfo(lastLabWithInfo);

            if (info == null) {
                info = "N/A";
            }
	    if (counterMovesAfterLastLabWithInfo > 0) {
                String distancest = "N/A";
                String distancest2 = "N/A";

                if (lastLabWithInfo != null && currentLab != null) {
                    float distance = U.distanceBetween(lastLabWithInfo.getLatitude(), lastLabWithInfo.getLongitude(), currentLab.getLatitude(), currentLab.getLongitude());
                    distancest = "" + U.formatPointTwoDigits(distance);
                }
                if (lastLabWithSmartSnap != null && currentLab != null) {
                    float distance = U.distanceBetween(lastLabWithSmartSnap.getLatitude(), lastLabWithSmartSnap.getLongitude(), currentLab.getLatitude(), currentLab.getLongitude());
                    distancest2 = "" + U.formatPointTwoDigits(distance);
                }
                info = info + " [" + distancest + " / " + counterMovesAfterLastLabWithInfo + "]";
                if (!is_smart_snap && lastLabWithSmartSnap != null) {
                    info = info + " [was_snap: " + distancest2 + "]";
                }
            }
            if (is_smart_snap) {
                info = "snap [" + smartSnapDistance + "] " + info;
            }
        }
        return info;
    }
    /**
     * Updates the debug bookkeeping before syncing the UI. For example, after a reset, a first
     * bean with no point info becomes the reference, is tagged "from_map" and the counter becomes
     * 1; each following bean without a point source bumps the counter to 2, 3 and so on, until a
     * bean with a point source becomes the new reference with counter 0.
     */
    private void setCurrentLabImpl(LocAddressBean lab, boolean isExternal) {
        currentLab = lab;

        boolean is_smart_snap = false;
        if (currentLab != null && currentLab.getExternalData() != null && ((LocAddressBeanExternalData)currentLab.getExternalData()).is_smart_snap) {
            is_smart_snap = true;
        }
        boolean saveAsLastLab = false;
        // A bean becomes the new reference when there is none yet, or when U reports a point
        // source for it.
        if ((lastLabWithInfo == null && currentLab != null) || U.getPointSource(currentLab) != null) {
            saveAsLastLab = true;
        }
        // A null bean clears all debug references, so the next non-null bean starts a fresh
        // reference.
        if (currentLab == null) {
            lastLabWithInfo = null;
            lastLabWithSmartSnap = null;
            counterMovesAfterLastLabWithInfo = 0;
        } else if (saveAsLastLab) {
            lastLabWithInfo = currentLab;
            counterMovesAfterLastLabWithInfo = 0;
            if (U.getPointInfo(lastLabWithInfo) == null) {
                lastLabWithInfo.setExternalData(LocAddressBeanExternalData.createXExternalData("from_map"));
                // The tag added just above counts as one move, so the debug string shows the
                // distance line even for the reference itself.
                counterMovesAfterLastLabWithInfo++;
            }
        } else {
            counterMovesAfterLastLabWithInfo++;
        }
        // Snapped beans are remembered separately so later unsnapped beans can report how far they
        // drifted from the last snap.
        if (is_smart_snap) {
            lastLabWithSmartSnap = currentLab;
        }

        syncLocalUIAndParentUIFromCurrentLab();
    }

    /**
     * Identity comparison: a callback for a bean that was replaced by a newer resolve or a snap is
     * dropped, and the UI work is posted to the UI thread.
     */
    private void implonResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
        if (getCurrentInternalLab() == lab) {
            U.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    syncLocalUIAndParentUIFromCurrentLab();
                }
            });
        }
    }

    /**
     * The first block only validates the manual gesture sequence (STARTED, any MOVING, then
     * COMPLETED or CANCELED) and logs warnings on deviations; any other phase value is treated as
     * a start. It does not change behavior.
     */
    private void implonMapCenterChanging(MapLatLng latLng, int changeType, int changePhase) {
        if (changeType == MapNavigationListener.CHANGE_TYPE_MANUAL) {

            if (lastChangeType != -1 && lastChangeType != changeType) {
                L.warn(" ** implonMapCenterChanging check19 - diff [" + lastChangeType + " / " + lastChangePhase + "] [" + changeType + " / " + changePhase + "]");
            }

            if (changePhase == MapNavigationListener.CHANGE_PHASE_COMPLETED) {
                if (lastChangePhase != MapNavigationListener.CHANGE_PHASE_STARTED) {
                    L.warn(" ** implonMapCenterChanging check29 - diff [" + lastChangeType + " / " + lastChangePhase + "] [" + changeType + " / " + changePhase + "]");
                }
                lastChangeType = -1;
                lastChangePhase = -1;
            } else if (changePhase == MapNavigationListener.CHANGE_PHASE_CANCELED) {
                if (lastChangePhase != MapNavigationListener.CHANGE_PHASE_STARTED) {
                    L.warn(" ** implonMapCenterChanging check3 - diff [" + lastChangeType + " / " + lastChangePhase + "] [" + changeType + " / " + changePhase + "]");
                }
                lastChangeType = -1;
                lastChangePhase = -1;
            } else if (changePhase == MapNavigationListener.CHANGE_PHASE_MOVING) {
                if (lastChangePhase != MapNavigationListener.CHANGE_PHASE_STARTED) {
                    L.warn(" ** implonMapCenterChanging check4 - diff [" + lastChangeType + " / " + lastChangePhase + "] [" + changeType + " / " + changePhase + "]");
                }
            } else {
                if (lastChangePhase != -1) {
                    L.warn(" ** implonMapCenterChanging check5 - diff [" + lastChangeType + " / " + lastChangePhase + "] [" + changeType + " / " + changePhase + "]");
                }
                lastChangeType = changeType;
                lastChangePhase = changePhase;
            }
        }

        if (DevConstants.debugMapEditMode) {
            L.log("[loc_helper] implonMapCenterChanging: " + changeType + " / " + changePhase + " / " + latLng);
        }
        // Only manual moves and programmatic moves to the device location reach the address logic;
        // other change types are ignored.
        if (changeType == MapNavigationListener.CHANGE_TYPE_MANUAL || changeType == MapNavigationListener.CHANGE_TYPE_PROGRAMABLE_TO_DEVICE_LOC) {
            // Manual phases other than COMPLETED: STARTED enters the moving state, CANCELED leaves
            // it and redraws the current bean, and MOVING does nothing.
            if (changeType == MapNavigationListener.CHANGE_TYPE_MANUAL && changePhase != MapNavigationListener.CHANGE_PHASE_COMPLETED) {
                if (changePhase == MapNavigationListener.CHANGE_PHASE_STARTED) {
                    onMapMoveStarted();
                } else if (changePhase == MapNavigationListener.CHANGE_PHASE_CANCELED) {
                    onMapMoveCompleted();
                    // Clearing last2Lab defeats the redraw dedupe, so the "selection in progress"
                    // text is replaced even though the bean and status are unchanged.
                    last2Lab = null;
                    syncLocalUIAndParentUIFromCurrentLab();
                }
            } else if (changeType != MapNavigationListener.CHANGE_TYPE_PROGRAMABLE_TO_DEVICE_LOC || changePhase == MapNavigationListener.CHANGE_PHASE_STARTED) {
                if (changeType == MapNavigationListener.CHANGE_TYPE_MANUAL) {
                    onMapMoveCompleted();
                }

                // The device-location tag is later stored on the bean so its origin is visible in
                // the debug info.
                String xPointType = null;
                if (changeType == MapNavigationListener.CHANGE_TYPE_PROGRAMABLE_TO_DEVICE_LOC) {
                    xPointType = "device_loc";
                }
                doResolveMapLatLngToAddress(latLng, xPointType);
            }
        }
    }

    /**
     * The parent is notified right away so it can react to the bean no longer being usable while
     * dragging.
     */
    private void onMapMoveStarted() {
        isMapMoving = true;
        textViewAddress_setText(singletonsHolder.application.getString(R.string.screen_ux4_map_connector__resolve_point_selection_in_progress), false);
        parent.doSyncWithLocAddressComponent();
    }

    private void onMapMoveCompleted() {
        isMapMoving = false;
    }

    /**
     * With snapping on, a temporary bean at the request coordinates is matched against local POIs.
     * If the nearest POI is closer than the threshold, a fixed bean with the POI's address but the
     * request's own coordinates becomes current, and no network resolve starts. Otherwise
     * asyncResolve returns a bean at once and completes it later through the listener.
     */
    private void doResolveLocToAddress(ResolveLocAddressRequest lar, String xPointType) {
        if (snapToExistingPOI) {
            LocAddressBean templab = new LocAddressBeanFixed(lar.latitude, lar.longitude, "", LocAddressBeanExternalData.createNullExternalData());
            LocalPOI templpoi = U.createLocalPOIFromLab(templab);
            LocalPOI nearestpoi = singletonsHolder.model.getLocalPOIPack().xfindNearestPOI(templpoi, singletonsHolder.commonHelper);
            if (nearestpoi != null) {
                float distance = U.distanceBetween(nearestpoi.getLatitude(), nearestpoi.getLongitude(), templpoi.getLatitude(), templpoi.getLongitude());
                if (distance < smart_pickup_points_distance) {
                    String resolvedAddress = nearestpoi.getResolvedAddress();

                    String smartSnapDistance = "" + U.formatPointTwoDigits(distance);
                    LocAddressBeanExternalData xdata = LocAddressBeanExternalData.createDataForSnappedPOI(nearestpoi, xPointType, smartSnapDistance);

                    LocAddressBean lab = new LocAddressBeanFixed(lar.latitude, lar.longitude, resolvedAddress, xdata);
                    setCurrentLabImpl(lab);
                    return;
                }
            }
        }

        LocAddressBean lab = resolveManager.asyncResolve(lar, addressLocResolveListener);

        // The tag replaces whatever external data the resolver set on the returned bean; with no
        // tag, the bean keeps the resolver's data.
        if (xPointType != null) {
            lab.setExternalData(LocAddressBeanExternalData.createXExternalData(xPointType));
        }
        setCurrentLabImpl(lab);

    }

    private void doResolveMapLatLngToAddress(MapLatLng latLng) {
        doResolveMapLatLngToAddress(latLng, null);
    }

    /**
     * Shows "resolving" text before anything else; the following setCurrentLabImpl sync overwrites
     * it. A null latLng means the current map center is resolved, as reconnect mode 101 does.
     */
    private void doResolveMapLatLngToAddress(MapLatLng latLng, String xPointType) {
        textViewAddress_setText(singletonsHolder.application.getString(R.string.screen_ux4_map_connector__resolve_resolve_address_in_progress), false);

        if (latLng == null) {
            latLng = mapComponent.getMapCenter();
        }
        // The request carries the serviced area and locale-specific params from the model, plus
        // the app context and communicator the resolver needs.
        double[] maxServicedArea = model.getLocalServiceCoverageInfo().getMaxServicedArea();
        ResolveLocAddressParams searchTextParams = model.getLocalCityCountryInfo().getResolveLocAddressParams(DevConstants.env_app_lang);
        ResolveLocAddressRequest lar = new ResolveLocAddressRequest(latLng.latitude, latLng.longitude, searchTextParams, singletonsHolder.application, singletonsHolder.communicator, maxServicedArea);
        doResolveLocToAddress(lar, xPointType);
    }

    /**
     * Shows the address with scrolling first, then, if U judges it to be a coordinate-style
     * address, replaces it with the configurable no-text label without scrolling.
     */
    private void showNewStreetNameAndNumber(String streetAddress) {
        textViewAddress_setText(streetAddress, true);
        if (U.isAddressFromCoordinates(streetAddress)) {
            textViewAddress_setText(singletonsHolder.application.getString(noTextAddressLabelId), false);
        }
    }

    @Override
    public void setNoTextAddressLabel(int anoTextAddressLabelId) {
        this.noTextAddressLabelId = anoTextAddressLabelId;
    }

    public void setNullLabAddressLabelId(int anullLabAddressLabelId) {
        nullLabAddressLabelId = anullLabAddressLabelId;
    }

    /**
     * Storing shouldScroll lets syncAddressScroll reapply it whenever the connection state
     * changes.
     */
    private void textViewAddress_setText(String st, boolean shouldScroll) {
        try {
            textViewAddress.setText(st);
            lastshouldScroll = shouldScroll;
            syncAddressScroll();
        } finally {
        }
    }
    /**
     * The text is selected only when the last text asked for scrolling and the connector is
     * connected.
     */
    private void syncAddressScroll() {
        textViewAddress.setSelected(lastshouldScroll && isConnected);
    }
    private void syncLocalUIAndParentUIFromCurrentLab() {
        syncLocalUIAndParentUIFromCurrentLabImpl();
        parent.doSyncWithLocAddressComponent();
    }
    /**
     * Renders currentLab. Beans with a negative status, or status 12 with zero results, are
     * swapped for a dummy from U, and currentLab itself is overwritten so later getters see the
     * dummy. For example, a bean with status -3 is replaced, and the dummy's own status drives the
     * rest of the method.
     */
    private void syncLocalUIAndParentUIFromCurrentLabImpl() {
        LocAddressBean lab = currentLab;
	int resolveStatus = lab == null ? -101 : lab.getResolveStatus();
	boolean isResolveLocToAddress = lab == null || lab.isResolveLocToAddress();
	boolean isResolvedWithZeroResults = (lab != null && lab.getResolveStatus() == 12 && lab.getNumberOfResults() == 0);

        // Precondition: only location-to-address beans are rendered here; a null bean passes.
        if (!isResolveLocToAddress) {
            throw new RuntimeException("(!isResolveLocToAddress)");
        }

	if (lab != null && (resolveStatus < 0 || isResolvedWithZeroResults)) {
            currentLab = U.createDummyLabWhenAdressNotResolved(lab); //for the update below
            lab = currentLab;
	    resolveStatus = lab == null ? -101 : lab.getResolveStatus();
        }
        // Skips the redraw when the same bean object has the same status as last time, except for
        // statuses 0 and 11, which are always re-rendered.
        if (last2Lab == lab && last2ResolveStatus == resolveStatus && resolveStatus != 0 && resolveStatus != 11) {
            return;
        }
        last2Lab = lab;
        last2ResolveStatus = resolveStatus;
        // For a null bean, the progress bar is left as it is and text is written only when not
        // dragging and a null label is configured.
        if (lab == null) {
            if (!isMapMoving && nullLabAddressLabelId > 0) {
                textViewAddress_setText(singletonsHolder.application.getString(nullLabAddressLabelId), false);
            }
        } else {
            boolean isOperationInProgress0 = false;
            // Statuses 0 and 11 show the progress bar; status 12 writes the address (or an empty
            // string when there are no results) unless dragging; every other status only hides the
            // progress bar.
            switch (resolveStatus) {
            case -101:
                L.warn("case -101: " + last2Lab + " / " + last2ResolveStatus);
                break;
            case 0:
                isOperationInProgress0 = true;
                break;
            case 12:
                if (!isMapMoving) {
                    if (lab.getNumberOfResults() > 0) {
                        showNewStreetNameAndNumber(lab.getProcessedResolvedAddress());
                    } else {
                        showNewStreetNameAndNumber("");
                    }
                }
                break;
            case 11:
                isOperationInProgress0 = true;
                break;
            default:
                break;
            }
            if (isOperationInProgress0) {
                progressBarResolve.setVisibility(View.VISIBLE);
            } else {
                progressBarResolve.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public LocAddressBean getCurrentInternalLab() {
        return currentLab;
    }

    @Override
    public LocAddressBean getCurrentLabIfOk() {
        if (!isCurrentLabOk()) {
            return null;
        }
        return currentLab;
    }

    @Override
    public void centerMapOnGPSPosition() {
        mapWrapper.centerMapOnGPSPosition();
    }

    /**
     * True only when not dragging and the bean has status 12 with at least one result;
     * getCurrentLabIfOk returns null in every other case.
     */
    @Override
    public boolean isCurrentLabOk() {
        return !isMapMoving && currentLab != null && currentLab.getResolveStatus() == 12 && currentLab.getNumberOfResults() > 0;
    }

    @Override
    public void setReconnectMode(int areconnectMode) {
        reconnectMode = areconnectMode;
    }

    /**
     * isMapMoving is cleared first, because a disconnect during a drag may never have delivered
     * its completion. A bean with status 12 just recenters the map on it; otherwise the mode
     * decides: 100 does nothing, 101 re-resolves the current map center, 102 centers on GPS.
     */
    @Override
    public void reconnect() {
        int mode = reconnectMode;
        isMapMoving = false;
        connect();
        LocAddressBean lab = currentLab;
        if (lab != null && lab.getResolveStatus() == 12) {
            MapLatLng latLng = new MapLatLng(lab.getLatitude(), lab.getLongitude());
            mapWrapper.centerMap(latLng);
        } else {
            switch (mode) {
            case 100:
                break;
            case 101:
                doResolveMapLatLngToAddress(null);
                break;
            case 102:
                centerMapOnGPSPosition();
                break;
            default:
                throw new RuntimeException("unexpected mode [" + mode + "]");
            }
        }
    }



}
