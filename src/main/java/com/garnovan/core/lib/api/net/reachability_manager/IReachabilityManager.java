package com.garnovan.core.lib.api.net.reachability_manager;

/**
 * Follows the device's network connection and tells its observers when it changes.
 */
public interface IReachabilityManager {

	NetworkStatus getNetworkStatus();

	boolean isObserving(IReachabilityObserver observer);

	void addObserver(IReachabilityObserver observer);

	void removeObserver(IReachabilityObserver observer);
}
