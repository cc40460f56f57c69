package com.garnovan.core.lib.api.net.reachability_manager;

/**
 * The kind of data connection the device has now.
 */
public enum NetworkStatus {
	UNAVAILABLE, WIFI, MOBILE, OTHER
}
