package com.garnovan.core.lib.api.s2dm;

/**
 * Who logs in on the S2DM channel.
 */
public enum S2DMLoginType {
	CLIENT, DRIVER
}
