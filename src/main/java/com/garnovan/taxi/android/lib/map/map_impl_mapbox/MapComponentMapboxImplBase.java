/*
 * Adapts a Mapbox MapView to IMapComponent, leaving visible-border handling and marker or route
 * work to subclasses. init runs initImpl, which works out a rounded screen density, inflates the
 * map layout, registers a zoom listener and then calls setupMapView to load the tile source and
 * set the first center and zoom. Zoom levels given to or returned from callers are one lower than
 * Mapbox's own levels, and every conversion goes through ZOOM_FACTOR_OFFSET. Animated moves report
 * STARTED, then COMPLETED or CANCELED, to both navigation listeners through
 * informNavigationListeners.
 */
package com.garnovan.taxi.android.lib.map.map_impl_mapbox;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mapbox.mapboxsdk.R;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.RotateEvent;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.util.Projection;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapNavigationListener;

abstract public class MapComponentMapboxImplBase implements IMapComponent {
	
	protected Context context;  // used by children in their implementations (eg. during markers creation)
	
    /**
     * Screen density times ten, a multiple of 5 from 10 to 50, set in initImpl and read by
     * updateTileSource to scale tiles.
     */
    protected int screenDensity10;
    
	protected MapLatLng monitorOldMapCenter;
	
	// ////////////////////////////////////
	// MAIN UI VIEWS
	// ////////////////////////////////////
	
	protected MapView mapView;
	protected View mainView;

	protected View externalView;
	
	/**
	 * Both listeners get the same events, and null means nobody is told.
	 */
	protected MapNavigationListener mapNavigationListener;
	protected MapNavigationListener secondaryNavigationListener;
	
	/**
	 * Only zoom events are forwarded; scroll and rotate events are ignored here.
	 */
	private MapListener mapListener = new MapListener() {
		@Override
		public void onScroll(ScrollEvent event) {
		}
		@Override
		public void onZoom(ZoomEvent event) {
			implonZoom(event);
		}
		@Override
		public void onRotate(RotateEvent event) {
		}
	};
	
	 
	private void implonZoom(ZoomEvent event) {
		
		// Converts from the Mapbox level to the level callers use, so a Mapbox zoom of 15 is
		// reported as 14.
		float zoomLevel = event.getZoomLevel() - ZOOM_FACTOR_OFFSET;
		if (mapNavigationListener != null) {
			mapNavigationListener.onMapZoomChanged(zoomLevel);
		}
		if (secondaryNavigationListener != null) {
			secondaryNavigationListener.onMapZoomChanged(zoomLevel);
		}
	}
	
	
	// offset between the Mapbox zoom level and the zoom level exposed by this component
	private int ZOOM_FACTOR_OFFSET = 1;


	/**
	 * Protected so subclasses can track manual touches; this class only starts it at NONE.
	 */
	protected int touchMode = MANUAL_TOUCH_MODE_NONE;
	protected static final int MANUAL_TOUCH_MODE_NONE = 101;
	protected static final int MANUAL_TOUCH_MODE_MOVING = 102;
	protected static final int MANUAL_TOUCH_MODE_WAITING_FOR_NEW_CENTER = 103;

	
	// ////////////////////////////////////
	// CONSTRUCTION
	// ////////////////////////////////////
	
	public MapComponentMapboxImplBase(Context acontext) {
		
		context = acontext;

	}
	
	// ////////////////////////////////////
	// LIFE CYCLE
	// ////////////////////////////////////
	
