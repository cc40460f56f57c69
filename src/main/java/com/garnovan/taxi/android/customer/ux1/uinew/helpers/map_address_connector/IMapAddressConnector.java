/*
 * Contract linking a map to a location-address bean. connect and disconnect attach and detach the
 * map listener; the other methods report movement, get or set the current bean, say whether it is
 * usable, and recenter or resolve the map.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.map_address_connector;

import com.garnovan.core.lib.LocAddressBean;

public interface IMapAddressConnector {
	
	public void disconnect();

	public void connect();

	public boolean isMapMoving();

	public void setCurrentLocAddressBean(LocAddressBean lab);

	public LocAddressBean getCurrentLocAddressBean();

	public void centerMapOnGPSPosition();
	
	public boolean isCurrentLabOk();
	
	public void doInitialLabMapSync(); 
	
	public void setNoTextAddressLabel(int anoTextAddressLabelId);
	

}
