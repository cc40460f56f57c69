/*
 * Immutable pair of a route and the pokestop count tied to it.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.Route;

public class LocalPokestopsStats {
	
	public final Route route;
	public final int pokestopsCount;
	
	public LocalPokestopsStats(Route aroute, int apokestopsCount) {
		route = aroute;
		pokestopsCount = apokestopsCount;
	}
}
