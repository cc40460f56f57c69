/*
 * Holds one location fix: its coordinates, accuracy, numeric provider, source and reliability
 * codes, and two timestamps, and renders them as debug text. The constructor builds a placeholder
 * fix. setDetails then overwrites the details once real values are known, and for source code 34
 * it replaces the caller's source time with a synthetic one. The debug strings build on each
 * other: getDebugString2 extends getDebugString1, and toString wraps getDebugString2 with the
 * debug id.
 */
package com.garnovan.taxi.android.lib.locator_v2.impl;

import com.garnovan.core.lib.LocSourceBean;

public class LocSourceBeanImpl implements LocSourceBean {
	//------------------------------------------------------------------------------
	private double longitude;
	private double latitude;
	private double accuracy;
	private int locProvider;
	private int locSource;
	private int locReliabilityType;
	private long timeCreated;
	private long timeSource;
	/**
	 * Defaults to "N/A" so that toString prints a readable id even if setIdDebugInfo is never
	 * called.
	 */
	private String idDebugInfo = "N/A";
	//------------------------------------------------------------------------------	
	@Override
	public double getLongitude() {
		return longitude;
	}
	//------------------------------------------------------------------------------
	@Override
	public double getLatitude() {
		return latitude;
	}
	//------------------------------------------------------------------------------
	@Override
	public double getAccuracy() {
		return accuracy;
	}
	//------------------------------------------------------------------------------
	@Override
	public int getLocProvider() {
		return locProvider;
	}
	//------------------------------------------------------------------------------
	@Override
	public int getLocSource() {
		return locSource;
	}
	//------------------------------------------------------------------------------
	@Override
	public long getTimeCreated() {
		return timeCreated;
	}
	//------------------------------------------------------------------------------
	@Override
	public long getTimeSource() {
		return timeSource;
	}
	//------------------------------------------------------------------------------
	@Override
	public int getLocReliabilityType() {
		return locReliabilityType;
	}
	//------------------------------------------------------------------------------
	//debug only
	public void setIdDebugInfo(String debugInfo) {
		idDebugInfo = debugInfo;
	}
	//------------------------------------------------------------------------------
	public LocSourceBeanImpl(double initialLatitude, double initialLongitude) {
		latitude = initialLatitude;		
		longitude = initialLongitude;
		// Placeholder values: an accuracy of 10000.0 marks the fix as very coarse. Codes 21, 31
		// and 11 render as "def", "def" and "approx dl" in the string helpers below.
		accuracy = 10000.0;
		locProvider = 21;
		locSource = 31;
		locReliabilityType = 11;
		timeCreated = System.currentTimeMillis();
		// -1 means there is no source time yet. Every printer tests for a positive value and
		// prints N/A otherwise.
		timeSource = -1;
	}
	//------------------------------------------------------------------------------
	public void setDetails(double newAccuracy, int provider, int source, long sourceTime, int reliabilityType) {
		accuracy = newAccuracy;
		locProvider = provider;
		locSource = source;
		timeSource = sourceTime;
		locReliabilityType = reliabilityType;
		
		// For this source the sourceTime stored above never survives. The L suffix keeps
		// 10*60*1000 (600000 ms) in long arithmetic before it is subtracted from the current time.
		if (locSource==34) {
			//gps: real locations are stamped now, others 10 minutes back
			long now = System.currentTimeMillis();
			if (locReliabilityType==13)
				timeSource = now;
			else
				timeSource = now-10*60*1000L;
		}
	}
	//------------------------------------------------------------------------------
	@Override
	public String toString() {
		String st;
		st = getDebugString2();
		return "LocSourceBean "+st+" [id: "+idDebugInfo+"]";
	}
	//------------------------------------------------------------------------------
	public String getReliabilityTypeSt() {
		String res = "N/A";
		// Codes other than 11, 12 and 13 keep "N/A". Code 13 maps to an empty label, so real fixes
		// carry no reliability tag.
		switch (locReliabilityType) {
			case 11: res = "approx dl"; break;
			case 12: res = "approx lkl"; break;
			case 13: res = ""; break;
		}
		return res;
	}
	//------------------------------------------------------------------------------
	public String getDebugString1() {
		String reliabilityType = getReliabilityTypeSt();
		// The separator is added only for a non-empty label. A code 13 fix from provider 23 and
		// source 34 renders as "source [android / gps]", while code 12 gives "source [approx lkl /
		// android / gps]".
		if (reliabilityType.length()>0)
			reliabilityType += " / ";
		
		String st = "";
		
		st += "["+latitude+" / "+longitude+"]";
		st += ", source ["+reliabilityType+locProviderToString(locProvider)+" / "+locSourceToString(locSource)+"]";
			
		st += ", acc: "+LocSourceUtils.formatPointTwoDigits(accuracy);
		return st;		
	}
	//------------------------------------------------------------------------------
	public String getDebugString2() {
		String st = getDebugString1();
		
		long now = System.currentTimeMillis();
		
		// Prints ages rather than absolute times: the stamp is subtracted from the current time
		// and the difference goes to formatTime. A stamp of zero or less, such as the
		// constructor's -1, prints N/A.
		if (timeSource>0)
			st += ", timeSource: "+LocSourceUtils.formatTime(now-timeSource);
		else
			st += ", timeSource: N/A";
		
		if (timeCreated>0)
			st += ", timeCreated: "+LocSourceUtils.formatTime(now-timeCreated);
		else
			st += ", timeCreated: N/A";
			
		return st;
	}
	//------------------------------------------------------------------------------
	public static String locProviderToString(int locProvider) {
		String st;
		switch (locProvider) {
			case 21: st = "def"; break;
			case 22: st = "gplay"; break;
			case 23: st = "android"; break;
			// Unknown codes keep their number visible; for example, 99 renders as "? (99)".
			default: st = "? ("+locProvider+")"; break;
		}
		return st;
	}
	//------------------------------------------------------------------------------
	public static String locSourceToString(int locSource) {
		String st;
		switch (locSource) {
			case 31: st = "def"; break;
			case 32: st = "cell"; break;
			case 33: st = "wifi"; break;
			case 34: st = "gps"; break;
			case 35: st = "fused"; break;
			case 36: st = "unknown"; break;
			default: st = "? ("+locSource+")"; break;
		}
		return st;
	}
	//------------------------------------------------------------------------------
	@Override
	public String getDebugInfoForStatusFragment() {
		// These locals shadow the fields of the same names and are read through the getters.
		long timeCreated = getTimeCreated();
		long timeSource = getTimeSource();
		long now = System.currentTimeMillis();
		String st = "";
		
		st += getReliabilityTypeSt();
		// Builds the compact form "label[sourceAge/createdAge][provider][source]a: acc". A code 13
		// GPS fix therefore starts directly with "[" because its label is empty.
		if (timeSource<=0)
			st += "["+"N/A";
		else
			st += "["+LocSourceUtils.formatTime(now-timeSource, true);
		
		if (timeCreated<=0)
			st += "/"+"N/A]";
		else
			st += "/"+LocSourceUtils.formatTime(now-timeCreated, true)+"]";
			
		st += "["+LocSourceBeanImpl.locProviderToString(getLocProvider())+"]";
		st += "["+LocSourceBeanImpl.locSourceToString(getLocSource())+"]";
		
		double accuracy = getAccuracy();
		// Only a negative accuracy prints N/A; zero is printed as a number.
		if (accuracy<0)
			st += "a: "+"N/A";
		else
			st += "a: "+LocSourceUtils.formatPointTwoDigits(accuracy);
		
		return st;
	}
	//------------------------------------------------------------------------------
}
