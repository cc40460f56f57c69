package com.garnovan.core.lib.api.net.reachability_manager;

public interface IReachabilityObserver {

	/**
	 * Called when the network status changes.
	 */
	void onStatusChange(NetworkStatus status);
}
