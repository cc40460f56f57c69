/*
 * Runs the first startup step. When the view is created it logs the device id, any saved account,
 * the language and the previous exit reason, and it starts the gcm and server-config tasks through
 * tasksHelper. When the screen gains ownership it reports the startup mode and moves on. If the
 * welcome screens are to be skipped it opens the splash init screen; otherwise it opens the
 * language selection screen. Either one opens as a new top screen without animation.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.startup.SplashScreen_Phase1_InitOnStartup;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class StartupNewWelcome_0_Init extends AbstractUXScreen {

    public StartupNewWelcome_0_Init(SingletonsHolder theSingletonsHolder, Object adata){
        super(theSingletonsHolder, R.layout.screen_new_welcome_0_init);

        screenDebugPrefix = "boot_0_init";
        logScreenExit = true;
    }

    @Override
    protected void createView() {
        super.createView();
        aa_reportScreenInit("start");

        String extra = "";
        // The bracketed account part is added only when a username is saved. For example, username
        // "abc" with an empty password and login type "t" gives " [#abc / #t]"; with a password
        // set it gives " [abc / t]".
        if (singletonsHolder.preferences.getCustomerUsername().length() > 0) {
            // "#" marks a saved account without a password
            String x = singletonsHolder.preferences.getCustomerPassword().length() == 0 ? "#" : "";
            extra = " ["+x+singletonsHolder.preferences.getCustomerUsername()+" / "+x+singletonsHolder.preferences.getCustomerLoginType()+"]";
        }

        L.warn("[app] init [deviceId: " + U.getAndroidDeviceId()+"]"+extra+", lang: ["+singletonsHolder.langManager.getLangIsoCode()+"], prevExitReason: ["+ TaxiCustomerApplication00.prevExitReason+"] [trackuser]");

        // Both tasks are started here in createView, before onGotScreenOwnership sends the user on
        // to the next screen.
        singletonsHolder.tasksHelper.init_gcm(null);
        singletonsHolder.tasksHelper.init_ex_server_config(null);
    }

    @Override
    public void onGotScreenOwnership() {
        if (AppPreferences.shouldSkipWelcomeScreens()) {

            // Both branches open the same splash screen; the saved-account check only changes
            // which startup_mode event is reported.
            if (U.hasSavedAccount()) {
                aa_reportEvent("startup_mode", "saved_account");
            } else {
                aa_reportEvent("startup_mode", "login_required");
            }

            singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase1_InitOnStartup.class), null, UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION);
        } else {
            aa_reportEvent("startup_mode", "welcome");

            singletonsHolder.viewActionExecutor.executeAction(new ViewAction(StartupNewWelcome_1_Select_Lang_Screen.class), null, UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION);
        }
    }
}
