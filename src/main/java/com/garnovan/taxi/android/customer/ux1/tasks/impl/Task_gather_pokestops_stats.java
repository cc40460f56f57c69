/*
 * Counts how many pokestops lie near the route between two addresses. The constructor captures the
 * start and end positions, the app language and the shared route generator. runTask turns both
 * addresses into plain coordinates and asks the generator for a route. It then times
 * PokemonUtils.calcNearbyPokestops on that route and returns the route with the count in a
 * LocalPokestopsStats. A missing route is thrown as an exception rather than given back as an
 * empty result.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.Route;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.IRouteGenerator;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalPokestopsStats;
import com.garnovan.taxi.android.customer.ux1.utils.PokemonUtils;

import java.util.ArrayList;

class Task_gather_pokestops_stats extends Task_abstract_base<Object> {

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private LocAddressBean startPos;
    private LocAddressBean endPos;
    private String searchLang;
    private IRouteGenerator routeGenerator;

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    public Task_gather_pokestops_stats(SingletonsHolder singletonsHolder, LocAddressBean startPos, LocAddressBean endPos, IFinishTaskCallbackX<Object> finishCallback) {
        super(singletonsHolder, 0, finishCallback);
        this.startPos = startPos;
        this.endPos = endPos;
        // The language is read once at construction, so a later change to the app language does
        // not affect this task's route request.
        searchLang = DevConstants.env_app_lang;
        routeGenerator = singletonsHolder.routeGenerator;
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    @Override
    protected Object runTask() throws Exception {

        SimpleLocation startS = new SimpleLocation(startPos.getLatitude(), startPos.getLongitude());
        SimpleLocation endS = new SimpleLocation(endPos.getLatitude(), endPos.getLongitude());


        Route route = routeGenerator.getRoute(startS, endS, searchLang);

        // A null route fails the task with a RuntimeException instead of returning stats with a
        // zero count.
        if (null == route) {
            throw new RuntimeException("(route == null)");
        }

        // Wall-clock timing wraps only the count; the duration is logged and not kept in the
        // result.
        long ll1 = System.currentTimeMillis();
        int nn = PokemonUtils.calcNearbyPokestops(route);
        long ll2 = System.currentTimeMillis();

        L.warn(" ** calcNearbyPokestops - done in " + (ll2 - ll1));

        LocalPokestopsStats stats = new LocalPokestopsStats(route, nn);


        return stats;
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    public void dumpRoute(Route route) {
        L.warn("  ** route: " + route);
        ArrayList<SimpleLocation> routeItems = route.getRouteItems();

        for (int i = 0; i < routeItems.size(); i++) {
            L.warn("  ** item[" + i + "] => " + routeItems.get(i));
        }
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
}
