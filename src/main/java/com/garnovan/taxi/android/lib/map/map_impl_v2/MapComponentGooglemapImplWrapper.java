/*
 * Wraps the map view in a frame that sees every touch before the map does and turns each gesture
 * into manual navigation events (started, canceled, completed) for listeners. On finger release it
 * checks the map center every 50 ms through the application handler until two readings in a row
 * are equal, then reports completion with that center. A new touch down cancels a pending check
 * and reports the interrupted gesture as canceled. The frame also holds four border panels, sized
 * by setVisibleBorders and zeroed by resetVisibleBorders. initImpl must run before the border
 * methods, since it creates the frame.
 */
package com.garnovan.taxi.android.lib.map.map_impl_v2;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapNavigationListener;

public abstract class MapComponentGooglemapImplWrapper extends MapComponentGooglemapImplBase {

	/**
	 * The pending re-check callback. It is non-null only while a check is scheduled, so the next
	 * touch down uses it to tell that a previous gesture was still settling.
	 */
	private Runnable lastMonitorForNewMapCenterRunnable;
	private TouchableWrapper wrapperView;

	public MapComponentGooglemapImplWrapper(Context context) {
		super(context);
	}

	@Override
	protected void initImpl(Bundle savedInstanceState) {
		super.initImpl(savedInstanceState);

		// The map becomes the bottom child of the frame, and externalView points at the frame so
		// the host layout gets the frame and not the bare map.
		wrapperView = new TouchableWrapper(context, mapView);
		wrapperView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		externalView = wrapperView;
	}

	@Override
	protected void wrapperView_resetVisibleBorders() {
		wrapperView.resetVisibleBorders();
	}

	@Override
	protected void wrapperView_setVisibleBorders(int leftSpace, int topSpace,
			int rightSpace, int bottomSpace) {
		wrapperView.setVisibleBorders(leftSpace, topSpace,
				rightSpace, bottomSpace);
	}

