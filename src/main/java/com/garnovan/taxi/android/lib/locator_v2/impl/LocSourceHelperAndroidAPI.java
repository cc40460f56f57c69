/*
 * Feeds fixes from the platform LocationManager into a LocSourceProviderImpl. start may run only
 * once. For each of the GPS and network providers that exists, it registers this object for
 * updates every 1000 ms or 1 m, and it can optionally post each provider's last known fix to the
 * UI thread. Live updates are tagged reliability 13 and last-known fixes 12. Each fix becomes a
 * new LocSourceBeanImpl via LocSourceUtils.fillLocDetails with provider code 23, is filtered by
 * DevConstants flags and test scenarios, and is handed to onNewLocSourceBean. start and stop log
 * their failures instead of throwing, and provider errors trigger a dump of the provider state.
 */
package com.garnovan.taxi.android.lib.locator_v2.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

import java.util.List;

/*
 * Getting via:
 * 
 * Try to get with LocationManager via:
 *		GPS_PROVIDER
 *		NETWORK_PROVIDER
 * 
 * NB: this class is expected to be used from 1 thread (main UI thread)
 * NB: depends on LocSourceProviderImpl
 */
public class LocSourceHelperAndroidAPI implements LocationListener {
	//-------------------------------------------------------------------------
	private Context ctx;
	/**
	 * True only between start and stop. The private onLocationChanged drops every fix while this
	 * is false.
	 */
	private boolean isWorking;
	/**
	 * Never reset, so a stopped instance cannot be started again; a new instance is needed.
	 */
	private boolean isStartedOnce;
	private boolean sendLKLOnStart;
	private LocSourceProviderImpl locSourceListener;
	/**
	 * Replaced by a new bean on each fix that passes the scenario checks. It starts as a
	 * placeholder at the DevConstants default coordinates.
	 */
	private LocSourceBeanImpl curLsb;
	private LocationManager locationManager;
	/**
	 * Static and shared by all instances; each construction takes the next value as its id.
	 */
	private static int idCounter;
	private int id;
	/**
	 * Reference point for the startup delays of scenarios 4 and 24 and for the elapsed time
	 * printed in the provider enable and disable logs.
	 */
	private long lastStartedTime;
	//-------------------------------------------------------------------------
	public LocSourceHelperAndroidAPI(Context context, LocSourceProviderImpl parent, boolean sendLastKnown) {
		ctx = context;
		locSourceListener = parent;
		sendLKLOnStart = sendLastKnown;
		id = idCounter++;
		if (id<0) {
			L.log("[provid_a_"+id+"] new");
		}
		curLsb = new LocSourceBeanImpl(DevConstants.defStartLatitude, DevConstants.defStartLongitude);
	}
	//-------------------------------------------------------------------------
	@SuppressWarnings("all")
	public void start() {
		try {
			// These guard exceptions land in the outer catch, so a repeated start only logs a
			// warning and registers nothing.
			if (isWorking)
				throw new RuntimeException("LocSourceHelperAndroidAPI.start - already working");
			
			if (isStartedOnce)
				throw new RuntimeException("LocSourceHelperAndroidAPI.start - cannot start more then once");
			
			// The flags are set before any registration, so the instance counts as started even if
			// both registrations fail.
			isStartedOnce = true;
			isWorking = true;
			lastStartedTime = System.currentTimeMillis();
			
			
			boolean isGPSProviderSupported = true;
			boolean isNetworkProviderSupported = true;
			
			locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);			
			//-----------				
			try {
				// A null provider means the device lacks it, and no updates are requested for it.
				// Each provider has its own try block, so a failure on GPS still lets the network
				// provider be registered.
				if (locationManager.getProvider(LocationManager.GPS_PROVIDER)==null) {
					isGPSProviderSupported = false;
				}
				
				// Register the listener with the Location Manager to receive location updates
				if (isGPSProviderSupported) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
				}
			} catch (Throwable x) {
				if (!isGPSProviderSupported)
					L.warn("xx [expected] in locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER) - x: "+x);
				else
					L.warn("xx in locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER)", x);
				
				dumpAllProviders();
			} //catch
			//---
			try {
				if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER)==null) {
					isNetworkProviderSupported = false;
				}
				
				// Register the listener with the Location Manager to receive location updates
				if (isNetworkProviderSupported) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
				}
			} catch (Throwable x) {
				if (!isNetworkProviderSupported)
					L.warn("xx [expected] in locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER) - x: "+x);
				else
					L.warn("xx in locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER) - x: ", x);
				
				dumpAllProviders();				
			} //catch
			//---
			if (!isGPSProviderSupported || !isNetworkProviderSupported)
				L.warn(" * [zLocSourceHelperAndroidAPI] limited location providers support: [isGPSProviderSupported: "+isGPSProviderSupported+", isNetworkProviderSupported: "+isNetworkProviderSupported+"]");
			
			// Last known locations are read only for providers that exist, and either one may stay
			// null.
			Location tmploc1 = null;
			Location tmploc2 = null;
			if (isGPSProviderSupported) {
				try {
					tmploc1 = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				} catch (Throwable x) {
					L.warn("x in locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)", x);
					dumpAllProviders();
				}
			} //if
			if (isNetworkProviderSupported) {
				try {
					tmploc2 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				} catch (Throwable x) {
					L.warn("x in locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)", x);
					dumpAllProviders();
				}
			} //if
			
			// fast start: get last known location
			final Location loc1 = tmploc1;
			final Location loc2 = tmploc2;
			
			if (sendLKLOnStart) {
				// Posting instead of calling directly makes the last-known fixes arrive after
				// start returns and on the UI thread, which the private onLocationChanged
				// requires. GPS is delivered before network, so when both exist the network fix
				// ends up in curLsb.
				LocSourceUtils.postToUIThread(new Runnable() {
					@Override
					public void run() {
						if (loc1!=null)
							onLocationChangedLKL(loc1);
						if (loc2!=null)
							onLocationChangedLKL(loc2);
					} //run
				}); //new
			} //if
		} catch (Throwable x) {
			L.warn("x in LocSourceHelperAndroidAPI.start", x);
		}
	} //start
	//-------------------------------------------------------------------------
	//reliability type 12: last known location
	private void onLocationChangedLKL(final Location loc) {
		// Test scenarios 3 and 23 delay last-known delivery by 5 s and 20 s. The delayed call
		// still passes the isWorking check, so a stop in between discards it.
		if (DevConstants.dummyDiscoveryScenario==3) {
			LocSourceUtils.postToUIThreadDelayed(new Runnable() {
				@Override
				public void run() {
					onLocationChanged(loc, 12);
			    }; //run
			}, 5000); //postToUIThreadDelayed
		}
		else if (DevConstants.dummyDiscoveryScenario==23) {
			LocSourceUtils.postToUIThreadDelayed(new Runnable() {
				@Override
				public void run() {
					onLocationChanged(loc, 12);
			    }; //run
			}, 20000); //postToUIThreadDelayed
		}
		else {
			onLocationChanged(loc, 12);
		}
	} //onLocationChangedLKL
	//-------------------------------------------------------------------------
	public void stop() {
		// A second stop only logs a warning. Updates are removed before the manager is dropped,
		// because removeUpdates needs the manager. Runnables that are still queued later reach
		// onLocationChanged and are discarded there.
		try {
			if (!isWorking)
				throw new RuntimeException("LocSourceHelperAndroidAPI.stop - not working");
				
			isWorking = false;
			locationManager.removeUpdates(this);
			locationManager = null;
		} catch (Throwable x) {
			L.warn("x in LocSourceHelperAndroidAPI.stop", x);
		}
	} //stop
	//-------------------------------------------------------------------------
	@Override
	public void onLocationChanged(Location androidLoc) {
		// Scenarios 4 and 24 swallow live updates for the first 7 s and 25 s after start.
		// Last-known fixes use the private overload directly and are not affected.
		if (DevConstants.dummyDiscoveryScenario==4 && System.currentTimeMillis()-lastStartedTime<7000L) {
			return;
		}
		if (DevConstants.dummyDiscoveryScenario==24 && System.currentTimeMillis()-lastStartedTime<25000L) {//NB: more then for 4
			return;
		}
		//reliability type 13: real location
		onLocationChanged(androidLoc, 13);
	} //onLocationChanged
	//-------------------------------------------------------------------------
	private void onLocationChanged(Location androidLoc, int locReliabilityType) {
		// The isWorking check comes first, so late callbacks after stop are ignored quietly before
		// the thread check can throw. That exception is not caught here and leaves the callback.
		if (!isWorking)
			return;
		
		if (!LocSourceUtils.isMainUIThread())
			throw new RuntimeException("LocSourceHelperAndroidAPI.onLocationChanged - (!isMainUIThread())");
		
		// Scenario 1 drops every fix. Scenarios 2, 3 and 23 let only reliability 12 through.
		if (DevConstants.dummyDiscoveryScenario==1)
			//nothing, no location
			return;
		
		if (DevConstants.dummyDiscoveryScenario==2 && locReliabilityType!=12)
			//no real location - lkl only
			return;
		
		if (DevConstants.dummyDiscoveryScenario==3 && locReliabilityType!=12)
			//no real location - lkl only
			return;
		
		if (DevConstants.dummyDiscoveryScenario==23 && locReliabilityType!=12)
			//no real location - lkl only
			return;
		
		// curLsb is replaced even when the fix is vetoed below and never forwarded.
		curLsb = new LocSourceBeanImpl(androidLoc.getLatitude(), androidLoc.getLongitude());
		// Only the coordinates are replaced by the dummy location; accuracy, source and time still
		// come from androidLoc through fillLocDetails.
		if (DevConstants.useDummyLocation)
			curLsb = new LocSourceBeanImpl(DevConstants.dummyLocationLatitude, DevConstants.dummyLocationLongitude);
		
		//----------
		LocSourceUtils.fillLocDetails(curLsb, androidLoc, 23, locReliabilityType);
		
		// A fix is forwarded only when fillLocDetails set source 32 or 33 (unless network is
		// ignored) or 34 (unless GPS is ignored); any other source code is never forwarded. The
		// reliability flags can then veto it. For example, a source 33 fix with reliability 13 is
		// dropped when ignoreLocSourceRealLocations is set.
		boolean useLocation = false;		
		if (!DevConstants.ignoreLocSourceAndroidApiNetwork && curLsb.getLocSource()==32)
			useLocation = true;
		if (!DevConstants.ignoreLocSourceAndroidApiNetwork && curLsb.getLocSource()==33)
			useLocation = true;
		if (!DevConstants.ignoreLocSourceAndroidApiGPS && curLsb.getLocSource()==34)
			useLocation = true;
		//------------
		if (DevConstants.ignoreLocSourceLastKnownLocations && locReliabilityType==12)
			useLocation = false;
		//------------
		if (DevConstants.ignoreLocSourceRealLocations && locReliabilityType==13)
			useLocation = false;
		
		//----------
		if (useLocation && locSourceListener!=null)
			locSourceListener.onNewLocSourceBean(curLsb);	
	} //onLocationChanged
	//-------------------------------------------------------------------------
	@Override
	public void onProviderDisabled(String provider) {
		// Provider events are forwarded whether or not the helper is working.
		L.warn("[zLocSourceHelperAndroidAPI] onProviderDisabled [provider: "+provider+"] [id: "+id+"] [time: "+(System.currentTimeMillis()-lastStartedTime)+"]");
		if (locSourceListener!=null)
			locSourceListener.onProviderDisabled(provider);
	} //onProviderDisabled
	//-------------------------------------------------------------------------
	@Override
	public void onProviderEnabled(String provider) {
		L.warn("[zLocSourceHelperAndroidAPI] onProviderEnabled [provider: "+provider+"] [id: "+id+"] [time: "+(System.currentTimeMillis()-lastStartedTime)+"]");
		if (locSourceListener!=null)
			locSourceListener.onProviderEnabled(provider);
	} //onProviderEnabled
	//-------------------------------------------------------------------------
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	} //onStatusChanged
	//-------------------------------------------------------------------------
	@SuppressWarnings("all")
	public static String providerEventToString(int status) {
		// The status number is appended once more after the switch, so AVAILABLE renders as
		// "AVAILABLE (n)" and an unknown 7 renders as "?? (7) (7)".
		String res = "?? ("+status+")";
		switch (status) {
			case LocationProvider.OUT_OF_SERVICE: res = "OUT_OF_SERVICE"; break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE: res = "TEMPORARILY_UNAVAILABLE"; break;
			case LocationProvider.AVAILABLE: res = "AVAILABLE"; break;
		}
		res += " ("+status+")";
		return res;
	}
	//-------------------------------------------------------------------------
	private void dumpAllProviders() {
		// Catches everything so that diagnostics called from catch blocks in start cannot raise a
		// new failure.
		try {
			dumpAllProvidersImpl();
		} catch (Throwable x) {
			L.warn("x in dumpAllProviders", x);
		}
	} //dumpAllProviders
	//-------------------------------------------------------------------------
	private void dumpAllProvidersImpl() {
		// Each query has its own try block, so one failing call does not hide the rest, and its
		// exception text is appended inline. The second pass over getAllProviders adds each
		// provider's enabled state.
		String st = "";
		st += " getAllProviders1 [";
		try {
			List <String> providers = locationManager.getAllProviders();			
			for (String provider : providers) {
				st += " "+provider;
			} //for
		} catch (Throwable x) {
			st += " getAllProviders1 - x: "+x;
		}
		st += "]";
		//---
		st += " getAllProviders2 [";
		try {
			List <String> providers = locationManager.getAllProviders();			
			for (String provider : providers) {
				st += " "+provider;
				st += " => "+locationManager.isProviderEnabled(provider);
			} //for
		} catch (Throwable x) {
			st += " getAllProviders2 - x: "+x;
		}
		st += "]";
		
		st += ", getProvider(GPS_PROVIDER): ";
		try {
			// The provider object is concatenated through its toString; a missing provider prints
			// "null".
			st += locationManager.getProvider(LocationManager.GPS_PROVIDER);
		} catch (Throwable x) {
			st += " - x: "+x;
		}
		//---
		st += ", getProvider(NETWORK_PROVIDER): ";
		try {
			st += locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
		} catch (Throwable x) {
			st += " - x: "+x;
		}
		
		L.warn("[loc_utils_dump] dumpAllProviders: "+st);
		L.warn("[loc_utils_dump] isProviderOnlineDebug_GPS: "+isProviderOnlineDebug_GPS());
		L.warn("[loc_utils_dump] isProviderOnlineDebug_Network: "+isProviderOnlineDebug_Network());
	} //dumpAllProvidersImpl
	//-------------------------------------------------------------------------
	private String isProviderOnlineDebug_GPS() {
		return _isProviderOnlineDebug(LocationManager.GPS_PROVIDER);
	}
	//-------------------------------------------------------------------------
	private String isProviderOnlineDebug_Network() {
		return _isProviderOnlineDebug(LocationManager.NETWORK_PROVIDER);
	}
	//-------------------------------------------------------------------------
	private String _isProviderOnlineDebug(String provider) {
		// Returns "true" or "false" followed by details. Online means the provider exists and is
		// enabled. A null manager, for example after stop, is reported in the text instead of
		// being queried.
		boolean isProviderOnline = false;
		String st = "";
		try {
			if (locationManager==null) {
				st = " (locationManager == null)";
			}
			else {
				if (locationManager.getProvider(provider)!=null)
					if (locationManager.isProviderEnabled(provider))
						isProviderOnline = true;
					else
						isProviderOnline = false;
				else
					isProviderOnline = false;
				
				// Queries the manager again for the text. If isProviderEnabled throws here, the
				// flag computed above is kept and the exception text is appended.
				st += " (["+provider+"] - supported: "+(locationManager.getProvider(provider)!=null)+", enabled: "+locationManager.isProviderEnabled(provider)+")";
			} //else
		} catch (Throwable x) {
			L.warn("x in isProviderOnline", x);
			st += ", x: "+x;
		}
		return ""+isProviderOnline+" "+st;
	} //_isProviderOnlineDebug
	//-------------------------------------------------------------------------
} //class
