package com.garnovan.taxi.android.customer.ux1.model;

import android.content.Context;

import com.google.inject.Inject;
import com.garnovan.core.lib.ILocalServiceCoverageInfo;
import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessagesAdapter;
import com.garnovan.taxi.customer.core_impl.model.LocAddressBeanExternalData;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;
import com.garnovan.taxi.customer.core_impl.model.ModelCore;
import com.garnovan.taxi.customer.lib.ICommonHelper;

/**
 * The in-memory state of the app that the screens read: the order being configured and the one
 * running, the device location, service coverage, city and country, the server config, results
 * of external activities and the voice messages of the order. One instance per injector
 * (GuiceCustomerModelModule). Reads and writes belong on the main UI thread; a call from another
 * thread is logged.
 */
public class Model extends ModelCore {

	// order
	private String currentStateId = "";
	private LocalOrderServerInfo localOrderServerInfo = new LocalOrderServerInfo();
	private final LocalOrderRequestInfo localOrderRequestInfo = new LocalOrderRequestInfo();
	private LocalOrderRequestWrapper savedOrderForRetry;
	private int inAsyncOperation;

	// drivers
	private final LocalNearbyStatsInfo localNearbyStats = new LocalNearbyStatsInfo();
	private LocalDriversBelovedLists tempLocalDriversBelovedLists;

	// location and coverage
	private LocSourceBean deviceLocationLsb;
	private boolean useLKLLsbForServiceDetection;
	private int globalServicesDetectionStatus;
	private ILocalServiceCoverageInfo localServiceCoverageInfo = new LocalServiceCoverageInfo();
	private LocalCityCountryInfo localCityCountryInfo = new LocalCityCountryInfo("", "");

	// config
	private LocalServerConfig localServerConfig;

	// results of external activities
	private ExternalDelayedRequest externalDelayedRequest;

	// voice messages
	private final CommonVoiceMessagesAdapter voiceMessagesAdapter;
	private boolean voiceMessagesPanelDisplayed;

	private ICommonHelper coreHelper;

	@Inject
	public Model(Context context) {
		voiceMessagesAdapter = new CommonVoiceMessagesAdapter(context);
	}

	/**
	 * Logs, with the stack, a model access made off the main UI thread.
	 */
	public static void checkIsInUIThread() {
		if (!U.isMainUIThread()) {
			L.warn("(!U.isMainUIThread()) in model access", new Throwable());
		}
	}

	@Override
	public void assertInMainUIThreadInChild() {
		checkIsInUIThread();
	}

	public void setCoreHelper(ICommonHelper coreHelper) {
		this.coreHelper = coreHelper;
	}

	// ---------------------------------------------------------------- order state

	public String getCurrentStateId() {
		return currentStateId;
	}

	public void setCurrentStateId(String currentStateId) {
		checkIsInUIThread();
		this.currentStateId = currentStateId;
	}

	public LocalOrderServerInfo getLocalOrderServerInfo() {
		return localOrderServerInfo;
	}

	/**
	 * Starts a fresh server info, for a new order or when the server reports another order id.
	 */
	public void resetLocalOrderServerInfo() {
		checkIsInUIThread();
		localOrderServerInfo = new LocalOrderServerInfo();
	}

	public LocalOrderRequestInfo getLocalOrderRequestInfo() {
		return localOrderRequestInfo;
	}

	public LocalOrderRequestWrapper getSavedOrderForRetry() {
		return savedOrderForRetry;
	}

	public void setSavedOrderForRetry(LocalOrderRequestWrapper savedOrderForRetry) {
		this.savedOrderForRetry = savedOrderForRetry;
	}

	/**
	 * The number of cancel / change-driver requests still waiting for the server.
	 */
	public int getInAsyncOperation() {
		return inAsyncOperation;
	}

	public void setInAsyncOperation(int inAsyncOperation) {
		checkIsInUIThread();
		this.inAsyncOperation = inAsyncOperation;
	}

	public void incInAsyncOperation() {
		checkIsInUIThread();
		inAsyncOperation++;
	}

	public void decInAsyncOperation() {
		checkIsInUIThread();
		inAsyncOperation--;
	}

	/**
	 * A new order is sent from the UI: nothing of the previous order may remain, so the server
	 * info, state, route, pending requests, voice messages and timers start empty.
	 */
	public void cleanupOnSendNewOrderFromUI() {
		checkIsInUIThread();
		resetOrderState();
	}

	/**
	 * The order channel is closed: an order still waiting to be sent with it and requests waiting
	 * for its answer are dropped. The order's server info stays for the screens after the order
	 * (payment, rating); the next order starts a new one.
	 */
	public void cleanupAfterS2DMDisconnect() {
		checkIsInUIThread();
		setOrderToSendOnceOnS2DMConnect(null);
		inAsyncOperation = 0;
		voiceMessagesPanelDisplayed = false;
	}

