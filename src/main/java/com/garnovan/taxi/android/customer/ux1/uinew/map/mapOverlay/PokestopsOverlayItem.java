/*
 * Wraps one point marker so the overlay can remove it later.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay;

import com.garnovan.taxi.android.lib.map.MapMarker;

class PokestopsOverlayItem {
  public MapMarker mapMarker;

  public PokestopsOverlayItem(MapMarker amapMarker) {
    this.mapMarker = amapMarker;
  }
}
