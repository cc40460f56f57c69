/*
 * Declares the map operations offered to the customer UI: a one-time setup from shared singletons,
 * saved state and a context; attaching the map view into a host container; moving the camera
 * directly or through an automatic centering mode with optional zoom; and switching overlays
 * before a refresh redraws them.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.map;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.customer.lib.MapCenterMode;

//Wrapper over IMapComponent
public interface IMapComponentWrapper
{
    void init(SingletonsHolder singletonsHolder, Bundle bundle, Context context);

    IMapComponent getMapComponent();
    boolean hasHosts();

    void setViewHosts(ViewGroup viewHosts);

    void setAutoFollowUserWhenCenterButtonIsClicked(boolean autoFollowUserWhenCenterButtonIsClicked);
    MapLatLng centerMapOnGPSPosition();
    void setMapCenterMode(MapCenterMode mapCenterMode);
    void setMapCenterMode(MapCenterMode mapCenterMode, int mapCenterModeZoomFactor);
    MapCenterMode getMapCenterMode();
    void centerMap(MapLatLng gp);
    MapLatLng getMapCenter();

    void setTmpOverlayMode(int tmpOverlayMode);
    void refresh();

    void setPokemonMode(boolean pokemonMode);
}
