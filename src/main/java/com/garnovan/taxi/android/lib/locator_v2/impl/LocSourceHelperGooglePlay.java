/*
 * Does the same job as the platform helper, but its fixes come from a GoogleAPIClientHelper
 * obtained via getGoogleAPIClientHelper(ctx). start, allowed once, optionally asks that helper to
 * send the last known fix and registers this object as its listener; stop detaches it by setting
 * the listener to null. Live fixes arrive through the Play services listener as reliability 13,
 * and other codes arrive through LocationListenerEx. Each fix becomes a LocSourceBeanImpl with
 * provider code 22 and is forwarded to LocSourceProviderImpl unless DevConstants flags veto it.
 */
package com.garnovan.taxi.android.lib.locator_v2.impl;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

@SuppressWarnings("all")
public class LocSourceHelperGooglePlay implements LocationListener, GoogleAPIClientHelper.LocationListenerEx {
	//-------------------------------------------------------------------------
	private final Context ctx;
	/**
	 * True only between start and stop; fixes that arrive while it is false are dropped.
	 */
	private volatile boolean isWorking;
	private volatile boolean isStartedOnce;
	private volatile boolean sendLKLOnStart;
	private volatile boolean inrequestLocationUpdates;
	private volatile long lastStartedTime;
	private final LocSourceProviderImpl locSourceListener;
	private volatile LocSourceBeanImpl curLsb;
	private volatile GoogleAPIClientHelper googleAPIClientHelper;
	private static volatile int idCounter;
	private volatile int id;
	//--
	private int debugNo;
	private int debugNoCounter;
	/**
	 * logd prints only when this flag is true.
	 */
	private static boolean logAfterDisconnect = false;
	//-------------------------------------------------------------------------
	public LocSourceHelperGooglePlay(Context context, LocSourceProviderImpl parent, boolean sendLastKnown) {
		ctx = context;
		locSourceListener = parent;
		sendLKLOnStart = sendLastKnown;
		id = idCounter++;
		curLsb = new LocSourceBeanImpl(DevConstants.defStartLatitude, DevConstants.defStartLongitude);
	}
	//-------------------------------------------------------------------------
	public void start() {
		try {
			if (isWorking)
				throw new RuntimeException("LocSourceHelperGooglePlay.start - already working");
			
			// Like the first guard, this one only logs through the catch below, so a restart after
			// stop does nothing.
			if (isStartedOnce)
				throw new RuntimeException("LocSourceHelperGooglePlay.start - cannot start more then once");
			
			isStartedOnce = true;
			isWorking = true;
			lastStartedTime = System.currentTimeMillis();
			
			googleAPIClientHelper = GoogleAPIClientHelper.getGoogleAPIClientHelper(ctx);
			if (sendLKLOnStart) {
				googleAPIClientHelper.sendLKLOnStart(sendLKLOnStart);
			}
			
			googleAPIClientHelper.setLocationListener(this);
		} catch (Throwable x) {
			L.warn("x in LocSourceHelperGooglePlay.start", x);
		}
	} //start
	//-------------------------------------------------------------------------
	public void stop() {
		try {
			if (!isWorking)
				throw new RuntimeException("LocSourceHelperGooglePlay.stop - not working");
			
			isWorking = false;
			// Detaches this listener but leaves isStartedOnce set, so the instance stays unusable
			// for a new start.
			googleAPIClientHelper.setLocationListener(null);
		} catch (Throwable x) {
			L.warn("x in LocSourceHelperGooglePlay.stop", x);
		}
	} //stop
	//-------------------------------------------------------------------------	
	//reliability type 13: real location
	@Override
	public void onLocationChanged(Location location) {
		onLocationChanged(location, 13);
	}
	//------------------------------------------------------------------------------
	@Override
	public void onLocationChanged(Location androidLoc, int locReliabilityType) {
		if (!isWorking)
			return;
		
		// After the thread check, the reliability gate follows. The placeholder has code 11, so a
		// first last-known fix passes and leaves curLsb at 12. A second last-known fix is then
		// dropped, and a live fix (13) always passes and blocks any later last-known fix.
		if (!LocSourceUtils.isMainUIThread())
			throw new RuntimeException("LocSourceHelperGooglePlay.onLocationChanged - (!isMainUIThread())");
			
		//last known location (12) is used only while the current one is still the default (11)
		if (locReliabilityType==12 &&
				curLsb.getLocReliabilityType()!=11)
			return;
		
		//------------------------------
		curLsb = new LocSourceBeanImpl(androidLoc.getLatitude(), androidLoc.getLongitude());
		// Only the coordinates come from the dummy location; the other details are still filled
		// from androidLoc.
		if (DevConstants.useDummyLocation)
			curLsb = new LocSourceBeanImpl(DevConstants.dummyLocationLatitude, DevConstants.dummyLocationLongitude);			
		
		//----------
		LocSourceUtils.fillLocDetails(curLsb, androidLoc, 22, locReliabilityType);

		// Unlike the platform helper, this one does no filtering by source code; only
		// ignoreLocSourceGooglePlay and the reliability flags decide.
		boolean useLocation = false;
		if (!DevConstants.ignoreLocSourceGooglePlay)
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
	//NB: not optimized (simple logging)
	private void logd(int newdebugNo, String mes) {
		// Rate limit: messages with the same number print with counters 0 to 5 and then stop until
		// a different number arrives, which resets the counter to 0.
		if (!logAfterDisconnect)
			return;
		
		if (debugNo==newdebugNo && debugNoCounter>5)
			return;
		
		if (debugNo!=newdebugNo)
			debugNoCounter = 0;			
		
		debugNo = newdebugNo;
		L.warn("   [xprovid_p_"+id+"] "+mes+" (counter: "+debugNoCounter+")");
		debugNoCounter++;
	} //logd
	//-------------------------------------------------------------------------
} //class