	private void resetOrderState() {
		currentStateId = "";
		localOrderServerInfo = new LocalOrderServerInfo();
		inAsyncOperation = 0;
		voiceMessagesAdapter.clear();
		voiceMessagesPanelDisplayed = false;
		clearOrderTimers();
	}

	// ---------------------------------------------------------------- drivers

	public LocalNearbyStatsInfo getLocalNearbyStats() {
		return localNearbyStats;
	}

	public LocalDriversBelovedLists getTempLocalDriversBelovedLists() {
		return tempLocalDriversBelovedLists;
	}

	public void setTempLocalDriversBelovedLists(LocalDriversBelovedLists lists) {
		this.tempLocalDriversBelovedLists = lists;
	}

	// ---------------------------------------------------------------- location and coverage

	public LocSourceBean getDeviceLocationLsb() {
		return deviceLocationLsb;
	}

	public void setDeviceLocationLsb(LocSourceBean deviceLocationLsb) {
		checkIsInUIThread();
		this.deviceLocationLsb = deviceLocationLsb;
	}

	public boolean getUseLKLLsbForServiceDetection() {
		return useLKLLsbForServiceDetection;
	}

	public void setUseLKLLsbForServiceDetection(boolean useLKLLsbForServiceDetection) {
		checkIsInUIThread();
		this.useLKLLsbForServiceDetection = useLKLLsbForServiceDetection;
	}

	/**
	 * 102 detection in progress, 103 done, 104 error.
	 */
	public void setGlobalServicesDetectionStatus(int status) {
		checkIsInUIThread();
		this.globalServicesDetectionStatus = status;
	}

	/**
	 * Never null: until the first detection it is an empty coverage (out of service).
	 */
	@Override
	public ILocalServiceCoverageInfo getLocalServiceCoverageInfo() {
		return localServiceCoverageInfo;
	}

	public void setLocalServiceCoverageInfo(LocalServiceCoverageInfo info) {
		checkIsInUIThread();
		this.localServiceCoverageInfo = info;
	}

	/**
	 * Never null: city and country are "" until the device location has been resolved.
	 */
	public LocalCityCountryInfo getLocalCityCountryInfo() {
		return localCityCountryInfo;
	}

	public void setLocalCityCountryInfo(LocalCityCountryInfo info) {
		checkIsInUIThread();
		this.localCityCountryInfo = info;
	}

	// ---------------------------------------------------------------- server config

	/**
	 * Null until the profile (and with it the server config) has been loaded.
	 */
	public LocalServerConfig getLocalServerConfig() {
		return localServerConfig;
	}

	public void setLocalServerConfig(LocalServerConfig localServerConfig) {
		this.localServerConfig = localServerConfig;
	}

	// ---------------------------------------------------------------- external activities

	public ExternalDelayedRequest getExternalDelayedRequest() {
		return externalDelayedRequest;
	}

	/**
	 * The stored request if it answers the given request code, else null.
	 */
	public ExternalDelayedRequest getExternalDelayedRequest(int requestCode) {
		ExternalDelayedRequest req = externalDelayedRequest;
		if (req != null && req.requestCode == requestCode) {
			return req;
		}
		return null;
	}

	public void setExternalDelayedRequest(ExternalDelayedRequest externalDelayedRequest) {
		this.externalDelayedRequest = externalDelayedRequest;
	}

	// ---------------------------------------------------------------- templates and POIs

	public LocalPOI getFirstPOIForTemplate(LocalTemplate template) {
		return getLocalPOIPack().getUserPOIByServerPoiId(template.getStartPoiId());
	}

	public LocalPOI getSecondPOIForTemplate(LocalTemplate template) {
		return getLocalPOIPack().getUserPOIByServerPoiId(template.getEndPoiId());
	}

	public LocAddressBean getFirstLabForTemplate(LocalTemplate template, String poiSource) {
		return U.createFromPOI(getFirstPOIForTemplate(template), poiSource);
	}

	public LocAddressBean getSecondLabForTemplate(LocalTemplate template, String poiSource) {
		return U.createFromPOI(getSecondPOIForTemplate(template), poiSource);
	}

	public LocalPOI getAnyPOI(LocAddressBeanExternalData labdata) {
		return getLocalPOIPack().getAnyPOI(labdata);
	}

	// ---------------------------------------------------------------- voice messages

	public CommonVoiceMessagesAdapter getVoiceMessagesAdapter() {
		return voiceMessagesAdapter;
	}

	public void addVoiceMessage(CommonVoiceMessage message) {
		checkIsInUIThread();
		voiceMessagesAdapter.add(message);
	}

	public void updateVoiceMessage(CommonVoiceMessage message) {
		checkIsInUIThread();
		voiceMessagesAdapter.updateItem(message);
	}

	public boolean getVoiceMessagesPanelDisplayed() {
		return voiceMessagesPanelDisplayed;
	}

	public void setVoiceMessagesPanelDisplayed(boolean displayed) {
		checkIsInUIThread();
		this.voiceMessagesPanelDisplayed = displayed;
	}
}
