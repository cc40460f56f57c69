/*
 * Hosts the promo-code tabs: the voucher tab is always added, and the referral tab is added only
 * when allowed. createView builds the tabs, picks the starting tab, and logs an init line
 * describing the verification state and the entry source. When the screen first gains ownership
 * after a verification cycle, it either shows the error from a failed reload and then closes, or
 * hands the check to the visible tab. The static lastVerifyRequestStartedFromReferralTab, also
 * written by RegisterVoucherCodeScreen, remembers which tab started verification.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.old;

import android.view.View;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class TabsEnterPromoCodeScreen extends AbstractUXScreen {
    private final Object screenData = null;

    public TabsEnterPromoCodeScreen(SingletonsHolder theSingletonsHolder, Object data) {
        super(theSingletonsHolder, R.layout.screen_common_tabs3);
        screenDebugPrefix = "screen_promo__tabs";
        logScreenExit = true;
    }

    @Override
    protected void createView() {
        super.createView();
        // The screen counts as created after a verification cycle whenever it was not opened from
        // the menu; onGotScreenOwnership uses this flag once.
        this.isCreatedAfterVerificationCycle = !UIConfigData.global__feature_unlock_mode_calledFromMenu;

        setScreenTitle(R.string.screen_tabs_promocodes__title_allcaps);
        registerVoucherCodeScreenInstance = new RegisterVoucherCodeScreen(singletonsHolder, screenData);
        addTabScreen(R.string.screen_tabs_promocodes_voucher__subtitle_allcaps, registerVoucherCodeScreenInstance);
        configureTabEnterReferralCode();

        // Unlock mode 4323 forces the referral tab and opening from the menu forces the voucher
        // tab; otherwise the static flag keeps the value set by the last verify request.
        if (UIConfigData.global__feature_unlock_mode == 4323) {
            lastVerifyRequestStartedFromReferralTab = true;
        } else if (UIConfigData.global__feature_unlock_mode_calledFromMenu) {
            lastVerifyRequestStartedFromReferralTab = false;
        }

        int currentTabNo = 0;

        String suffixVerificationStatus = ProtectedScreensHelper.getVerificationStatus(singletonsHolder);
        String cycleSuffix = ProtectedScreensHelper.getCycleSuffix();

        String suffixFrom = "";
        if (UIConfigData.global__feature_unlock_mode == 4324) {
            suffixFrom = "from startup voucher";
        } else if (UIConfigData.global__feature_unlock_mode == 4323) {
            suffixFrom = "from startup referral";
        }

        String suffixScreens;
        // With only the voucher tab added, the title switches to its voucher-only variant, the tab
        // strip is hidden, and tab 0 stays selected.
        if (tabScreens.size() < 2) {
            setScreenTitle(R.string.screen_tabs_promocodes__title_voucher_only_allcaps);
            findById(android.R.id.tabs).setVisibility(View.GONE);
            suffixScreens = "[*voucher]";
        } else {
            if (lastVerifyRequestStartedFromReferralTab) {
                currentTabNo = 1;
                suffixScreens = "(voucher) [*referral]";
            } else {
                suffixScreens = "[*voucher] (referral)";
            }
        }

        this.logScreenEvent("init " + suffixVerificationStatus + cycleSuffix + " " + suffixScreens + " " + suffixFrom);

        tabHost.setCurrentTab(currentTabNo);
    }

    /**
     * For an account without a registered referral code, daysLeft = max - dayNumber, with a
     * negative dayNumber clamped to 0. For example, max 30 and day 12 give 18, which is passed to
     * installDays, while day 30 gives 0 and no tab. For an account that already has one, daysLeft
     * stays at max.
     */
    private void configureTabEnterReferralCode() {
        boolean displayTabEnterReferralCode = ProtectedScreensHelper.canDisplayEnterReferralCodeScreen(singletonsHolder);
        if (displayTabEnterReferralCode) {
            int maxDays = UIConfigData.global__account_can_use_referral_code_countdown_start__in_days;
            int daysLeft = maxDays;

            if (!model.getLoggedUserInfo().isRefCodeRegistered()) {
                int dayNumber = U.calcDayOfUsage(model.getLoggedUserInfo());
                if (dayNumber < 0) {
                    L.warn("  ** (dayNumber < 0)");
                    dayNumber = 0;
                }
                daysLeft = maxDays - dayNumber;

                if (daysLeft <= 0) {
                    L.warn("  ** displayTabEnterReferralCode - (daysLeft <= 0) [" + daysLeft + " / " + dayNumber + " / " + maxDays + "]");
                    displayTabEnterReferralCode = false;
                }
            }

            if (displayTabEnterReferralCode) {
                this.registerReferralCodeScreenInstance = new RegisterReferralCodeScreen(singletonsHolder, screenData);
                this.registerReferralCodeScreenInstance.installDays(daysLeft);
                addTabScreen(R.string.screen_tabs_promocodes_referral__subtitle_allcaps, registerReferralCodeScreenInstance);
            }
        }
    }

    private RegisterVoucherCodeScreen registerVoucherCodeScreenInstance;
    private RegisterReferralCodeScreen registerReferralCodeScreenInstance;

    @Override
    protected void onNewSelectedTab(int tabIndex) {
        U.hideKeyboard();
        // Index 0 is always the voucher tab because it is added first in createView.
        if (tabIndex == 0) {
            logScreenEvent("view 'voucher code' tab");
        } else {
            logScreenEvent("view 'referral code' tab");
        }
    }

    @Override
    public void onGotScreenOwnership() {
        super.onGotScreenOwnership();
        U.hideKeyboard();

        if (isCreatedAfterVerificationCycle) {
            // The flag is cleared before the check, so only the first ownership gain after
            // creation runs it.
            isCreatedAfterVerificationCycle = false;
            checkAutoOpenAfterVerificationCycle();
        }
    }

    public static boolean lastVerifyRequestStartedFromReferralTab = false;

    private boolean isCreatedAfterVerificationCycle;

    private void checkAutoOpenAfterVerificationCycle() {
        // The stored reload exception is cleared before the dialog is shown, so it is reported
        // only once; any action on that dialog closes this screen.
        if (null != UIConfigData.global__exception_during_reload_of_locked_data) {
            Throwable x = UIConfigData.global__exception_during_reload_of_locked_data;
            UIConfigData.global__exception_during_reload_of_locked_data = null;
            logScreenEvent("detected cycle end [with error] - display error dialog for x: "+x);

            IDialogActionListener dialogActionListener = new IDialogActionListener() {
                @Override
                public void onDialogAction(IDialogActionListener.ActionType action, Object... data) {
                    doOnBack("auto close screen");
                }
            };

            DialogContentV3Utils.showSimpleDialogForException(x, singletonsHolder.dialogManager , dialogActionListener);
        } else {
            // The check goes to whichever tab is showing; any throwable is logged and swallowed so
            // that ownership handling still completes.
            try {
                if (this.tabHost.getCurrentTab() == 0) {
                    this.registerVoucherCodeScreenInstance.checkAutoOpenAfterVerificationCycle();
                } else {
                    this.registerReferralCodeScreenInstance.checkAutoOpenAfterVerificationCycle();
                }
            } catch (Throwable x) {
                L.warn("  ** x in checkAutoOpen", x);
            }
        }
    }

    @Override
    public void onLostScreenOwnership() {
        super.onLostScreenOwnership();
        U.hideKeyboard();
    }

}
