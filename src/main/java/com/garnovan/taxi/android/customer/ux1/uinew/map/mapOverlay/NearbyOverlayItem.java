package com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay;

import com.garnovan.taxi.android.lib.map.MapMarker;

/**
 * Holds the marker handle of one nearby car, so the next refresh can take it off the map. Same
 * shape as the pokestop item, whose field it shares.
 */
class NearbyOverlayItem extends PokestopsOverlayItem {

  public NearbyOverlayItem(MapMarker amapMarker) {
    super(amapMarker);
  }
}
