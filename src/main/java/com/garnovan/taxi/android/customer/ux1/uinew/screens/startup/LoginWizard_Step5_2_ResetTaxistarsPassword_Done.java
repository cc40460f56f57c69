/*
 * Confirms a requested password reset by showing the email it got as screen data, and its single
 * OK action button leads back through doOnBack. The constructor casts that data to String, so a
 * caller must pass the email string; any other type throws ClassCastException at construction.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

public class LoginWizard_Step5_2_ResetTaxistarsPassword_Done extends AbstractUXScreen {

	private final String email;

	public LoginWizard_Step5_2_ResetTaxistarsPassword_Done(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder, R.layout.xscreen_login_wizard_step5_2_reset_taxistars_password_done);
		this.email = (String) data;
		screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_5_taxistars_reset_pass_done";
		logScreenExit = true;
	}

    @Override
    protected void createView() {
        super.createView();

		TextView textViewEmail = (TextView) findById(R.id.textViewEmail);
		textViewEmail.setText(email);

        installActionButton(R.string.dialog_common_button_ok_label);
    }

	@Override
	public void onPreGotScreenOwnership() {
		super.onPreGotScreenOwnership();
		logScreenEvent("view");
	}

    @Override
    protected void doOnAction() {
        doOnBack("doOnAction: 'BACK'");
    }

}
