/*
 * Routes the user through required verification steps (mobile number, payment instrument, card)
 * and then to a feature screen chosen by a numeric unlock mode, keeping its progress in static
 * fields here and in UIConfigData. Menu and startup-code entry points store the mode and call
 * showProtectedScreen, which picks the screen and a back-stack policy. startWithVerification opens
 * the first unmet verification page and stores a one-shot callback action. When a phone number is
 * validated or the payment instrument count may have changed, onVerifyCriteriaChanged dispatches
 * that callback once. The remaining methods are eligibility checks and short status strings for
 * logs.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.os.SystemClock;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationResponse;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.VerifyInfoHolder;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;

public class ProtectedScreensHelper {

    // state section
    private static ViewAction verifyCriteriaChangeCallback;

    /**
     * Stores the action before navigating, so it is already pending when the page reports back
     * through onPhoneNumberValidated. A later open call replaces any pending action, because there
     * is only one slot.
     */
    public static void openRegisterMobileNumberPage(SingletonsHolder singletonsHolder, ViewAction callbackAction) {
        verifyCriteriaChangeCallback = callbackAction;
        singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_REGISTER_MOBILE_NUMBER);
    }

    /**
     * Works the same way as the mobile page. It shares the same single slot, so the pending action
     * is consumed by whichever of onPaymentInstrumentCountPossibleChange or onPhoneNumberValidated
     * runs first.
     */
    public static void openRegisterPaymentInstrumentPage(SingletonsHolder singletonsHolder, ViewAction callbackAction) {
        verifyCriteriaChangeCallback = callbackAction;
        singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_REGISTER_PAYINSTRUMENT);
    }

    /**
     * Consumes the pending callback at most once: with none pending it does nothing and returns
     * false; otherwise it dispatches the callback and returns true.
     */
    private static boolean onVerifyCriteriaChanged(SingletonsHolder singletonsHolder) {
        if (verifyCriteriaChangeCallback == null) { return false; }
        ViewAction callback = verifyCriteriaChangeCallback;
        // The slot is cleared before dispatch, so a callback that registers a new one through an
        // openRegister page method is not wiped afterwards. A repeated notification then becomes a
        // no-op.
        verifyCriteriaChangeCallback = null;
        singletonsHolder.viewActionExecutor.executeAction(callback);
        return true;
    }

    public static void on_verify_step_done__common_action(SingletonsHolder singletonsHolder) {
        on_verify_step_done__common_action(singletonsHolder, null);
    }

    /**
     * Continues the unlock flow as a non-menu call, so the cycle counter increments and screens
     * are trimmed instead of a new stack being opened. errorDuringReload may be null and is only
     * stored in UIConfigData.
     */
    public static void on_verify_step_done__common_action(SingletonsHolder singletonsHolder, Throwable errorDuringReload) {
        ProtectedScreensHelper.showProtectedScreen(singletonsHolder, false, errorDuringReload);
    }

    /**
     * The mode is written before it is validated, so an unknown mode throws after
     * UIConfigData.global__feature_unlock_mode has already been overwritten. 4342 is rejected here
     * even though showProtectedScreen accepts it; in this class that mode is set only by
     * onUpdatePhoneFromAbout.
     */
    public static void on_common_verify_from_menu(SingletonsHolder singletonsHolder, int mode) {
        UIConfigData.global__feature_unlock_mode = mode;
        switch (mode) {
            case 4321:
                UIConfigData.global__feature_unlock_mode_debugst = "invite_friend";
                break;
            case 4323:
                UIConfigData.global__feature_unlock_mode_debugst = "startup_referral";
                break;
            case 4324:
                UIConfigData.global__feature_unlock_mode_debugst = "startup_voucher";
                break;
            case 4325:
                UIConfigData.global__feature_unlock_mode_debugst = "any_promo_code";
                break;
            default:
                throw new RuntimeException("unexpected mode [" + mode + "]");
        }
        ProtectedScreensHelper.showProtectedScreen(singletonsHolder, true, null);
    }

    public static void onStartupReferralCode(SingletonsHolder singletonsHolder, String referralCode) {
        L.warn(" ** onStartupReferralCode - referralCode: " + referralCode);
        // Both the code and a zero bonus are keyed by the logged user's email, so any earlier
        // bonus for that user is reset whenever a startup referral code arrives.
        AppPreferences.setSavedReferralCode(singletonsHolder.model.getLoggedUserInfo().getEmail(), referralCode);
        AppPreferences.setSavedReferralBonus(singletonsHolder.model.getLoggedUserInfo().getEmail(), 0L);
        ProtectedScreensHelper.on_common_verify_from_menu(singletonsHolder, 4323);
    }

    public static void onStartupVoucherCode(SingletonsHolder singletonsHolder, String startupVoucherCode) {
        // Unlike the referral path, the voucher code is only logged here; it is not saved before
        // the screen opens.
        L.warn(" ** onStartupVoucherCode - startupVoucherCode: " + startupVoucherCode);
        ProtectedScreensHelper.on_common_verify_from_menu(singletonsHolder, 4324);
    }

    /**
     * calledFromMenu drives both the cycle counter and the navigation policy. Example: a menu call
     * sets the counter to 1, and two following step-done calls raise it to 2 and then 3, which
     * getCycleSuffix reports as " [cycle: 3]".
     */
    public static void showProtectedScreen(SingletonsHolder singletonsHolder, boolean calledFromMenu, Throwable errorDuringReload) {
        UIConfigData.global__feature_unlock_mode_calledFromMenu = calledFromMenu;
        UIConfigData.global__exception_during_reload_of_locked_data = errorDuringReload; // maybe null
        if (UIConfigData.global__feature_unlock_mode_calledFromMenu) {
            UIConfigData.global__feature_unlock_mode_cycleCounter = 1;
        } else {
            UIConfigData.global__feature_unlock_mode_cycleCounter++;
        }

        Object data = null;

        // Menu calls open a new stack. Calls made after a verification step instead clear the
        // screens below once the animation completes, keeping the in-order screen only while
        // AppStateHelper reports an active order.
        int mode;
        if (calledFromMenu) {
            mode = UIConstants.NEW_STACK_SCREEN;
        } else {
            if (AppStateHelper.isInOrder()) {
                mode = UIConstants.REMOVE_ALL_BELOW_EXCEPT_HOME_AND_IN_ORDER_AFTER_ANIMATION_COMPLETES;
            } else {
                mode = UIConstants.REMOVE_ALL_BELOW_EXCEPT_HOME_AFTER_ANIMATION_COMPLETES;
            };
        }

        // Each accepted mode maps to exactly one screen, always passed null data; any other stored
        // value throws.
        switch (UIConfigData.global__feature_unlock_mode) {
            case 4342:
                singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_TABS_MY_RPOFILE, data, mode);
                break;
            case 4323:
                singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_SCREEN_STARTUP_REFERRAL_CODE, data, mode);
                break;
            case 4324:
                singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_SCREEN_STARTUP_VOUCHER_CODE, data, mode);
                break;
            case 4321:
                singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_SCREEN_PROMOTIONS_INVITE_FRIEND, data, mode);
                break;
            case 4325:
                singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_SCREEN_ENTER_ANY_PROMO_CODE, data, mode);
                break;
            default:
                throw new RuntimeException("unexpected feature_unlock_mode [" + UIConfigData.global__feature_unlock_mode + "]");
        }
    }
    /**
     * Sets mode 4342 so that a later showProtectedScreen call opens the profile tab and
     * isCalledFromAboutScreen returns true. The number page is given the direct step-done action
     * as its callback.
     */
    public static void onUpdatePhoneFromAbout(SingletonsHolder singletonsHolder) {
        UIConfigData.global__feature_unlock_mode = 4342;
        UIConfigData.global__feature_unlock_mode_debugst = "about_me";
        ProtectedScreensHelper.openRegisterMobileNumberPage(singletonsHolder, ViewActions.ON_VERIFY_STEP_DONE__COMMON_ACTION_DIRECT);
    }

    /**
     * These three manual entry points clear any pending callback, so a later
     * onPaymentInstrumentCountPossibleChange returns false instead of resuming an earlier unlock
     * flow. They differ only in the debug label they set.
     */
    public static void onRegisterPaymentInstrumentFromList(SingletonsHolder singletonsHolder) {
        UIConfigData.global__feature_unlock_mode_debugst = "manual_register_card";
        verifyCriteriaChangeCallback = null;
        singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_REGISTER_PAYINSTRUMENT);
    }
    public static void onRegisterPaymentInstrumentFromMasterCardPromo(SingletonsHolder singletonsHolder) {
        UIConfigData.global__feature_unlock_mode_debugst = "register_card_from_mastercard_promo";
        verifyCriteriaChangeCallback = null;
        singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_REGISTER_PAYINSTRUMENT);
    }
    public static void onRegisterPaymentInstrumentFromDialog(SingletonsHolder singletonsHolder) {
        UIConfigData.global__feature_unlock_mode_debugst = "register_card_from_dialog_promo";
        verifyCriteriaChangeCallback = null;
        singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_REGISTER_PAYINSTRUMENT);
    }
    public static boolean isCalledFromAboutScreen() {
        return UIConfigData.global__feature_unlock_mode == 4342;
    }

    /**
     * The verified flag, country code and number are updated before any pending callback is
     * dispatched, so the user info already holds the new number when the callback runs.
     */
    public static boolean onPhoneNumberValidated(SingletonsHolder singletonsHolder, LocalMobileNumberVerificationResponse data) {
        singletonsHolder.model.getLoggedUserInfo().setHasVerifiedMobileNumber(true);
        singletonsHolder.model.getLoggedUserInfo().updatePhoneNumber(data.countryCode, data.phoneNumber);
        return onVerifyCriteriaChanged(singletonsHolder);
    }

    /**
     * Only forwards to the one-shot callback; it returns false when none is pending.
     */
    public static boolean onPaymentInstrumentCountPossibleChange(SingletonsHolder singletonsHolder) {
        return onVerifyCriteriaChanged(singletonsHolder);
    }

    public static boolean canDisplayEnterReferralCodeScreen(SingletonsHolder singletonsHolder) {
        return ProtectedScreensHelper.canDisplayEnterReferralCodeScreen(singletonsHolder.model.getLoggedUserInfo());
    }
    /**
     * All four conditions must hold: the workflow is not disabled, the account is not corporate,
     * it comes from the same distributor, and the user is either referrable or already has a code
     * registered. As a result, a user who has registered a code can still view the screen.
     */
    public static boolean canDisplayEnterReferralCodeScreen(LocalLoggedUserInfo loggedUserInfo) {
        return !UIConfigData.global__disable_register_referral_code_workflow
                && !DevConstants.isCorporateAccount
                && loggedUserInfo.isAccountFromSameDistributor()
                && (loggedUserInfo.isReferrableRaw() || loggedUserInfo.isRefCodeRegistered());
    }

    /**
     * Narrows display to entry: a user who already has a registered code can see the screen but
     * cannot enter another code.
     */
    public static boolean canEnterCodeInEnterReferralCodeScreen(LocalLoggedUserInfo loggedUserInfo) {
        return canDisplayEnterReferralCodeScreen(loggedUserInfo) && !loggedUserInfo.isRefCodeRegistered();
    }

    public static boolean canUseStartupPromoCode(SingletonsHolder singletonsHolder) {
        return ProtectedScreensHelper.canUseStartupPromoCode(singletonsHolder.model.getLoggedUserInfo());
    }

    /**
     * Compares the time elapsed since registration, in server GMT milliseconds, against the
     * configured hour limit. Example: a limit of 48 gives 172,800,000 ms, so an account registered
     * 47 hours ago (169,200,000 ms) qualifies, while one registered exactly 48 hours ago does not,
     * because the comparison is strict.
     */
    public static boolean canUseStartupPromoCode(LocalLoggedUserInfo loggedUserInfo) {
        long gmtTimeNow = U.convertDeviceRealtimeToServerGMTTime(SystemClock.elapsedRealtime());
        long gmtTimeAccountCreated = loggedUserInfo.getTimeRegistered();
        long timePassed = (gmtTimeNow - gmtTimeAccountCreated);
        // The long literal makes the whole product use long arithmetic, so large hour limits do
        // not overflow int.
        long maxTimeStartupPromoCodeIsUsabled = 1000L*60*60*UIConfigData.global__startup_auto_voucher_code_workflow_limit__in_hours;
        return timePassed < maxTimeStartupPromoCodeIsUsabled;
    }

    public static String getVerificationStatus(SingletonsHolder singletonsHolder) {
        LocalLoggedUserInfo loadded_loggedUserInfo = singletonsHolder.model.getLoggedUserInfo();
        return ProtectedScreensHelper.getVerificationStatus(loadded_loggedUserInfo);
    }

    /**
     * Builds a three-slot log tag: m for a verified mobile number, c for a registered payment
     * instrument, e for a verified card, and a dot for each one missing. Example: a user with only
     * a verified number gives "[m..]".
     */
    public static String getVerificationStatus(LocalLoggedUserInfo loadded_loggedUserInfo) {
        String st = "";
        st += (loadded_loggedUserInfo.hasVerifiedMobileNumber() ?"m":".");
        st += (loadded_loggedUserInfo.hasRegisteredPaymentInstrument()?"c":".");
        st += (loadded_loggedUserInfo.hasVerifiedCard()?"e":".");
        return "[" + st + "]";
    }

    /**
     * Uses the same slots, but a slot whose requirement is off shows a space. Example: if only the
     * number and card registration are required, the number is verified and no card is registered,
     * the result is "[m. ]".
     */
    public static String getVerificationStatus(SingletonsHolder singletonsHolder, VerifyInfoHolder verifyInfoHolder) {
        LocalLoggedUserInfo loadded_loggedUserInfo = singletonsHolder.model.getLoggedUserInfo();
        String st = "";
        st += (!verifyInfoHolder.requiresVerifiedMobileNumber?" ":((loadded_loggedUserInfo.hasVerifiedMobileNumber())?"m":"."));
        st += (!verifyInfoHolder.requiresRegisteredCard?" ":((loadded_loggedUserInfo.hasRegisteredPaymentInstrument())?"c":"."));
        st += (!verifyInfoHolder.requiresVerifiedCard?" ":((loadded_loggedUserInfo.hasVerifiedCard())?"e":"."));
        return "[" + st + "]";
    }

    /**
     * Returns an empty string for menu calls; otherwise it appends the current counter, for
     * example " [cycle: 2]" after the first step-done call that follows a menu entry.
     */
    public static String getCycleSuffix() {
        return UIConfigData.global__feature_unlock_mode_calledFromMenu ?
                "" : (" [cycle: " + UIConfigData.global__feature_unlock_mode_cycleCounter + "]");
    }

    /**
     * Each call acts on at most one requirement, checked in the order mobile number, registered
     * card, verified card. The cycle-exit flag is reset on every call and set true only when the
     * card registration page is opened.
     */
    public static void startWithVerification(SingletonsHolder singletonsHolder, VerifyInfoHolder verifyInfoHolder) {
        UIConfigData.global__cycle_exit_from_card_registration_workflow = false;

        LocalLoggedUserInfo loadded_loggedUserInfo = singletonsHolder.model.getLoggedUserInfo();
        if (verifyInfoHolder.requiresVerifiedMobileNumber && !loadded_loggedUserInfo.hasVerifiedMobileNumber()) {
            ViewAction callbackAction = ViewActions.ON_VERIFY_STEP_DONE__COMMON_ACTION;
            ProtectedScreensHelper.openRegisterMobileNumberPage(singletonsHolder, callbackAction);
        } else if (verifyInfoHolder.requiresRegisteredCard && !loadded_loggedUserInfo.hasRegisteredPaymentInstrument()) {
            UIConfigData.global__cycle_exit_from_card_registration_workflow = true;

            ViewAction callbackAction = ViewActions.ON_VERIFY_STEP_DONE__PAYMENT_INSTRUMENT;
            ProtectedScreensHelper.openRegisterPaymentInstrumentPage(singletonsHolder, callbackAction);
        } else if (verifyInfoHolder.requiresVerifiedCard && !loadded_loggedUserInfo.hasVerifiedCard()) {
            ViewAction action = ViewActions.ON_VERIFY_STEP_DONE__COMMON_ACTION;
            // This branch stores no callback, so any pending one from an earlier step stays in
            // place.
            singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_SCREEN_INFO_NEED_ONE_EPAYMENT);
        } else {
            // Reached when every required step is already satisfied; it only logs the status
            // string.
            L.warn("  ** unxpected case in startWithVerification - status [" + ProtectedScreensHelper.getVerificationStatus(singletonsHolder, verifyInfoHolder) + "]");
        }
    }

}