	/**
	 * Runs for every event dispatched to the frame. Only down, up and cancel change state; move
	 * events fall through the switch.
	 */
	private void onTouchMoveDetected(MotionEvent event) {
		if (DevConstants.debugMapEditMode) {
			L.log("[map] onTouchMoveDetected: " + event);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Read before cancelMonitorForNewMapCenter, because that call clears the field.
				boolean _monitorActive = lastMonitorForNewMapCenterRunnable != null;

				// stop a pending monitorForNewMapCenter, if any
				cancelMonitorForNewMapCenter();

				// a previous monitoring was interrupted, so report it as released
				if (_monitorActive) {
					informNavigationListeners(
							null,
							MapNavigationListener.CHANGE_TYPE_MANUAL,
							MapNavigationListener.CHANGE_PHASE_CANCELED);
				}

				touchMode = 102;

				informNavigationListeners(
						null,
						MapNavigationListener.CHANGE_TYPE_MANUAL,
						MapNavigationListener.CHANGE_PHASE_STARTED);

				// hide borders
				wrapperView.resetVisibleBorders();
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (DevConstants.debugMapEditMode) {
					L.log("[map]    monitorForNewMapCenter - start");
				}

				touchMode = 103;

				// Under the equals contract a null old center cannot match the current one, so the
				// first check always schedules at least one re-check.
				monitorOldMapCenter = null;
				monitorForNewMapCenter();
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				touchMode = 101;
				informNavigationListeners(
						null,
						MapNavigationListener.CHANGE_TYPE_MANUAL,
						MapNavigationListener.CHANGE_PHASE_CANCELED);
				break;
			}
		}
	}

	/**
	 * Example: readings A at 0 ms, B at 50 ms and B at 100 ms. A differs from null, so a re-check
	 * is posted. B differs from A, so another is posted. B equals B, so listeners get COMPLETED
	 * with B. getMapCenter must not return null here.
	 */
	private void monitorForNewMapCenter() {
		// This run is the posted callback and has already left the handler queue, so the reference
		// is stale.
		lastMonitorForNewMapCenterRunnable = null;

		MapLatLng currentMapCenter = getMapCenter();
		if (DevConstants.debugMapEditMode) {
			L.log("[map]    monitorForNewMapCenter - check - currentMapCenter: " + currentMapCenter);
		}
		if (currentMapCenter.equals(monitorOldMapCenter)) {
			if (DevConstants.debugMapEditMode) {
				L.log("[map]    monitorForNewMapCenter - done: " + currentMapCenter);
			}
			touchMode = 101;
			MapLatLng latLng = currentMapCenter;
			informNavigationListeners(
					latLng,
					MapNavigationListener.CHANGE_TYPE_MANUAL,
					MapNavigationListener.CHANGE_PHASE_COMPLETED);
		} else {
			monitorOldMapCenter = currentMapCenter;

			// the map is still moving, check again shortly
			lastMonitorForNewMapCenterRunnable = new Runnable() {
				@Override
				public void run() {
					monitorForNewMapCenter();
				}
			};
			OmgApplication.getHandler().postDelayed(
					lastMonitorForNewMapCenterRunnable,
					50);
		}
	}

	private void cancelMonitorForNewMapCenter() {
		if (DevConstants.debugMapEditMode) {
			L.log("[map]    cancelMonitorForNewMapCenter (" + lastMonitorForNewMapCenterRunnable + ")");
		}

		if (lastMonitorForNewMapCenterRunnable != null) {
			OmgApplication.getHandler().removeCallbacks(lastMonitorForNewMapCenterRunnable);
			lastMonitorForNewMapCenterRunnable = null;
		}
	}

	/**
	 * A plain view filled with a single background color.
	 */
	class BorderColorView extends View {
		public BorderColorView(Context context, int color) {
			super(context);

			setBackgroundColor(color);
		}
	}

	class TouchableWrapperColorView extends View {
		public TouchableWrapperColorView(Context context) {
			super(context);
		}
	}

	/**
	 * A frame that stacks the map, an empty view and four edge panels, and forwards each touch to
	 * onTouchMoveDetected.
	 */
	class TouchableWrapper extends FrameLayout {

		private TouchableWrapperColorView bgBiew;
		private BorderColorView cviewLeft;
		private BorderColorView cviewRight;
		private BorderColorView cviewTop;
		private BorderColorView cviewBottom;

		public TouchableWrapper(Context context, View mapView) {
			super(context);

			bgBiew = new TouchableWrapperColorView(context);

			// Children are drawn in the order they are added, so the border panels, added later,
			// sit above the map.
			addView(mapView);
			addView(bgBiew);

			createBorderPanels();
		}

		private void createBorderPanels() {
			int RED = 0x20ff0000;

			cviewLeft = new BorderColorView(context, RED);
			addView(cviewLeft);
			cviewRight = new BorderColorView(context, RED);
			addView(cviewRight);
			cviewTop = new BorderColorView(context, RED);
			addView(cviewTop);
			cviewBottom = new BorderColorView(context, RED);
			addView(cviewBottom);

			// The panels are created either way so that the border methods can size them; the
			// debug flag only decides whether they are drawn.
			if (DevConstants.showMapAreaRedPanels) {
				cviewLeft.setVisibility(View.VISIBLE);
				cviewRight.setVisibility(View.VISIBLE);
				cviewTop.setVisibility(View.VISIBLE);
				cviewBottom.setVisibility(View.VISIBLE);

			} else {
				cviewLeft.setVisibility(View.GONE);
				cviewRight.setVisibility(View.GONE);
				cviewTop.setVisibility(View.GONE);
				cviewBottom.setVisibility(View.GONE);
			}
		}

		/**
		 * Left and right take a width, top and bottom take a height, the other side fills the
		 * parent, and gravity pins each panel to its edge. Example: (0, 120, 0, 200) gives a 120
		 * px top strip and a 200 px bottom strip.
		 */
		public void setVisibleBorders(int leftSpace, int topSpace, int rightSpace, int bottomSpace) {
			cviewLeft.setLayoutParams(new LayoutParams(leftSpace, -1, Gravity.LEFT));
			cviewRight.setLayoutParams(new LayoutParams(rightSpace, -1, Gravity.RIGHT));
			cviewTop.setLayoutParams(new LayoutParams(-1, topSpace, Gravity.TOP));
			cviewBottom.setLayoutParams(new LayoutParams(-1, bottomSpace, Gravity.BOTTOM));
		}

		/**
		 * Zero sizes make the panels take no space even while they are visible.
		 */
		public void resetVisibleBorders() {
			cviewLeft.setLayoutParams(new LayoutParams(0, -1, Gravity.LEFT));
			cviewRight.setLayoutParams(new LayoutParams(0, -1, Gravity.RIGHT));
			cviewTop.setLayoutParams(new LayoutParams(-1, 0, Gravity.TOP));
			cviewBottom.setLayoutParams(new LayoutParams(-1, 0, Gravity.BOTTOM));
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Called before super so the gesture state updates even when the map consumes the
			// event; super's result is returned, so the map still receives every event.
			onTouchMoveDetected(ev);
			return super.dispatchTouchEvent(ev);
		}
	}
}