	public void init(Bundle savedInstanceState) {
		// Any failure, checked or not, is logged with its cause and turned into one
		// RuntimeException, which carries only the message.
		try {
			this.initImpl(savedInstanceState);
		} catch (Throwable x) {
			L.warn("x in MapComponentImpl.init", x);
			throw new RuntimeException("x in MapComponentImpl.init");
		}
	}
	
	
	protected void initImpl(Bundle savedInstanceState) {
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		Display display = wm.getDefaultDisplay(); 
	    DisplayMetrics metrics = new DisplayMetrics();
	    display.getMetrics(metrics);
	    
	    // Example: a scaledDensity of 2.625 gives 26 after the int cast.
	    screenDensity10 = (int) (10 * metrics.scaledDensity);
	    // Integer division rounds down to a multiple of 5, so 26 becomes 25, meaning 2.5x; this
	    // puts density in half steps.
	    screenDensity10 = 5 * (screenDensity10 / 5);
	    if (screenDensity10 < 10) {
	    	screenDensity10 = 10; // 1.0 
	    }
	    if (screenDensity10 > 50) {
	    	screenDensity10 = 50; // 5.0 
	    }
		// Inflated with no parent, so layout parameters must be set by hand on the next line.
		this.mainView = LayoutInflater.from(context).inflate(R.layout.common_mapbox_map_view, null);
		
        this.mainView.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.MATCH_PARENT));
        this.mainView.setVisibility(View.VISIBLE);
        
    	// Once this is assigned, isMapReady returns true and the camera methods can be used;
    	// before init they would hit a null mapView.
    	mapView = (MapView) this.mainView.findViewById(R.id.mapview);

        mapView.addListener(mapListener);
        
        // ----------------
    	setupMapView(); 
        // ----------------
   
	}
	
	
	// ////////////////////////////////////
	// INTERFACE IMPLEMENTATION
	// ////////////////////////////////////

	@Override
	public View getView() {
		// Returns externalView, not mainView; externalView is not assigned in this class.
		return externalView;
	}

	@Override
	public MapLatLng fromScreenLocation(int x, int y) {
		// The projection turns a screen pixel into Mapbox coordinates, which are copied into a
		// MapLatLng.
		Projection projection = mapView.getProjection();
    	ILatLng latLng = projection.fromPixels(x, y);
    	MapLatLng res = new MapLatLng(latLng.getLatitude(), latLng.getLongitude());
    	return res;
	}

	@Override
	public boolean isMapReady() {
		return mapView != null;
	}
	
	@Override
	public void zoomIn() {
		mapView.zoomIn();
	}

	@Override
	public void zoomOut() {
		mapView.zoomOut();
	}

	@Override
	public void setZoomLevel(float zoomFactor) {
		// Adds the offset back, so asking for zoom 14 sets Mapbox zoom 15.
		mapView.setZoom(ZOOM_FACTOR_OFFSET + zoomFactor);
	}
	
	@Override
	public float getZoomLevel() {
		return mapView.getZoomLevel() - ZOOM_FACTOR_OFFSET;
	}
	
	@Override
	public MapLatLng getMapCenter() {
		LatLng latlng = mapView.getCenter();
		return new MapLatLng(latlng.getLatitude(), latlng.getLongitude());
	}
	
	@Override
	public void moveTo(MapLatLng point) {
		mapView.setCenter(new LatLng(point.latitude, point.longitude));
	}
	
	private void doAnimateTo(final LatLng latlng, float internalZoomlevel, final MapLatLng mlatLng, final int changeType) {

		// With this flag the camera jumps without animation, and no listener is told about the
		// move.
		if (DevConstants.useMapboxMoveInsteadOfAnimate) {
			// A value of -1 means the zoom should stay as it is, so only the center changes.
			if (internalZoomlevel > -1) {
				mapView.getController().setZoom(internalZoomlevel, latlng, false);
			} else {
				mapView.getController().setCenter(latlng);
			}
		} else {
		
			Animator.AnimatorListener callback = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animator) {
					informNavigationListeners(mlatLng, changeType, MapNavigationListener.CHANGE_PHASE_COMPLETED);
				}
				@Override
				public void onAnimationCancel(Animator animator) {
					informNavigationListeners(mlatLng, changeType, MapNavigationListener.CHANGE_PHASE_CANCELED);
				}
			};
	
			// STARTED is sent before the animation begins. The callbacks later report the target
			// point mlatLng, not the center actually reached.
			informNavigationListeners(mlatLng, changeType, MapNavigationListener.CHANGE_PHASE_STARTED);

			if (internalZoomlevel > -1) {
				mapView.getController().setZoomAnimated(internalZoomlevel, latlng, true, false, callback);
			} else {
				// mapView.getZoomLevel is already a Mapbox level, so no offset is added when the
				// zoom is kept.
				mapView.getController().setZoomAnimated(mapView.getZoomLevel(), latlng, true, false, callback);
			}
		}
	}
	
	
	@Override
	public void animateTo(MapLatLng point) {
		this.animateTo(point, -1);
	}
	
	@Override
	public void animateTo(MapLatLng point, float zoomLevel) {
		this.animateTo(point, zoomLevel, MapNavigationListener.CHANGE_TYPE_PROGRAMABLE_INTERNAL);
		
	}

	@Override
	public void animateTo(MapLatLng point, float zoomLevel, int changeType) {
		LatLng latlng = new LatLng(point.latitude, point.longitude);
		float internalZoomLevel = zoomLevel;
		// The -1 marker from animateTo(point) passes through unchanged; any other level gets the
		// offset, so 14 becomes 15.
		if (zoomLevel > -1) {
			internalZoomLevel = internalZoomLevel + ZOOM_FACTOR_OFFSET;
		}		
		this.doAnimateTo(latlng, internalZoomLevel, point, changeType);
	}
	
	protected void informNavigationListeners(MapLatLng latLng, int changeType, int changePhase) {
		if (this.mapNavigationListener != null) {
			this.mapNavigationListener.onMapCenterChanging(latLng, changeType, changePhase);
		}
		if (this.secondaryNavigationListener != null) {
			this.secondaryNavigationListener.onMapCenterChanging(latLng, changeType, changePhase);
		}
	}

	@Override
	public void zoomToSpan(MapLatLng point1, MapLatLng point2, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int screenWidth, int screenHeight) {

        // The subclass applies the padding first, so the zoom below is fitted to the area left
        // visible.
        wrapperView_setVisibleBorders(paddingLeft, paddingTop, paddingRight, paddingBottom);

        
		// find the borders      
        double minLat = Math.min(point1.latitude, point2.latitude);
        double maxLat = Math.max(point1.latitude, point2.latitude);
        double minLon = Math.min(point1.longitude, point2.longitude);
        double maxLon = Math.max(point1.longitude, point2.longitude);
        
        // extend them by the reserved screen areas
        int visibleWidth = screenWidth - (paddingLeft + paddingRight);
        // The padding sums must be smaller than the screen size; a width or height of zero or less
        // gives infinite, NaN or flipped extensions.
        int visibleHeight = screenHeight - (paddingTop + paddingBottom);

        // The span grows in proportion to padding: a 0.1 degree longitude span over 800 visible
        // pixels with 100 pixels of left padding adds 0.0125 degrees on the left.
        double distanceLeft = (maxLon-minLon)/visibleWidth * paddingLeft;
        double distanceRight = (maxLon-minLon)/visibleWidth * paddingRight;
        double distanceTop = (maxLat-minLat)/visibleHeight * paddingTop;
        double distanceBottom = (maxLat-minLat)/visibleHeight * paddingBottom;
        
        minLon -= distanceLeft;
        maxLon += distanceRight;
        // Bottom padding lowers the southern edge and top padding raises the northern edge,
        // because latitude grows upward on the screen.
        minLat -= distanceBottom;
        maxLat += distanceTop;

		// BoundingBox takes north, east, south, west in that order.
		BoundingBox box = new BoundingBox(maxLat, maxLon, minLat, minLon);
		mapView.zoomToBoundingBox(box, true, true);
		
	}
	
	protected abstract void wrapperView_setVisibleBorders(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

	@Override
	public void resetVisibleBorders() {
        wrapperView_resetVisibleBorders();
	}
	/**
	 * Subclasses undo whatever wrapperView_setVisibleBorders applied.
	 */
	protected abstract void wrapperView_resetVisibleBorders();

	
	
	@Override
	public void setMapNavigationListener(MapNavigationListener listener) {
		this.mapNavigationListener = listener;
	}

	@Override
	public void setSecondaryMapNavigationListener(MapNavigationListener listener) {
		this.secondaryNavigationListener = listener;
	}

	protected void setupMapView() {
		
		// Loads tiles first, so the tile provider's center coordinate can be read on the next
		// line.
		updateTileSource();
		
		mapView.setCenter(mapView.getTileProvider().getCenterCoordinate());
		// Mapbox zoom 0, which getZoomLevel reports as -1 because of the offset.
		mapView.setZoom(0);
	}
	
	@Override
	public void updateTileSource() {

		int originalTileSize = DevConstants.tileProviderOriginalTileSize;
		
		int viewTileSize = originalTileSize;
        if (DevConstants.tileProviderDontRescaleTileBasedOnScreenDensity == false) {
        	// Multiplying before dividing keeps precision: 256-pixel tiles at density 25 give
        	// 256*25/10 = 640 pixels.
        	viewTileSize = originalTileSize * screenDensity10 / 10;
        } else {
        	// just use the viewTileSize = originalTileSize
        }
        
        // the expected map version and url
        boolean isStandard = 
        		"omg2".equals(DevConstants.tileProviderMapVersion) && 
        		"http://tiles.example:8008/{z}/{x}/{y}.png".equals(DevConstants.tileProviderURL);
		// log the tileProvider parameter values when they differ from the expected ones
        if (!isStandard) {
        	L.warn(" ** updateTileSource: [" + DevConstants.tileProviderMapVersion + " / " + DevConstants.tileProviderURL + " / " + DevConstants.tileProviderFileFormat+ " / " + DevConstants.tileProviderMinZoomLevel + " / "+ DevConstants.tileProviderMaxZoomLevel + " (tileSize: " + originalTileSize + " / " + viewTileSize + " / " + screenDensity10 / 10. + ")");
        }
        
		ITileLayer source = new WebSourceTileLayer(DevConstants.tileProviderMapVersion, DevConstants.tileProviderURL)
		        .setName(DevConstants.tileProviderMapVersion)
		        .setMinimumZoomLevel(DevConstants.tileProviderMinZoomLevel)
		        .setMaximumZoomLevel(DevConstants.tileProviderMaxZoomLevel)
		;
		
		((WebSourceTileLayer)source).setTileViewSizePixels(viewTileSize);
		
		
		mapView.setTileSource(source);
		
		BoundingBox box = source.getBoundingBox();
		// Limits scrolling to the source's bounds and copies its zoom range, so the map cannot
		// move outside the area the tiles cover.
		mapView.setScrollableAreaLimit(box);
		mapView.setMinZoomLevel(mapView.getTileProvider().getMinimumZoomLevel());
		mapView.setMaxZoomLevel(mapView.getTileProvider().getMaximumZoomLevel());
	}
	 
}
