/*
 * Runs the app's main activity. onCreate builds the map wrapper, and only when ProcessHelper
 * reports mode 102 does it install the dialog panel hosts and attach the fragments view. Each
 * lifecycle callback writes to the proxy and order logs under the same conditions, and some append
 * markers to the stored exit reason so that the final U.exit call carries that history. onPause
 * schedules a process exit unless an order is active, and onResume cancels it. Back key presses go
 * to the dialog manager first and then to the fragments view. Activity results and proxy launches
 * go through ExternalCommunicationManager unless an activity result handler has been set.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.MemoryLoggerHelper;
import com.garnovan.taxi.android.customer.ux1.fragments_manager.MainViewWithFragments;
import com.garnovan.taxi.android.customer.ux1.uinew.map.IMapComponentWrapper;
import com.garnovan.taxi.android.customer.ux1.uinew.map.MapComponentWrapperImpl;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.debug.ViewServer;
import com.garnovan.taxi.android.lib.map.IMapComponent;

public class MainActivityTmp extends MainActivityCheckSettings {

	/**
	 * Stays null until onCreate reaches its end, so it remains null when the process mode check
	 * returns early. Key handling and refreshes check for that.
	 */
	private MainViewWithFragments theViewWithFragments;
	/**
	 * Set by setActivityExtension. When non-null it receives activity results in place of
	 * externalCommunicationManager.
	 */
	protected IActivityResultHandler activityResultHandler;
	private IMapComponentWrapper mapWrapper;
	/**
	 * Assigned in onCreate right after super.onCreate, so getInstance returns null before that.
	 * getMapWrapper and getMapComponent dereference it without a check.
	 */
	protected static MainActivityTmp instance;
	private ExternalCommunicationManager externalCommunicationManager;
	/**
	 * Found in the layout by onCreate and shared statically. It stays null if onCreate returned
	 * before reaching that point.
	 */
	public static ViewGroup hostPanelFullScreens;
	public static boolean doAnimateMenu;
	/**
	 * While visible, onKeyDown passes every key straight to the superclass and skips the back key
	 * routing.
	 */
	private View panelTouchInterceptor;

	public static MainActivityTmp getInstance() {
		return instance;
	}
	
	public static IMapComponentWrapper getMapWrapper() {
		return instance.mapWrapper;
	}
	
	/**
	 * mapWrapper is created before the process mode check, so this works in every process mode
	 * once onCreate has run.
	 */
	public static IMapComponent getMapComponent() {
		return instance.mapWrapper.getMapComponent();
	}
	
	private boolean hasHosts() {
		if(mapWrapper == null) {
			return false;
		}
		else {
			return mapWrapper.hasHosts();
		}
	}

	public MainActivityTmp() {
		if(hasHosts()) {
			L.warn("   ** [main_activity] detected second activity started in same process - exit immediatelly");
			U.exit(0,  "second activity");
		}
	}

	/**
	 * The pending exit task posted by registerExitOnSleep, or null when none is scheduled.
	 */
	private Runnable exitOnSleepRunnable;
	/**
	 * Elapsed realtime when the exit was scheduled. doExitOnSleep uses it to report how long the
	 * activity stayed paused.
	 */
	private long exitOnSleepMonitorStart ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		A.reportCommonEvent("main_activity.onCreate");
		if(AppStateHelper.isInOrder() || 
				U.hasLoggedProxyEvents() ||
				DevConstants.log_config_forceActivityLifecycleLog) {
			U.logProxyActivityEvent("[main_activity] onCreate [hashCode: " + this.hashCode() + "]");
		}
		
		if(AppStateHelper.isInOrder() || U.hasLoggedOrderEvents()) {
			U.logOrderEvent("[main_activity] onCreate");
		}
		
		U.flushProxyActivityWorkflow();
		
		super.onCreate(savedInstanceState);		
		instance = this;
		this.externalCommunicationManager = new ExternalCommunicationManager(
				singletonsHolder,
				this);
		
		if(DevConstants.enableViewServer) {
			ViewServer.get(this).addWindow(this);
		}
		
		this.setTheme(R.style.TaxiStars_Customer_Application_Style_UX2345);
		this.setContentView(R.layout.main_activity_view);
		// Built before the process check so the static map getters work even when onCreate returns
		// early.
		this.mapWrapper = new MapComponentWrapperImpl();
		this.mapWrapper.init(TaxiCustomerApplication00.getSingletonsHolder(), null, TaxiCustomerApplication00.getApplication());
		
		int processMode = ProcessHelper.getModeOfCurrentProcess();
		// Only names ending in ":core" or fallback names give 102. Any other process keeps the
		// content view but gets no panel hosts and no fragments view.
		if(processMode!=102) { 
			L.warn(" ** unexpected processMode in main activity [" + processMode + "]");
			String realNameForDebug = ProcessHelper.getProcessName();
			L.warn(" ** getProcessName [" + realNameForDebug + "]");
			return;
		}
		
		panelTouchInterceptor = findViewById(R.id.panelTouchInterceptor);
		
		this.dialogManager.installPanelHosts( 
				(ViewGroup) findViewById(R.id.panelMainActivityView) );
		MainActivityTmp.hostPanelFullScreens = (ViewGroup) findViewById(R.id.hostPanelFullScreens);

		theViewWithFragments = new MainViewWithFragments();
		theViewWithFragments.init(singletonsHolder);
		View fragmentsView = theViewWithFragments.getView(this);
		ViewGroup hostPanelNormalScreens = (ViewGroup) findViewById(R.id.hostPanelNormalScreens);
		hostPanelNormalScreens.addView(fragmentsView);
	}
	
	/**
	 * Needs onCreate to have passed the process check, because panelTouchInterceptor is looked up
	 * only after it.
	 */
	public void enableTouchInterceptor(boolean isEnabled) {
		if(isEnabled) {
			panelTouchInterceptor.setVisibility(View.VISIBLE);
		}
		else {
			panelTouchInterceptor.setVisibility(View.GONE);
		}
	}
	
	protected void onPause() {
		if(AppStateHelper.isInOrder() ||
		U.hasLoggedProxyEvents() || 
		DevConstants.log_config_forceActivityLifecycleLog) {
			U.logProxyActivityEvent("[main_activity] onPause");
		}

		if(AppStateHelper.isInOrder() || U.hasLoggedOrderEvents()) {
			U.logOrderEvent("[main_activity] onPause");
		}
		A.reportCommonEvent("main_activity.onPause");
		String exitReason = U.getExitReason();
		// The pause marker is appended only while the stored reason contains no "onPause". For
		// example "X" becomes "X / onPause1 [t]", and later pauses add nothing.
		if(exitReason.indexOf("onPause") == -1)  {
			U.saveExitReason(exitReason + " / onPause1 [" + System.currentTimeMillis() + "]");	
		}
		super.onPause();
		if(DevConstants.dumpMemoryLogOnPause) {
			MemoryLoggerHelper.getLogger().flushLog();
		}
		if(locationProviderMonitor!=null) {
			locationProviderMonitor.onActivityPaused();
		}
		// Scheduled last, after the location monitor has been told about the pause.
		this.registerExitOnSleep();
	}
	
	protected void onResume() {
		if(AppStateHelper.isInOrder() || 
				U.hasLoggedProxyEvents() ||
				DevConstants.log_config_forceActivityLifecycleLog) {
			U.logProxyActivityEvent("[main_activity] onResume");
		}

		if(AppStateHelper.isInOrder() || U.hasLoggedOrderEvents()) {
			U.logOrderEvent("[main_activity] onResume");
		}
		A.reportCommonEvent("main_activity.onResume");
	
		// onResume1 runs before super.onResume and onResume2 runs after it.
		externalCommunicationManager.onResume1();
		String exitReason = U.getExitReason();
		// Once a pause marker exists, every resume appends a resume marker, so the history shows
		// each return.
		if(exitReason.indexOf("onPause") != -1)  {
			U.saveExitReason(exitReason + " / onResume1 [" + System.currentTimeMillis() + "]");	
		}
		super.onResume();
		if(DevConstants.enableViewServer) {
			ViewServer.get(this).setFocusedWindow(this);
		}
		externalCommunicationManager.onResume2();
		if(locationProviderMonitor!=null) {
			locationProviderMonitor.onActivityResumed();
		}
		// Removes the exit posted by the last onPause, so coming back before it fires keeps the
		// process alive.
		this.unregisterExitOnSleep();
	}
	
	protected void onDestroy() {
		String exitReason = U.getExitReason();
		U.saveExitReason(exitReason + " / onDestroy3 [" + System.currentTimeMillis() + "]");
		if(AppStateHelper.isInOrder() ||
				U.hasLoggedProxyEvents() ||
				DevConstants.log_config_forceActivityLifecycleLog) {
			
			U.logProxyActivityEvent("[main_activity] onDestroy");
		}

		if(AppStateHelper.isInOrder() || U.hasLoggedOrderEvents()) {
			U.logOrderEvent("[main_activity] onDestroy");
		}
		A.reportCommonEvent("main_activity.onDestroy");
		super.onDestroy();
		if(DevConstants.enableViewServer) {
			ViewServer.get(this).removeWindow(this);
		}
		// Ends the process on every destroy and passes the full exit reason history to U.exit.
		U.exit(0, "onDestroy [" + System.currentTimeMillis() + "], history: " + U.getExitReason());
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		
		boolean isKeyboardEnabled = true;
		if(this.panelTouchInterceptor != null && this.panelTouchInterceptor.getVisibility() == View.VISIBLE) {
			isKeyboardEnabled = false;
		}
		boolean handled;
		// When the touch interceptor is visible or the fragments view was never built, keys go to
		// the superclass.
		if(!isKeyboardEnabled) {
			handled = super.onKeyDown(keyCode, ev);
		}
		else if(theViewWithFragments == null ) {
			handled = super.onKeyDown(keyCode, ev);
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog manager gets the back key first. If it declines, the fragments view
			// handles it and the key is reported as handled, so back never reaches the superclass
			// here.
			handled = dialogManager.onKeyboardBackKey();
			if(!handled) {
				theViewWithFragments.onHardwareBackKey();
				handled = true;
			}
		}
		else {
			handled = super.onKeyDown(keyCode, ev);
		}

		return handled;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent ev) {
		// Back key-up is consumed whenever the fragments view exists, including while the touch
		// interceptor is visible.
		if(theViewWithFragments == null) {
		return super.onKeyUp(keyCode, ev);
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		else {
			return super.onKeyUp(keyCode, ev);
		}
	}

	public void doForceNotify() {
		// Posts the refresh to the UI thread so any thread can call this. It does nothing until
		// the fragments view exists.
		runOnUiThread(new Runnable(){
			public void run() {
				if(theViewWithFragments != null) {
					theViewWithFragments.doCommonRefresh();
				}
				return;
			}});
	}
	
	@Override
	protected void implonTick() {
		// Each tick runs the three task helper updates and then the same refresh as doForceNotify,
		// all on the UI thread.
		runOnUiThread(new Runnable(){
public void run() {
				
				tasksHelper.monitor_device_city_country_info();
				tasksHelper.update_service_coverage_info();
				tasksHelper.update_drivers_info(-1);
				if(theViewWithFragments != null) {
					theViewWithFragments.doCommonRefresh();
				}
				return;
			}});

	}
	
	public void dimUIBelowPopup(boolean enableDim) {
		// Looks up the dim panel on every call instead of caching it.
		View panelDim = findViewById(R.id.panelDimForPopup);
		
		if(enableDim) {
			panelDim.setVisibility(View.VISIBLE);
		}
		else {
			panelDim.setVisibility(View.GONE);
		}
	}

	protected void onNewIntent(Intent intent) {
		L.warn("[MainActivityTmp] ** onNewIntent - intent: " + intent);
		U.logProxyActivityEvent("[main_activity] onNewIntent [intent: " + intent+ "]");
		A.reportCommonEvent("main_activity.onNewIntent");
		
		// Replaces the stored intent so later getIntent calls see the newest one. Nothing else is
		// done with it here.
		this.setIntent(intent);
	}

	
	protected void onActivityResult  (final  int requestCode,  final  int resultCode,  final  Intent data){
		// Any Throwable raised while routing or inside a handler is logged with the request and
		// result codes instead of escaping the callback.
		try {
			onActivityResultImpl(requestCode, resultCode, data);
		}
		catch(Throwable x) {
			L.warn(" x in onActivityResult [" + requestCode + " / " + resultCode + " / " + data + "]", x);
		}
	}
	
	/**
	 * null clears the handler. An object that does not implement IActivityResultHandler leaves the
	 * previous handler in place.
	 */
	public void setActivityExtension(Object activityExtension) {
		if(activityExtension == null) {
			this.activityResultHandler = null;
		}
		if(activityExtension instanceof IActivityResultHandler) {
			this.activityResultHandler = (IActivityResultHandler) activityExtension;
		}
	}
	
	private void onActivityResultImpl(final int requestCode, final int responseCode, final Intent responseData) 
	{
		L.warn("[main_activity] onActivityResult [requestCode: " + requestCode  
				+ ", resultCode: " + responseCode 
				+ ", resultIntent: " + responseData + "]");
		
		// Stores the outcome for this request code in a DevConstants field, for example resultCode
		// 5 gives "unknown_5". Normal routing below still runs afterwards.
		if(requestCode==Constants.request_new_location_settings_api) {
			// ++ hack for dev env
			if(responseCode == Activity.RESULT_OK) {
				DevConstants.hack_lastResponseFromNewDialog = "ok";
			}
			else if(responseCode == Activity.RESULT_CANCELED) {
				DevConstants.hack_lastResponseFromNewDialog = "cancel";
			}
			else {
				DevConstants.hack_lastResponseFromNewDialog = "unknown_" + responseCode;
			}
			// -- hack for dev env
		}
		
		A.reportCommonEvent("main_activity.onActivityResult");
		// Results go to only one target: the handler when one is set, otherwise
		// externalCommunicationManager.
		if(this.activityResultHandler!=null) {
			activityResultHandler.onActivityResult(
					requestCode,
					responseCode,
					responseData);
		}
		else {
			this.externalCommunicationManager.onActivityResult( requestCode, responseCode, responseData);
		}
	}
	
	public void tmpstartActivityForResult(Intent intent, int requestCode, ExternalDelayedRequestProcessor processor) {
		A.reportCommonEvent("main_activity.tmpstartActivityForResult");
		
		this.externalCommunicationManager.tmpstartActivityForResult(intent, requestCode, processor);
	}
	
	public void startProxyActivityForResult(
			int requestCode,
			ExternalDelayedRequestProcessor processor) {
		
		A.reportCommonEvent("main_activity.startProxyActivityForResult1");
		this.externalCommunicationManager.startProxyActivityForResult(requestCode, processor);
	}
	
	public void xstartProxyActivityForGoogleLogin(
			String expectedPackageName, 
			String app,
			String gglLoginMode,
			int requestCode,
			ExternalDelayedRequestProcessor processor,
			String name, Intent extra) {

		A.reportCommonEvent("main_activity.xstartProxyActivityForGoogleLogin");
		// Passes name and extra, with a null registration type.
		this.externalCommunicationManager.xstartProxyActivityForResult(
				expectedPackageName, 
				app,
				gglLoginMode,
				requestCode, 
				processor,
				name, extra, null);
	}
	
	public void xstartProxyActivityForFacebookLogin(
			String expectedPackageName, 
			String app,
			String fbLoginMode,
			int requestCode,
			ExternalDelayedRequestProcessor processor,
			String newRegType) {

		A.reportCommonEvent("main_activity.startProxyActivityForFacebookLogin");
		// Passes null for name and extra, and supplies newRegType.
		this.externalCommunicationManager.xstartProxyActivityForResult(
				expectedPackageName, 
				app,
				fbLoginMode,
				requestCode, 
				processor,
				null, null, newRegType);
	}
	
	////////register&unregister
	private void registerExitOnSleep() {
		// if already in/order do not register for exitonsleep
		if(!AppStateHelper.isInOrder()) 
		{
			// 1,500,000 ms is 25 minutes. postDelayed counts uptime, which stops during deep
			// sleep, while the start comes from elapsedRealtime. So the diff that doExitOnSleep
			// reports can be larger than this delay.
			long delay = 1500000;
			this.exitOnSleepMonitorStart = SystemClock.elapsedRealtime();
			// Kept in a field so that unregisterExitOnSleep can remove exactly this runnable.
			exitOnSleepRunnable = new Runnable() {
				public void run() {
					doExitOnSleep();
				}};
			TaxiCustomerApplication00.getHandler().postDelayed(exitOnSleepRunnable, delay);
		}
	}
	
	private void unregisterExitOnSleep() {
		
		// Nothing is pending on a resume that had no scheduled exit, such as the first resume or a
		// pause during an order.
		if(exitOnSleepRunnable!=null) {
			long diff = SystemClock.elapsedRealtime() - this.exitOnSleepMonitorStart;
			TaxiCustomerApplication00.getHandler().removeCallbacks(exitOnSleepRunnable);
			exitOnSleepRunnable = null;
			exitOnSleepMonitorStart = 0;
		}
		
	}
	
	private void doExitOnSleep() {
		// Time since the exit was scheduled, for example about 1500000 when no deep sleep came in
		// between.
		long diff = SystemClock.elapsedRealtime() - this.exitOnSleepMonitorStart;
		U.logProxyActivityEvent("[main_activity] exitOnSleep [" + diff + "]");
		L.warn("exitOnSleep [" + diff + "]");
		// This exit call passes the activity, unlike the exit calls in the constructor and
		// onDestroy.
		U.exit(this, 0, "exitOnSleep ["+diff+"]");		
	}
	
	//////onStartOnStop
	protected void onStart() {
		// onStart and onStop only log and then call the superclass.
		if(AppStateHelper.isInOrder() ||
		U.hasLoggedProxyEvents() || 
		DevConstants.log_config_forceActivityLifecycleLog) {
			U.logProxyActivityEvent("[main_activity] onStart");
		}

		if(AppStateHelper.isInOrder() || U.hasLoggedOrderEvents()) {
			U.logOrderEvent("[main_activity] onStart");
		}
		super.onStart();		
	}
	
	protected void onStop() {
		if(AppStateHelper.isInOrder() ||
		U.hasLoggedProxyEvents() || 
		DevConstants.log_config_forceActivityLifecycleLog) {
			U.logProxyActivityEvent("[main_activity] onStop");
		}

		if(AppStateHelper.isInOrder() || U.hasLoggedOrderEvents()) {
			U.logOrderEvent("[main_activity] onStop");
		}
		
		super.onStop();
	}
}
