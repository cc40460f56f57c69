/*
 * Gives the app static methods for sending Google Analytics events under three fixed categories:
 * ZWelcome, ZCommon and ZNavigation. The public methods forward to one private helper only after
 * init has created it, so calls made before init are silently dropped. The helper owns a single
 * Tracker built once in its constructor. Each call becomes one event hit made of category, action
 * and an optional label.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class A {

	/**
	 * Stays null until init runs, which is why every public method checks it before forwarding.
	 */
	private static GoogleAnalyticsHelperImpl helper;

	public static void init() {
		// Each call builds a new helper, and so a new Tracker, replacing any earlier one.
		helper = new GoogleAnalyticsHelperImpl();
		
	}

	public static void reportWelcomeEvent(String actionName) {
		if(helper!=null) {
			helper.reportWelcomeEvent(actionName);
		}
	}

	public static void reportWelcomeEvent(String actionName, String label) {
		if(helper!=null) {
			helper.reportWelcomeEvent(actionName, label);
		}
	}
	
	public static void reportNavigationEvent(String actionName) {
		if(helper!=null) {
			helper.reportNavigationEvent(actionName);
		}
	}

	public static void reportCommonEvent(String actionName) {
		if(helper!=null) {
			helper.reportCommonEvent(actionName);
		}
	}

	public static void reportCommonEvent(String actionName, String label) {
		if(helper!=null) {
			helper.reportCommonEvent(actionName, label);
		}		
	}

	
	//=== Impl====================================================================
	private static class GoogleAnalyticsHelperImpl {

		private Tracker tracker;
		
		GoogleAnalyticsHelperImpl() {
			// The tracker id is a fixed literal, and the application object must already be
			// available when init is called.
			tracker = GoogleAnalytics.getInstance(TaxiCustomerApplication00.getApplication()).newTracker("UA-00000000-0");
			// The screen name is set once here, so every event from this helper is sent under
			// "Core".
			tracker.setScreenName("Core");
	        
		}
		
		public void reportWelcomeEvent(String actionName) {
			report("ZWelcome",actionName);
		}

		public void reportWelcomeEvent(String actionName, String label) {
			report("ZWelcome",actionName,label);
		}

		public void reportCommonEvent(String actionName) {
			report("ZCommon",actionName);
		}

		public void reportCommonEvent(String actionName, String label) {
			report("ZCommon",actionName,label);
		}		
		
		public void reportNavigationEvent(String actionName) {
			report("ZNavigation",actionName);
		}
		
		private void report(String categoryName, String actionName) {
			
			// Without a label the event is sent with only category and action; the three-argument
			// overload below adds the label.
			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(categoryName).setAction(actionName);		
			tracker.send(eventBuilder.build());			
		}
		
		private void report(String categoryName, String actionName, String label) {
			
			//SAMPLE - event('category', 'action', 'label', value);
			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(categoryName).setAction(actionName).setLabel(label);		
			tracker.send(eventBuilder.build());			
		}

		
	}
	
}
