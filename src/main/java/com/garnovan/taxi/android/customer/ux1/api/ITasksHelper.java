/*
 * Declares the operations the customer UI asks for: startup setup, login and registration, payment
 * instruments and promo codes, addresses, orders, drivers and history reports. Most methods return
 * void and report back through a callback whose type parameter fixes the result type. That
 * callback is usually IFinishTaskCallbackX, but text search, voice upload, order cancel and driver
 * change take IFinishTaskCallback. Methods with no callback give the caller no result or error
 * signal through this interface.
 */
package com.garnovan.taxi.android.customer.ux1.api;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.easytaxi.services.mappmodel.client.InvitationBean;
import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginSummary;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationResponse;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderRequestWrapper;
import com.garnovan.taxi.android.customer.ux1.model.LocalPaymentInstrumentVendorSummary;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationSummary;
import com.garnovan.taxi.android.customer.ux1.model.LocalStartupDiscoveryResponse;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingRequest;
import com.garnovan.taxi.android.customer.ux1.model.OrderTemplatePack;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage;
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

public interface ITasksHelper
{
    /**
     * This is the only member that takes the SingletonsHolder.
     */
    public void init(SingletonsHolder singletonsHolder);
    /**
     * These three setup calls use an Object-typed callback, so no specific result type is
     * promised, only the success or error outcome.
     */
    public void init_ex_server_config(IFinishTaskCallbackX<Object> callback);
    public void init_gcm(IFinishTaskCallbackX<Object> callback);
    public void init_on_startup(IFinishTaskCallbackX<Object> callback);
    /**
     * It has neither arguments nor a callback, so the caller cannot learn when it finishes or
     * whether it failed.
     */
    public void fix_bad_pois_on_server();

    /**
     * The area is given by two corner addresses, top left then bottom right, and the result
     * arrives as a plain Object.
     */
    public void gather_pokestops_stats(
        LocAddressBean addressTopLeft,
        LocAddressBean addressBottomRight,
        IFinishTaskCallbackX<Object> callback
    );

    public void load_terms_and_conditions(IFinishTaskCallbackX<Object> callback);
    /**
     * The callback is typed by the same LocalLoginSummary type as the input. The final modifiers
     * on interface parameters do not bind implementations.
     */
    public void load_user_profile_info_on_startup(final LocalLoginSummary localLoginSummary, final IFinishTaskCallbackX<LocalLoginSummary> callback);

    /**
     * The single long is the only input, and there is no callback.
     */
    public void dump_env_info(long reminderAutostart);
    public void monitor_device_city_country_info();

    /**
     * The result type is LocalStartupDiscoveryResponse, unlike the Object-typed startup calls
     * above.
     */
    public void do_startup_discovery(IFinishTaskCallbackX<LocalStartupDiscoveryResponse> callback);
    public void update_service_coverage_info();

    /**
     * The request goes in as one LocalPaymentInstrumentRegistrationRequestParams object, and the
     * answer comes back as LocalPaymentInstrumentRegistrationInfo.
     */
    public void get_payment_instrument_registration_url(
        LocalPaymentInstrumentRegistrationRequestParams params,
        IFinishTaskCallbackX<LocalPaymentInstrumentRegistrationInfo> callback
    );

    public void topup_from_payment_instrument(LocalPaymentInstrumentTopupParams params, IFinishTaskCallbackX<Object> callback);
    /**
     * verify_promo_code and register_promo_code share both the request and the response type, so
     * one built request can be passed to either.
     */
    public void verify_promo_code(LocalPromoCodeRegistrationRequest params, IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> callback);
    public void register_promo_code(LocalPromoCodeRegistrationRequest params, IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> callback);
    /**
     * Unlike the two promo-code calls above, it takes a bare string and its callback is typed
     * Object.
     */
    public void verify_startup_promo_code(String promoCode, IFinishTaskCallbackX<Object> callback);
    public void load_payment_instrument_vendors(final IFinishTaskCallbackX<LocalPaymentInstrumentVendorSummary> callback);
    public void verify_mobile_phone_number(LocalMobileNumberVerificationRequest params, IFinishTaskCallbackX<LocalMobileNumberVerificationResponse> callback);
    public void load_payment_instruments(LocalPaymentInstrumentsOperation operation, IFinishTaskCallbackX<LocalPaymentInstrumentsSummary> callback);
    public void load_corporate_limits(IFinishTaskCallbackX<LocalCorpLimitsSummary> callback);
    public void reset_password(String email, IFinishTaskCallbackX<Object> callback);

