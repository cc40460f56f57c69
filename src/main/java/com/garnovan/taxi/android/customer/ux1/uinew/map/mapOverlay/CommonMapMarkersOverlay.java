/*
 * Keeps three map pins in step with the model: the order's pickup point, its destination and the
 * device location. On each refresh, every item recomputes its position from the model, filtered by
 * the app's state. The overlay then compares that position with what was last drawn, creating each
 * marker once and afterwards only moving, showing or hiding it. A static switch lets other code
 * force the device pin to follow the not-in-order rule and then refreshes the most recently
 * constructed overlay.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderServerInfo;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.map.IMapComponentWrapper;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.x_in_order.states.ClientOrderStateUtils;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapMarker;
import com.garnovan.taxi.customer.lib.MapCenterMode;

import java.util.HashSet;

public class CommonMapMarkersOverlay {
  // last created overlay, refreshed by the static device location marker switch
  private static CommonMapMarkersOverlay hack_the_overlay;
  /**
   * When true, the device pin uses the logged-in-not-in-order rule even during an order, instead
   * of the dispatching-and-out-of-car check.
   */
  private static boolean quick_hack_enable_device_location_marker;


  /**
   * Call this only after an overlay has been constructed, because it refreshes whichever instance
   * the constructor stored last.
   */
  public static void set_quick_hack_enable_device_location_marker(boolean b) {
    quick_hack_enable_device_location_marker = b;
    hack_the_overlay.refresh();
  }


  /**
   * Codes are compared by reference with ==, which works because each item keeps the very constant
   * object passed to its constructor.
   */
  public final static Object ORDER_START_POSITION = "ORDER_START_POSITION";
  public final static Object ORDER_END_POSITION = "ORDER_END_POSITION";
  public final static Object DEVICE_LOCATION = "DEVICE_LOCATION";

  private boolean isOverlayVisible = true;

  private HashSet<CommonMapMarkersOverlayItem> items = new HashSet<>();

  private IMapComponentWrapper mapWrapper;
  private IMapComponent mapComponent;
  private Model model;


  /**
   * Decides whether a pin may appear in the current app state. The device pin shows when logged in
   * and not in an order, or when the static switch is on, but in that branch it is hidden in the
   * ux3 and ux4 environments. Otherwise the device pin shows only while dispatching with the
   * client out of the car. Both order pins show only while in an order.
   */
  private boolean isShowPointByState(Object markerCode) {
    boolean isShowState = true;
    final String stateId = model.getCurrentStateId();

    if (markerCode == DEVICE_LOCATION) {
      if (AppStateHelper.isLoggedAndNotInOrder() || quick_hack_enable_device_location_marker) {
        if (DevConstants.env_is_ux3 || DevConstants.env_is_ux4) {
          isShowState = false;
        }
      } else {
        isShowState = ClientOrderStateUtils.stateDispatchingButClientIsOutOfCar(stateId);
      }
    } else {
      //order pins are shown only while in order
      if (AppStateHelper.isInOrder()) {
      } else {
        isShowState = false;
      }
    }
    return isShowState;
  }


  public CommonMapMarkersOverlay(IMapComponentWrapper amapWrapper, Model amodel) {
    hack_the_overlay = this;

    this.mapWrapper = amapWrapper;
    this.mapComponent = amapWrapper.getMapComponent();
    this.model = amodel;

    items.add(new CommonMapMarkersOverlayItem(ORDER_START_POSITION, R.drawable.icon_map_point_a));
    items.add(new CommonMapMarkersOverlayItem(ORDER_END_POSITION, R.drawable.icon_map_point_b));
    items.add(new CommonMapMarkersOverlayItem(DEVICE_LOCATION, R.drawable.icon_map_user));

  }

  public void setVisible(boolean aisOverlayVisible) {
    isOverlayVisible = aisOverlayVisible;
    refresh();
  }




  /**
   * Does nothing until the map is ready, so positions computed before that are simply picked up on
   * a later call.
   */
  public void refresh() {
    if (mapComponent.isMapReady()){

      //check if changed
      for (CommonMapMarkersOverlayItem pin : items) {
        pin.updateItemLocation();

        MapLatLng pos = pin.getItemLocation();
        double accuracy = pin.getAccuracy();
        boolean isLocked = pin.isLocked();

        // Clearing the last drawn location makes the change check fail next time, so the pin is
        // shown and repositioned once a position returns.
        if (pos == null || !isOverlayVisible) {
          pin.lastItemLocation = null;
          if (pin.mapMarker != null) {
            mapComponent.updateMarkerVisibility(pin.mapMarker, false);
          }
        } else {

          // Skips the marker calls only when position, accuracy and lock state all match what was
          // last drawn; a change in accuracy or lock alone still pushes the same position again.
          if (U.areMapPointsNear(pin.lastItemLocation, pos) && pin.lastAccuracy == accuracy && pin.lastisLocked == isLocked) {
            //nothing changed
            continue;
          }

          pin.lastItemLocation = pos;
          pin.lastAccuracy = accuracy;
          pin.lastisLocked = isLocked;

          // The marker is created once per item and reused afterwards, always with the normal
          // resource id.
          if (pin.mapMarker == null) {
            pin.mapMarker = mapComponent.createMarker(pos, pin.resourceId);
          }

          mapComponent.updateMarkerVisibility(pin.mapMarker, true);
          mapComponent.updateMarkerPosition(pin.mapMarker, pos);
        }
      }
    }
  }



  /**
   * Holds one pin's code and icons, the values computed by the latest update and, separately, the
   * values last sent to the map, which refresh compares to avoid redundant marker calls.
   */
  class CommonMapMarkersOverlayItem {
    Object markerCode;
    int resourceId;
    int resourceLockedId;
    MapMarker mapMarker;

    private MapLatLng itemLocation;
    private double accuracy;
    private boolean isLocked;
    private LocSourceBean lsb;

    public CommonMapMarkersOverlayItem(Object amarkerCode, int aresourceId) {
      this(amarkerCode, aresourceId, aresourceId);
    }

    public CommonMapMarkersOverlayItem(Object amarkerCode, int aresourceId, int aresourceLockedId) {
      this.markerCode = amarkerCode;
      this.resourceId = aresourceId;
      this.resourceLockedId = aresourceLockedId;
    }


    public MapLatLng getItemLocation() {
      return itemLocation;
    }

    public double getAccuracy() {
      return accuracy;
    }

    public boolean isLocked() {
      return isLocked;
    }

    public LocSourceBean getLsb() {
      return lsb;
    }


    private MapLatLng lastItemLocation;
    private double lastAccuracy;
    private boolean lastisLocked;


    /**
     * Resetting every field first means any branch that finds no data, or a state that hides the
     * pin, leaves a null location, which refresh turns into a hidden marker.
     */
    public void updateItemLocation() {
      itemLocation = null;
      accuracy = 0d;
      isLocked = false;
      lsb = null;

      LocalOrderServerInfo order = model.getLocalOrderServerInfo();

      if (isShowPointByState(markerCode)) {
        if (markerCode == ORDER_START_POSITION) {
          if (order == null || order.getFirstPOI() == null) {

          } else {
            // A POI without a location leaves the pin without a position, so it is hidden.
            LocationBean location = order.getFirstPOI().getLocation();
            if (location != null) {
              itemLocation = new MapLatLng(location.getLatitude(), location.getLongitude());
            }
          }

        } else if (markerCode == ORDER_END_POSITION) {
          if (order == null || order.getSecondPOI() == null) {

          } else {
            LocationBean location = order.getSecondPOI().getLocation();
            if (location != null) {
              itemLocation = new MapLatLng(location.getLatitude(), location.getLongitude());
            }
          }

        } else if (markerCode == DEVICE_LOCATION) {
          // Locked means the map is centred on the client; it is recorded even when no device
          // location is known.
          isLocked = (mapWrapper.getMapCenterMode() == MapCenterMode.CLIENT);
          lsb = model.getDeviceLocationLsb();
          if (lsb != null) {
            itemLocation = new MapLatLng(lsb.getLatitude(), lsb.getLongitude());
            accuracy = lsb.getAccuracy();
          }

        }
      }
    }

  }


}
