package com.garnovan.taxi.android.lib.map;

public interface MapNavigationListener {
	
	/**
	 * Change types and phases are distinct int ranges, so a value of one kind cannot be mistaken
	 * for the other.
	 */
	public static final int CHANGE_TYPE_MANUAL = 11010; // changed by the user (zoom or pan)

	public static final int CHANGE_TYPE_PROGRAMABLE_TO_DEVICE_LOC = 11011; // animating to the displayed device location
	
	public static final int CHANGE_TYPE_PROGRAMABLE_INTERNAL = 11012; // default for programmatic animations
	
	public static final int CHANGE_PHASE_STARTED = 11020; // when the change starts (scrolling and/or zooming)
	public static final int CHANGE_PHASE_MOVING = 11021; // when the change is in progress (scrolling and/or zooming)
	public static final int CHANGE_PHASE_COMPLETED = 11022; // only when the change has ended (scrolling and/or zooming)
	public static final int CHANGE_PHASE_CANCELED = 11023; // sometimes we may cancel the animation prematurely...
	
	/**
	 * zoomLevel uses the component's scale, the same one as setZoomLevel and getZoomLevel.
	 */
	public void onMapZoomChanged(float zoomLevel);

	public void onMapCenterChanging(MapLatLng newCenter, int changeType, int changePhase);

}
