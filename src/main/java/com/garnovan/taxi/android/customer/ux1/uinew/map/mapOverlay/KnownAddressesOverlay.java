/*
 * Shows a marker for each saved user address while the overlay is visible. Markers are built from
 * the model's POI pack when the overlay is visible with none on screen, and all are removed when
 * it is hidden. POI changes made while visible therefore appear only after hiding and showing
 * again.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapMarker;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;

import java.util.ArrayList;
import java.util.List;

public class KnownAddressesOverlay {

  private List<KnownAddressesOverlayItem> markers = new ArrayList<>();


  private IMapComponent mapComponent;
  private Model model;

  private boolean isOverlayVisible = false;


  public KnownAddressesOverlay(IMapComponent amapComponent, Model amodel) {
    this.mapComponent = amapComponent;
    this.model = amodel;
  }

  public void setVisible(boolean aisOverlayVisible) {
    isOverlayVisible = aisOverlayVisible;
    refresh();
  }


  private void removeMarkers() {
    for (int i=0; i<markers.size(); i++) {
      KnownAddressesOverlayItem marker = markers.get(i);
      mapComponent.removeMarker(marker.mapMarker);
    }
    // A fresh empty list lets refresh see size zero and rebuild on the next show.
    markers = new ArrayList<>();
  }


  /**
   * Only POIs of type TYPE_USER_POI get a marker; if there are none, the list stays empty and
   * every visible refresh scans the pack again.
   */
  private void createMarkers() {
    List<LocalPOI> mlist = model.getLocalPOIPack().localpois;

    for (int i=0; i<mlist.size(); i++) {
      LocalPOI lpoi = mlist.get(i);

      //only POIs of the known address type
      if (lpoi.type == LocalPOI.TYPE_USER_POI) {
        MapLatLng pos = new MapLatLng(lpoi.getLatitude(), lpoi.getLongitude());

        MapMarker mapMarker = mapComponent.createMarker(pos, R.drawable.zz_icon_known_address);
        KnownAddressesOverlayItem nMarker = new KnownAddressesOverlayItem(mapMarker);

        markers.add(nMarker);
      }
    }
  }


  public void refresh() {
    if (mapComponent.isMapReady()) {

      if (!isOverlayVisible && markers.size() > 0) {
        removeMarkers();
      }

      if (isOverlayVisible && markers.size() == 0) {
        createMarkers();
      }
    }
  }


}
