/*
 * Loads the signed-in customer's profile on a background task at startup and returns a login
 * summary whose initial state comes from any current order. runTask times doAllWork and writes one
 * stats line. doAllWork settles who owns the startup promo codes, then applies the ex-module
 * server config to global DevConstants flags. It then runs the combined-profile workflow and falls
 * back to the older per-request workflow when that throws or when config_use_old_load_profile is
 * set. Both workflows publish config, POIs, cards and the order-block time to the shared model on
 * the UI thread, look up the current order, start location and coverage tasks, and for
 * non-corporate accounts try to register the stored startup voucher and referral codes.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.os.SystemClock;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.easytaxi.services.mappmodel.client.CombinedInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderResponseBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderTemplateBean;
import com.garnovan.easytaxi.services.mappmodel.client.PINInfoListBean;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;
import com.garnovan.taxi.android.customer.ux1.LocalPOIPack_PersistanceHelper_XX;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.ex_modules.ExModuleServerReq;
import com.garnovan.taxi.android.customer.ux1.model.ExModuleConfig;
import com.garnovan.taxi.android.customer.ux1.model.ExServerConfig;
import com.garnovan.taxi.android.customer.ux1.model.LocalCombinedInfoBean;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginSummary;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.model.LocalServerConfig;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.HelperCancelProtection;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.x_in_order.states.ClientOrderStateUtils;
import com.garnovan.taxi.customer.core_impl.model.LocalAccountBalanceInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalAppVersionBean;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPOIPack;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsSummary;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Produces a LocalLoginSummary built only from the initial order state id. The account data itself
 * reaches the rest of the app through model, preferences and DevConstants, not through the return
 * value.
 */
class Task_load_user_profile_info_on_startup extends Task_abstract_base<LocalLoginSummary> {

	/**
	 * Login result supplied by the caller, carrying email, password, login type and userInfo. Both
	 * workflows dereference indata.userInfo directly, so it must be set before runTask.
	 */
	private LocalLoginSummary indata;
	
	/**
	 * Each stage appends short tags here, such as the workflow used, API timing and wait times.
	 * runTask appends them to the final stats line.
	 */
	private volatile String debugInfo = "";

	public Task_load_user_profile_info_on_startup(SingletonsHolder singletonsHolder, LocalLoginSummary aindata, IFinishTaskCallbackX<LocalLoginSummary> cb) {
		super(singletonsHolder, 0, cb);

		indata = aindata;
		
		// Started from the constructor so the order lookup runs alongside the profile load. The
		// new workflow later waits on the startup_order_background_load_* flags in DevConstants
		// and reuses the result when it is marked done.
		new Task_load_order_in_background(singletonsHolder).execute();
	}

	@Override
	protected LocalLoginSummary runTask() throws Exception {
		
		StartupEventsHelper.onLoadProfileTaskEnter();
		
		long startTime = SystemClock.elapsedRealtime();
		
		// Stays " (error)" unless doAllWork returns normally, so the finally block tags failed
		// runs. The exception itself still propagates to the caller.
		String errorSuffix = " (error)";
		
		try {
			LocalLoginSummary res = doAllWork();
			errorSuffix = "";
			
			StartupEventsHelper.onLoadProfileTaskDone();
			
			return res;
		} finally {
			long endTime = SystemClock.elapsedRealtime();
			
			// Adds the prefix only when a stage recorded something. For example, " new_workflow"
			// becomes ", debugInfo:  new_workflow" at the end of the log line.
			if (debugInfo.length() > 0) {
				debugInfo = ", debugInfo: " + debugInfo;
			}
			
			L.warn("[yy_startup_stats_profile]" + errorSuffix	+ " in " + U.formatTime(endTime - startTime) + debugInfo);
		}
	}

	private LocalLoginSummary doAllWork() {
		// Runs first so the per-account codes are settled before either workflow tries to register
		// them at its end.
		checkForStartupPromoCodesOwner();
		
		// Must run before the check below, because it copies config_use_old_load_profile from the
		// server's ex-module config into DevConstants.
		processLoadExModuleServerRequests();
		
		try {
			if (!DevConstants.config_use_old_load_profile) {
				return do_load_all_account_info_new();	
			}
		} catch (Throwable x) {
			debugInfo += " xx";
			
			L.warn("x in do_load_all_account_info_new", x);
		}
		
		return do_load_all_account_info_old();
	}
	
