/*
 * Shows a greeting for a corporate user in a full-screen dialog, built on NormalDialogView.
 * createView inflates the layout, fills the text view with a greeting formatted from the app name
 * and the logged-in user's email, and routes every back or action button in the layout to the
 * shared onClickListener. Buttons the layout lacks are skipped.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.customer.lib.DialogType;

/**
 * Only the layout and the greeting text are specific to this dialog. Click handling and results
 * come from NormalDialogView.
 */
public class DialogHelloCorporateUser extends NormalDialogView {

  /*
   * ********************************************************************************************************************
   *
   * <init>() -->
   */
	DialogHelloCorporateUser(SingletonsHolder singletonsHolder, int zOrderOffset, IDialogActionListener listener, Context activityContext, DialogManager dialogManager, DialogType dialogType, Object... formatArgs) {
    super(singletonsHolder, zOrderOffset, listener, activityContext, dialogManager, dialogType, formatArgs);
  }

  /*
   * ********************************************************************************************************************
   *
   * createView() -->
   */
	@Override
	protected void createView(IDialogActionListener listener, Object... formatArgs) {
		int layoutId = R.layout.dialog_hello_corp_user;
		// The view is inflated without a parent. The explicit MATCH_PARENT params below are what
		// make it fill the panel host that DialogManager later adds it to.
		view = LayoutInflater.from(activityContext).inflate(layoutId, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		  
		// The greeting is built fresh on each createView, so it uses the email of whoever is
		// logged in when the dialog is created.
		String s = buildHelloString();
		TextView tv = (TextView)V.findById(view, R.id.textView3);
		tv.setText(getString.getStringByText(s));
        
		// Every button present gets the same onClickListener, so the shared handler must tell them
		// apart, presumably by view id.
		Button btnBack2 = (Button) view.findViewById(R.id.btnBack2);
		if (btnBack2 != null) {
			btnBack2.setOnClickListener(onClickListener);
		}
		
		Button btnBack = (Button) view.findViewById(R.id.btnBack);
		if (btnBack != null) {
			btnBack.setOnClickListener(onClickListener);
		}

		Button btnAction = (Button) view.findViewById(R.id.btnAction);
		if (btnAction != null) {
			btnAction.setOnClickListener(onClickListener);
		}
		
		Button btnAction2 = (Button) view.findViewById(R.id.btnAction2);
		if (btnAction2 != null) {
			btnAction2.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * Fills the localized template with the app name as the first argument and the user's email as
	 * the second. If the template asks for more than two arguments, String.format throws.
	 */
	private String buildHelloString() {
		String appName = activityContext.getResources().getString(R.string.app_name);
		String email = model.getLoggedUserInfo().getEmail();
		
		String rawtext = activityContext.getResources().getString(R.string.dialog_hello_corp_user_text);
		String text = String.format(rawtext, appName, email);
		return text;
	}
	
  /*
   * ********************************************************************************************************************
   *
   * toString() -->
   */
	@Override
  public String toString() {
    // DialogManager.xxshowDialog searches the text of a replaced dialog for certain type names.
    // This name contains none of them, so replacing this dialog logs a warning.
    return "DialogHelloCorporateUser";
  }
	
	
  /*
   * ********************************************************************************************************************
   * 
   * End of class -->
   */
	
}