    public void do_register(LocalRegistrationRequest request, IFinishTaskCallbackX<LocalRegistrationSummary> callback);
    public void do_login(LocalLoginRequest request, IFinishTaskCallbackX<LocalLoginSummary> callback);
    public void check_registration_status(String regId, IFinishTaskCallbackX<LocalRegistrationSummary> callback);
    public void change_password(String newPwd, IFinishTaskCallbackX<Object> callback);

    /**
     * It takes an IFinishTaskCallback rather than IFinishTaskCallbackX. It also takes two separate
     * limits, one for local and one for remote results.
     */
    public void do_text_address_search(String query, int localMaxResultsCount, int remoteMaxResultsCount, IFinishTaskCallback<Object> callback);

    public void x_create_or_update_address(LocalPOI poi, IFinishTaskCallbackX<Object> callback);
    /**
     * Addresses are identified by an int id here, while x_create_or_update_address takes the whole
     * LocalPOI.
     */
    public void delete_address(int addressId, IFinishTaskCallbackX<Object> callback);
    public void get_suggestions_for_end_point(InternalManagePOIPack poi, IFinishTaskCallbackX<Object> callback);
    /**
     * It takes no callback, unlike load_info_for_venue_code, which takes the same string plus a
     * callback.
     */
    public void process_venue_code(String code);
    public void load_info_for_venue_code(String code, IFinishTaskCallbackX<Object> callback);

    public void load_info_for_driver_tracking_code(String trackingCode, IFinishTaskCallbackX<Object> callback);
    public void send_epayment_code(String code, IFinishTaskCallbackX<Object> callback);
    public void upload_voice_message(final CommonVoiceMessage laocMsg, final IFinishTaskCallback<Object> callback);

    /**
     * Two overloads differ only by the backtrackingMode flag, and neither takes a callback.
     */
    public void sendNewOrder(LocalOrderRequestWrapper orderRequest);
    public void sendNewOrder(LocalOrderRequestWrapper orderRequest, boolean backtrackingMode);
    public void create_or_update_template(OrderTemplatePack orderPack, IFinishTaskCallbackX<Object> callback);
    public void send_invitation(InvitationBean invitation, IFinishTaskCallbackX<Object> callback);
    public void upload_user_profile_image(byte[] imageCroppedData, String imageCropPath, IFinishTaskCallbackX<Object> callback);

    /**
     * cancel_order and change_driver share this shape: an Object transaction id plus an
     * IFinishTaskCallback.
     */
    public void cancel_order(Object txnId, IFinishTaskCallback<Object> callback);
    public void update_order_rating(LocalUpdateOrderRatingRequest request, final IFinishTaskCallbackX<Object> callback);
    public void loadDriverMessage(CommonVoiceMessage laocMsg);
    public void acknowledgeDriverMessage(int serverMsgId);

    /**
     * No callback is taken; the int operationId is the only identifier passed with the two
     * locations.
     */
    public void resolve_route(int operationId, SimpleLocation start, SimpleLocation end);
    public void resendLastOrder();
    public void delete_template(int tmplId, IFinishTaskCallbackX<Object> callback);

    public void load_driver_lists(IFinishTaskCallbackX<Object> callback);

    /**
     * Both the target and the original list ids are passed alongside the driver's code and server
     * id. The callback receives a LocalDriversBelovedLists.
     */
    public void update_driver_beloved_status(
        String driverCode,
        int driverServerId,
        int targetListId,
        int origListId,
        final IFinishTaskCallbackX<LocalDriversBelovedLists> callback
    );

    /**
     * verifyId is the only input, and there is no callback.
     */
    public void update_drivers_info(int verifyId);
    public void openInOrderScreen();

    public void change_driver(Object txnId, IFinishTaskCallback<Object> callback);

    /**
     * Both report loaders take a LocalReportPeriod and deliver an Object result.
     */
    public void load_history_balance_report(LocalReportPeriod period, IFinishTaskCallbackX<Object> callback);
    public void load_history_report(LocalReportPeriod period, final IFinishTaskCallbackX<Object> callback);
    /**
     * Of the two history-pack queries, only this one takes a limit. Both deliver a
     * LocalHistoryPack.
     */
    public void get_local_history_pack_for_any_status(int limit, IFinishTaskCallbackX<LocalHistoryPack> callback);
    public void get_local_history_pack_for_completed_status(IFinishTaskCallbackX<LocalHistoryPack> callback);
}
