/*
 * Hosts one map engine, Mapbox or Google Maps depending on a build constant, inside an inflated
 * layout, and drives its camera and overlays. init must run first: it creates the engine, the
 * overlays that draw on it and a navigation listener, and the other methods use those fields.
 * Camera behaviour follows mapCenterMode: setMapCenterMode triggers refresh, which redraws
 * overlays and then runs syncMapCenter, which reads positions from the model and either animates
 * to one point or zooms to fit two. The last targets are cached so refreshes with nearly the same
 * positions do not re-animate, and a manual drag switches the mode back to NONE.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.map;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.maps.MapsInitializer;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.MemoryLoggerHelper;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay.CommonMapMarkersOverlay;
import com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay.KnownAddressesOverlay;
import com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay.NearbyObjectsOverlay;
import com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay.PokestopsOverlay;
import com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay.RouteOverlay;
import com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay.TaxiPositionMarkerOverlay;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapNavigationListener;
import com.garnovan.taxi.android.lib.map.map_impl_mapbox.MapComponentMapboxImpl;
import com.garnovan.taxi.android.lib.map.map_impl_v2.MapComponentImpl;
import com.garnovan.taxi.customer.lib.ICommonHelper;
import com.garnovan.taxi.customer.lib.MapCenterMode;

public class MapComponentWrapperImpl implements IMapComponentWrapper
{
    /**
     * Smallest width and height in pixels left for a fitted span after the reserved margins are
     * subtracted; calcScrenReservedArea shrinks the margins to keep them.
     */
    public static final int RESERVED_MIN_WIDTH_PIXELS = 50;
    public static final int RESERVED_MIN_HEIGHT_PIXELS = 50;
    /**
     * Zoom used by centerMapOnGPSPosition and as the fallback when setMapCenterMode receives a
     * zoom of zero or less.
     */
    private static final int DEFAULT_ZOOM_FACTOR = 17;

    protected SingletonsHolder singletonsHolder;
    protected Model model;
    protected ICommonHelper commonHelper;
    protected Context context;
    protected IMapComponent mapComponent;
    protected TaxiPositionMarkerOverlay taxiPositionMarker;
    protected ViewGroup basicMapHost;
    protected View content;
    protected CommonMapMarkersOverlay commonMapMarkersOverlay;
    protected RouteOverlay routeOverlay;
    protected KnownAddressesOverlay knownAddressesOverlay;
    protected NearbyObjectsOverlay nearbyObjectsOverlay;
    protected PokestopsOverlay pokestopsOverlay;
    /**
     * Overlay selector: 1 shows known addresses and 2 shows nearby objects; refresh also treats 23
     * as showing both.
     */
    private int tmpOverlayMode;

    protected MapNavigationListener basicOnTouchListener;

    private int defaultZoom = DEFAULT_ZOOM_FACTOR;

    /**
     * Current automatic centering mode; with NONE, syncMapCenter leaves the camera where it is.
     */
    private MapCenterMode mapCenterMode = MapCenterMode.NONE;
    private int mapCenterModeZoomFactor  = DEFAULT_ZOOM_FACTOR;

    /**
     * Targets of the last zoomToSpan and animateTo calls, compared with new targets so
     * near-identical positions do not restart the camera animation on every refresh.
     */
    private MapLatLng lastZoomP1;
    private MapLatLng lastZoomP2;
    private MapLatLng lastAnimateP1;
    private int lastAnimateZoomFactor;

    private MemoryLoggerHelper mlog = MemoryLoggerHelper.getLogger();
    private int   mlogCounter;

    /**
     * Margins and visible screen size in pixels, -1 until calcScrenReservedArea fills them in.
     */
    private int reservedLeft = -1;
    private int reservedTop = -1;
    private int reservedRight = -1;
    private int reservedBottom = -1;
    private int screenVisibleWidth = -1;
    private int screenVisibleHeight = -1;
    /**
     * When true, centering on the GPS position keeps following the device by switching to CLIENT
     * mode instead of NONE.
     */
    private boolean autoFollowUserWhenCenterButtonIsClicked;
    protected void mlog(String m)
    {
        mlogCounter++;
        if(mlogCounter > 0) {
            return;
        }
        mlog.log(m);
    }

    public MapLatLng getMapCenter()
    {
        return mapComponent.getMapCenter();
    }
    /**
     * True while content is attached to a host, that is after setViewHosts and until something
     * removes it.
     */
    public boolean hasHosts()
    {
        return content.getParent() != null;
    }
    public IMapComponent getMapComponent()
    {
        return mapComponent;
    }
    /**
     * Builds what the other methods depend on, in order: model references, the content view, the
     * map engine with its restored state, the overlays bound to that engine, and last the
     * navigation listener, which is registered only once pokestopsOverlay exists because its
     * callbacks use it.
     */
    public void init(SingletonsHolder singletonsHolder, Bundle savedInstanceState, Context context)
    {
        this.singletonsHolder = singletonsHolder;
        this.model = this.singletonsHolder.model;
        this.commonHelper = this.singletonsHolder.commonHelper;
        this.context = context;
        
        // Inflated without a parent, so the root's XML layout params are not applied; the next
        // line sets match-parent explicitly.
        this.content = LayoutInflater.from(this.context).inflate(R.layout.common_panel_map_wrapper,null);
        this.content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // Mapbox is the default; the Google implementation is used only when the build constant
        // asks for it, after initialising the Google Maps SDK.
        if(!DevConstants.useGoogleMapImpl) {
            mapComponent = new MapComponentMapboxImpl(this.context, this.singletonsHolder.communicator);
        }
        else {
            try
            {
                MapsInitializer.initialize(this.context);
            }
            catch (Throwable x)
            {
                // An initialisation failure is only logged; the Google map component is still
                // created.
                L.warn("x in MapsInitializer.initialize",x);
            }
            mapComponent = new MapComponentImpl(this.context);
        }
        mapComponent.init(savedInstanceState);

        //Apply map to map host layout
        ViewGroup panelMapParent =  (ViewGroup)this.content.findViewById(R.id.panelMapParent);
        // The engine's view goes into the wrapper layout rather than straight into a host, so
        // setViewHosts moves the whole wrapper.
        panelMapParent.addView(mapComponent.getView());

        //Overlays
        commonMapMarkersOverlay = new CommonMapMarkersOverlay(this, model);
        // Uses the application context rather than the context passed to init.
        taxiPositionMarker = new TaxiPositionMarkerOverlay(OmgApplication.getContext(), this.mapComponent, model, this.commonHelper);
        routeOverlay = new RouteOverlay(this.mapComponent, model);
        nearbyObjectsOverlay = new NearbyObjectsOverlay(this.mapComponent, model);
        knownAddressesOverlay  = new KnownAddressesOverlay(this.mapComponent, model);
        
        pokestopsOverlay = new PokestopsOverlay(this.mapComponent);

        basicOnTouchListener = new MapNavigationListener() {

            @Override
            public void onMapZoomChanged(float zoomLevel)
            {
                pokestopsOverlay.mapZoomChanged(zoomLevel);
            }

            @Override
            public void onMapCenterChanging(MapLatLng latLng, int changeType, int changePhase)
            {
                //User moved the map: stop following
                if((changeType == MapNavigationListener.CHANGE_TYPE_MANUAL) && (changePhase == MapNavigationListener.CHANGE_PHASE_STARTED)) {
                    setMapCenterMode(MapCenterMode.NONE);
                }
                if(changePhase == MapNavigationListener.CHANGE_PHASE_COMPLETED) {
                    // Pokestops are updated once per completed movement, with the zoom level at
                    // that moment, not on each intermediate change.
                    pokestopsOverlay.mapCenterChanged(latLng, mapComponent.getZoomLevel());

                }
            }
        };
        mapComponent.setMapNavigationListener(basicOnTouchListener);

        syncUI();
    }

    /**
     * Shows only the overlay the value selects, 1 for known addresses and 2 for nearby objects,
     * and hides both for any other value; the next refresh applies its own rule, which also shows
     * both for 23.
     */
    public void setTmpOverlayMode(int tmpOverlayMode)
    {
        this.tmpOverlayMode = tmpOverlayMode;
        knownAddressesOverlay.setVisible(this.tmpOverlayMode == 1);
        knownAddressesOverlay.refresh();

        nearbyObjectsOverlay.setVisible(this.tmpOverlayMode == 2);
        nearbyObjectsOverlay.refresh();
    }

    /**
     * Refreshes the marker, taxi, route, address and nearby overlays, reapplies overlay visibility
     * for tmpOverlayMode, then moves the camera for the current centering mode; setMapCenterMode
     * calls this whenever the mode or zoom changes.
     */
    public void refresh()
    {
        commonMapMarkersOverlay.refresh();
        taxiPositionMarker.refresh();
        routeOverlay.refresh();

        knownAddressesOverlay.setVisible(this.tmpOverlayMode == 1 || this.tmpOverlayMode == 23 );
        knownAddressesOverlay.refresh();

        nearbyObjectsOverlay.setVisible(this.tmpOverlayMode == 2 || this.tmpOverlayMode == 23 );
        nearbyObjectsOverlay.refresh();

        syncUI();
        syncMapCenter();
    }

    public void setPokemonMode(boolean pokemonMode)
    {
        pokestopsOverlay.setVisible(pokemonMode);
    }
    /**
     * Switches to NONE first so syncMapCenter stops steering the camera, then zooms one step.
     */
    public void zoomIn()
    {
        setMapCenterMode(MapCenterMode.NONE);
        mapComponent.zoomIn() ;
    }
    public void zoomOut()
    {
        setMapCenterMode(MapCenterMode.NONE);
        mapComponent.zoomOut() ;
    }

    public void setAutoFollowUserWhenCenterButtonIsClicked(boolean autoFollowUserWhenCenterButtonIsClicked)
    {
        this.autoFollowUserWhenCenterButtonIsClicked = autoFollowUserWhenCenterButtonIsClicked;
    }

    /**
     * Returns null and leaves the mode untouched when the model has no device location. Otherwise,
     * if the mode changes, refresh runs first and in CLIENT mode already animates toward the
     * device; then a second animateTo at defaultZoom is made, tagged as a move to the device
     * location.
     */
    public MapLatLng centerMapOnGPSPosition()
    {
        LocSourceBean lsb = this.model.getDeviceLocationLsb();
        MapLatLng gp = null;
        if(lsb == null)
        {
            gp = null;
        }
        else {
            if(this.autoFollowUserWhenCenterButtonIsClicked){
                setMapCenterMode(MapCenterMode.CLIENT);
            }
            else{
                setMapCenterMode(MapCenterMode.NONE);
            }
            gp = new MapLatLng(lsb.getLatitude(), lsb.getLongitude());
            mapComponent.animateTo(gp, defaultZoom, MapNavigationListener.CHANGE_TYPE_PROGRAMABLE_TO_DEVICE_LOC);
        }
        return gp;
    }


    /**
     * A view can have only one parent, so content is detached from any previous host before being
     * added; index 0 places the map before the host's other children so they draw over it.
     */
    public void setViewHosts(ViewGroup viewHosts)
    {
        if(content.getParent() != null)
        {
            L.warn("(getParent() != null) in setViewHosts");
            ((ViewGroup)content.getParent()).removeView(content);
        }
        viewHosts.addView(content, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //Sync functions
    public void  centerMap(MapLatLng gp)
    {
        // An explicit target ends auto centering, so a later refresh does not pull the camera away
        // from it.
        setMapCenterMode(MapCenterMode.NONE);
        mapComponent.animateTo(gp) ;
    }
    public MapCenterMode getMapCenterMode()
    {
        return mapCenterMode;
    }
    public void setMapCenterMode(MapCenterMode mapCenterMode)
    {
        setMapCenterMode(mapCenterMode, -1);
    }
    /**
     * Clears the cached targets so the next syncMapCenter is not skipped as unchanged, and clears
     * the engine's visible borders for every mode except the two order modes, which fit a span.
     */
    public void setMapCenterMode(MapCenterMode mapCenterMode, int mapCenterModeZoomFactor)
    {
        resetLastAnimationValues();  //For sync centr to work if need
        if((mapCenterMode != MapCenterMode.ORDER_START_TO_END) &&
        (mapCenterMode != MapCenterMode.ORDER_START_TO_DRIVER))
        {
            mapComponent.resetVisibleBorders();
        }
        // Zero or negative means default, so setMapCenterMode(CLIENT) stores zoom 17.
        if(mapCenterModeZoomFactor <= 0)
        {
            mapCenterModeZoomFactor = defaultZoom;
        }
        // refresh, and with it syncMapCenter, runs only on an actual change; repeating the same
        // mode and zoom just clears the caches.
        if(this.mapCenterMode != mapCenterMode || this.mapCenterModeZoomFactor != mapCenterModeZoomFactor)
        {
            this.mapCenterMode = mapCenterMode;
            this.mapCenterModeZoomFactor = mapCenterModeZoomFactor;
            refresh();
        }
    }
    private void syncMapCenter()
    {
        try {
            mlog("[wrapper] syncMapCenter - enter") ;
            if (mapCenterMode == MapCenterMode.NONE) {
                return;
            }
            mlog("[wrapper] syncMapCenter - in1: " + mapCenterMode) ;
            MapLatLng p1 = null, p2 = null;
            switch (mapCenterMode) {
                // CLIENT and DRIVER give a single point centred with animateTo and return early
                // when it is missing; the two order modes give a span fitted with zoomToSpan.
                case CLIENT:
                    p1 = lsb2MapLatLng(model.getDeviceLocationLsb());
                    if (p1 == null) {
                        return;
                    }
                    break;
                case DRIVER:
                    p1 = loc2MapLatLng(model.getLocalOrderServerInfo().getTaxiPosition());
                    if (p1 == null) {
                        return;
                    }
                    break;
                case ORDER_START_TO_END:
                    // If the start POI is missing, the end alone is centred as a single point;
                    // with both missing nothing moves.
                    p1 = poi2MapLatLng(model.getLocalOrderServerInfo().getFirstPOI());
                    p2 = poi2MapLatLng(model.getLocalOrderServerInfo().getSecondPOI());
                    if (p1 == null) {
                        p1 = p2;
                        p2 = null;
                    }
                    break;
                case ORDER_START_TO_DRIVER:

                    // The start falls back to the device location; while the taxi position is
                    // missing p2 equals p1, which the widening below turns into a small box around
                    // the start.
                    p1 = poi2MapLatLng(model.getLocalOrderServerInfo().getFirstPOI());
                    if (p1 == null) {
                        p1 = lsb2MapLatLng(model.getDeviceLocationLsb());
                    }
                    p2 = loc2MapLatLng(model.getLocalOrderServerInfo().getTaxiPosition());
                    if (p2 == null) {
                        p2 = p1;//Driver location not sent yet
                    }
                    break;
                default:
                    break;
            }
            if (p2 != null) {
                // Min and max normalise the corners, so the order of p1 and p2 does not matter.
                double p1lat = Math.min(p1.latitude, p2.latitude);
                double p2lat = Math.max(p1.latitude, p2.latitude);
                double p1lng = Math.min(p1.longitude, p2.longitude);
                double p2lng = Math.max(p1.longitude, p2.longitude);

                //Enlarge the span so it is never smaller than MIN_DISTANCE
                double MIN_DISTANCE = 0.001;
                // Example: identical points at latitude 10.0 give a span of 0, less than 0.001, so
                // add is 0.0005 and the box becomes 9.9995 to 10.0005.
                if (p2lat - p1lat < MIN_DISTANCE) {
                    double add = (MIN_DISTANCE - (p2lat - p1lat)) / 2.0;
                    p1lat -= add;
                    p2lat += add;
                }

                if (p2lng - p1lng < MIN_DISTANCE) {
                    double add = (MIN_DISTANCE - (p2lng - p1lng)) / 2.0;
                    p1lng -= add;
                    p2lng += add;
                }

                p1 = new MapLatLng(p1lat, p1lng);
                p2 = new MapLatLng(p2lat, p2lng);

                doPeriodicZoomToSpan(p1, p2);
            } else {
                if (p1 != null) {
                    // The single point uses mapCenterModeZoomFactor, the zoom given to
                    // setMapCenterMode or 17.
                    doPeriodicAnimateTo(p1, mapCenterModeZoomFactor);
                }
            }
        }
        catch (Exception x)
        {
            // Any exception from reading the model or moving the camera is logged and swallowed,
            // so a refresh does not fail because of centering.
            L.warn("x in syncMapCenter", x);
        }
    }

    //Zooms to the span only when the points changed noticeably
    public void doPeriodicZoomToSpan(MapLatLng p1, MapLatLng p2)
    {
        // Both corners must be near their cached values to skip; otherwise the new corners are
        // cached before zooming and become the next comparison.
        if(U.areMapPointsNear( lastZoomP1,  p1) &&
                U.areMapPointsNear( lastZoomP2,  p2) )
        {
            return;
        }
        lastZoomP1 = p1;
        lastZoomP2 = p2;

        // zoomToSpan needs the margins so the span is fitted inside the screen minus the reserved
        // area.
        calcScrenReservedArea();

        mapComponent.zoomToSpan(p1, p2, this.reservedLeft, this.reservedTop, this.reservedRight, this.reservedBottom, this.screenVisibleWidth, this.screenVisibleHeight);
    }

    //Animates only when the point or zoom changed noticeably
    public void doPeriodicAnimateTo(MapLatLng p1, int zoom)
    {
        // Skips only when the point is near the last one and the zoom is identical; a noticeable
        // move or any zoom change animates again.
        if(U.areMapPointsNear( lastAnimateP1,  p1) &&
                lastAnimateZoomFactor ==  zoom)
        {
            return;
        }
        lastAnimateP1 = p1;
        lastAnimateZoomFactor = zoom;

        mapComponent.animateTo(p1, zoom) ;
    }

    /**
     * Called from setMapCenterMode so the first sync after a mode change compares against null
     * targets instead of the previous mode's.
     */
    private void resetLastAnimationValues()
    {
        lastZoomP1 = null;
        lastZoomP2 = null;
        lastAnimateP1 = null;
        lastAnimateZoomFactor = 0;
    }
    private MapLatLng poi2MapLatLng(POIBean poi)
    {
        MapLatLng res;
        // A null POI maps to null, which syncMapCenter treats as a missing point.
        if(poi == null)
        {
            res = null;
        }
        else
        {
            LocationBean lb = poi.getLocation();
            res = new MapLatLng(lb.getLatitude(), lb.getLongitude());
        }
        return res;
    }
    private MapLatLng loc2MapLatLng(SimpleLocation loc)
    {
        return loc == null ? null : new MapLatLng(loc.getLatitude(), loc.getLongitude());
    }
    private MapLatLng lsb2MapLatLng(LocSourceBean lsb)
    {
        return lsb == null ? null : new MapLatLng(lsb.getLatitude(), lsb.getLongitude());
    }

    private void syncUI()
    {
    }

    private void calcScrenReservedArea()
    {
        //Computed once
        if(this.reservedLeft < 0)
        {
            // Runs while reservedLeft still holds the -1 sentinel; the screen size and margins
            // measured here are then reused by later zoomToSpan calls.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int statusBarHeight = U.getStatusBarHeight();
            // The status bar height is subtracted so the visible height covers only the area below
            // it.
            screenHeight = screenHeight - statusBarHeight;
            this.screenVisibleWidth = screenWidth;
            this.screenVisibleHeight = screenHeight;
            //Constants rezerved
            this.reservedLeft = (int)U.convertDpToPixel(DevConstants.RESERVED_LEFT_DP, context);
            this.reservedTop = (int)U.convertDpToPixel(DevConstants.RESERVED_TOP_DP, context);
            this.reservedRight = (int)U.convertDpToPixel(DevConstants.RESERVED_RIGHT_DP, context);
            this.reservedBottom = (int)U.convertDpToPixel(DevConstants.RESERVED_BOTTOM_DP, context);

            //Horizontal
            int visibleWidth = screenWidth - (this.reservedLeft + this.reservedRight);
            // Example: width 480 with margins of 250 and 250 leaves -20, less than 50, so add is
            // 35 and each margin drops to 215, restoring exactly 50 pixels; an odd shortfall loses
            // one pixel to integer division, and margins are clamped at 0.
            if(visibleWidth < RESERVED_MIN_WIDTH_PIXELS)
            {
                int add = (RESERVED_MIN_WIDTH_PIXELS - visibleWidth) / 2;
                this.reservedLeft = this.reservedLeft - add;
                this.reservedRight = this.reservedRight - add;

                if(this.reservedLeft < 0)
                {
                    this.reservedLeft = 0;
                }
                if(this.reservedRight < 0)
                {
                    this.reservedRight = 0;
                }
            }

            //Vertical
            int visibleHeight = screenHeight - (this.reservedTop + this.reservedBottom);
            // Same rule vertically, applied to the height already reduced by the status bar.
            if(visibleHeight < RESERVED_MIN_HEIGHT_PIXELS)
            {
                int add = (RESERVED_MIN_HEIGHT_PIXELS - visibleHeight) / 2;
                this.reservedTop = this.reservedTop - add;
                this.reservedBottom = this.reservedBottom - add;
                if(this.reservedTop < 0)
                {
                    this.reservedTop = 0;
                }
                if(this.reservedBottom < 0)
                {
                    this.reservedBottom = 0;
                }
            }
        }
    }

    /**
     * Converts 100 horizontal pixels at the top-left of the map into a distance and inverts it: if
     * U.distanceBetween reports 25 for that span, the result is 4 pixels per unit. A zero distance
     * gives Infinity, since this is double division.
     */
    public double screenPixelsForOneMeter()
    {
        MapLatLng mlatLng1 = this.mapComponent.fromScreenLocation(0, 0);
        MapLatLng mlatLng2 = this.mapComponent.fromScreenLocation(100, 0);

        double distance = U.distanceBetween(mlatLng1.latitude, mlatLng1.longitude, mlatLng2.latitude, mlatLng2.longitude);
        //Pixels
        double res = 100.0 / distance;
        return res;
    }

}
