/*
 * Builds and shows error and notice dialogs of DialogContentV3 content through an IDialogManager.
 * Each public helper collects title, message and button text ids on a DialogContentV3.Builder and
 * passes the built content to dialogManager.showDialog together with a z-order and a listener. The
 * exception helpers all funnel into showDialogForException: a private mode picks the buttons and
 * any forced message, then the runtime type of the Throwable picks the title and main message.
 * Other entry points map an order-workflow exit code, a phone verification result or an external
 * link onto fixed texts, and some replace or supply their own listener.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.exceptions.AppUnautorizedException;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerVerificationResponse;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationResponse;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.lib.DialogType;

public class DialogContentV3Utils {

    /**
     * Private mode keys, compared only with == inside showDialogForException, so all they need is
     * to be distinct from each other; a value matching none of them adds no mode texts or buttons
     * at all.
     */
    private final static int MODE_OK = 91320;
    private final static int MODE_RETRY = 91321;

    private final static int MODE_ORDER_CREATE_ERROR_RETRY = 91323;
    private final static int MODE_ORDER_CREATE_ERROR_RETRY_CANCEL = 91324;
    private final static int MODE_ORDER_CREATE_ERROR_400_CLOSE = 91325;
    
    private final static int MODE_ORDER_CREATE_ERROR_412_SWITCH_ACCOUNT_CANCEL = 91326;
    private final static int MODE_ORDER_CREATE_ERROR_417_SWITCH_ACCOUNT_CANCEL = 91327;

    private final static int MODE_TOPUP_ERROR__401 = 91401;
    private final static int MODE_VERIFY_REFERRAL_CODE_ERROR__427 = 91402;

    /**
     * Z-order passed to showDialog: every helper uses DEF_ZORDER except the simple overload that
     * takes an explicit zOrder and showTopLevelErrorMessageDialog, which uses TOP_LEVEL_ZORDER.
     */
    private final static int DEF_ZORDER = 0;
    private final static int TOP_LEVEL_ZORDER = 3;

    /**
     * Forces the top-up 401 message text and a single OK back button; no listener is passed, so
     * the dialog is shown with a null listener.
     */
    public static void showError_topup_401(Throwable x, IDialogManager dialogManager) {
        showDialogForException(MODE_TOPUP_ERROR__401, x, DEF_ZORDER, dialogManager, null);
    }

    public static void showError_verify_referral_code_427(Throwable x, IDialogManager dialogManager) {
        showDialogForException(MODE_VERIFY_REFERRAL_CODE_ERROR__427, x, DEF_ZORDER, dialogManager, null);
    }

    /**
     * Sets only a retry action button and no back button; the message comes from the exception
     * branch alone, since MODE_RETRY sets no forced or message0 text.
     */
    public static void showRetryDialogForException(Throwable x
            , IDialogManager dialogManager, IDialogActionListener dialogListener) {
        showDialogForException(MODE_RETRY, x, DEF_ZORDER, dialogManager, dialogListener);
    }

    /**
     * Adds a message0 text and a forced message1 text plus a close back button; the forced text
     * only takes effect when x is an AppServiceRequestFailed.
     */
    public static void showCloseDialogForOrderCreateException(Throwable x
            , IDialogManager dialogManager, IDialogActionListener dialogListener) {

        showDialogForException(MODE_ORDER_CREATE_ERROR_400_CLOSE, x, DEF_ZORDER, dialogManager, dialogListener);
    }

    public static void showRetryDialogForOrderCreateException(Throwable x
            , IDialogManager dialogManager, IDialogActionListener dialogListener) {
        showDialogForException(MODE_ORDER_CREATE_ERROR_RETRY, x, DEF_ZORDER, dialogManager, dialogListener);
    }

    public static void showRetryCancelDialogForOrderCreateException(Throwable x
            , IDialogManager dialogManager, IDialogActionListener dialogListener) {
        showDialogForException(MODE_ORDER_CREATE_ERROR_RETRY_CANCEL, x, DEF_ZORDER, dialogManager, dialogListener);
    }

    /**
     * Button choice depends on hasAltAccount at call time: cancel plus send-as-personal when true,
     * a lone close button when false. The 417 variant below differs only in its message texts.
     */
    public static void showSwitchAccountCancelDialogForOrderCreateException_412(Throwable x
            , IDialogManager dialogManager, IDialogActionListener dialogListener) {
        showDialogForException(MODE_ORDER_CREATE_ERROR_412_SWITCH_ACCOUNT_CANCEL, x, DEF_ZORDER, dialogManager, dialogListener);
    }
    
    public static void showSwitchAccountCancelDialogForOrderCreateException_417(Throwable x
            , IDialogManager dialogManager, IDialogActionListener dialogListener) {
        showDialogForException(MODE_ORDER_CREATE_ERROR_417_SWITCH_ACCOUNT_CANCEL, x, DEF_ZORDER, dialogManager, dialogListener);
    }

    /**
     * Both overloads use MODE_OK, a single OK back button; this one uses the default z-order and
     * the caller's listener.
     */
    public static void showSimpleDialogForException(Throwable x, IDialogManager dialogManager, IDialogActionListener dialogListener) {
        showDialogForException(MODE_OK, x, DEF_ZORDER, dialogManager, dialogListener);
    }

    /**
     * Same OK-only dialog, but at a caller-chosen z-order and with a null listener.
     */
    public static void showSimpleDialogForException(Throwable x, int zOrder, IDialogManager dialogManager) {
        showDialogForException(MODE_OK, x, zOrder, dialogManager, null);
    }

    /**
     * Two independent passes fill one builder: the mode pass sets button texts, message0 and a
     * forced message1 id, then the exception pass sets title1 and message1. The forced id is read
     * only in the AppServiceRequestFailed branch; for network, unauthorized or other exceptions
     * message1 always comes from the exception type.
     */
    private static void showDialogForException(int mode
            , Throwable x, int zOrder
            , IDialogManager dialogManager, IDialogActionListener dialogListener) {

        DialogContentV3.Builder builder = new DialogContentV3.Builder();
        // Zero means no forced text; the override below fires only for ids greater than zero.
        int forcemessage1TextId = 0;

        // Process mode
        if (mode == MODE_TOPUP_ERROR__401) {
            forcemessage1TextId = R.string.dialog_error_message__topup_error_401_label;
            builder.buttonBackTextId(R.string.dialog_common_button_ok_label);
        } else if (mode == MODE_VERIFY_REFERRAL_CODE_ERROR__427) {
            forcemessage1TextId = R.string.dialog_error_message__verify_referral_code_error_427_label;
            builder.buttonBackTextId(R.string.dialog_common_button_ok_label);
        } else if (mode == MODE_RETRY) {
            builder.buttonActionTextId(R.string.common_button_label__retry_allcaps);
        } else if (mode == MODE_ORDER_CREATE_ERROR_400_CLOSE) {
            forcemessage1TextId = R.string.dialog_common_error_message__order_create_error_400_label_2;
            builder.message0TextId(R.string.dialog_common_error_message__order_create_error_400_label_1);
            builder.buttonBackTextId(R.string.common_button_label__close_allcaps);
        } else if (mode == MODE_ORDER_CREATE_ERROR_RETRY) {
            builder.message0TextId(R.string.dialog_common_error_message_order_create_error);
            builder.buttonActionTextId(R.string.common_button_label__retry_allcaps);
        } else if (mode == MODE_ORDER_CREATE_ERROR_RETRY_CANCEL) {
            builder.message0TextId(R.string.dialog_common_error_message_order_create_error);
            builder.buttonBackTextId(R.string.common_button_label__cancel_allcaps);
            builder.buttonActionTextId(R.string.common_button_label__retry_allcaps);
        } else if (mode == MODE_ORDER_CREATE_ERROR_412_SWITCH_ACCOUNT_CANCEL) {
            // Read from the shared preferences each time the dialog is built, so the buttons
            // reflect the current state rather than anything cached here.
            boolean hasPersonalAccount = TaxiCustomerApplication00.getSingletonsHolder().preferences.hasAltAccount();

            forcemessage1TextId = R.string.dialog_common_error_message__order_create_error_412_label_2;
            builder.message0TextId(R.string.dialog_common_error_message__order_create_error_412_label_1);
            if (hasPersonalAccount) {
                builder.buttonBackTextId(R.string.common_button_label__cancel_allcaps);
                builder.buttonActionTextId(R.string.common_button_label__send_as_personal_order_allcaps);
            } else {
                builder.buttonBackTextId(R.string.common_button_label__close_allcaps);
            }
        } else if (mode == MODE_ORDER_CREATE_ERROR_417_SWITCH_ACCOUNT_CANCEL) {
            boolean hasPersonalAccount = TaxiCustomerApplication00.getSingletonsHolder().preferences.hasAltAccount();

            forcemessage1TextId = R.string.dialog_common_error_message__order_create_error_417_label_2;
            builder.message0TextId(R.string.dialog_common_error_message__order_create_error_417_label_1);
            if (hasPersonalAccount) {
                builder.buttonBackTextId(R.string.common_button_label__cancel_allcaps);
                builder.buttonActionTextId(R.string.common_button_label__send_as_personal_order_allcaps);
            } else {
                builder.buttonBackTextId(R.string.common_button_label__close_allcaps);
            }
        } else if (mode == MODE_OK) {
            builder.buttonBackTextId(R.string.dialog_common_button_ok_label);
        }

        // Process exceptions
        if (x instanceof AppNetworkException) {
            builder
                    .title1TextId(R.string.dialog_common_network_error_title_allcaps)
                    .message1TextId(R.string.dialog_common_network_error_message);
        } else if (x instanceof AppUnautorizedException) {
            builder
                    .title1TextId(R.string.dialog_common_unautorized_error_title_allcaps)
                    .message1TextId(R.string.dialog_common_unautorized_error_message);
        } else if (x instanceof AppServiceRequestFailed) {
            AppServiceRequestFailed xx = (AppServiceRequestFailed) x;
            int serviceErrorCode = xx.getResponseCode();
            String serviceErrorMessage = xx.getResponseMessage();
            String xappErrorMessage = null;

            // Defaults, kept unless one of the code checks below replaces them; only the upgrade
            // case changes the title.
            int title1TextId = R.string.dialog_common_service_request_error_title_allcaps;
            int message1TextId = R.string.dialog_common_service_request_error_message;
            if (serviceErrorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__APP_UPGRADE_REQUIRED) {
                // upgrade required
                title1TextId = R.string.common_login_error__x_upgrade_required__title_allcaps;
                message1TextId = R.string.common_login_error__x_upgrade_required__message;
            } else if (serviceErrorCode >= ServiceConstantsBase.SERVER_SERVICE_ERROR__EXPLICIT_ERROR_CODE_MIN && serviceErrorCode <= ServiceConstantsBase.SERVER_SERVICE_ERROR__EXPLICIT_ERROR_CODE_MAX) {
                xappErrorMessage = xx.getXappErrorMessage();
                message1TextId = R.string.dialog_common_service_request_error_message_423;
            } else if (serviceErrorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__EXTERNAL_TEXT) {
                // external service error
                message1TextId = R.string.external_service_error_text__formatter;
            }

            // Replaces only the message id, never the title id. Example:
            // MODE_ORDER_CREATE_ERROR_400_CLOSE with an upgrade-required code keeps the upgrade
            // title but shows order_create_error_400_label_2 as the message.
            if (forcemessage1TextId > 0) {
                message1TextId = forcemessage1TextId;
            }

            // Both title and message are passed to U.xformatString with the same two arguments,
            // the response code first and the response message second, so either text may refer to
            // them.
            String title1Text = U.xformatString(title1TextId, serviceErrorCode, serviceErrorMessage);
            String message1Text = U.xformatString(message1TextId, serviceErrorCode, serviceErrorMessage);
            // For codes 420 to 449 the server's own text goes first, then two HTML line breaks,
            // then the chosen resource text. Only the resource text is formatted, so a forced
            // message1 still comes after the server text rather than replacing it.
            if (xappErrorMessage != null) {
                message1Text = xappErrorMessage + "<br /><br />" + message1Text;
            }
            builder
                    .title1Text(title1Text)
                    .message1Text(message1Text);

            // A redirect URL is always logged when present, but it is handed to U.openUrlInBrowser
            // only when DevConstants.config_openExternalBrowserOnHttpRedirect is set; the dialog
            // is built and shown in either case.
            String browserUrlForHttpRedirect = xx.getBrowserUrlForHttpRedirect();
            if (browserUrlForHttpRedirect != null) {
                L.warn("   ** browserUrlForHttpRedirect1: " + browserUrlForHttpRedirect);

                if (DevConstants.config_openExternalBrowserOnHttpRedirect) {
                    U.openUrlInBrowser(browserUrlForHttpRedirect);
                }
            }

        } else {
            // Any other Throwable, including null, gets the generic internal-error texts with no
            // formatting arguments.
            L.warn("  ** unexpected error:  " + x);
            builder
                    .title1TextId(R.string.dialog_common_internal_error_title_allcaps)
                    .message1TextId(R.string.dialog_common_internal_error_message);
        }

        // The caller's listener is passed through unchanged; the topup and referral helpers and
        // the zOrder overload pass null.
        dialogManager.showDialog(zOrder, dialogListener, DialogType.COMMON_DIALOG_V3, builder.build());
    }

    /**
     * Shows only an action button labelled restart and no back button, at the default z-order with
     * the caller's listener.
     */
    public static void showRestartDialog(IDialogManager dialogManager, IDialogActionListener dialogListener) {

        DialogContentV3.Builder builder = new DialogContentV3.Builder()
                .buttonActionTextId(R.string.dialog_common_button_restart_label)
                .title1TextId(R.string.dialog_common_upgrade_needs_restart_title)
                .message1TextId(R.string.dialog_common_upgrade_needs_restart_message);

        dialogManager.showDialog(DEF_ZORDER, dialogListener, DialogType.COMMON_DIALOG_V3, builder.build());
    }

    /**
     * Public exit codes for showDialogForOrderWorkflowExit. The payment and create-order codes are
     * not among its switch cases, so passing one of them reaches the default branch and throws.
     */
    public static final int ORDER_EXIT_S2DM_LOGIN_ERROR = 30020;
    public static final int ORDER_EXIT_S2DM_FORCED_LOGOUT = 30021;

    public static final int ORDER_EXIT_TAXI_CANCELED_BY_USER = 30031;
    public static final int ORDER_EXIT_NO_FREE_DRIVERS = 30032;
    public static final int ORDER_EXIT_NO_CLIENT = 30033;
    public static final int ORDER_EXIT_INTERNAL_ERROR = 30034;

    public static final int ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_POLICE_CHECK = 30041;
    public static final int ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_TRAFFIC_JAM = 30042;
    public static final int ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_ROAD_ACCIDENT = 30043;
    public static final int ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_DEFAULT = 30044;

    public static final int ORDER_EXIT_NO_RETRY_TAXI_CANCELED_BY_DRIVER_DEFAULT = 30061;
    public static final int ORDER_EXIT_NO_RETRY_NO_FREE_DRIVERS = 30062;

    public static final int ORDER_EXIT_PAYMENT_NEED_CASH_SURCHARGE = 30051;
    public static final int ORDER_EXIT_PAYMENT_DONE_PLEASE_RATE_ORDER = 30052;

    public static final int ORDER_EXIT_CREATE_ORDER_ERROR__UNHANDLED_ERROR_WITH_GET_ORDER_ERROR_DURING_ORDER_CREATE = 30080;
    public static final int ORDER_EXIT_CREATE_ORDER_ERROR__DEFAULT_ERROR = 30081;
    public static final int ORDER_EXIT_CREATE_ORDER_ERROR__400_START_POINT_OUT_OF_SERVICE_AREA = 30082;
    public static final int ORDER_EXIT_CREATE_ORDER_ERROR__412_CORP_BAD_TIME = 30083;
    public static final int ORDER_EXIT_CREATE_ORDER_ERROR__417_CORP_BAD_POIS = 30084;

    /**
     * Maps an exit code to a title, one or two messages and up to two buttons, then shows the
     * dialog with the showDialog overload that takes no z-order. Cases with a resubmit action also
     * add the do-you-want-to-resubmit message2, while the NO_RETRY variants reuse the same texts
     * with only a close button.
     */
    public static void showDialogForOrderWorkflowExit(IDialogManager dialogManager, int dialogType
            , IDialogActionListener dialogListener) {

        // title1TextId and message1TextId have no initial value; every case assigns both and the
        // default case throws, which keeps them definitely assigned for the builder below.
        int title1TextId, message1TextId, message2TextId = 0;
        // -1 and 0 act as "not set" markers; only ids greater than zero reach the builder, so a
        // case that leaves buttonActionTextId at -1 shows no action button.
        int buttonBackTextId = -1, buttonActionTextId = -1;

        int defaultButtonOkTextId = R.string.dialog_common_button_ok_label;
        int defaultButtonCloseTextId = R.string.common_button_label__close_allcaps;
        int defaultButtonCancelTextId = R.string.common_button_label__cancel_allcaps;
        int defaultButtonResubmitOrderTextId = R.string.common_button_label__resubmit_allcaps;

        switch (dialogType) {
            case ORDER_EXIT_S2DM_LOGIN_ERROR:
                buttonBackTextId = defaultButtonCloseTextId;
                title1TextId = R.string.dialog_order_exit__s2dm_login_error_title_allcaps;
                message1TextId = R.string.dialog_order_exit_x__s2dm_login_error_message;
                break;

            case ORDER_EXIT_S2DM_FORCED_LOGOUT:
                buttonBackTextId = defaultButtonOkTextId;
                title1TextId = R.string.dialog_order_exit__s2dm_force_logout_title_allcaps;
                message1TextId = R.string.dialog_order_exit__s2dm_force_logout_error_message;

                // Replaces whatever listener the caller passed, so for a forced logout the caller
                // is never notified; every dialog action, whatever its ActionType, calls
                // U.logoutAndRestartApp.
                dialogListener = new IDialogActionListener() {
                    @Override
                    public void onDialogAction(ActionType action, Object... data) {
                        U.logoutAndRestartApp("s2dm - forceLogout", "[s2dm] - ");
                    }
                };

                break;

            case ORDER_EXIT_NO_CLIENT:
                buttonBackTextId = defaultButtonOkTextId;
                title1TextId = R.string.dialog_order_exit__common_canceled_title_allcaps;
                message1TextId = R.string.dialog_order_exit__canceled_by_driver_no_client_message;
                break;

            case ORDER_EXIT_NO_FREE_DRIVERS:
                buttonBackTextId = defaultButtonCancelTextId;
                buttonActionTextId = defaultButtonResubmitOrderTextId;
                title1TextId = R.string.dialog_order_exit__common_not_accepted_title_allcaps;
                message1TextId = R.string.dialog_order_exit__no_free_drivers_message;
                message2TextId = R.string.dialog_order_exit__common_do_you_want_to_resubmit;
                break;

            case ORDER_EXIT_NO_RETRY_NO_FREE_DRIVERS:
                buttonBackTextId = defaultButtonCloseTextId;
                title1TextId = R.string.dialog_order_exit__common_not_accepted_title_allcaps;
                message1TextId = R.string.dialog_order_exit__no_free_drivers_message;
                break;

            case ORDER_EXIT_TAXI_CANCELED_BY_USER:
                buttonBackTextId = defaultButtonOkTextId;
                title1TextId = R.string.dialog_order_exit__common_canceled_title_allcaps;
                message1TextId = R.string.dialog_order_exit__canceled_by_user_message;
                break;

            case ORDER_EXIT_INTERNAL_ERROR:
                buttonBackTextId = defaultButtonOkTextId;
                title1TextId = R.string.dialog_order_exit__internal_error_title_allcaps;
                message1TextId = R.string.dialog_order_exit__internal_error_message;
                break;

            case ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_POLICE_CHECK:
                buttonBackTextId = defaultButtonCancelTextId;
                buttonActionTextId = defaultButtonResubmitOrderTextId;
                title1TextId = R.string.dialog_order_exit__common_canceled_title_allcaps;
                message1TextId = R.string.dialog_order_exit__canceled_by_driver_police_check_message;
                message2TextId = R.string.dialog_order_exit__common_do_you_want_to_resubmit;
                break;

            case ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_TRAFFIC_JAM:
                buttonBackTextId = defaultButtonCancelTextId;
                buttonActionTextId = defaultButtonResubmitOrderTextId;
                title1TextId = R.string.dialog_order_exit__common_canceled_title_allcaps;
                message1TextId = R.string.dialog_order_exit__canceled_by_driver_traffic_jam_message;
                message2TextId = R.string.dialog_order_exit__common_do_you_want_to_resubmit;
                break;

            case ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_ROAD_ACCIDENT:
                buttonBackTextId = defaultButtonCancelTextId;
                buttonActionTextId = defaultButtonResubmitOrderTextId;
                title1TextId = R.string.dialog_order_exit__common_canceled_title_allcaps;
                message1TextId = R.string.dialog_order_exit__canceled_by_driver_road_accident_message;
                message2TextId = R.string.dialog_order_exit__common_do_you_want_to_resubmit;
                break;

            case ORDER_EXIT_TAXI_CANCELED_BY_DRIVER_DEFAULT:
                buttonBackTextId = defaultButtonCancelTextId;
                buttonActionTextId = defaultButtonResubmitOrderTextId;
                title1TextId = R.string.dialog_order_exit__common_canceled_title_allcaps;
                message1TextId = R.string.dialog_order_exit__canceled_by_driver_default_message;
                message2TextId = R.string.dialog_order_exit__common_do_you_want_to_resubmit;
                break;

            case ORDER_EXIT_NO_RETRY_TAXI_CANCELED_BY_DRIVER_DEFAULT:
                buttonBackTextId = defaultButtonCloseTextId;
                title1TextId = R.string.dialog_order_exit__common_canceled_title_allcaps;
                message1TextId = R.string.dialog_order_exit__canceled_by_driver_default_message;
                break;

            // Codes without a case, including the payment and create-order constants above, throw
            // here before any dialog is built or shown.
            default:
                throw new RuntimeException("unexpected dialogType [" + dialogType + "]");
        }

        DialogContentV3.Builder builder = new DialogContentV3.Builder()
                .title1TextId(title1TextId)
                .message1TextId(message1TextId);

        // message2 is set only by the resubmit cases; all other cases leave it at 0 and the
        // builder gets no message2.
        if (message2TextId > 0) {
            builder.message2TextId(message2TextId);
        }

        if (buttonBackTextId > 0) {
            builder.buttonBackTextId(buttonBackTextId);
        }
        if (buttonActionTextId > 0) {
            builder.buttonActionTextId(buttonActionTextId);
        }

        // Unlike the other helpers, this call passes no z-order argument, so the order used is
        // whatever that showDialog overload applies.
        dialogManager.showDialog(dialogListener
                , DialogType.COMMON_DIALOG_V3
                , builder.build());
    }


    /**
     * Builds an error dialog for a phone verification result with a single OK back button. Every
     * branch sets the same error title id and differs only in the message id; codes outside the
     * listed constants get the unexpected-error message.
     */
    public static void showDialogForMobileNumberVerificationResponse(LocalMobileNumberVerificationResponse value,
                                                                     IDialogManager dialogManager,
                                                                     IDialogActionListener dialogListener) {
        int errorCode = value.errorCode;
        // The formatted phone is used twice: as the second formatting argument of the title and of
        // the message.
        String phone = U.formatPhone(value.countryCode, value.phoneNumber);

        int title1TextId;
        int message1TextId = 0;

        // This code is logged as unexpected, yet it still produces a normal dialog with its own
        // 304 message.
        if (errorCode == CustomerVerificationResponse.ALREADY_VERIFIED_FROM_SAME_CUSTOMER) {
            L.warn(" ** unexpected showMobileNumberVerificationResponse ALREADY_VERIFIED_FROM_SAME_CUSTOMER errorCode ["
                    + errorCode + "]");
            title1TextId = R.string.response_verify_mobile_number_x__error_title_allcaps;
            message1TextId = R.string.response_verify_mobile_number__error__304_already_verified_from_same_customer;
        }
        else if (errorCode == CustomerVerificationResponse.ALREADY_VERIFIED_FROM_OTHER_CUSTOMER) {
            title1TextId = R.string.response_verify_mobile_number_x__error_title_allcaps;
            message1TextId = R.string.response_verify_mobile_number__error__409_already_verified_from_other_customer;
        }
        else if (errorCode == CustomerVerificationResponse.NOT_ENOUGH_INFO) {
            title1TextId = R.string.response_verify_mobile_number_x__error_title_allcaps;
            message1TextId = R.string.response_verify_mobile_number__error__400_not_enough_info;
        }
        else if (errorCode == CustomerVerificationResponse.SERVER_ERROR) {
            title1TextId = R.string.response_verify_mobile_number_x__error_title_allcaps;
            message1TextId = R.string.response_verify_mobile_number__error__500_server_error;
        }
        else if (errorCode == CustomerVerificationResponse.SMS_FAILED) {
            title1TextId = R.string.response_verify_mobile_number_x__error_title_allcaps;
            message1TextId = R.string.response_verify_mobile_number__error__901_sms_failed;
        }
        else if (errorCode == CustomerVerificationResponse.VERIFICATION_CODE_NOT_MATCHING) {
            title1TextId = R.string.response_verify_mobile_number_x__error_title_allcaps;
            message1TextId = R.string.response_verify_mobile_number__error__902_verification_code_not_matching;
        }
        else if (errorCode == CustomerVerificationResponse.VERIFICATION_CODE_NOT_FOUND) {
            title1TextId = R.string.response_verify_mobile_number_x__error_title_allcaps;
            message1TextId = R.string.response_verify_mobile_number__error__903_verification_code_not_found;
        }
        else if (errorCode == CustomerVerificationResponse.INVALID_PHONE_NUMBER) {
            title1TextId = R.string.response_verify_mobile_number_x__error_title_allcaps;
            message1TextId = R.string.response_verify_mobile_number__error__904_invalid_phone_number;
        }
        else {
            // Unknown codes are logged and still shown, with the generic unexpected-error message.
            L.warn(" ** unexpected showMobileNumberVerificationResponse errorCode [" + errorCode + "]");
            title1TextId = R.string.response_verify_mobile_number_x__error_title_allcaps;
            message1TextId = R.string.response_verify_mobile_number__unexpected_error;
        }

        // Formatted with the numeric errorCode first and the phone second, so the title text can
        // show either one.
        String title1Text = U.xformatString(title1TextId, value.errorCode, phone);

        String message1Text = U.xgetString(message1TextId);
        // The placeholder is swapped for a positional %2$s wrapped in line breaks and bold tags
        // before formatting, so that the formatting step on the next line fills it with the second
        // argument, the phone. Doing it after formatting would leave the literal %2$s in the text.
        message1Text = message1Text.replace("%%STYLED_PHONE_NUMBER%%", "<br /><br /><b>%2$s</b><br /><br />");
        message1Text = U.xformatString(message1Text, value.errorCode, phone);

        // button back
        DialogContentV3.Builder builder = new DialogContentV3.Builder()
                .title1Text(title1Text)
                .message1Text(message1Text)
                .buttonBackTextId(R.string.dialog_common_button_ok_label);

        dialogManager.showDialog(DEF_ZORDER
                , dialogListener
                , DialogType.COMMON_DIALOG_V3
                , builder.build());
    }


    /**
     * Asks for confirmation before opening a link: cancel as the back button, OK as the action
     * button, with a listener built here rather than supplied by the caller.
     */
    public static void showDialogForUnknownExternalLink(String urlst, IDialogManager dialogManager) {
        int title1TextId = R.string.dialog_unknown_external_link__title_allcaps;
        int message1TextId = R.string.dialog_unknown_external_link__message;

        String title1Text = U.xgetString(title1TextId);
        String message1Text = U.xgetString(message1TextId);
        // Same placeholder technique as the phone dialog, but with %1$s, because urlst is the only
        // formatting argument.
        message1Text = message1Text.replace("%%STYLED_LINK%%", "<br /><br /><b>%1$s</b><br /><br />");
        message1Text = U.xformatString(message1Text, urlst);

        // button back and button action
        DialogContentV3.Builder builder = new DialogContentV3.Builder()
                .title1Text(title1Text)
                .message1Text(message1Text)
                .buttonBackTextId(R.string.common_button_label__cancel_allcaps)
                .buttonActionTextId(R.string.dialog_common_button_ok_label)
        ;

        // Only ACTION_BACK counts as a cancel; any other ActionType is treated as a confirmation
        // and opens urlst with Constants.request_code_open_any_url.
        IDialogActionListener dialogListener = new IDialogActionListener() {
            @Override
            public void onDialogAction(ActionType action, Object... data) {
                if (action == ActionType.ACTION_BACK) {
                    L.warn("[z_external_link] open [2] canceled [url: " + urlst + "]");
                } else {
                    L.warn("[z_external_link] open [3] confirmed [url: " + urlst + "]");
                    U.openUrlInBrowser(urlst, Constants.request_code_open_any_url);
                }
            }
        };

        // Logged before showDialog, so the [1] request entry always comes first, followed by [2]
        // for a cancel or [3] for a confirmation.
        L.warn("[z_external_link] open [1] requested confirm [url: " + urlst + "]");
        dialogManager.showDialog(DEF_ZORDER
                , dialogListener
                , DialogType.COMMON_DIALOG_V3
                , builder.build());
    }

    /**
     * Takes the title and message ids from the caller as they are, adds an OK back button and
     * shows the dialog at TOP_LEVEL_ZORDER with a null listener.
     */
    public static void showTopLevelErrorMessageDialog(IDialogManager dialogManager, int title1TextId, int message1TextId) {
        IDialogActionListener dialogListener = null;
        DialogContentV3.Builder builder = new DialogContentV3.Builder()
                .title1TextId(title1TextId)
                .message1TextId(message1TextId)
                .buttonBackTextId(R.string.dialog_common_button_ok_label);

        dialogManager.showDialog(TOP_LEVEL_ZORDER, dialogListener, DialogType.COMMON_DIALOG_V3, builder.build());
    }

}
