/*
 * Starts customer-app operations. Most public methods build a Task_* object from the shared
 * SingletonsHolder and the caller's arguments, then start it with execute(). sendNewOrder does its
 * own work instead: it logs diagnostics about the order, resets order state in the model, stores
 * the order for sending and for retry, and opens the in-order screen unless the caller is already
 * there. Several menu and verification helpers chain a task with a UI step, such as refreshing
 * verify data before a protected screen opens, or loading venue info before filling the local
 * order request. init must run before any method that reads the singletonsHolder field; a few
 * methods fetch the holder statically from the application instead.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.InvitationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallback;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.model.LocalAreaServiceInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalConfig_PushedText;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginSummary;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationResponse;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderForVenuePack;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderRequestInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderRequestWrapper;
import com.garnovan.taxi.android.customer.ux1.model.LocalPaymentInstrumentVendorSummary;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationSummary;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceCoverageInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalStartupDiscoveryResponse;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingRequest;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.model.OrderTemplatePack;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.OrderInfoScreen;
import com.garnovan.taxi.customer.core_impl.model.LocalCorpLimitsSummary;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryPack;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentRegistrationInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentRegistrationRequestParams;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentTopupParams;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsOperation;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsSummary;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;
import com.garnovan.taxi.customer.core_impl.model.LocalServerSuggestionsRequest;
import com.garnovan.taxi.customer.lib.DialogType;

public class TasksHelperImpl implements ITasksHelper {
	/**
	 * Counts every sendNewOrder call in the process, first sends and retries alike. It is static,
	 * so all instances share it, and it is only read for the order_enter log line.
	 */
	public static int staticTotalSendCounter;
	/**
	 * Attempt number of the current order. A fresh send resets it to 1 and each retry adds one, so
	 * a first send followed by two retries logs attempts 1, 2 and 3.
	 */
	public static int staticRetryAttemptCounter;
	/**
	 * Set by init. Until then it is null, and any method that dereferences it throws
	 * NullPointerException.
	 */
	protected SingletonsHolder singletonsHolder;
	
	@Override
	public void init(SingletonsHolder singletonsHolder) {
		this.singletonsHolder = singletonsHolder;
	}
	
	/**
	 * Resends the wrapper that the previous sendNewOrder stored through setSavedOrderForRetry. It
	 * passes isRetry so the attempt counter goes up, and sentFromOrderScreen so no navigation
	 * happens. If nothing was saved, a null wrapper goes through the null-order path.
	 */
	@Override public void resendLastOrder(){
		LocalOrderRequestWrapper orderw = TaxiCustomerApplication00.getSingletonsHolder().model.getSavedOrderForRetry();
		sendNewOrder(orderw, true, true);
	}
	
	/**
	 * Shorthand for a first attempt from outside the order screen, so the attempt counter resets
	 * to 1 and the in-order screen opens.
	 */
	@Override public void sendNewOrder(LocalOrderRequestWrapper orderw){
		sendNewOrder(orderw, false, false);
	}
	
	/**
	 * Keeps the retry flag but still treats the call as coming from outside the order screen, so
	 * the in-order screen opens afterwards.
	 */
	@Override public void sendNewOrder(LocalOrderRequestWrapper orderw, boolean isRetry){
		sendNewOrder(orderw, isRetry, false);
	}
	
	/**
	 * Both counters change before anything else, so even a null order is counted. The diagnostics
	 * below only feed log lines; the state changes are the three model calls near the end.
	 */
	public void sendNewOrder(LocalOrderRequestWrapper orderw, boolean isRetry, boolean sentFromOrderScreen){
		OrderRequestBean order = null;
		// A null wrapper leaves order null. Every later step still runs, including storing null as
		// the order to send and as the retry wrapper.
		if(orderw!=null)order =  orderw.order;
		Model model = singletonsHolder.model;
		staticTotalSendCounter++;
		
		String retryInfo = null;
		
		// Example: a fresh send sets the attempt to 1, and the next two retries raise it to 2 and
		// then 3.
		if(!isRetry){
			staticRetryAttemptCounter = 1;
		}else{
			staticRetryAttemptCounter++;
			retryInfo = "retry " + staticRetryAttemptCounter;
		}
		// Stays "N/A" when there is no order. Otherwise it is replaced by the area service id plus
		// a suffix.
		String serviceId = "N/A";
		String distancesInfo = null;
		
		
		if(order == null){
			U.logOrderEvent("[tasks] sendNewOrder: " + order);
		}else{
			U.logOrderEvent("[tasks] sendNewOrder: " + order + " [" + order.getStartAddressResolved() + " / " + order.getEndAddressResolved() + "]");
			U.logOrderEvent("[tasks] getOrderPreferences: ]" + order.getOrderPreferences() + "[, getNote: ]" + order.getNote() + "[, venue: [" + order.getVenueCode() + ", " + order.getIsVenueEndPoint() + "]");
			// String concatenation, so a null area service id becomes the text "null" rather than
			// throwing.
			serviceId = "" + order.getAreaServiceID();
			// Wrapped in a try so that a missing coverage info or a failed lookup only logs a
			// warning and never stops the send.
			try{
				int sid = -1;
				// A null area service id is looked up as -1.
				if(order.getAreaServiceID() != null) sid = order.getAreaServiceID();
				LocalServiceCoverageInfo sci = (LocalServiceCoverageInfo)model.getLocalServiceCoverageInfo();
				LocalAreaServiceInfo lasi = sci.getService(sid);
				// Example: service 7 that is premium gives "7 / premium", a non-premium one gives
				// "7", and an id with no service info gives "7 / N/A".
				serviceId += ((lasi == null) ? " / N/A" : (lasi.isPremiumService() ? " / premium" : ""));
			}catch(Throwable x){
				L.warn("  ** x in sendNewOrder_1", x);
			}
			try{
				// Reset to an empty string inside the try, so once an order exists the log always
				// includes whatever was appended before any failure, possibly nothing.
				distancesInfo = "";
				LocSourceBean cur = model.getDeviceLocationLsb();
				LocationBean start = order.getStart();
				LocationBean end = order.getEnd();
				
				// d1 is the distance from the device location to the order start, formatted with
				// two decimals.
				float dist1 = U.distanceBetween(cur.getLatitude(), cur.getLongitude(), start.getLatitude(), start.getLongitude()); 
				distancesInfo += ", [d1: " + U.formatPointTwoDigits(dist1) + "]";
				
				// d2, start to destination, is added only when the order has an end point.
				if(end != null){
					float dist2 = U.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude());
					distancesInfo += ", [d2: " + U.formatPointTwoDigits(dist2) + "]";
				}
			}catch(Throwable x){
				L.warn("  ** x in sendNewOrder_2", x);
			}
		}
		// The model is cleaned before the new order and its wrapper are stored, so these two
		// stores are the last writes to that state on this path.
		model.cleanupOnSendNewOrderFromUI();
		// The model gets the unwrapped bean to send; the wrapper is saved separately so
		// resendLastOrder can replay it.
		model.setOrderToSendOnceOnS2DMConnect(order);
		model.setSavedOrderForRetry(orderw);
		// Example tail: the fifth send overall, made as a second attempt, logs "[attempt: 2,
		// global: 5]" followed by the customer username. This expression is outside any try block,
		// so an exception here reaches the caller.
		String logInfo = "[omgtracking] [order_enter] " + ((LocalServiceCoverageInfo)model.getLocalServiceCoverageInfo()).getCityDebugInfoForProcess(1) + " [service: " + serviceId + "]"
				 + (distancesInfo == null ? "" : distancesInfo) 
				 + " [attempt: " + staticRetryAttemptCounter + ", global: " + staticTotalSendCounter + "]"
				 + " " + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername();
		L.warn(logInfo);
		L.warn("[omgtracking]" + " [order_enter_2] deviceLoc: " + model.getDeviceLocationLsb());
		// resendLastOrder passes true here, so a retry keeps the user on the current screen.
		if(!sentFromOrderScreen){
			openInOrderScreen();
		}
	}
	
	@Override 
	public void openInOrderScreen(){
		// Passes the UIConstants flag REMOVE_ALL_BELOW_EXCEPT_HOME_WITHOUT_ANIMATION along with
		// the OrderInfoScreen action.
		singletonsHolder.viewActionExecutor.executeAction(new ViewAction(OrderInfoScreen.class), null, UIConstants.REMOVE_ALL_BELOW_EXCEPT_HOME_WITHOUT_ANIMATION);
	}
	
	@Override 
	public void delete_address(int poiId, IFinishTaskCallbackX<Object> finishCallback){
		// This and the delegates below share one shape: a new task is built per call from the
		// holder and the arguments, then started. Repeated calls therefore run separate task
		// objects.
		Task_delete_address task = new Task_delete_address(this.singletonsHolder, poiId, finishCallback);
		task.execute();
	}
	
	@Override public void create_or_update_template(OrderTemplatePack pack, IFinishTaskCallbackX<Object> finishCallback){
		Task_create_or_update_template task = new Task_create_or_update_template(this.singletonsHolder, pack, finishCallback);
		task.execute();
	}
	
	@Override public void delete_template(int templateId, IFinishTaskCallbackX<Object> finishCallback){
		Task_delete_template task = new Task_delete_template(this.singletonsHolder, templateId, finishCallback);
		task.execute();
	}
	
	@Override 
	public void reset_password(String emailOrPhone, IFinishTaskCallbackX<Object> finishCallback){
		Task_reset_password task = new Task_reset_password(this.singletonsHolder, emailOrPhone, finishCallback);
		task.execute();
	}
	
	@Override 
	public void check_registration_status(String emailOrPhone, IFinishTaskCallbackX<LocalRegistrationSummary> finishCallback){
		Task_check_registration_status task = new Task_check_registration_status(this.singletonsHolder, emailOrPhone, finishCallback);
		task.execute();
	}
	
	@Override
	public void do_register(LocalRegistrationRequest req, IFinishTaskCallbackX<LocalRegistrationSummary> finishCallback){
		Task_do_register task = new Task_do_register(this.singletonsHolder, req, finishCallback);
		task.execute();
	}
	
	@Override
	public void do_login(LocalLoginRequest loginRequest, IFinishTaskCallbackX<LocalLoginSummary> finishCallback){
		Task_do_login task = new Task_do_login(this.singletonsHolder, loginRequest, finishCallback);
		task.execute();
	}
	
	@Override
	public void load_user_profile_info_on_startup(LocalLoginSummary summary, IFinishTaskCallbackX<LocalLoginSummary> finishCallback){
		Task_load_user_profile_info_on_startup task = new Task_load_user_profile_info_on_startup(this.singletonsHolder, summary, finishCallback);
		task.execute();
	}
	
	@Override 
	public void change_password(String password, IFinishTaskCallbackX<Object> finishCallback){
		Task_change_password task = new Task_change_password(this.singletonsHolder, password, finishCallback);
		task.execute();
	}
	
	@Override
	public void send_invitation(InvitationBean data, IFinishTaskCallbackX<Object> finishCallback){
		Task_send_invitation task = new Task_send_invitation(singletonsHolder, data, finishCallback);
		task.execute();
	}	
	
	@Override
	public void do_text_address_search(String text, int searchByNameMode, int progressMessageId, IFinishTaskCallback<Object> finishCallback){
		// Like cancel_order, change_driver and upload_voice_message, this takes an
		// IFinishTaskCallback rather than the X variant. The progress message id and search mode
		// reach the task unchanged.
		Task_do_text_address_search task = new Task_do_text_address_search(this.singletonsHolder, text, searchByNameMode, progressMessageId, finishCallback);
		task.execute();
	}

	@Override 
	public void cancel_order(Object orderId, IFinishTaskCallback<Object> finishCallback){
		Task_cancel_order task = new Task_cancel_order(singletonsHolder, orderId, finishCallback);
		task.execute();
	}	
	
	@Override 
	public void change_driver(Object orderId, IFinishTaskCallback<Object> finishCallback){
		Task_change_driver task = new Task_change_driver(singletonsHolder, orderId, finishCallback);
		task.execute();
	}
	
	@Override 
	public void update_service_coverage_info(){
		// No callback is passed, so the caller gets no completion signal from this method.
		Task_update_service_coverage_info task = new Task_update_service_coverage_info(this.singletonsHolder);
		task.execute();
	}
	
	@Override 
	public void monitor_device_city_country_info(){
		Task_monitor_device_city_country_info task = new Task_monitor_device_city_country_info(this.singletonsHolder);
		task.execute();
	}
	
	@Override
	public void update_drivers_info(int areaServiceId){
		Task_update_drivers_info task = new Task_update_drivers_info(this.singletonsHolder, areaServiceId);
		task.execute();
	}
	
	@Override
	public void update_order_rating(LocalUpdateOrderRatingRequest req, IFinishTaskCallbackX<Object> finishCallback){
		Task_update_order_rating task = new Task_update_order_rating(this.singletonsHolder, req, finishCallback);
		task.execute();
	}
	
	@Override
	public void upload_user_profile_image(byte[] imageData, String imageSize, IFinishTaskCallbackX<Object> finishCallback){
		// The image bytes and the size string go to the task unchanged.
		Task_upload_user_profile_image task = new Task_upload_user_profile_image(this.singletonsHolder, imageData, imageSize, finishCallback);
		task.execute();		
	}
	
	@Override
	public void upload_voice_message(CommonVoiceMessage mes, IFinishTaskCallback<Object> finishCallback){
		Task_upload_voice_message task = new Task_upload_voice_message(this.singletonsHolder, mes, finishCallback);
		task.execute();		
	}
	
	@Override
	public void loadDriverMessage(CommonVoiceMessage mes){
		Task_load_driver_message task = new Task_load_driver_message(singletonsHolder, mes);
		task.execute();
	}
	
	@Override
	public void acknowledgeDriverMessage(int messageId){
		Task_acknowledge_driver_message task = new Task_acknowledge_driver_message(singletonsHolder, messageId);
		task.execute();
	}
	
	@Override
	public void resolve_route(int orderId, SimpleLocation startLocation, SimpleLocation endLocation){
		// The order id and both locations go to the task unchanged, and there is no completion
		// callback.
		Task_resolve_route task = new Task_resolve_route(this.singletonsHolder, orderId, startLocation, endLocation);
		task.execute();
	}
	
	@Override
	public void register_promo_code(LocalPromoCodeRegistrationRequest req, IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> finishCallback){
		Task_register_promo_code task = new Task_register_promo_code(this.singletonsHolder, req, finishCallback);
		task.execute();
	}
	
	@Override
	public void verify_promo_code(LocalPromoCodeRegistrationRequest req, IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> finishCallback){
		Task_verify_promo_code task = new Task_verify_promo_code(this.singletonsHolder, req, finishCallback);
		task.execute();
	}	
	
	@Override
	public void load_info_for_driver_tracking_code(String trackingCode, IFinishTaskCallbackX<Object> finishCallback){
		Task_info_for_driver_tracking_code task = new Task_info_for_driver_tracking_code(this.singletonsHolder, trackingCode, finishCallback);
		task.execute();
	}
	
	@Override
	public void load_info_for_venue_code(String venueCode, IFinishTaskCallbackX<Object> finishCallback){
		Task_info_for_venue_code task = new Task_info_for_venue_code(this.singletonsHolder, venueCode, finishCallback);
		task.execute();
	}
	
	@Override
	public void init_on_startup(IFinishTaskCallbackX<Object> finishCallback){
		Task_init_on_startup task = new Task_init_on_startup(this.singletonsHolder, finishCallback);
		task.execute();
	}
	
	@Override
	public void init_gcm(IFinishTaskCallbackX<Object> finishCallback){
		Task_init_gcm task = new Task_init_gcm(this.singletonsHolder, finishCallback);
		task.execute();
	}	
	
	@Override
	public void init_ex_server_config(IFinishTaskCallbackX<Object> finishCallback){
		Task_init_ex_server_config task = new Task_init_ex_server_config(this.singletonsHolder, finishCallback);
		task.execute();
	}	
	
	@Override
	public void dump_env_info(long delay){
		// The delay is handed to the task; this method itself does not wait.
		Task_dump_env_info task = new Task_dump_env_info(this.singletonsHolder, delay);
		task.execute();
	}	
	@Override
	public void load_history_report(LocalReportPeriod lrp, IFinishTaskCallbackX<Object> finishCallback){
		Task_load_history_report task = new Task_load_history_report(this.singletonsHolder, lrp, finishCallback);
		task.execute();
	}
	
	@Override
	public void load_history_balance_report(LocalReportPeriod lrp, IFinishTaskCallbackX<Object> finishCallback){
		Task_load_history_balance_report task = new Task_load_history_balance_report(this.singletonsHolder, lrp, finishCallback);
		task.execute();
	}
	
	public void switch_to_personal_account_main(){
		// When an alternate account exists, it becomes current and the app is restarted. The UI
		// action below is posted in both branches.
		if(this.singletonsHolder.preferences.hasAltAccount()){
			this.singletonsHolder.preferences.switchToAltAccount();
			U.restartApp("switch account");
		}
		U.postToUIThread(new RunnableX(){
			public void runx(){
				TaxiCustomerApplication00.getSingletonsHolder().viewActionExecutor.executeAction("XX_SHOW_SWITCH_TO_PERSONAL_ACCOUNT_LOGIN");
			}
		});
	}
	
	public void switch_to_corp_account_main(){
		// Same flow as switch_to_personal_account_main; only the posted action name differs.
		if(this.singletonsHolder.preferences.hasAltAccount()){
			this.singletonsHolder.preferences.switchToAltAccount();
			U.restartApp("switch account");
		}
		U.postToUIThread(new RunnableX(){
			public void runx(){
				TaxiCustomerApplication00.getSingletonsHolder().viewActionExecutor.executeAction("XX_SHOW_SWITCH_TO_CORP_ACCOUNT_MAIN");
			}
		});
	}
	
	public void open_system_share_dialog(){
		// Uses the current MainActivityTmp instance as the context for the share.
		U.shareText(MainActivityTmp.getInstance());
	}
	
	@Override
	public void load_driver_lists(IFinishTaskCallbackX<Object> finishCallback){
		Task_load_driver_lists task = new Task_load_driver_lists(this.singletonsHolder, finishCallback);
		task.execute();
	}
	
	public void update_verify_data(IFinishTaskCallbackX<Object> finishCallback) {
		// Runs the can-use-promotions task with null as its second argument. The verify flows
		// below all refresh through this method before acting.
		Task_update_can_use_promotions task = new Task_update_can_use_promotions(singletonsHolder, null, finishCallback);
		task.execute();
	}	
	
	@Override
	public void update_driver_beloved_status(String possibleDriverICN, int command, int listType, int reloadMode, IFinishTaskCallbackX<LocalDriversBelovedLists> finishCallback){
		// All four int and string parameters go to the task unchanged; the updated lists come back
		// through the callback type.
		Task_update_driver_beloved_status task = new Task_update_driver_beloved_status(this.singletonsHolder, possibleDriverICN, command, listType, reloadMode, finishCallback);
		task.execute();
	}	
	
	@Override
	public void load_payment_instrument_vendors(IFinishTaskCallbackX<LocalPaymentInstrumentVendorSummary> finishCallback){
		Task_load_payment_instrument_vendors task = new Task_load_payment_instrument_vendors(this.singletonsHolder, finishCallback);
		task.execute();
	}
	
	@Override
	public void load_payment_instruments(LocalPaymentInstrumentsOperation op, IFinishTaskCallbackX<LocalPaymentInstrumentsSummary> finishCallback){
		Task_load_payment_instruments task = new Task_load_payment_instruments(this.singletonsHolder, op, finishCallback);
		task.execute();
	}

	@Override
	public void get_payment_instrument_registration_url(LocalPaymentInstrumentRegistrationRequestParams params, IFinishTaskCallbackX<LocalPaymentInstrumentRegistrationInfo> finishCallback){
		Task_get_payment_instrument_registration_url task = new Task_get_payment_instrument_registration_url(this.singletonsHolder, params, finishCallback);
		task.execute();
	}
	
	@Override
	public void topup_from_payment_instrument(LocalPaymentInstrumentTopupParams params, IFinishTaskCallbackX<Object> finishCallback){
		Task_topup_from_payment_instrument task = new Task_topup_from_payment_instrument(this.singletonsHolder, params, finishCallback);
		task.execute();
	}
	
	@Override
	public void load_corporate_limits(IFinishTaskCallbackX<LocalCorpLimitsSummary> finishCallback){
		Task_load_corporate_limits task = new Task_load_corporate_limits(this.singletonsHolder, finishCallback);
		task.execute();
	}

	@Override
	public void load_terms_and_conditions(IFinishTaskCallbackX<Object> finishCallback){
		Task_load_terms_and_conditions task = new Task_load_terms_and_conditions(this.singletonsHolder, finishCallback);
		task.execute();
	}
	
	
	public void open_server_menu_pos_1(){
		Model model = this.singletonsHolder.model;
		// Nothing is shown when the server config has no pushed text under this key.
		LocalConfig_PushedText pushedText = model.getLocalServerConfig().getPushedText("dialog_in_menu_pos_1");

		if(pushedText != null){
			// The dialog is shown on the calling thread, whereas open_server_menu_promo_pos_1
			// posts its action to the UI thread.
			MainActivityTmp.getInstance().getSingletonsHolder().dialogManager.showDialog(null, DialogType.EXTERNAL_TEXT_TYPE_1, pushedText);
		}
	}
	
	public void open_server_menu_promo_pos_1(){
		LocalConfig_PushedText pushedText = this.singletonsHolder.model.getLocalServerConfig().getPushedText("webview_in_menu_promotion_pos_1");

		if(pushedText != null){
			// Posted to the UI thread. The pushed text is captured by the runnable, so it must
			// stay effectively final.
			U.postToUIThread(new Runnable(){
				public void run(){
					MainActivityTmp.getInstance().getSingletonsHolder().viewActionExecutor.executeAction(ViewActions.SHOW_EXTERNAL_PROMO_WEBVIEW_INFO, pushedText);
				}
			});
		}
	}
	
	public void menu_exit_requested(){
		// Both strings are forwarded unchanged to U.exitRequested.
		U.exitRequested("menu - confirm exit", "[screen_home] menu - ");
	}
	
	public void profile_logout_requested(){
		// Both strings are forwarded unchanged to U.logoutRequested, under the same home-menu log
		// prefix as the exit request.
		U.logoutRequested("profile - confirm logout", "[screen_home] menu - ");
	}	
	
	@Override
	public void get_suggestions_for_end_point(InternalManagePOIPack reqdata, IFinishTaskCallbackX<Object> finishCallback){
		Task_get_suggestions_for_end_point task = new Task_get_suggestions_for_end_point(this.singletonsHolder, reqdata, finishCallback);
		task.execute();
	}	
	
	@Override
	public void x_create_or_update_address(LocalPOI poi, IFinishTaskCallbackX<Object> finishCallback){
		Task_x_create_or_update_address task = new Task_x_create_or_update_address(this.singletonsHolder, poi, finishCallback);
		task.execute();
	}
	
	@Override
	public void send_epayment_code(String epaymentCode, IFinishTaskCallbackX<Object> finishCallback){
		Task_send_epayment_code task = new Task_send_epayment_code(this.singletonsHolder, epaymentCode, finishCallback);
		task.execute();
	}	
	
	@Override
	public void do_startup_discovery(IFinishTaskCallbackX<LocalStartupDiscoveryResponse> finishCallback){
		Task_do_startup_discovery task = new Task_do_startup_discovery(this.singletonsHolder, finishCallback);
		task.execute();
	}	
	
	@Override
	public void verify_mobile_phone_number(LocalMobileNumberVerificationRequest req, IFinishTaskCallbackX<LocalMobileNumberVerificationResponse> finishCallback){
		Task_verify_mobile_phone_number task = new Task_verify_mobile_phone_number(this.singletonsHolder, req, finishCallback);
		task.execute();
	}
	
	@Override
	public void fix_bad_pois_on_server(){
		Task_fix_bad_pois_on_server task = new Task_fix_bad_pois_on_server(this.singletonsHolder);
		task.execute();
	}
	
	public void open_qr_scan_activity(){
		// Starts the proxy activity with the QR-scan request code; the result is delivered to the
		// activity, not to this class.
		MainActivityTmp.getInstance().startProxyActivityForResult(Constants.request_code_scan_qr_code, null);
	}
	
	public void on_menu__invite_friend(){
		// The mode literal is forwarded unchanged through on_common_verify_from_menu to
		// ProtectedScreensHelper.
		int mode = 4321;
		on_common_verify_from_menu(mode);
	}
	
	public void on_menu__enter_any_promo_code(){
		// Same flow as on_menu__invite_friend with a different mode literal.
		int mode = 4325;
		on_common_verify_from_menu(mode);	
	}
	
	/**
	 * Refreshes verify data first and opens the protected flow only in onComplete, so the helper
	 * sees up-to-date data. Error handling is left to DefaultFinishTaskCallbackX.
	 */
	public void on_common_verify_from_menu(final int mode){
		IFinishTaskCallbackX<Object> callback = new DefaultFinishTaskCallbackX<Object>(singletonsHolder){
			@Override
			public void onComplete(Object taskId, Object value){
				ProtectedScreensHelper.on_common_verify_from_menu(TasksHelperImpl.this.singletonsHolder, mode);
			}
		};
		update_verify_data(callback);
		
	}
	
	public void on_verify_step_done__payment_instrument(){
		on_verify_step_done__action_impl(true);
	}
	
	public void on_verify_step_done__common_action(){
		on_verify_step_done__action_impl(false);
	}
	
	/**
	 * After the refresh, an error goes to the helper together with the exception. On success the
	 * helper runs, unless ignoreIfnoRegisteredCard is set and the logged user has no registered
	 * payment instrument, in which case the callback logs and returns.
	 */
	private void on_verify_step_done__action_impl(final boolean ignoreIfnoRegisteredCard){
		IFinishTaskCallbackX<Object> callback = new IFinishTaskCallbackX<Object>(){
			@Override public void onTaskComplete(Object taskId, boolean isError, Throwable x, Object value){
				if(isError){
					ProtectedScreensHelper.on_verify_step_done__common_action(singletonsHolder, x);
				}else{
					if(ignoreIfnoRegisteredCard){
						if(!TaxiCustomerApplication00.getSingletonsHolder().model.getLoggedUserInfo().hasRegisteredPaymentInstrument()){
							L.warn("ignoreIfnoRegisteredCard and !hasRegisteredCard - ignore");
							return;
						}
					}
					ProtectedScreensHelper.on_verify_step_done__common_action(singletonsHolder);
				}
			}
		};
		
		update_verify_data(callback);
	}
	
	public void on_verify_step_done__common_action_direct(){
		// Skips the refresh that on_verify_step_done__common_action performs and only posts the
		// helper call to the UI thread.
		U.postToUIThread(new RunnableX(){
			@Override
			public void runx(){
				ProtectedScreensHelper.on_verify_step_done__common_action(singletonsHolder);
			}
		});
	}
	
	@Override public void verify_startup_promo_code(String promoCode, IFinishTaskCallbackX<Object> finishCallback){
		Task_verify_startup_promo_code task = new Task_verify_startup_promo_code(this.singletonsHolder, promoCode, finishCallback);
		task.execute();
	}	
	
	public void open_mastercard_promo_screen_from_menu(){
		// The static field is set before the action is posted, so it already holds "promo_menu"
		// when the promo screen opens.
		DevConstants.hack_mastercardPromoOpenedFrom = "promo_menu";
		U.postToUIThread(new RunnableX(){
			public void runx(){
				TaxiCustomerApplication00.getSingletonsHolder().viewActionExecutor.executeAction(ViewActions.SHOW_MASTERCARD_PROMO_INFO);
			}
		});
	}	
	
	public void configure_fresh_install_referral_code(){
		String st = U.xgetString(R.string.menu_ux4_item__temp_configure_fresh_install_referral_code);
		// The code is the trimmed text after the last space of the resource string; with no space
		// it stays empty. Example: "Configure ABC1234" yields "ABC1234".
		String code = ""; int nn = st.lastIndexOf(" "); if(nn != -1) code = st.substring(nn).trim();
		// Anything other than exactly 7 characters, including the empty case, is logged and leaves
		// all state unchanged.
		if(code.length() != 7){
			L.warn("  ** setInstallSenderReferralCode - bad code [" + code + "]");
			return;
		}
		L.warn("  ** setInstallSenderReferralCode - install code [" + code + "]");
		// This must come before the referral code is set, because clean_startup_data resets that
		// same code to an empty string; in the reverse order the new code would be erased.
		clean_startup_data();
		U.setInstallSenderReferralCode(code);
		U.logoutAndRestartApp("simulate_install_referral_code", "simulate_install_referral_code");
	}
	
	public void restart_in_welcome_mode(){
		// Clears the startup promo and welcome-screen state first, so after logout and restart the
		// app behaves as a fresh install.
		clean_startup_data();
		U.logoutAndRestartApp("simulate_new_install", "simulate_new_install");
	}
	
	/**
	 * Empties the startup promo owner and voucher code, marks startup promo codes as not
	 * processed, blanks the install referral code and clears the welcome-screen skip flags.
	 */
	private void clean_startup_data(){
		AppPreferences.setStartupPromoCodesOwner("");
		AppPreferences.setTempStartupVoucherCodeFromWelcomeScreen("");
		AppPreferences.setAllStartupPromoCodesProcessedOnHomeScreen(false);
		U.setInstallSenderReferralCode("");
		AppPreferences.clearSkipWelcomeScreens();
	}
	
	@Override
	public void get_local_history_pack_for_any_status(int recenc, IFinishTaskCallbackX<LocalHistoryPack> finishCallback){
		// The recenc value is forwarded unchanged to the task.
		Task_get_local_history_pack_for_any_status task = new Task_get_local_history_pack_for_any_status(this.singletonsHolder, recenc, finishCallback);
		task.execute();
	}	
	
	@Override
	public void get_local_history_pack_for_completed_status(IFinishTaskCallbackX<LocalHistoryPack> finishCallback){
		Task_get_local_history_pack_for_completed_status task = new Task_get_local_history_pack_for_completed_status(this.singletonsHolder, finishCallback);
		task.execute();
	}	
	
	@Override
	public void process_venue_code(final String venueCode){
		L.warn(" [process_venue_code] enter - code: " + venueCode);
		
		IFinishTaskCallbackX<Object> callback = new IFinishTaskCallbackX<Object>(){
			@Override public void onTaskComplete(Object taskId, boolean isError, Throwable x, Object value){
			
				if(isError){
					L.warn(" [process_venue_code] error - x: " + x);
					singletonsHolder.dialogManager.showStandardErrorDialog(x);
				}else{
					LocalOrderForVenuePack venuePack = (LocalOrderForVenuePack)value;
					
					// A successful load that returns no pack means the code matched no venue, so
					// the no-info dialog is shown.
					if(venuePack == null){
						L.warn(" [process_venue_code] error: no_info_for_venue [code: " + venueCode + "]");
						
						DialogContentV3Utils.showTopLevelErrorMessageDialog(singletonsHolder.dialogManager, R.string.dialog_common_error_title_allcaps, R.string.dialog_affiliate_program_error__no_info_for_venue);
					}else{
						// Compares the area for process id 1 with the venue's area. Example:
						// device area 12 and venue area 15 show the not-in-range dialog; equal ids
						// continue to phase 2.
						int areaIdFromDevice = ((LocalServiceCoverageInfo)singletonsHolder.model.getLocalServiceCoverageInfo()).getAreaIdForProcessId(1);
						if(areaIdFromDevice != venuePack.venueInfo.getAreaId()){
							L.warn(" [process_venue_code] error: not_in_range [" + areaIdFromDevice + " / " + venuePack.venueInfo.getAreaId() + "]");
							
							DialogContentV3Utils.showTopLevelErrorMessageDialog(singletonsHolder.dialogManager, R.string.dialog_common_error_title_allcaps, R.string.dialog_affiliate_program_error__not_in_range);
						}else{							
							L.warn(" [process_venue_code] done - data: " + venuePack);
							
							process_venue_code_phase_2(venuePack);
						}
					}
				}
			}
		};
		
		load_info_for_venue_code(venueCode, callback);
	}
	
	/**
	 * Fills the shared local order request from the venue pack and then opens the next screen.
	 * Which screen depends on whether the venue is the destination or the pickup.
	 */
	private void process_venue_code_phase_2(LocalOrderForVenuePack venuePack){
		LocalOrderRequestInfo localRequest = singletonsHolder.model.getLocalOrderRequestInfo();
		
		// Venue as destination: the device point is first, the venue is second, two points are
		// used, and the confirm screen opens directly.
		if(venuePack.isVenueEndPoint){
			localRequest.setLocalVenueInfo(venuePack.venueInfo, true);
			localRequest.setFirstLab(venuePack.deviceLab);
			localRequest.setSecondLab(venuePack.venueLab);
			localRequest.useSecondPoint(true);
			
			L.warn(" [process_venue_code] detected isVenueEndPoint - open confirm screen");
			this.singletonsHolder.viewActionExecutor.executeAction("SHOW_UX4_CONFIRM_ORDER", null, 0);
		}else{
			// Venue as pickup: the venue becomes the only point, and the user picks an end point
			// next.
			localRequest.setLocalVenueInfo(venuePack.venueInfo, false);
			localRequest.setFirstLab(venuePack.venueLab);
			localRequest.useSecondPoint(false);
			
			L.warn(" [process_venue_code] detected !isVenueEndPoint - open select end point screen");
			int selectMode = InternalManagePOIPack.MODE_UPDATE_ORDER_END_POINT;
			// The select-address pack is built around the device point in end-point update mode.
			InternalManagePOIPack lastoutreqpack = new InternalManagePOIPack(venuePack.deviceLab, selectMode);				
			// Reads the first point back from localRequest, which was set to the venue point just
			// above, so the suggestions request starts at the venue. Moving this line before
			// setFirstLab would change that.
			lastoutreqpack.reqdata = new LocalServerSuggestionsRequest(localRequest.getFirstLab());
			// This flag is set on the pack before the select-address action runs with it.
			lastoutreqpack.hack_is_ux4_affiliate_code_select_end_point_mode = true;
			this.singletonsHolder.viewActionExecutor.executeAction("SHOW_SELECT_ADDRESS", lastoutreqpack);
		}
	}
	
	@Override
	public void gather_pokestops_stats(LocAddressBean startPos, LocAddressBean endPos, IFinishTaskCallbackX<Object> finishCallback){
		// Both positions and the callback go to the task unchanged.
		Task_gather_pokestops_stats task = new Task_gather_pokestops_stats(this.singletonsHolder, startPos, endPos, finishCallback);
		task.execute();
	}	
	
}
