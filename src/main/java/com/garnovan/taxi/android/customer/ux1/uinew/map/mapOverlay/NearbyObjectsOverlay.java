/*
 * Draws a car marker at each nearby driver location of the current service, and only in the ux4
 * environment. Each refresh compares the model's driver array with the one last drawn. If it is a
 * different object, every marker is removed and new ones are created. Hiding is handled the same
 * way by treating the array as null.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay;

import android.graphics.Bitmap;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.model.LocalDriverLocationInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalNearbyStatsInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceDriversStatsInfo;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapMarker;

import java.util.ArrayList;
import java.util.List;

public class NearbyObjectsOverlay {

  private List<NearbyOverlayItem> markers = new ArrayList<>();
  private LocalDriverLocationInfo[] lastDrivers;

  private IMapComponent mapComponent;
  private Model model;

  private boolean isOverlayVisible = false;
  private LocalNearbyStatsInfo nearbyStats;


  public NearbyObjectsOverlay(IMapComponent amapComponent, Model amodel) {
    this.mapComponent = amapComponent;
    this.model = amodel;
    // The icon source is captured here, while refresh reads the driver stats from the model on
    // each call.
    this.nearbyStats = model.getLocalNearbyStats();
  }

  public void setVisible(boolean aisOverlayVisible) {
    isOverlayVisible = aisOverlayVisible;
    refresh();
  }



  public void refresh() {
    if (DevConstants.env_is_ux4 && mapComponent.isMapReady()) {

      LocalServiceDriversStatsInfo stats = model.getLocalNearbyStats().getCurrentDriverStats();
      LocalDriverLocationInfo[] drivers = stats.driverLocations;
      // Hiding becomes a null array, so a hidden overlay that still has markers differs from the
      // last array and removes them all, while a second hidden refresh returns early.
      if (!isOverlayVisible) {
        drivers = null;
      }

      //reference compare: the drivers array is assumed to be replaced as a whole on update
      if (lastDrivers == drivers) {
        return;
      }

      //remove existing
      for (int i=0; i<markers.size(); i++) {
        NearbyOverlayItem nMarker = markers.get(i);
        mapComponent.removeMarker(nMarker.mapMarker);
      }
      markers = new ArrayList<>();

      //attach created new
      lastDrivers = drivers;
      if (lastDrivers != null) {
        Bitmap bitmap = nearbyStats.getCurrentServiceCarIcon();

        for (int i = 0; i < drivers.length; i++) {
          MapLatLng pos = new MapLatLng(drivers[i].latitude, drivers[i].longitude);


          MapMarker mapMarker;
          // The current service car bitmap is used when one is available, otherwise the bundled
          // taxi drawable.
          if (bitmap != null) {
            mapMarker = mapComponent.createMarker(pos, bitmap);
          } else {
            mapMarker = mapComponent.createMarker(pos, R.drawable.icon_map_taxi);
          }

          NearbyOverlayItem nMarker = new NearbyOverlayItem(mapMarker);
          markers.add(nMarker);
        }
      }
    }
  }






}
