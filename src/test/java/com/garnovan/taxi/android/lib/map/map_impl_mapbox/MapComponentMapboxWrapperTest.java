/*
 * Starts the app through AppDriver and moves its map. It then attaches a secondary navigation
 * listener that records only completed centre changes, sends the map view a finger down and up,
 * runs the UI and checks the single report.
 */
package com.garnovan.taxi.android.lib.map.map_impl_mapbox;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapNavigationListener;

import host.AppDriver;

/**
 * The app's map, after the user lifts the finger, polls the map centre until two readings are
 * equal (MapLatLng compared by value) and then reports the settled centre once as a completed
 * manual change.
 */
@RunWith(RobolectricTestRunner.class)
public class MapComponentMapboxWrapperTest {

	@Test
	public void liftedFingerReportsTheSettledCentreOnce() {
		AppDriver app = AppDriver.start();
		IMapComponent map = MainActivityTmp.getMapComponent();
		map.moveTo(new MapLatLng(42.70, 23.33));
		app.settle(300);
		final List<Object[]> completed = new ArrayList<>();
		map.setSecondaryMapNavigationListener(new MapNavigationListener() {
			@Override
			public void onMapZoomChanged(float zoomLevel) {
			}

			@Override
			public void onMapCenterChanging(MapLatLng newCenter, int changeType, int changePhase) {
				// Changing-phase callbacks are dropped here, so a list of size one means exactly
				// one completed change was reported.
				if (changePhase == CHANGE_PHASE_COMPLETED) {
					completed.add(new Object[] {newCenter, changeType});
				}
			}
		});

		View v = map.getView();
		// Down at time 0 and up at 10 ms on the same point (10, 10) is a lift with no drag;
		// settle(500) then gives the polling time to see two equal readings.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		app.settle(500);

		assertEquals(1, completed.size());
		assertEquals(map.getMapCenter(), completed.get(0)[0]);
		assertEquals(MapNavigationListener.CHANGE_TYPE_MANUAL, completed.get(0)[1]);
	}
}
