/*
 * Sends screen views, events and timing hits to Google Analytics through one lazily created helper
 * that holds a tracker. init asks createHelper for the helper. That method picks the dev or
 * production tracker id from DevConstants and returns null when the id is empty, which turns every
 * later report call into a no-op. The helper's report methods are synchronized and share the
 * tracker and lastScreenName. Each method sets the screen name before building its hit, so a null
 * screenName sends the hit under whichever screen was set last.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garnovan.core.lib.utils.DevConstants;

public class AA  {


	/**
	 * Null before init, or when the chosen tracker id is empty.
	 */
	private static AAGoogleAnalyticsHelperImpl helper;
	
	public static void init() { 
		helper = AAGoogleAnalyticsHelperImpl.createHelper();
	}

	public static void reportAppCreated() { 
		if(helper!=null) {
			helper.reportAppCreated();
		}
	}
	
	public static void reportScreenInit(String screenName) {
		if(helper!=null) {
			helper.reportScreenInit(screenName);
		}
	}

	public static void reportEvent(String screenName, String categoryName, String actionName) {
		if(helper!=null) {
			helper.reportEvent(screenName,categoryName,actionName);
		}
		
	}
	
	public static void reportEventWithValue(String screenName, String categoryName, String actionName, long value) {
		if(helper!=null) {
			helper.reportEventWithValue(screenName,categoryName,actionName,value);
		}
		
	}
	
	public static void reportTimingEvent(String screenName, String categoryName, String label, long value) {
		if(helper!=null) {
			helper.reportTimingEvent(screenName,categoryName,label,value);
		}
	}

	//=== Impl====================================================================
	private static class AAGoogleAnalyticsHelperImpl  {

		private Tracker tracker;
		private String lastScreenName;
		
		private static AAGoogleAnalyticsHelperImpl createHelper() {
			String trackerId;
			// The same flag that enables the logon server selector also routes analytics to the
			// dev tracker id.
			if( DevConstants.enableLogonServerSelector ) {
				trackerId =  DevConstants.googleAnalyticsDevTrackerId;
			} else {
				trackerId =  DevConstants.googleAnalyticsProductionTrackerId;
			}
			// no analytics without a tracker id
			if(trackerId.length()==0) {
				// Returning null leaves AA.helper null, so analytics stays off rather than
				// failing.
				return null;
			}
			return new AAGoogleAnalyticsHelperImpl(trackerId);
		}
		
		
		private AAGoogleAnalyticsHelperImpl(String trackerId) {
			tracker = GoogleAnalytics.getInstance(TaxiCustomerApplication00.getApplication()).newTracker(trackerId);
		}
		
		/**
		 * Marks app start: it sets the screen to "startup", passes -1 as the session timeout and
		 * sends a screen view flagged to start a new session.
		 */
		synchronized void reportAppCreated() {
			String screenName="startup";
			setScreenName(screenName);
			tracker.setSessionTimeout(-1);
			HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder().setNewSession();
			tracker.send(screenViewBuilder.build());			
		}		

		synchronized void reportScreenInit(String screenName) {
			logg("reportScreenInit [" + screenName + "]");
			// The screen name must be set before the hit is built, or the view would be reported
			// under the previous screen.
			setScreenName(screenName);
			HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
	        tracker.send(screenViewBuilder.build());			
		}

		synchronized void reportEvent(String screenName, String categoryName, String actionName) {
			// A null screenName keeps the last one. For example, after reportScreenInit("map"),
			// calling reportEvent(null, "c", "a") sends its event under "map".
			if(screenName!=null) {
				setScreenName(screenName);
			}

			logg("reportEvent [" + lastScreenName + "][" + categoryName + "][" +  actionName + "]");
			
			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(categoryName).setAction(actionName);
			tracker.send(eventBuilder.build());			
		}
		
		synchronized void reportEventWithValue(String screenName, String categoryName, String actionName, long value) {
			if(screenName!=null) {
				setScreenName(screenName);
			}

			logg("reportEvent [" + lastScreenName + "][" + categoryName + "][" +  actionName  + "][" +  value + "]");
			
			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(categoryName).setAction(actionName).setValue(value);
			tracker.send(eventBuilder.build());			
		}
		

		/**
		 * Sends a timing hit built from category, label and value; unlike the event methods, no
		 * action is set.
		 */
		synchronized void reportTimingEvent(String screenName, String categoryName, String label, long value) {
			if(screenName!=null) {
				setScreenName(screenName);
			}

			logg("reportEvent [" + lastScreenName + "][" + categoryName + "][" +  label  + "][" +  value + "]");
			
			HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder().setCategory(categoryName).setLabel(label).setValue(value);
			tracker.send(timingBuilder.build());			
		}
		
		/**
		 * Keeps lastScreenName in step with the tracker, so the log text shows the screen a hit
		 * was sent under.
		 */
		private void setScreenName(String screenName) {
			lastScreenName = screenName;
			tracker.setScreenName(screenName);
		}
		
		/**
		 * The body is empty, so the log strings built by callers are discarded.
		 */
		private static void logg(String string) {
		}

		
	}
}
