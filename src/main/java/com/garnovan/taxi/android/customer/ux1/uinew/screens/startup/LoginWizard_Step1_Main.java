/*
 * First login-wizard screen, used both at startup and when switching to the other account type.
 * The mode arrives as the screen data and decides whether the login goes through the alternate
 * channel and which account type is expected. It shows up to three Google-account buttons through
 * GoogleButtonsLoginHelper, refreshing them on creation and each time it regains the screen, and
 * links to the full account list (Step2) and to other login methods (Step3). Its constructor
 * writes the mode into static fields that Step2 and Step3 read in their own constructors, so those
 * screens take the mode of the most recently built Step1. A chosen email is pushed to the top of
 * the stored order and handed to SplashScreen_Phase2_ProcessNewLogin as a Google login request on
 * a new stack.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class LoginWizard_Step1_Main
        extends AbstractUXScreen
        implements GoogleButtonsLoginHelper.GoogleButtonsLoginHelperListener
{
    /**
     * Set by every constructor; the later wizard screens read it instead of receiving the mode as
     * data.
     */
    public static int hack_lastGlobalLoginWizardMode;
    public static String hack_lastGlobalLoginWizardModeString;
    public LoginWizard_Step1_Main(SingletonsHolder singletonsHolder, Object data) {
        super(singletonsHolder, R.layout.xscreen_login_wizard_step1_main);
        // Null data means startup mode; any value other than the two known modes throws.
        loginWizardMode = (data != null) ? (int) data : Constants.LOGIN_WIZARD_MODE_STARTUP;
        if((loginWizardMode != Constants.LOGIN_WIZARD_MODE_STARTUP) && (loginWizardMode != Constants.LOGIN_WIZARD_MODE_SWITCH_TO_OTHER_ACCOUNT_TYPE)) {
            throw new RuntimeException("unknown loginWizardMode ["+loginWizardMode+"]");
        }
        checkViaAltChannelOnly = (loginWizardMode != Constants.LOGIN_WIZARD_MODE_STARTUP);
        // In switch mode the login must yield the opposite type of this build: "personal" for a
        // corporate build, otherwise "corporate". At startup no type is required.
        expectedAccountType = (checkViaAltChannelOnly) ? (DevConstants.isCorporateAccount ? "personal" : "corporate") : null;
        hack_lastGlobalLoginWizardMode = loginWizardMode;
        // Also feeds the debug prefix below, e.g. "switch_account_step_1".
        hack_lastGlobalLoginWizardModeString = (loginWizardMode == Constants.LOGIN_WIZARD_MODE_STARTUP) ? "login" : "switch_account";

        buttonHelper = new GoogleButtonsLoginHelper(singletonsHolder, this);

        if(!checkViaAltChannelOnly) {
            // The startup event is recorded only in startup mode, not when switching.
            StartupEventsHelper.onLoginScreenDisplayed();
        }

        screenDebugPrefix = hack_lastGlobalLoginWizardModeString + "_step_1";
        logScreenExit = true;
    }

    //----------------------------------------------------------------------
    // consts
    //----------------------------------------------------------------------

    public static final int MAX_GOOGLE_BUTTONS = 3;

    //----------------------------------------------------------------------
    // xscreen override
    //----------------------------------------------------------------------

    @Override
    protected void createView() {
        super.createView();
        aa_login_reportScreenInit("login_step_1_main");

        // Both views must be found before regenerateGoogleLoginButtons runs, because it toggles
        // buttonOtherEmail's visibility.
        buttonOtherEmail = findById(R.id.buttonOtherEmail);
        buttonOtherEmail.setOnClickListener(onClickListener);

        panelOtherLogin = findById(R.id.panelOtherLogin);
        panelOtherLogin.setOnClickListener(onClickListener);

        TextView textView1 = (TextView) findById(R.id.textView1);
        TextView textView2 = (TextView) findById(R.id.textView2);
        ImageView imageView1 = (ImageView) findById(R.id.imageView1);
        if(loginWizardMode == Constants.LOGIN_WIZARD_MODE_STARTUP) {
            hideScreenTitle();
        }
        else {
            setScreenTitle(R.string.screen_switch_to_other_account_type__title_allcaps);
            textView1.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);
            textView2.setText(R.string.screen_login_step1__alt_label_2);
        }
        regenerateGoogleLoginButtons();
        // With no accounts, the zero-accounts label replaces the text set for either mode above.
        if(buttonHelper.getGoogleEmailsCount() == 0) {
            textView2.setText(R.string.screen_login_step1__alt_label_2_no_accounts);
        }

        // The server selector is built in both modes, with its flag true only at startup; the
        // instance is not kept here.
        new ServerSelectorHelper(singletonsHolder, view, loginWizardMode == Constants.LOGIN_WIZARD_MODE_STARTUP);

        logScreenEvent("init");
    }

    @Override
    public void onPreGotScreenOwnership() {
        super.onPreGotScreenOwnership();
        // Rebuilding on each return picks up accounts added meanwhile and the reorder made by an
        // earlier selection.
        regenerateGoogleLoginButtons();

        int totalCount = buttonHelper.getGoogleEmailsCount();
        // Example: 5 accounts log "emails: 3 of 5"; 2 accounts log "emails: 2 of 2".
        int visibleCount = (totalCount < MAX_GOOGLE_BUTTONS) ? totalCount : MAX_GOOGLE_BUTTONS;
        logScreenEvent("view [emails: " + visibleCount + " of " + totalCount + "]");
    }

    @Override
    public void onGotScreenOwnership() {}

    private void regenerateGoogleLoginButtons() {
        ViewGroup panelGoogleLoginButtons = (ViewGroup) findById(R.id.panelGoogleLoginButtons);
        // The extra trailing filler is requested here, unlike in Step2.
        buttonHelper.regenerateGoogleLoginButtonsInPanel(panelGoogleLoginButtons, MAX_GOOGLE_BUTTONS, true);

        final int googleEmailsCount = buttonHelper.getGoogleEmailsCount();
        // The link to the full list appears only when some accounts did not fit, e.g. 4 accounts
        // with 3 buttons.
        if(googleEmailsCount > MAX_GOOGLE_BUTTONS) {
            buttonOtherEmail.setVisibility(View.VISIBLE);
        }
        else {
            buttonOtherEmail.setVisibility(View.GONE);
        }
    }

    //----------------------------------------------------------------------
    // imp
    //----------------------------------------------------------------------

    private boolean checkViaAltChannelOnly;
    private final int loginWizardMode;
    private final String expectedAccountType;
    private GoogleButtonsLoginHelper buttonHelper;
    private View buttonOtherEmail;
    private View panelOtherLogin;

    private void implonClick(View v) {
        // Views are compared by identity, so only the two views given this listener in createView
        // lead anywhere.
        if(v == buttonOtherEmail) {
            singletonsHolder.viewActionExecutor.executeAction(
                    new ViewAction(LoginWizard_Step2_ViaOtherGoogleAccount.class));
        }
        else if(v == panelOtherLogin) {
            singletonsHolder.viewActionExecutor.executeAction(
                    new ViewAction(LoginWizard_Step3_ViaOtherMethod_Facebook.class));
        }
    }

    @Override
    public boolean onPanelStackItemHardwareBackKey() {
        boolean result = true;
        // At startup, Back asks to exit the app and always reports the key as handled; in switch
        // mode the inherited handling decides.
        if(loginWizardMode == Constants.LOGIN_WIZARD_MODE_STARTUP) {
            U.exitRequested("login - confirm exit", "[" + screenDebugPrefix + "] onHardwareBackKey - ");
        }
        else {
            result = super.onPanelStackItemHardwareBackKey();
        }
        return result;
    }

    //----------------------------------------------------------------------
    // GoogleButtonsLoginHelperListener
    //----------------------------------------------------------------------

    @Override
    public void onEmailSelected(String email, int visualPos) {
        // visualPos is 0-based, so the first button reports "google_m_1"; in switch mode it
        // becomes "alt_google_m_1".
        String loginSource = "google_m_" + (visualPos + 1); // from 1
        if(checkViaAltChannelOnly) {
            loginSource = "alt_" + loginSource;
        }
        logScreenEvent("[auth] google login - req [email: " + email + "] [" + loginSource + "]");
        loginViaGoogleEmail(email, loginSource);
    }

    //----------------------------------------------------------------------
    // imp
    //----------------------------------------------------------------------

    private void loginViaGoogleEmail(String googleEmail, String loginSource) {
        GoogleButtonsLoginHelper.insertTopEmail(googleEmail);
        // The stored order is updated first, so the rebuilt panel already lists the chosen email
        // at the top.
        regenerateGoogleLoginButtons();

        LocalLoginRequest localLoginRequest = LocalLoginRequest.createRequestForGoogleLogin(
                screenDebugPrefix, expectedAccountType, loginSource, checkViaAltChannelOnly, googleEmail);
        singletonsHolder.viewActionExecutor.executeAction(
                new ViewAction(SplashScreen_Phase2_ProcessNewLogin.class), localLoginRequest, UIConstants.NEW_STACK_SCREEN);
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
