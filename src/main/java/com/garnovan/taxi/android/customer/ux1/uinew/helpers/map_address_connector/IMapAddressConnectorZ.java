/*
 * Variant of the connector contract with no connect method, a reconnect whose mode is set
 * separately, and two getters for the current bean instead of one.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.map_address_connector;

import com.garnovan.core.lib.LocAddressBean;

public interface IMapAddressConnectorZ {
	
	public void disconnect();

	public boolean isMapMoving();

	public void setCurrentLab(LocAddressBean lab);
	public LocAddressBean getCurrentInternalLab();
	public LocAddressBean getCurrentLabIfOk();

	public void centerMapOnGPSPosition();
	
	public boolean isCurrentLabOk();
	
	public void setNoTextAddressLabel(int anoTextAddressLabelId);
	
	public void setReconnectMode(int reconnectMode);
	
	public void reconnect();

}
