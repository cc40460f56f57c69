/*
 * Keeps a cached status and a list of observers: the constructor reads the status first and then
 * registers the receiver, and each broadcast reads the status again and calls the observers only
 * when it differs from the cached one. getNetworkStatus never uses the cache; it asks
 * ConnectivityManager on every call.
 */
package com.garnovan.taxi.android.guice_bind.modules.reachability;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;
import com.garnovan.core.lib.api.net.reachability_manager.IReachabilityManager;
import com.garnovan.core.lib.api.net.reachability_manager.IReachabilityObserver;
import com.garnovan.core.lib.api.net.reachability_manager.NetworkStatus;
import com.garnovan.core.lib.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the device's connectivity through ConnectivityManager. Its own CONNECTIVITY_ACTION
 * receiver (registered for the life of the process) re-reads the status and tells the observers
 * when it changed. The receiver runs on the main thread, so the observers are called there.
 */
public class AndroidReachabilityManager implements IReachabilityManager {

	private final Context ctx;

	private final List<IReachabilityObserver> observers = new ArrayList<IReachabilityObserver>();

	/**
	 * Serves only as the baseline for spotting a change in onConnectivityChanged.
	 */
	private volatile NetworkStatus lastStatus;

	@Inject
	public AndroidReachabilityManager(Context ctx) {
		this.ctx = ctx;
		// Read before registering, so the first broadcast (CONNECTIVITY_ACTION is sticky) is
		// compared with a real value and notifies nobody when nothing changed.
		lastStatus = readNetworkStatus();

		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onConnectivityChanged();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public NetworkStatus getNetworkStatus() {
		return readNetworkStatus();
	}

	@Override
	public boolean isObserving(IReachabilityObserver observer) {
		synchronized (observers) {
			return observers.contains(observer);
		}
	}

	@Override
	public void addObserver(IReachabilityObserver observer) {
		synchronized (observers) {
			// Adding an observer twice keeps one entry, so each change calls it once.
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	@Override
	public void removeObserver(IReachabilityObserver observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	private void onConnectivityChanged() {
		NetworkStatus old = lastStatus;
		NetworkStatus st = readNetworkStatus();
		lastStatus = st;
		// For example, WIFI then WIFI returns here, while WIFI then MOBILE calls each observer
		// with MOBILE.
		if (st == old) {
			return;
		}

		IReachabilityObserver[] toNotify;
		synchronized (observers) {
			// The list is copied under the lock and the observers are called outside it, so an
			// observer can add or remove observers during its call.
			toNotify = observers.toArray(new IReachabilityObserver[0]);
		}
		for (IReachabilityObserver o : toNotify) {
			try {
				o.onStatusChange(st);
			} catch (Throwable x) {
				L.warn("x in onStatusChange [" + o + "]", x);
			}
		}
	}

	/**
	 * The active network: none or not connected is UNAVAILABLE.
	 */
	@SuppressWarnings("deprecation")
	private NetworkStatus readNetworkStatus() {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni == null || !ni.isConnected()) {
				return NetworkStatus.UNAVAILABLE;
			}
			switch (ni.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					return NetworkStatus.WIFI;
				case ConnectivityManager.TYPE_MOBILE:
					return NetworkStatus.MOBILE;
				// Any connected type other than Wi-Fi or mobile, such as ethernet, counts as
				// OTHER.
				default:
					return NetworkStatus.OTHER;
			}
		} catch (Throwable x) {
			L.warn("x in readNetworkStatus", x);
			// A failed read gives OTHER, not UNAVAILABLE, so observers are called with OTHER if
			// the last status was different.
			return NetworkStatus.OTHER;
		}
	}
}
