/*
 * Lists every Google account on the device, alphabetically, as buttons and starts a Google login
 * for the one tapped. It has no mode of its own: mode, alternate-channel flag and expected account
 * type come from the static fields set by the last LoginWizard_Step1_Main constructor. The
 * selected email is promoted to the top of the stored order, which Step1 uses, and then passed to
 * SplashScreen_Phase2_ProcessNewLogin on a new stack.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.view.ViewGroup;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;

public class LoginWizard_Step2_ViaOtherGoogleAccount
        extends AbstractUXScreen
        implements GoogleButtonsLoginHelper.GoogleButtonsLoginHelperListener
{
    public LoginWizard_Step2_ViaOtherGoogleAccount(SingletonsHolder singletonsHolder, Object data) {
        super(singletonsHolder, R.layout.xscreen_login_wizard_step2_login_with_other_google_account);
        // Depends on a Step1 having been constructed earlier; otherwise the static field still
        // holds int's default 0.
        loginWizardMode = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardMode;
        checkViaAltChannelOnly = (loginWizardMode != Constants.LOGIN_WIZARD_MODE_STARTUP);
        expectedAccountType = (checkViaAltChannelOnly) ? (DevConstants.isCorporateAccount ? "personal" : "corporate") : null;

        screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_2_other_google";
        logScreenExit = true;
    }

    //----------------------------------------------------------------------
    // imp - common
    //----------------------------------------------------------------------

    private final int loginWizardMode;
    private final boolean checkViaAltChannelOnly;
    private final String expectedAccountType;
    private GoogleButtonsLoginHelper buttonHelper;

    @Override
    protected void createView() {
        super.createView();
        aa_login_reportScreenInit("login_step_2_via_other_google_account");

        setScreenTitle(R.string.screen_login_step2_other_google_account__title_allcaps);

        // Created here rather than in the constructor, so onPreGotScreenOwnership relies on
        // createView having run first.
        buttonHelper = new GoogleButtonsLoginHelper(singletonsHolder, this);
    }

    private void regenerateGoogleLoginButtons() {
        ViewGroup panelGoogleLoginButtons = (ViewGroup) findById(R.id.panelGoogleLoginButtons);
        // -1 disables both the button cap and the stored reordering, so all accounts appear in
        // plain alphabetical order with no extra filler.
        buttonHelper.regenerateGoogleLoginButtonsInPanel(panelGoogleLoginButtons, -1, false);
    }

    @Override
    public void onPreGotScreenOwnership() {
        super.onPreGotScreenOwnership();
        regenerateGoogleLoginButtons();

        int totalCount = buttonHelper.getGoogleEmailsCount();
        logScreenEvent("view [emails: " + totalCount + "]");
    }

    @Override
    public void onEmailSelected(String email, int visualPos) {
        // The first button reports "google_o_1", or "alt_google_o_1" in switch mode.
        String loginSource = "google_o_" + (visualPos + 1); // from 1
        if(checkViaAltChannelOnly) {
            loginSource = "alt_" + loginSource;
        }
        logScreenEvent("[auth] google login - req [email: " + email + "] [" + loginSource + "]");
        loginViaGoogleEmail(email, loginSource);
    }

    //----------------------------------------------------------------------
    // imp - alternative login
    //----------------------------------------------------------------------

    private void loginViaGoogleEmail(String googleEmail, String loginSource) {
        // Unlike Step1, this screen does not rebuild its panel here; the new order shows up on
        // Step1's next refresh.
        GoogleButtonsLoginHelper.insertTopEmail(googleEmail);

        LocalLoginRequest localLoginRequest = LocalLoginRequest.createRequestForGoogleLogin(
                screenDebugPrefix, expectedAccountType, loginSource, checkViaAltChannelOnly, googleEmail);
        singletonsHolder.viewActionExecutor.executeAction(
                new ViewAction(SplashScreen_Phase2_ProcessNewLogin.class), localLoginRequest, UIConstants.NEW_STACK_SCREEN);
    }
}
