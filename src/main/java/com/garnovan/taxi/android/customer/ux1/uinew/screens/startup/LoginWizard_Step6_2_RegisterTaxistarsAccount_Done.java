/*
 * Shows the confirmation step after a new account is registered: it displays the registered email
 * and offers cancel, which goes back, or go, which logs straight in with the registration
 * credentials. The constructor reads the wizard mode from a static field on the wizard's first
 * step, so that field must be set before this screen is built. The mode decides whether the login
 * uses the alternative channel and which account type it expects. Go builds a login request and
 * hands it to the login-processing splash screen.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class LoginWizard_Step6_2_RegisterTaxistarsAccount_Done extends AbstractUXScreen
{

    //
    //  data
    //

    private final LocalRegistrationRequest request;
    private final int loginWizardMode;
    private final boolean checkViaAltChannelOnly;
    private final String expectedAccountType;


    //
    //  ctors
    //

    public LoginWizard_Step6_2_RegisterTaxistarsAccount_Done(SingletonsHolder theSingletonsHolder, Object data)
    {
        super(theSingletonsHolder, R.layout.xscreen_login_wizard_step6_2_register_taxistars_acccount_done);
        // The data must be a LocalRegistrationRequest, or this cast throws ClassCastException. Its
        // email and password are reused later for the login.
        request = (LocalRegistrationRequest) data;

        // any wizard mode other than 21001 logs in via the alternative channel,
        // expecting the account type opposite to the one of this build
        loginWizardMode = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardMode;
        checkViaAltChannelOnly = loginWizardMode != Constants.LOGIN_WIZARD_MODE_STARTUP;
        // In startup mode the value stays null, so no account type is passed into the login
        // request.
        expectedAccountType = checkViaAltChannelOnly
                ? (DevConstants.isCorporateAccount ? "personal" : "corporate")
                : null;

        // The same prefix is later passed into the login request as its debug prefix.
        screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_6_taxistars_register_done";

        logScreenExit = true;
    }


    //
    //  impl
    //

    @Override
    protected void createView()
    {
        super.createView();

        final TextView textView22 = (TextView) findById(R.id.textView22);
        textView22.setText(U.xformatHtml(R.string.screen_register_taxistars_account_done__x_message_2));

        final TextView textViewEmail = (TextView) findById(R.id.textViewEmail);
        // The email shown here is the one the go button will log in with.
        textViewEmail.setText(request.email);

        installActionButton(R.string.common_button_label__cancel_allcaps);
        installAltActionButton(R.string.tmp_common_button_label__go_allcaps);
    }

    @Override
    public void onPreGotScreenOwnership()
    {
        super.onPreGotScreenOwnership();
        logScreenEvent("view");
    }

    @Override
    protected void doOnAltAction()
    {
        // The registration's credentials are reused, so the user is not asked for them again.
        doLogin(request.email, request.password);
    }

    private void doLogin(final String email, final String password)
    {
        // For example, "account_r" becomes "alt_account_r" when the alternative channel is used.
        String loginSource = "account_r";
        if(checkViaAltChannelOnly)
        {
            loginSource = "alt_" + loginSource;
        }
        // Only the email and the source are logged, not the password.
        logScreenEvent("[auth] taxistars login - req [email: " + email + "] [" + loginSource + "]");

        // This local variable hides the request field, so from here on in this method `request`
        // means the login request.
        final LocalLoginRequest request = LocalLoginRequest.createRequestForLoginAfterRegister(screenDebugPrefix,
                                                                                               expectedAccountType,
                                                                                               loginSource,
                                                                                               checkViaAltChannelOnly,
                                                                                               email,
                                                                                               password);

        // The login-processing screen receives the new login request as its data, with
        // UIConstants.NEW_STACK_SCREEN as the stack mode.
        singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase2_ProcessNewLogin.class),
                                                          request,
                                                          UIConstants.NEW_STACK_SCREEN);
    }

    @Override
    protected void doOnAction()
    {
        // The primary button is labelled cancel and behaves like back.
        doOnBack("doOnAction: 'BACK'");
    }

}
