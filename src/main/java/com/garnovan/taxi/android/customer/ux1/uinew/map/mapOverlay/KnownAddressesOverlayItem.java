package com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay;

import com.garnovan.taxi.android.lib.map.MapMarker;

/**
 * Holds the marker handle of one saved address, so removeMarkers can take it off the map. Same
 * shape as the pokestop item, whose field it shares.
 */
class KnownAddressesOverlayItem extends PokestopsOverlayItem {

  public KnownAddressesOverlayItem(MapMarker amapMarker) {
    super(amapMarker);
  }
}
