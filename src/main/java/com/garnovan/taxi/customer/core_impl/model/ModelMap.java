/*
 * Holds a stats center position in a plain field, outside the context attributes, and declares key
 * strings for map position and resolved address attributes.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.SimpleLocation;

abstract class ModelMap extends ModelOrder {

	// map attributes
	public static final String MY_POSSITION = "my_possition";
	public static final String LAST_RESOLVED_ADDRESS = "last_resolved_address";
	
	private SimpleLocation statsCenterPos;
	
	public ModelMap() {
	}
	
	public SimpleLocation getStatsCenterPos() {
		return statsCenterPos;
	}
	public void setStatsCenterPos(SimpleLocation loc) {
		this.statsCenterPos = loc;
	}
}
