/*
 * Draws the order route while the overlay is visible and the app is in an order. Each refresh
 * reads the route from the model's order info. A null route or a hidden state removes the drawn
 * polyline and forgets the last route.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay;

import com.garnovan.core.lib.Route;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapRoute;
import com.garnovan.taxi.android.lib.map.MapRouteOptions;

import java.util.ArrayList;

/**
 * Draws the order route as one polyline. It is redrawn only when a different Route object arrives or after it was hidden.
 */
public class RouteOverlay {

  private Route lastRoute;
  private MapRoute curMapRoute;
  private boolean isOverlayVisible = true;
  private IMapComponent mapComponent;
  private Model model;


  public RouteOverlay(IMapComponent amapComponent, Model amodel) {
    this.mapComponent = amapComponent;
    this.model = amodel;
  }

  public void setVisible(boolean aisOverlayVisible) {
    isOverlayVisible = aisOverlayVisible;
    refresh();
  }


  public void refresh() {
    if (mapComponent.isMapReady()) {

      boolean isVisible = isOverlayVisible && AppStateHelper.isInOrder();
      Route route = model.getLocalOrderServerInfo().getRoute();

      if (route == null || !isVisible) {

        if (curMapRoute != null) {
          mapComponent.removeRoute(curMapRoute);
          curMapRoute = null;
        }
        // Clearing lastRoute makes the same route object draw again once the overlay is visible.
        lastRoute = null;

      } else if (route != null) {

        // Routes are compared by reference, so points changed inside the same Route instance are
        // not redrawn.
        if (lastRoute != route) {

          lastRoute = route;

          ArrayList<SimpleLocation> routeList = route.getRouteItems();
          ArrayList<MapLatLng> points = new ArrayList<>();

          for (int i=0; i<routeList.size(); i++) {
            SimpleLocation loc = routeList.get(i);
            points.add(new MapLatLng(loc.getLatitude(), loc.getLongitude()));
          }

          // The old polyline is removed before the new one is created, so at most one route from
          // this overlay is on the map.
          if (curMapRoute != null) {
            mapComponent.removeRoute(curMapRoute);
            curMapRoute = null;
          }

          int d = 6;

          //line width and ARGB colour of the route
          MapRouteOptions routeOptions = new MapRouteOptions(points, d, -2147459350);

          curMapRoute = mapComponent.createRoute(routeOptions);

        }

      }
    }
  }


}
