/*
 * Drives a network sequence through Robolectric's ConnectivityManager shadow and records what the
 * observer hears. The manager is built after Wi-Fi is set, so its first status is WIFI and no
 * change is heard for it. The network then drops without a broadcast, is queried, drops again
 * twice by broadcast, goes to a connecting mobile network, then a connected one; of these only
 * UNAVAILABLE and MOBILE reach the observer.
 */
package com.garnovan.taxi.android.guice_bind.modules.reachability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.garnovan.core.lib.api.net.reachability_manager.IReachabilityObserver;
import com.garnovan.core.lib.api.net.reachability_manager.NetworkStatus;

/**
 * The reachability state follows the device's connectivity: each CONNECTIVITY_ACTION broadcast
 * re-reads the active network and the observers hear of a change, once per change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidReachabilityManagerTest {

	/**
	 * Sets the active network, broadcasts the change, then runs the main looper's queue so the
	 * manager's receiver has handled it when this returns.
	 */
	private static void network(NetworkInfo active) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NetworkInfo connected(int type) {
		// The arguments are detailed state, network type, subtype 0, available true and state.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void observersHearEachConnectivityChangeOnce() {
		// Set before the manager exists, so it reads Wi-Fi as its starting status.
		network(connected(ConnectivityManager.TYPE_WIFI));
		AndroidReachabilityManager rm = new AndroidReachabilityManager(RuntimeEnvironment.getApplication());
		final List<NetworkStatus> heard = new ArrayList<>();
		rm.addObserver(new IReachabilityObserver() {
			@Override
			public void onStatusChange(NetworkStatus status) {
				heard.add(status);
			}
		});
		assertEquals(NetworkStatus.WIFI, rm.getNetworkStatus());

		// the network goes and a caller asks before Android delivers the broadcast: the observers still hear of it
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(NetworkStatus.UNAVAILABLE, rm.getNetworkStatus());
		// This broadcast comes after the query already found the network gone, and the heard list
		// holds UNAVAILABLE only once.
		network(null);
		network(null);   // no change, no call
		// A mobile network that is still connecting counts as unavailable, so no change is heard.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
		assertEquals(NetworkStatus.UNAVAILABLE, rm.getNetworkStatus());
		network(connected(ConnectivityManager.TYPE_MOBILE));

		// Exactly two changes are heard, in this order.
		assertEquals(List.of(NetworkStatus.UNAVAILABLE, NetworkStatus.MOBILE), heard);
		assertEquals(NetworkStatus.MOBILE, rm.getNetworkStatus());
	}
}
