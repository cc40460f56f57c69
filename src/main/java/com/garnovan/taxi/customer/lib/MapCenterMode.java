package com.garnovan.taxi.customer.lib;

/**
 * What the map camera follows. Also read with valueOf from view tags, so the names are fixed.
 */
public enum MapCenterMode {
	NONE,
	CLIENT,
	DRIVER,
	ORDER_START_TO_END,
	ORDER_START_TO_DRIVER
}
