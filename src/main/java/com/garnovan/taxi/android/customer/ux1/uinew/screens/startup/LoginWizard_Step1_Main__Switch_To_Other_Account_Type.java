/*
 * Step1 screen fixed to switch-to-other-account-type mode: it ignores its taskParams and
 * suppresses the login screen-init report through the empty override.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;

public class LoginWizard_Step1_Main__Switch_To_Other_Account_Type extends LoginWizard_Step1_Main
{
    public LoginWizard_Step1_Main__Switch_To_Other_Account_Type(SingletonsHolder singletonsHolder, Object taskParams) {
        super(singletonsHolder, Constants.LOGIN_WIZARD_MODE_SWITCH_TO_OTHER_ACCOUNT_TYPE);
    }

    @Override
    public void aa_login_reportScreenInit(String value) {}
}