	/**
	 * Ties startup promo codes to one account. If the stored owner matches the email, nothing
	 * changes. If a different non-empty owner is stored, this account's codes are cleared and the
	 * owner stays as it is. If no owner is stored yet, this email claims ownership; a corporate
	 * account gets cleared codes and any other account receives the install referral and
	 * welcome-screen voucher. Example: owner "" and non-corporate a@x sets owner a@x and moves the
	 * codes; a later login by b@x resets b@x's codes.
	 */
	private void checkForStartupPromoCodesOwner() {
		try {
			
			final String email = indata.email;
			final boolean isCorporateAccount = indata.userInfo.isCorporateUser();

			String ownerEmail = AppPreferences.getStartupPromoCodesOwner();
			
			if (!ownerEmail.equals(email)) {
				if (ownerEmail.length() != 0) {
					resetPerAccountData(email);
				} else {
					AppPreferences.setStartupPromoCodesOwner(email);
					if (isCorporateAccount) {
						resetPerAccountData(email);
					} else {
						moveDataFromCommonStorageToPerAccountData(email);
					}
				}
			}
		} catch (Throwable e) {
			// don't make any effect on any part of the logic in case of any problems
			// in this optional part of the code
			L.warn("   ** x in checkForStartupPromoCodesOwner");
		}
	}
	
	/**
	 * An empty code makes the later registration step skip the account. A bonus of 0 is the "not
	 * yet registered" value that registerStartupVoucherCode tests with <= 0.
	 */
	private void resetPerAccountData(String email) {
		AppPreferences.setStartupReferralCodeForAccount(email, "");
		AppPreferences.setStartupVoucherCodeForAccount(email, "");
		AppPreferences.setStartupVoucherCodeForAccountBonus(email, 0L);
	}
	
	/**
	 * Copies the install-time referral code and the voucher typed on the welcome screen into this
	 * account's slots. The logs only fire when a code is non-empty.
	 */
	private void moveDataFromCommonStorageToPerAccountData(String email) {
		
		String startupReferralCode = U.getInstallSenderReferralCode();
		String startupVoucherCode = AppPreferences.getTempStartupVoucherCodeFromWelcomeScreen();
		
		if (startupReferralCode.length() != 0) {
			L.warn("  ** [load_user_profile] detected startup_data_owner [" + email + "] startupReferralCode: " + startupReferralCode);
		}
		
		if (startupVoucherCode.length() != 0) {
			L.warn("  ** [load_user_profile] detected startup_data_owner [" + email + "] startupVoucherCode: " + startupVoucherCode);
		}
		
		AppPreferences.setStartupReferralCodeForAccount(email, startupReferralCode);
		AppPreferences.setStartupVoucherCodeForAccount(email, startupVoucherCode);
		// A bonus of 0 leaves the moved voucher eligible for registration at the end of this load.
		AppPreferences.setStartupVoucherCodeForAccountBonus(email, 0L);
	}


