/*
 * Tracks a manual map drag from raw touches and reports its start, cancellation and end to the
 * navigation listeners. The map view is wrapped in a TouchableWrapper whose dispatchTouchEvent
 * hands every event to onTouchMoveDetected before normal dispatch. A press marks the drag as
 * started, and a release starts a poll on the application handler that reads the map center every
 * 50 ms until two reads match, then reports completion. The inherited touchMode is set on each
 * step so camera-change handling in the base class can classify the movement. The wrapper also
 * holds four edge panels that can be sized to show the reserved screen borders.
 */
package com.garnovan.taxi.android.lib.map.map_impl_mapbox;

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

public abstract class MapComponentMapboxWrapper extends MapComponentMapboxImplBase {

    /**
     * Pending poll step posted to the application handler, or null when none is waiting; a new
     * press checks it to tell whether a release's settle watch was cut short.
     */
    private Runnable lastMonitorForNewMapCenterRunnable;

    protected TouchableWrapper wrapperView;

    public MapComponentMapboxWrapper(Context context) {
        super(context);
    }

    @Override
    protected void initImpl(Bundle savedInstanceState) {
        super.initImpl(savedInstanceState);

        // The map view goes inside the wrapper and the wrapper replaces externalView, so the host
        // shows the wrapper and every touch on the map reaches its dispatchTouchEvent first.
        wrapperView = new TouchableWrapper(context, mainView);
        wrapperView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        externalView = wrapperView;
    }

    @Override
    protected void wrapperView_resetVisibleBorders() {
        wrapperView.resetVisibleBorders();
    }

    @Override
    protected void wrapperView_setVisibleBorders(int pleft, int ptop, int pright, int pbottom) {
        wrapperView.setVisibleBorders(pleft, ptop, pright, pbottom);
    }

    /**
     * Only press, release and cancel change state here; any other action, such as a move, falls
     * through the switch untouched.
     */
    private void onTouchMoveDetected(MotionEvent mevent) {
        if (DevConstants.debugMapEditMode) {
            L.log("[map] onTouchMoveDetected: " + mevent);
        }

        switch (mevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Read before cancelling, because cancelMonitorForNewMapCenter nulls the field.
                boolean hadPendingMonitor = (lastMonitorForNewMapCenterRunnable != null);
                cancelMonitorForNewMapCenter();
                if (hadPendingMonitor) {
                    // A press during the settle watch ends that watch as canceled first, so
                    // listeners get no COMPLETED for the interrupted release before the new
                    // STARTED.
                    informNavigationListeners(null, MapNavigationListener.CHANGE_TYPE_MANUAL, MapNavigationListener.CHANGE_PHASE_CANCELED);
                }

                // user touches the map - start dragging...

                // START: manual map movement (mode: moving)
                touchMode = 102;
                // fire event immediately
                informNavigationListeners(null, MapNavigationListener.CHANGE_TYPE_MANUAL, MapNavigationListener.CHANGE_PHASE_STARTED);

                // reset borders
                wrapperView.resetVisibleBorders();

                break;
            case MotionEvent.ACTION_UP:
                if (DevConstants.debugMapEditMode) {
                    L.log("[map]    monitorForNewMapCenter - start");
                }
                // mode: waiting for new center
                touchMode = 103;
                // Dropping the previous sample means the stop is judged only from centers read
                // after this release.
                monitorOldMapCenter = null;
                monitorForNewMapCenter();
                break;
            case MotionEvent.ACTION_CANCEL:
                // END: manual map movement (mode: none)
                touchMode = 101;
                informNavigationListeners(null, MapNavigationListener.CHANGE_TYPE_MANUAL, MapNavigationListener.CHANGE_PHASE_CANCELED);
                break;
        }
    }

