/*
 * Callback the map address connector uses whenever its address or status changes.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.map_address_connector;

public interface ILocAddressSelectionHelperParent {
	
	public void doSyncWithLocAddressComponent();

}
