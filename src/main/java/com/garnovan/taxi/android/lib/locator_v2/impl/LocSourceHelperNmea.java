package com.garnovan.taxi.android.lib.locator_v2.impl;

import android.content.Context;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.SystemClock;

import com.garnovan.core.lib.LocSourceGPSHealth;
import com.garnovan.core.lib.utils.L;

/*
 * GPS health from the raw NMEA stream of the GPS chip. Delivers no fixes: it only records when
 * the last message came and when the last sentence with good, medium or no coordinates came
 * (SystemClock.elapsedRealtime stamps, 0 = never).
 *
 * A GGA sentence decides: no latitude or fix quality 0 -> null coords; a fix with HDOP up to 2.5 ->
 * good; any other fix -> medium.
 *
 * NB: this class is expected to be used from 1 thread (main UI thread)
 * NB: depends on LocSourceProviderImpl
 */
public class LocSourceHelperNmea implements OnNmeaMessageListener {
	//-------------------------------------------------------------------------
	private static final double GOOD_HDOP = 2.5;
	//-------------------------------------------------------------------------
	private final Context ctx;
	private final LocSourceProviderImpl parent;
	private boolean isWorking;
	private boolean isStartedOnce;
	private LocationManager locationManager;
	private static int idCounter;
	private final int id;
	//--
	private final long createRealtime;
	private volatile long lastNmeaMessageRealtime;
	private volatile long lastNmeaGoodCoordsRealtime;
	private volatile long lastNmeaMediumCoordsRealtime;
	private volatile long lastNmeaNullCoordsRealtime;
	//-------------------------------------------------------------------------
	public LocSourceHelperNmea(Context context, LocSourceProviderImpl aparent) {
		ctx = context;
		parent = aparent;
		id = idCounter++;
		createRealtime = SystemClock.elapsedRealtime();
	}
	//-------------------------------------------------------------------------
	public void start() {
		try {
			if (isWorking)
				throw new RuntimeException("LocSourceHelperNmea.start - already working");
			
			if (isStartedOnce)
				throw new RuntimeException("LocSourceHelperNmea.start - cannot start more then once");
			
			isStartedOnce = true;
			isWorking = true;
			
			locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
			// Called on the main thread, so messages arrive on its looper.
			locationManager.addNmeaListener(this);
		} catch (Throwable x) {
			L.warn("x in LocSourceHelperNmea.start [provid_n_"+id+"]", x);
		}
	} //start
	//-------------------------------------------------------------------------
	public void stop() {
		try {
			if (!isWorking)
				throw new RuntimeException("LocSourceHelperNmea.stop - not working");
			
			isWorking = false;
			if (locationManager != null)
				locationManager.removeNmeaListener(this);
		} catch (Throwable x) {
			L.warn("x in LocSourceHelperNmea.stop [provid_n_"+id+"]", x);
		}
	} //stop
	//-------------------------------------------------------------------------
	public LocSourceGPSHealth getLocSourceGPSHealth() {
		return new LocSourceGPSHealth(createRealtime, lastNmeaMessageRealtime, lastNmeaGoodCoordsRealtime, lastNmeaMediumCoordsRealtime, lastNmeaNullCoordsRealtime);
	}
	//-------------------------------------------------------------------------
	@Override
	public void onNmeaMessage(String message, long timestamp) {
		if (!isWorking || message == null)
			return;
		
		long now = SystemClock.elapsedRealtime();
		lastNmeaMessageRealtime = now;
		
		// $GPGGA, $GNGGA, $GLGGA ...: talker id, then "GGA"
		if (message.length() < 6 || message.charAt(0) != '$' || !message.startsWith("GGA", 3))
			return;
		
		int star = message.indexOf('*');
		String[] f = (star > 0 ? message.substring(0, star) : message).split(",", -1);
		// f[2] latitude, f[6] fix quality, f[8] HDOP
		if (f.length < 9 || f[2].length() == 0 || f[6].length() == 0 || "0".equals(f[6])) {
			lastNmeaNullCoordsRealtime = now;
			return;
		}
		
		double hdop = Double.MAX_VALUE;
		try {
			hdop = Double.parseDouble(f[8]);
		} catch (NumberFormatException x) {
			// no HDOP: counts as medium
		}
		
		if (hdop <= GOOD_HDOP)
			lastNmeaGoodCoordsRealtime = now;
		else
			lastNmeaMediumCoordsRealtime = now;
	} //onNmeaMessage
	//-------------------------------------------------------------------------
} //class