	/**
	 * Fallback workflow that fetches every piece of data with its own request: version, visual
	 * settings, POIs, templates, payment instruments, 50 trips, 10 trips of any status, the
	 * balance or corporate POIs, and the current order.
	 */
	private LocalLoginSummary do_load_all_account_info_old() {
		
		debugInfo += " old_workflow";

		verifyAppVersion();
		
		final LocalLoggedUserInfo userInfo = indata.userInfo;

		final String loginType = indata.loginTypeAsString;
		final String email = indata.email;
		final String password = indata.password;

		final boolean isCorporateAccount = userInfo.isCorporateUser();
		
		final boolean isAccountFromSameDistributor = userInfo.isAccountFromSameDistributor();
		
		LocalServerConfig tmpserverConfig;
		
		// With ignoreStartupConfigErrors, a failed settings request is replaced by an empty
		// config. Otherwise the failure aborts the whole profile load.
		if (DevConstants.ignoreStartupConfigErrors) {
			try {
				tmpserverConfig = proxy.proxiGetVisualServiceSettings();
			} catch (Throwable x) {
				L.warn("x in proxiGetVisualServiceSettings", x);
				
				tmpserverConfig = LocalServerConfig.createEmptyLocalServerConfig();
			}
		} else {
			tmpserverConfig = proxy.proxiGetVisualServiceSettings();
		}
		
		final LocalServerConfig serverConfig = tmpserverConfig;

		// The MasterCard promo flag is taken from the server only in the ux4 environment and only
		// for non-corporate accounts; in every other case it is false.
		final boolean masterCardPromoFlag = 
				(DevConstants.env_is_ux4 && !isCorporateAccount) ? 
						serverConfig.isMasterCardPromo :
							false;
			
		// Model writes happen on the UI thread, and this task blocks until they finish, so the
		// tile source is installed only after the new server config is set. Later steps also see
		// that config.
		U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {
				DevConstants.isMasterCardPromo = masterCardPromoFlag;
				
				model.setLocalServerConfig(serverConfig);
				
				U.installNextTileSource(model);		
			}
		});

		List<POIBean> addresses = proxy.proxiGetPOIList();
		
		List<OrderTemplateBean> templates = proxy.proxiGetTemplateList();
		
		final LocalPaymentInstrumentsSummary data = proxy.getPaymentInstrumentsSummary();

		int registeredCardsCount = data.getNumberOfPaymentInstruments();
		final boolean hasRegisteredCard = data.hasRegisteredPaymentInstrument();
		
		// These 50 recent trips feed the POI pack. The cancel-protection check below uses a
		// separate request for 10 trips of any status.
		final TripHistoryBean[] trips = proxy.proxiGetLastTrips(50);
		
		// Corporate accounts are rejected unless the distributor promo code equals "OMG". In this
		// workflow the rejection comes after the server config has already been pushed to the
		// model.
		if (isCorporateAccount && !"OMG".equals(DevConstants.env_app_distributor_promo_code)) {
			String errortext = TaxiCustomerApplication00.getApplication().getResources().getString(R.string.dialog_error_corp_account_not_allowed);
			throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__EXTERNAL_TEXT, errortext); 
		}
		
		// Defaults for the non-corporate case: no corporate POIs, and the balance text stays "N/A"
		// for corporate accounts, which only appears in the log.
		List<POIBean> corporatepois = new ArrayList<POIBean>();
		
		String balanceInfost = "N/A";
		
		if (isCorporateAccount) {
			corporatepois = proxy.proxiGetCorporatePOIList();
		} else {
			balanceInfost = getBalanceInfo();
		}


		LocalPOIPack_PersistanceHelper_XX persistanceHelper = new LocalPOIPack_PersistanceHelper_XX();
		
		final LocalPOIPack pack = new LocalPOIPack(
									persistanceHelper,
									templates,
									addresses,
									trips,
									UIConfigData.ux4_shortcuts,
									corporatepois);
 
		TripHistoryBean[] olast10Trips = proxy.proxiGetLastTripsAnyStatus(10);
		
		List<LocalTripHistoryInfo> last10Trips = LocalTripHistoryInfo.extractWithFixNullStatus(olast10Trips);
		
		final long blockAccessToOrdersUntilRealTime = HelperCancelProtection.calcBlockAccessToOrdersUntilRealTime(last10Trips);	

		// Remaining block time in whole seconds, on the elapsedRealtime clock. Example: block
		// until 90,500 ms with now at 30,000 ms gives 60. A zero or negative value means no block
		// and nothing is logged.
		long diff = (blockAccessToOrdersUntilRealTime - SystemClock.elapsedRealtime()) / 1000;
		
		if (diff > 0) {
			L.warn("   ** [troll_check start_block] block UI for " + diff + " seconds [user: " + email + "]");
		}
		
		// Second blocking UI-thread batch. It sets the global account flags, installs userInfo,
		// saves the credentials, installs the POI pack and then sets the card and block values.
		// Those last two go onto the userInfo that was just installed, so setLoggedUserInfo must
		// come first.
		U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {
				DevConstants.isCorporateAccount = isCorporateAccount;
				DevConstants.isAccountFromSameDistributor = isAccountFromSameDistributor;
				
				model.setLoggedUserInfo(userInfo);
				
				preferences.setCustomerUsernameAndPassword(email, password, loginType, DevConstants.env_server_name);
				
				model.setLocalPOIPack(pack);
				
				model.getLoggedUserInfo().setHasRegisteredCard(hasRegisteredCard);
				
				model.getLoggedUserInfo().setBlockAccessToOrdersUntilRealTime(blockAccessToOrdersUntilRealTime);
			}
		});

		String serverStateId = null;

		
		// The old workflow always asks the server directly and does not use the background order
		// result.
		OrderResponseBean order = proxy.proxiGetOrderWhileProcessingError591(false);

		if (order != null) {
			serverStateId = order.getOrderState();
		}

		// serverStateId stays null when there is no order. An empty local stateId below flushes
		// the order workflow logger.
		String stateId = ClientOrderStateUtils.getLocalStateIdForServerStateId(serverStateId);
		
		String locSourceProviderVersion = singletonsHolder.locSourceProvider.getExModuleVisualVersionInfo();
		String addressLocResolveProviderVersion = singletonsHolder.addressLocResolveProvider.getExModuleVisualVersionInfo();
		
		singletonsHolder.osTools.getVersion();
		
		String corpSuffix = "";
		
		if (isCorporateAccount) {
			corpSuffix = "[corp] ";
		}
		
		L.warn("[load_profile] done"
				+ " - user: " + corpSuffix + "[" + email + "] [" + loginType + "]"
				+ ", stateId: [" + stateId + "]"
				+ ", balance [" + balanceInfost + "]"
				+ ", cards [" + registeredCardsCount + "]"
				
				+ ", verified: " + ProtectedScreensHelper.getVerificationStatus(userInfo)
				+ ", phone [" + userInfo.getFullPhoneNumber() + "]"
				+ ", own pois [" + addresses.size() + " / " + templates.size() + "]"
				
				+ ", referralCode [" + userInfo.getReferralCode() + "]"
				+ ", isReferrable [" + userInfo.isReferrableRaw() + "]"
				+ ", isRefCodeRegistered [" + userInfo.isRefCodeRegistered() + "]"
				
				+ ", accountCreated [" + U.calcDayOfUsage(userInfo) + " / " + U.hoursFromAccountCreation(userInfo) + " / " + userInfo.getTimeRegistered() + "]"
				
				+ ", locSourceProviderVersion [" + locSourceProviderVersion + "]" 
				+ ", addressLocResolveProviderVersion [" + addressLocResolveProviderVersion + "]" 
				);
		
		if (stateId.length() == 0) {
			U.flushOrderWorkflowLogger();
		}
		
		// Posted without waiting, so these tasks may start after this method has returned.
		U.postToUIThread(new Runnable() {	
			@Override
			public void run() {
				singletonsHolder.tasksHelper.monitor_device_city_country_info();
				
				singletonsHolder.tasksHelper.update_service_coverage_info();	
			}
		});
		
		// Corporate accounts never register startup codes. The voucher is tried before the
		// referral code, and each step catches and logs its own failures.
		if (!isCorporateAccount) {
			registerStartupVoucherCode(email);
			registerStartupReferralCode(email);
		}
		
		return LocalLoginSummary.createSummaryForInitialStateId(stateId);
	}
	
	/**
	 * new-workflow
	 */
	private LocalLoginSummary do_load_all_account_info_new() {

		// One combined-profile request replaces most of the separate calls of the old workflow.
		// Corporate POIs and the current order are still fetched on their own.
		debugInfo += " new_workflow";
		
		
		final LocalLoggedUserInfo userInfo = indata.userInfo;

		final String loginType = indata.loginTypeAsString;
		final String email = indata.email;
		final String password = indata.password;

		final boolean isCorporateAccount = userInfo.isCorporateUser();
		
		final boolean isAccountFromSameDistributor = userInfo.isAccountFromSameDistributor();
		
		// Checked before any network call, unlike in the old workflow, so a rejected corporate
		// account publishes nothing here before the fallback runs.
		if (isCorporateAccount && !"OMG".equals(DevConstants.env_app_distributor_promo_code)) {
			String errortext = TaxiCustomerApplication00.getApplication().getResources().getString(R.string.dialog_error_corp_account_not_allowed);
			throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__EXTERNAL_TEXT, errortext); 
		}
		
		long startTime =  SystemClock.elapsedRealtime();
		
		CombinedInfoBean combinedProfileBean = proxy.proxiGetCombinedProfile(isCorporateAccount, DevConstants.env_app_package_name);
		
		LocalCombinedInfoBean combinedInfo = new LocalCombinedInfoBean(combinedProfileBean);

		debugInfo += " combined_profile_api took: " + U.formatTime(SystemClock.elapsedRealtime() - startTime);
		
		// The version check uses the version inside the combined response instead of a separate
		// request. A mismatch throws and triggers the old-workflow fallback.
		new LocalAppVersionBean(combinedInfo.getVersion()).verifyAgainstCurrentBuild();
		
		// Server config is parsed from the srvCfg2 text in the combined response, unless the
		// beta-server flag redirects it inside loadServerConfig.
		final LocalServerConfig serverConfig = loadServerConfig(combinedInfo.getSrvCfg2Content());

		final boolean masterCardPromoFlag = 
				(DevConstants.env_is_ux4 && !isCorporateAccount) ? 
						serverConfig.isMasterCardPromo :
							false;
			
		U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {
				DevConstants.isMasterCardPromo = masterCardPromoFlag;
				
				model.setLocalServerConfig(serverConfig);
				
				U.installNextTileSource(model);		
			}
		});

		List<POIBean> addresses = combinedInfo.getPois();
		
		List<OrderTemplateBean> templates = combinedInfo.getTemplates();
		
		final PINInfoListBean data = combinedInfo.getPins();

		// The card count is the size of the PIN list, and hasRegisteredCard is true when that list
		// holds at least one entry.
		int registeredCardsCount = data.getPinList().size();
		final boolean hasRegisteredCard = data.getPinList().size() > 0;
		
		List<TripHistoryBean> trips = combinedInfo.getLastTrips();
		
		List<POIBean> corporatepois = new ArrayList<POIBean>();
		
		String balanceInfost = "N/A";
		
		if (isCorporateAccount) {
			corporatepois = proxy.proxiGetCorporatePOIList();
		} else {
			balanceInfost = combinedInfo.getBalanceAsString();
		}


		LocalPOIPack_PersistanceHelper_XX persistanceHelper = new LocalPOIPack_PersistanceHelper_XX();
		
		final LocalPOIPack pack = new LocalPOIPack(
									persistanceHelper,
									templates,
									addresses,
									trips,
									UIConfigData.ux4_shortcuts,
									corporatepois);
 
		// Cancel protection here reads the same last-trips list that feeds the POI pack, rather
		// than a separate any-status request.
		List<LocalTripHistoryInfo> last10Trips = LocalTripHistoryInfo.extractWithFixNullStatus(combinedInfo.getLastTrips());
		
		final long blockAccessToOrdersUntilRealTime = HelperCancelProtection.calcBlockAccessToOrdersUntilRealTime(last10Trips);	

		long diff = (blockAccessToOrdersUntilRealTime - SystemClock.elapsedRealtime()) / 1000;
		
		if (diff > 0) {
			L.warn("   ** [troll_check start_block] block UI for " + diff + " seconds [user: " + email + "]");
		}
		
		U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {
				DevConstants.isCorporateAccount = isCorporateAccount;
				DevConstants.isAccountFromSameDistributor = isAccountFromSameDistributor;
				
				model.setLoggedUserInfo(userInfo);
				
				preferences.setCustomerUsernameAndPassword(email, password, loginType, DevConstants.env_server_name);
				
				model.setLocalPOIPack(pack);
				
				model.getLoggedUserInfo().setHasRegisteredCard(hasRegisteredCard);
				
				model.getLoggedUserInfo().setBlockAccessToOrdersUntilRealTime(blockAccessToOrdersUntilRealTime);
			}
		});

		String serverStateId = null;

		
		// Waits for the background order load started in the constructor and reuses its result
		// when available.
		OrderResponseBean order = getOrderWhileProcessingError591();

		if (order != null) {
			serverStateId = order.getOrderState();
		}

		String stateId = ClientOrderStateUtils.getLocalStateIdForServerStateId(serverStateId);
		
		String locSourceProviderVersion = singletonsHolder.locSourceProvider.getExModuleVisualVersionInfo();
		String addressLocResolveProviderVersion = singletonsHolder.addressLocResolveProvider.getExModuleVisualVersionInfo();
		
		singletonsHolder.osTools.getVersion();
		
		String corpSuffix = "";
		
		if (isCorporateAccount) {
			corpSuffix = "[corp] ";
		}
		
		L.warn("[load_profile] done"
				+ " - user: " + corpSuffix + "[" + email + "] [" + loginType + "]"
				+ ", stateId: [" + stateId + "]"
				+ ", balance [" + balanceInfost + "]"
				+ ", cards [" + registeredCardsCount + "]"
				
				+ ", verified: " + ProtectedScreensHelper.getVerificationStatus(userInfo)
				+ ", phone [" + userInfo.getFullPhoneNumber() + "]"
				+ ", own pois [" + addresses.size() + " / " + templates.size() + "]"
				
				+ ", referralCode [" + userInfo.getReferralCode() + "]"
				+ ", isReferrable [" + userInfo.isReferrableRaw() + "]"
				+ ", isRefCodeRegistered [" + userInfo.isRefCodeRegistered() + "]"
				
				+ ", accountCreated [" + U.calcDayOfUsage(userInfo) + " / " + U.hoursFromAccountCreation(userInfo) + " / " + userInfo.getTimeRegistered() + "]"
				
				+ ", locSourceProviderVersion [" + locSourceProviderVersion + "]" 
				+ ", addressLocResolveProviderVersion [" + addressLocResolveProviderVersion + "]" 
				);
		
		if (stateId.length() == 0) {
			U.flushOrderWorkflowLogger();
		}
		
		U.postToUIThread(new Runnable() {	
			@Override
			public void run() {
				singletonsHolder.tasksHelper.monitor_device_city_country_info();
				
				singletonsHolder.tasksHelper.update_service_coverage_info();	
			}
		});
		
		if (!isCorporateAccount) {
			registerStartupVoucherCode(email);
			registerStartupReferralCode(email);
		}
		
		return LocalLoginSummary.createSummaryForInitialStateId(stateId);
	}
	
		
	/**
	 * Used only for the log line. A failed request becomes "x: " plus the exception text instead
	 * of aborting the load.
	 */
	private String getBalanceInfo() {
		String balanceInfost;
		
		try {
			LocalAccountBalanceInfo balanceInfo = proxy.proxiGetAccountBalance(); 

			balanceInfost = balanceInfo.getBalance() + "";
			
		} catch (Throwable x) {
			
			balanceInfost = "x: " + x;
		}
		
		return balanceInfost;
	}
	
	
	/**
	 * Registers the stored voucher only when a code exists, no bonus has been recorded (bonus <=
	 * 0) and ProtectedScreensHelper allows startup promo codes for this user. A successful
	 * registration stores the returned bonus, which blocks repeat attempts at the next startup
	 * only when that bonus is above 0.
	 */
	private void registerStartupVoucherCode(String email) {
		try {
			String startupVoucherCode = AppPreferences.getStartupVoucherCodeForAccount(email);
			
			long startupVoucherBonusAmount = AppPreferences.getStartupVoucherCodeForAccountBonus(email);
			
			if ((startupVoucherCode.length() != 0) && (startupVoucherBonusAmount <= 0)) {
				
				if (!ProtectedScreensHelper.canUseStartupPromoCode(indata.userInfo)) {
					return;
				}
				
				L.warn("  ** [load_user_profile] try to register startupVoucherCode [" + email + "] startupVoucherCode: " + startupVoucherCode
						+ ", old startupVoucherBonusAmount: " + startupVoucherBonusAmount);
				
				LocalPromoCodeRegistrationResponse res = 
						CommonTaskUtils.xregisterPromoCode(
								  "_startup"
								, proxy 
								, startupVoucherCode
								, LocalPromoCodeRegistrationRequest.MODE_VOUCHER_CODE_ONLY
								, true
								);

				if (res.isSuccessfullRegistration()) {
					L.warn("  ** [load_user_profile] startupVoucherCode registered [" + email + "] startupVoucherCode: " + startupVoucherCode
							+ ", getVoucherBonus: " + res.getVoucherBonus());
					
					AppPreferences.setStartupVoucherCodeForAccountBonus(email, res.getVoucherBonus());
				}
			}
			
		} catch (Throwable x) {
			L.warn("   ** x in registerStartupVoucherCode", x);
		}
	}	
	
	
	/**
	 * Registers the stored referral code only when a code exists, the user has no registered
	 * referral code yet, and startup promo codes are allowed. Mode 11302 is passed as it stands,
	 * and the response is not checked.
	 */
	private void registerStartupReferralCode(String email) {
		try {
			String startupReferralCode = AppPreferences.getStartupReferralCodeForAccount(email);
			
			if ((startupReferralCode.length() != 0) && !indata.userInfo.isRefCodeRegistered() && ProtectedScreensHelper.canUseStartupPromoCode(indata.userInfo)) {
				
				L.warn("  ** [load_user_profile] try to register startupReferralCode [" + email + "] startupReferralCode: " + startupReferralCode);
				
				CommonTaskUtils.xregisterPromoCode("_startup", proxy, startupReferralCode, 11302, true);
			}
			
		} catch (Throwable x) {
			L.warn("   ** x in registerStartupReferralCode", x);
		}
	}	
	
	
	/**
	 * Gets the ex-module server config, reusing a cached copy when present, and waits first for
	 * any load that is already running. If the config or its module list is missing, or anything
	 * in that step throws, it logs and returns without changing any flag. Otherwise it copies the
	 * server flags into DevConstants, installs the geocoding keys and passes one request per
	 * module to exModulesManager.
	 */
	private void processLoadExModuleServerRequests() {
		ExServerConfig xServerConfig;
		ExModuleConfig[] xModulesConfig;
		
		try {
			// wait for and reuse the result of a concurrent config loading
			long waitStart = 0;
			// Polls every 50 ms for as long as the in-progress flag stays set. waitStart keeps the
			// time of the first iteration so the total wait can be logged.
			while (DevConstants.cached_exServerConfig_load_in_progress) {
				waitStart = (waitStart != 0)? waitStart : SystemClock.elapsedRealtime();
				
				U.sleep(50);
			}
			if (waitStart > 0) {
				debugInfo += " wait_for_modules: " + U.formatTime(SystemClock.elapsedRealtime() - waitStart);
			}
			
			if (DevConstants.cached_exServerConfig != null) {
				xServerConfig = (ExServerConfig) DevConstants.cached_exServerConfig;
			} else {
				debugInfo += " call_proxiGetExModuleConfig";
				
				xServerConfig = proxy.proxiGetExModuleConfig();
			}
			
			if (xServerConfig == null) {
				throw new RuntimeException("(xServerConfig == null)");
			}
			xModulesConfig = xServerConfig.ex_modules;
			if (xModulesConfig == null) {
				throw new RuntimeException("(xModulesConfig == null)");
			}
		} catch (Throwable x) {
			L.warn("x in proxy.proxiGetExModuleConfig", x);
			
			return;
		}
		
		// From here on the server values overwrite the global DevConstants flags. Code that runs
		// later in this task, such as doAllWork's workflow choice, sees the new values.
		DevConstants.globalFlagDetectedNeedUpgrade = xServerConfig.needUpgrade;
		
		DevConstants.log_config_dumpFileSystemInfo = xServerConfig.log_config_dumpFileSystemInfo;
		DevConstants.log_config_dumpTileDownloadsStats = xServerConfig.log_config_dumpTileDownloadsStats;
		DevConstants.log_config_dumpMemoryCacheStats = xServerConfig.log_config_dumpMemoryCacheStats;
		DevConstants.log_config_dumpDiskCacheStats = xServerConfig.log_config_dumpDiskCacheStats;
		DevConstants.log_config_debugEvictedErrors = xServerConfig.log_config_debugEvictedErrors;
		DevConstants.log_config_getNetworkStatus = xServerConfig.log_config_getNetworkStatus;
		DevConstants.log_config_dumpCommunicatonStats = xServerConfig.log_config_dumpCommunicatonStats;
		
		DevConstants.log_config_disableHttpsOnTaxistarsServer = xServerConfig.log_config_disableHttpsOnTaxistarsServer;
		
		DevConstants.log_config_log_combined_doProcessRequest = xServerConfig.log_config_log_combined_doProcessRequest;
		DevConstants.log_config_forceActivityLifecycleLog = xServerConfig.log_config_forceActivityLifecycleLog;
		DevConstants.log_config_logScreenEvent = xServerConfig.log_config_logScreenEvent;
		DevConstants.log_config_logScreenExit = xServerConfig.log_config_logScreenExit;
		
		DevConstants.config_disableNewLocSettingsAPI = xServerConfig.config_disableNewLocSettingsAPI;
		
		DevConstants.config_log__disable_newapi_debug_monitor = xServerConfig.config_log__disable_newapi_debug_monitor;
		DevConstants.config_log__disable_newapi_debug_buttons_wake_lock = xServerConfig.config_log__disable_newapi_debug_buttons_wake_lock;
		DevConstants.config_log__disable_geo_loc_stats = xServerConfig.config_log__disable_geo_loc_stats;
		DevConstants.config_log__disable_track_order_loc = xServerConfig.config_log__disable_track_order_loc;
		
		DevConstants.config_openExternalBrowserOnHttpRedirect = xServerConfig.config_openExternalBrowserOnHttpRedirect;
		
		DevConstants.config_use_old_s2dm_login = xServerConfig.config_use_old_s2dm_login;
		// Read by doAllWork immediately after this method returns, to choose between the two
		// workflows.
		DevConstants.config_use_old_load_profile = xServerConfig.config_use_old_load_profile;
		
		AppPreferences.installGoogleGeocodingKeys(xServerConfig.googleGeocodingKeys);
		
		ArrayList<ExModuleServerReq> requests = new ArrayList<ExModuleServerReq>();
		
		// Builds one request per configured module, in server order, copying its code, version
		// limits, jar size, URL and main class.
		for (int i = 0; i < xModulesConfig.length; i++) {
			ExModuleConfig moduleConfig = xModulesConfig[i];
			
			ExModuleServerReq req = new ExModuleServerReq(
						  moduleConfig.moduleCode
						, moduleConfig.minRequiredVersionCode	
						, moduleConfig.latestVersionCode	
						, moduleConfig.latestJarFileSize 
						, moduleConfig.latestJarFileURL
						, moduleConfig.mainClassName
					);
			requests.add(req);
		}
		
		TaxiCustomerApplication00.exModulesManager.processLoadExModuleServerRequests(requests);
	}
	
	private void verifyAppVersion() {
		proxy.getVersionInfo(DevConstants.env_app_package_name).verifyAgainstCurrentBuild();
	}
	
	/**
	 * With useVisualConfigFromBetaServer set, content is ignored and the settings are requested
	 * from the server. Otherwise the content is parsed. If parsing throws, isError stays true, the
	 * finally block logs the raw content and the exception still propagates.
	 */
	private LocalServerConfig loadServerConfig(String content) {		
		LocalServerConfig config;
		
		if (DevConstants.useVisualConfigFromBetaServer) {
			config = proxy.proxiGetVisualServiceSettings();
		} else {
			boolean isError = true;
			
			try {
				config = proxy.proxiLoadServerConfig(content);
				
				isError = false;
				
			} finally {
				if (isError) {
					L.warn("    ** error in loadServerConfig: ]]]" + content + "[[[");
				}
			}
		}
		
		return config;
	}
	
	/**
	 * Waits in 50 ms steps while the background order load is running. When that load is marked
	 * done, its stored result is used even if it is null, meaning no order; otherwise the order is
	 * requested directly and the debug tag records that call.
	 */
	private OrderResponseBean getOrderWhileProcessingError591() {
		//
		// wait and reuse result of concurrent order_loading task
		//
		long waitStart = 0;
		while (DevConstants.startup_order_background_load_in_progress) {
			waitStart = (waitStart != 0)? waitStart : SystemClock.elapsedRealtime();
			
			U.sleep(50);
		}
		if (waitStart > 0) {
			debugInfo += " wait_for_order: " + U.formatTime(SystemClock.elapsedRealtime() - waitStart);
		}
		
		OrderResponseBean order;
		
		if (DevConstants.startup_order_background_load_done) {
			order = (OrderResponseBean) DevConstants.startup_order_background_load_result;
		} else {
			debugInfo += " call_proxiGetOrderWhileProcessingError591";
			
			order = proxy.proxiGetOrderWhileProcessingError591(false);
		}
		
		return order;
	}
}
