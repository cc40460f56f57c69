/*
 * Introduces a login through a social account, choosing a Google or a Facebook layout from the
 * request's vendor. Cancel, continue and hardware back each report an analytics event. Cancel and
 * back leave the screen. Continue marks the request and passes the same request object on to the
 * login-processing splash screen.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;

public class LoginWizard_Step7_LoginViaSocialAccountIntro extends AbstractUXScreen
{

    //
    //  data
    //

    private final LocalLoginRequest request;


    //
    //  ctors
    //

    public LoginWizard_Step7_LoginViaSocialAccountIntro(SingletonsHolder theSingletonsHolder, Object data)
    {
        // The vendor is read from the raw data here because the super call must come first. Any
        // vendor other than VENDOR_GOOGLE gets the Facebook layout.
        super(theSingletonsHolder, ((LocalLoginRequest) data).loginVendor == LocalLoginRequest.VENDOR_GOOGLE
                ? R.layout.xscreen_login_wizard_step7_login_via_social_account_intro_google
                : R.layout.xscreen_login_wizard_step7_login_via_social_account_intro_facebook
        );

        request = (LocalLoginRequest) data;

        screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_7_social_login_intro";

        logScreenExit = true;
    }


    //
    //  impl
    //

    @Override
    protected void createView()
    {
        super.createView();

        // The same vendor rule chooses the reported screen name, so the layout and the analytics
        // name always agree.
        aa_login_reportScreenInit(request.loginVendor == LocalLoginRequest.VENDOR_GOOGLE
                ? "login_step_7_google_social_intro"
                : "login_step_7_facebook_social_intro");

        installActionButton(R.string.common_button_label__cancel_allcaps);
        installAltActionButton(R.string.common_button_label__continue_allcaps);
    }

    @Override
    public void onPreGotScreenOwnership()
    {
        super.onPreGotScreenOwnership();
        logScreenEvent("view");
    }

    @Override
    public boolean onPanelStackItemHardwareBackKey()
    {
        // The event is only reported here; returning false leaves the back navigation to the
        // default handling.
        aa_login_reportEvent("social_login_intro_action", "hardware_back");
        return false;   // i.e. continue processing BACK
    }

    @Override
    protected void doOnAction()
    {
        aa_login_reportEvent("social_login_intro_action", "cancel");
        doOnBack("doOnAction - cancel");
    }

    @Override
    protected void doOnAltAction()
    {
        aa_login_reportEvent("social_login_intro_action", "continue");

        logScreenEvent("doOnAction - continue");

        // The flag is set on the very object handed over below, so the processing screen sees it.
        request.gotContinueFromSocialLoginIntro = true;

        // The same request object is passed on, using the mode that removes one screen below once
        // the animation completes.
        singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase2_ProcessNewLogin.class),
                                                          request,
                                                          UIConstants.REMOVE_ONE_BELOW_AFTER_ANIMATION_COMPLETES);
    }

}
