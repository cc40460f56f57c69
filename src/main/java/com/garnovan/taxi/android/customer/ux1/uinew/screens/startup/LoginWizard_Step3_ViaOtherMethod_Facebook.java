/*
 * Offers the non-Google login routes: Facebook, an own-account login and registration. Mode,
 * alternate-channel flag and expected account type come from the static fields of the last
 * LoginWizard_Step1_Main. The Facebook buttons build a Facebook init request and open
 * LoginWizard_Step7_LoginViaSocialAccountIntro on a new stack. The account-login button opens the
 * Step4 screen, and register opens the Phase6 registration init screen. One click listener
 * dispatches by comparing the clicked view against the four stored button fields.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.view.View;
import android.widget.Button;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;

public class LoginWizard_Step3_ViaOtherMethod_Facebook
        extends AbstractUXScreen
{
    public LoginWizard_Step3_ViaOtherMethod_Facebook(SingletonsHolder singletonsHolder, Object data) {
        super(singletonsHolder, R.layout.xscreen_login_wizard_step3_login_with_other_method_facebook);
        // Read from Step1's static field, so the flow must pass through a Step1 constructor first.
        loginWizardMode = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardMode;
        checkViaAltChannelOnly = (loginWizardMode != Constants.LOGIN_WIZARD_MODE_STARTUP);
        // Same rule as Step1: the opposite of the build's account type in switch mode, none at
        // startup.
        expectedAccountType = (checkViaAltChannelOnly) ? (DevConstants.isCorporateAccount ? "personal" : "corporate") : null;

        screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_3_other_method";
        logScreenExit = true;
    }

    //----------------------------------------------------------------------
    // imp - common
    //----------------------------------------------------------------------

    private final int loginWizardMode;
    private final boolean checkViaAltChannelOnly;
    private final String expectedAccountType;
    private View buttonFacebookLogin1;
    private View buttonFacebookLogin2;
    private View buttonTaxistarsLogin;
    private View buttonRegister;
    private boolean detectedFacebookAppInstalled;

    @Override
    protected void createView() {
        super.createView();
        aa_login_reportScreenInit("login_step_3_via_other_method");

        setScreenTitle(R.string.screen_login_step3_other_method__title_allcaps);

        buttonFacebookLogin1 = findById(R.id.buttonFacebookLogin1);
        buttonFacebookLogin1.setOnClickListener(onClickListener);

        buttonFacebookLogin2 = findById(R.id.buttonFacebookLogin2);
        buttonFacebookLogin2.setOnClickListener(onClickListener);

        buttonTaxistarsLogin = findById(R.id.buttonTaxistarsLogin);
        buttonTaxistarsLogin.setOnClickListener(onClickListener);

        buttonRegister = findById(R.id.buttonRegister);
        buttonRegister.setOnClickListener(onClickListener);
        // Registration is hidden only when switching from a non-corporate build; at startup and
        // for corporate builds it stays visible.
        if((loginWizardMode != Constants.LOGIN_WIZARD_MODE_STARTUP) && !DevConstants.isCorporateAccount) {
            View panelButtonRegister = (View) findById(R.id.panelButtonRegister);
            panelButtonRegister.setVisibility(View.GONE);
        }

        // This flag also picks the source tag and log label in implonClick; false gives
        // "facebook_w".
        detectedFacebookAppInstalled = false;
        if(detectedFacebookAppInstalled) {
            //no changes
        }
        else {
            //change title - connect with your single Facebook account
            ((Button) buttonFacebookLogin1).setText(R.string.screen_login_step3_other_method__button_single_facebook_account_allcaps);

            buttonFacebookLogin2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreGotScreenOwnership() {
        super.onPreGotScreenOwnership();
        logScreenEvent("view");
    }

    private void loginViaFacebook(String loginSource, String loginViaFaceBookMode) {
        // The alt_ prefix marks switch-mode logins, e.g. "alt_facebook_w".
        if(checkViaAltChannelOnly) {
            loginSource = "alt_" + loginSource;
        }

        LocalLoginRequest localLoginRequest = LocalLoginRequest.createRequestForFacebookInit(
                screenDebugPrefix, expectedAccountType, loginSource, checkViaAltChannelOnly, loginViaFaceBookMode);
        singletonsHolder.viewActionExecutor.executeAction(
                new ViewAction(LoginWizard_Step7_LoginViaSocialAccountIntro.class), localLoginRequest, UIConstants.NEW_STACK_SCREEN);
    }

    //----------------------------------------------------------------------
    // imp
    //----------------------------------------------------------------------

    private void implonClick(View v) {
        if(v == buttonFacebookLogin1) {
            // Button 1 reports "facebook_a" when the app flag is set and "facebook_w" otherwise,
            // always with SSO_WITH_FALLBACK.
            String loginSource = detectedFacebookAppInstalled ? "facebook_a" : "facebook_w";
            String type = detectedFacebookAppInstalled ? "via facebook app" : "whatever";
            logScreenEvent("[auth] facebook login - req [" + type + "] [" + loginSource + "]");
            loginViaFacebook(loginSource, "SSO_WITH_FALLBACK");
        }
        else if(v == buttonFacebookLogin2) {
            // Button 2 always uses "facebook_o" with SUPPRESS_SSO, whatever the app flag.
            String loginSource = "facebook_o"; //o - 'other'
            String type = "via alternative account";
            logScreenEvent("[auth] facebook login - req [" + type + "] [" + loginSource + "]");
            loginViaFacebook(loginSource, "SUPPRESS_SSO");
        }
        else if (v == buttonTaxistarsLogin) {
            // Executed with the action alone, without the request or the NEW_STACK_SCREEN argument
            // that the Facebook path passes.
            singletonsHolder.viewActionExecutor.executeAction(
                    new ViewAction(LoginWizard_Step4_ViaTaxistarsAccount.class));
        }
        else if (v == buttonRegister) {
            onRegisterButtonClick();
        }
    }

    //----------------------------------------------------------------------
    // imp - register
    //----------------------------------------------------------------------

    private void onRegisterButtonClick() {
        // Same one-argument action form as the account-login button, with no request attached.
        singletonsHolder.viewActionExecutor.executeAction(
                new ViewAction(SplashScreen_Phase6_RegisterTaxistarsAccount_Init.class)
        );
    }

    //----------------------------------------------------------------------
    // listeners
    //----------------------------------------------------------------------

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            implonClick(v);
        }
    };
}
