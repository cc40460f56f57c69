/*
 * Shows generated point markers around the map viewport and regenerates them when the centre or
 * zoom moves far enough. Both viewport callbacks go through one sync step: while hidden, it only
 * records the new centre and zoom. While visible, it rebuilds all markers if shouldRegenerate
 * finds the change large enough. Becoming visible builds markers from the recorded viewport, so
 * the callbacks must keep arriving while hidden.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.utils.PokemonUtils;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapMarker;

import java.util.ArrayList;
import java.util.List;

public class PokestopsOverlay {

  private MapLatLng curMapCenter;
  private float curZoomLevel;


  private boolean isOverlayVisible = false;
  private List<PokestopsOverlayItem> markers = new ArrayList<>();
  private boolean markersAddedToScreen = false;


  private IMapComponent mapComponent;




  public PokestopsOverlay(IMapComponent amapComponent) {
    this.mapComponent = amapComponent;
  }



  public void mapCenterChanged(MapLatLng newMapCenter, float newZoomLevel) {
    syncWithNewMapViewport(newMapCenter, newZoomLevel, "mapCenterChanged");
  }

  /**
   * The zoom callback keeps the stored centre, so the change is judged by zoom alone unless no
   * centre was recorded yet.
   */
  public void mapZoomChanged(float newZoomLevel) {
    syncWithNewMapViewport(curMapCenter, newZoomLevel, "mapZoomChanged");
  }


  private void syncWithNewMapViewport(MapLatLng newMapCenter, float newZoomLevel, String reasonDebug) {
    if (!isOverlayVisible) {
      curMapCenter = newMapCenter;
      curZoomLevel = newZoomLevel;
    } else {
      // When no regeneration happens, the stored centre and zoom stay at the last rebuild, so
      // small moves add up until one comparison crosses a threshold.
      if (!shouldRegenerate(newMapCenter, newZoomLevel)) {
        L.warn(" * pok_no: " + newZoomLevel + ", " + newMapCenter + " / " + reasonDebug);
      } else {
        this.curMapCenter = newMapCenter;
        this.curZoomLevel = newZoomLevel;
        L.warn(" * pok_ys: " + newZoomLevel + ", " + newMapCenter + " / " + reasonDebug);
        removeMarkers();
        createMarkers();
      }
    }
  }

  /**
   * Regenerates when no centre or positive zoom is stored, when U.distanceBetween gives more than
   * 5, or when zoom differs by more than 0.01 either way. For example, going from 15.00 to 15.005
   * keeps the markers, while going from 15.00 to 15.02 rebuilds them.
   */
  private boolean shouldRegenerate(MapLatLng newMapCenter, float newZoomLevel) {
    final int DELTA_DISTANCE = 5;
    final float DELTA_ZOOM = 0.01f;

    if (this.curMapCenter == null) {
      return true;
    } else if (this.curZoomLevel <= 0) {
      return true;
    } else {
      float distance = U.distanceBetween(curMapCenter.latitude, curMapCenter.longitude, newMapCenter.latitude, newMapCenter.longitude);
      if (distance > DELTA_DISTANCE) {
        return true;
      } else {
        float diff = this.curZoomLevel - newZoomLevel;
        return (diff > DELTA_ZOOM) || (diff < -DELTA_ZOOM);
      }
    }
  }


  public void setVisible(boolean aisOverlayVisible) {
    isOverlayVisible = aisOverlayVisible;

    if (!isOverlayVisible && markersAddedToScreen) {
      removeMarkers();
    }

    if (isOverlayVisible && !markersAddedToScreen) {
      createMarkers();
    }

  }


  private void removeMarkers() {
    for (int i=0; i<markers.size(); i++) {
      PokestopsOverlayItem marker = markers.get(i);
      mapComponent.removeMarker(marker.mapMarker);
    }
    markers = new ArrayList<>();
    markersAddedToScreen = false;
  }


  private void createMarkers() {
    long startTime = System.currentTimeMillis();


    MapLatLng mapCenter = mapComponent.getMapCenter();
    // Markers come from the stored centre and zoom, not from the map's own centre, which is read
    // only for the log line below.
    List<MapLatLng> data = PokemonUtils.getPokestops(curMapCenter, curZoomLevel);
    long dataTime = System.currentTimeMillis();

    for (int i=0; i<data.size(); i++) {
      MapLatLng pos = data.get(i);

      MapMarker mapMarker = mapComponent.createMarker(pos, R.drawable.zz_icon_pokemon);
      PokestopsOverlayItem nMarker = new PokestopsOverlayItem(mapMarker);

      markers.add(nMarker);
    }

    long endTime = System.currentTimeMillis();
    markersAddedToScreen = true;

    L.warn("   ** createMarkers - time1: " + (dataTime-startTime) + ", time2: " + (endTime-dataTime));
    L.warn("   ** createMarkers - data: " + data.size() + ", mapCenter: " + mapCenter);
  }






}