    private void monitorForNewMapCenter() {
        // force clear old Runnable link
        lastMonitorForNewMapCenterRunnable = null;

        // The field was nulled first because this call is itself the posted step; on the
        // completing path it stays null, so a later press sees no pending watch. Example: release
        // with center A, the poll 50 ms later reads B, which differs, so it schedules again; the
        // next poll reads B again, which matches, so COMPLETED is sent with B.
        MapLatLng currentMapCenter = getMapCenter();
        if (DevConstants.debugMapEditMode) {
            L.log("[map]    monitorForNewMapCenter - check - currentMapCenter: " + currentMapCenter);
        }
        if (currentMapCenter.equals(monitorOldMapCenter)) {
            if (DevConstants.debugMapEditMode) {
                L.log("[map]    monitorForNewMapCenter - done: " + currentMapCenter);
            }
            // center stopped moving - lets fire new map center

            // END: manual map movement (mode: none)
            touchMode = 101;
            informNavigationListeners(currentMapCenter, MapNavigationListener.CHANGE_TYPE_MANUAL, MapNavigationListener.CHANGE_PHASE_COMPLETED);

        } else {
            monitorOldMapCenter = currentMapCenter;

            // check again shortly until the center stays still
            lastMonitorForNewMapCenterRunnable = new Runnable() {
                @Override
                public void run() {
                    monitorForNewMapCenter();
                }
            };
            // The delay argument is in milliseconds, so the center is sampled roughly every 50 ms
            // while the map keeps moving.
            OmgApplication.getHandler().postDelayed(lastMonitorForNewMapCenterRunnable, 50);
        }
    }

    /**
     * Removes the queued step from the handler so no COMPLETED arrives after a new press.
     */
    private void cancelMonitorForNewMapCenter() {
        if (DevConstants.debugMapEditMode) {
            L.log("[map]    cancelMonitorForNewMapCenter (" + lastMonitorForNewMapCenterRunnable + ")");
        }
        if (lastMonitorForNewMapCenterRunnable != null) {
            OmgApplication.getHandler().removeCallbacks(lastMonitorForNewMapCenterRunnable);
            lastMonitorForNewMapCenterRunnable = null;
        }
    }

    //--------------------------------------------------------------------------------------------
    // map border panels
    //--------------------------------------------------------------------------------------------

    class TouchableWrapperColorView extends View {
        /**
         * A plain View with no background of its own, added right above the map.
         */
        public TouchableWrapperColorView(Context context) {
            super(context);
        }
    }

    class BorderColorView extends View {
        /**
         * Solid panel filled with the given color, used to mark one reserved screen edge.
         */
        public BorderColorView(Context context, int color) {
            super(context);
            setBackgroundColor(color);
        }
    }

    class TouchableWrapper extends FrameLayout {
        private TouchableWrapperColorView bgBiew;
        private BorderColorView cviewLeft, cviewRight, cviewTop, cviewBottom;

        /**
         * Children are stacked in add order: the map at the bottom, then bgBiew, then the four
         * border panels drawn on top.
         */
        public TouchableWrapper(Context context, View childView) {
            super(context);

            bgBiew = new TouchableWrapperColorView(context);

            addView(childView);
            addView(bgBiew);

            createBorderPanels();
        }

        private void createBorderPanels(){
            // All four panels get the same fixed color and are added last so they draw over the
            // map.
            cviewLeft = new BorderColorView(MapComponentMapboxWrapper.this.context, 0x20FF0000);
            addView(cviewLeft);

            cviewRight = new BorderColorView(MapComponentMapboxWrapper.this.context, 0x20FF0000);
            addView(cviewRight);

            cviewTop = new BorderColorView(MapComponentMapboxWrapper.this.context, 0x20FF0000);
            addView(cviewTop);

            cviewBottom = new BorderColorView(MapComponentMapboxWrapper.this.context, 0x20FF0000);
            addView(cviewBottom);

            // The panels are only shown under this developer flag; otherwise they are GONE, but
            // they are still resized by setVisibleBorders and resetVisibleBorders.
            if (DevConstants.showMapAreaRedPanels){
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
         * Sizes are in pixels and each panel is pinned to its edge. Example: (100, 50, 100, 200)
         * gives 100 px strips on the left and right at full height, a 50 px strip at the top and a
         * 200 px strip at the bottom at full width.
         */
        public void setVisibleBorders(int pleft, int ptop, int pright, int pbottom){
            cviewLeft.setLayoutParams(new FrameLayout.LayoutParams(pleft, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
            cviewRight.setLayoutParams(new FrameLayout.LayoutParams(pright, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            cviewTop.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ptop, Gravity.TOP));
            cviewBottom.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pbottom, Gravity.BOTTOM));
        }
        public void resetVisibleBorders(){
            // Sets all four panels to zero thickness instead of removing them, so
            // setVisibleBorders can size them again later.
            cviewLeft.setLayoutParams(new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
            cviewRight.setLayoutParams(new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            cviewTop.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
            cviewBottom.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Sees every event before any child does, even ones the map consumes, and returns the
            // normal dispatch result so touch handling is unchanged.
            onTouchMoveDetected(ev);
            return super.dispatchTouchEvent(ev);
        }

    }

}
