/*
 * Static helpers for fixed-decimal number and time text, random picks from one shared Random,
 * exception-name shortening, server date parsing and URL encoding. Date formatters are built fresh
 * on each call, so calls on different threads never share a SimpleDateFormat, which is not
 * thread-safe. Server dates without an offset are read in the Europe/Sofia zone, formatted output
 * uses the device default zone, and parse failures become Gson's JsonParseException.
 */
package com.garnovan.core.lib.utils;

import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class UC {
	private static Random random = new Random();
        
	/**
	 * An interrupt ends the wait early without throwing, so callers that must stop have to check
	 * the interrupt flag afterwards.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ie) {
			//restore interrupted status
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns a value from 0 to maxInt-1; a maxInt of 0 or less makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static int randomInt(int maxInt) {
		return random.nextInt(maxInt);
	}
	
	/**
	 * Returns null for null or empty input instead of throwing.
	 */
	public static String randomElement(String[] data) {
		if ((data == null) || (data.length == 0)) return null;
		int nn = data.length;
		return data[ randomInt(nn) ];
	}
	
	public static String formatTime(long timePassed) {
		return formatTime(timePassed, true);
	}
	
	/**
	 * Appends the seconds, a dot and the millis padded to three digits, then drops the last digit
	 * without rounding. For example, 1234 gives 1.23 and -5 gives -0.00.
	 */
	public static String formatTime(long timePassed, boolean onlyTwoDigits) {
		StringBuffer sb = new StringBuffer();
		if (timePassed < 0) {
			sb.append("-");
			timePassed = - timePassed;
		}
		long timePassedSec = timePassed/1000;
		long timePassedMillis = timePassed % 1000;
		sb.append(timePassedSec);
		sb.append(".");
		if (timePassedMillis < 10) {
			sb.append("00");
		} else if (timePassedMillis < 100) {
			sb.append("0");
		}
		sb.append(timePassedMillis);
		String res = sb.toString();
		
		if (onlyTwoDigits) {
			res = res.substring(0, res.length() - 1);
		}
		
		return res;
	}
	

	/**
	 * Leftover millis are dropped and hours are not capped at 24: 90061000 gives 25:01:01, and
	 * -1000 gives -0:00:01.
	 */
	public static String formatTimeToHourMinSec(long timePassedInMillis) {
		boolean isNegaive = false;
		if (timePassedInMillis < 0) {
			isNegaive = true; 
			timePassedInMillis = - timePassedInMillis;
		}
		int totalSec = (int) (timePassedInMillis / 1000);
		int hours = totalSec / 3600;
		int minutes = (totalSec % 3600) / 60;
		int seconds = totalSec % 60;
	    String res = String.format("%d:%02d:%02d", hours, minutes, seconds);
	    if (isNegaive) res = "-" + res;
	    return res;
	}
	
	
	/**
	 * The float is truncated to whole units, then split on 1000: 1234.9 gives 1.234 and 5 gives
	 * 0.005.
	 */
	public static StringBuffer formatDistance(float distance) {
		StringBuffer sb = new StringBuffer();
		int idistance = (int) distance;
		long distanceKm = idistance/1000;
		long distanceM = idistance % 1000;
		sb.append(distanceKm);
		sb.append(".");
		if (distanceM < 10) {
			sb.append("00");
		} else if (distanceM < 100) {
			sb.append("0");
		}		
		sb.append(distanceM);
		
		return sb;
	}

	/**
	 * Scales by 100 and truncates with no rounding, handling the sign separately: 3.456 gives 3.45
	 * and 0.07 gives 0.07.
	 */
	public static StringBuffer formatPointTwoDigits(double val) {
		StringBuffer sb = new StringBuffer();
		if (val < 0) {
			sb.append("-");
			val = -val;
		}
		int ival = (int) (100*val);
		long ival1 = ival/100;
		long ival2 = ival % 100;
		sb.append(ival1);
		sb.append(".");
		if (ival2 < 10) {
			sb.append("0");
		}
		sb.append(ival2);
		return sb;
	}

	/**
	 * Same truncation with one decimal: 2.96 gives 2.9 and -0.35 gives -0.3.
	 */
	public static StringBuffer formatPointOneDigit(double val) {
		StringBuffer sb = new StringBuffer();
		if (val < 0) {
			sb.append("-");
			val = -val;
		}
		int ival = (int) (10*val);
		long ival1 = ival/10;
		long ival2 = ival % 10;
		sb.append(ival1);
		sb.append(".");
		sb.append(ival2);
		return sb;
	}

	/**
	 * Pads on the left with spaces and never truncates: 123456 with 3 digits stays 123456.
	 */
	public static String formatLong(long n, int digits) {
		String st = "" + n;
		while (st.length() < digits) st = " " + st;
		return st;
	}
	
	/**
	 * Draws each character from 26 lowercase letters and 10 digits; a len of 0 or less returns an
	 * empty string.
	 */
	public static String getRandomToken(int len) {
		String allowedChars = "abcdefghijklmnopqrstuvwxyz0123456789";
		String res = "";
		for (int i = 0; i < len; ++i) {
			res = res + allowedChars.charAt(randomInt(allowedChars.length()));
		}
		return res;
	}

	/**
	 * Keeps only the text after the last dot, so nested classes keep their Outer$Inner form.
	 */
	public static String classNameOnly(Object o) {
		String st = o.getClass().getName();
		int n = st.lastIndexOf(".");
		if (n != -1) {
			st = st.substring(n+1);
		}
		return st;
	}
	
	public static String shortenExClassName(Throwable x) {
		String st = x.getClass().getName();
		return shortenExCommon(st);
	}
	
	/**
	 * Throwable.toString adds ": " and the message when there is one, so only the leading package
	 * prefix is removed.
	 */
	public static String shortenExString(Throwable x) {
		String st = "" + x;
		return shortenExCommon(st);
	}
	
	private static String shortenExCommon(String st) {
		String prefix1 = "com.garnovan.core.lib.api.exceptions.";
		if (st.startsWith(prefix1)) {
			st = st.substring(prefix1.length());
		}
		return st;
	}
	
	public static Date parseJSONDateFromServer(String datest) {
		Date res = parseJSONDateFromServerImpl(datest);
		return res;
	}
	
	/**
	 * First tries a numeric offset such as +0200, then the same fields with no offset in the
	 * Europe/Sofia zone, and throws only if both parses fail.
	 */
	private static Date parseJSONDateFromServerImpl(String datest) {
		SimpleDateFormat formatWithTz = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");				
		SimpleDateFormat formatNoTz = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		formatNoTz.setTimeZone(TimeZone.getTimeZone("Europe/Sofia"));

		Date res;
		try {
			res = formatWithTz.parse(datest);
		} catch (ParseException e) {
			try {
				res  = formatNoTz.parse(datest);
			} catch (ParseException e1) {
				throw new JsonParseException("unable to parse date: " + datest);
			}	
		}
		return res;		
	}
	
	public static Date parseTripHistoryDateFromServer(String datest) {
		Date res = parseTripHistoryDateFromServerImpl(datest);
		return res;
	}
	
	private static Date parseTripHistoryDateFromServerImpl(String datest) {
		SimpleDateFormat formatNoTz = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		formatNoTz.setTimeZone(TimeZone.getTimeZone("Europe/Sofia"));

		Date res;		
		try {
			res = formatNoTz.parse(datest);
		} catch (ParseException e1) {
			throw new JsonParseException("unable to parse date: " + datest);
		}	
		return res;		
	}

	public static TimeZone getAppTimeZone() {		
		TimeZone timezone = TimeZone.getDefault();
		return timezone;		
	}
	
	public static String formatDateTimeInAppTz(long stampInGMT) {
		return formatDateTimeInAppTz(stampInGMT, null);
	}
	
	public static String formatDateTimeInAppTz(long stampInGMT, String datetimeFormat) {
		return formatDateTime(stampInGMT, getAppTimeZone(), datetimeFormat, "getAppTimeZone");
	}

	private static String formatDateTime(long stampInGMT, TimeZone timezone, String datetimeFormat, String debugst) {				
		String s;
		if (datetimeFormat == null) {
			s = "yyyy-MM-dd HH:mm:ss.SSS";
		} else {
			s = datetimeFormat;
		}
		// A null pattern falls back to the full date and time with milliseconds, and Locale.US
		// keeps the output the same on every device.
		SimpleDateFormat dateFormat = new SimpleDateFormat(s, Locale.US);

		dateFormat.setTimeZone(timezone);
		Date date = new Date(stampInGMT);
		String res = dateFormat.format(date);
		
		return res;		
	}

	/**
	 * Encodes spaces as + and & as %26. Every Java platform supports UTF-8, so the catch is not
	 * expected to run.
	 */
	public static String urlEncode(String st) {
		try {
			return URLEncoder.encode(st, "UTF-8");
		} catch (UnsupportedEncodingException x) {
			L.warn("UnsupportedEncodingException in urlEncode", x);
			throw new RuntimeException("UnsupportedEncodingException");
		}
	}
	
	/**
	 * An empty code returns the number alone; otherwise code 1 and number 234 give (1)234. A null
	 * countryCode throws NullPointerException.
	 */
	public static String formatPhone(String countryCode, String phoneNumber) {
		if (countryCode.length() == 0) {
			return phoneNumber;
		}
		return "(" + countryCode + ")" + phoneNumber;
	}
}
