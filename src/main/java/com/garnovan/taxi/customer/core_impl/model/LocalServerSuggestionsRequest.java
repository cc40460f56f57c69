/*
 * Carries the start location for a server suggestions request, fixed at construction.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.LocAddressBean;

public class LocalServerSuggestionsRequest {
	
	public final LocAddressBean startLocation;

	public LocalServerSuggestionsRequest(LocAddressBean astartLocation) {
		startLocation = astartLocation;
	}
}
