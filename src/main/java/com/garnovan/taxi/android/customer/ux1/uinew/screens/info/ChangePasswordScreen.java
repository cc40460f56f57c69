/*
 * Lets a logged-in customer change their password. Three text fields collect the current password
 * and the new one twice. The save action button, the hidden submit button and the Done key on the
 * confirm field all lead to the same validation method. That method checks the typed current
 * password against the one kept in preferences, then checks that the new password is non-empty and
 * typed the same twice, and only then hands it to the tasks helper. The result comes back through
 * a callback field that either shows an error dialog or confirms success and leaves the screen.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.preferences.CustomerUXPreferences;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class ChangePasswordScreen extends AbstractUXScreen {
	
	
	//--------------------------------------------------------------------------------	
	public ChangePasswordScreen(SingletonsHolder theSingletonsHolder, Object adata) {
	    // The passed screen data is ignored; only the layout and a debug prefix for logged events
	    // are set.
	    super(theSingletonsHolder, R.layout.screen_change_password);
	    this.screenDebugPrefix = "screen_change_pass";
	    
	}	
	//--------------------------------------------------------------------------------	
	@Override
	protected void createView() {
		super.createView();

    	hideScreenTitle();
    	
    	this.edtOldPassword = (EditText) findById(R.id.edtMenuMyProfileChangePasswordOld);
    	this.edtNewPassword = (EditText) findById(R.id.edtMenuMyProfileChangePasswordNew);
    	this.edtNewPasswordConfirm = (EditText) findById(R.id.edtMenuMyProfileChangePasswordNewConfirm);
    	// Only the confirm field gets the editor listener, so pressing Done in the last field
    	// submits the form.
    	this.edtNewPasswordConfirm.setOnEditorActionListener(this.onEditorActionListener);
    	
    	this.buttonSubmit = (Button) findById(R.id.buttonSubmit);
    	this.buttonSubmit.setOnClickListener(this.onClickListener);
    	// The submit button in the layout is hidden, so saving goes through the action button
    	// installed below, whose press arrives in doOnAction.
    	this.buttonSubmit.setVisibility(View.GONE);
    	
    	installActionButton(R.string.common_button_label__save_allcaps);
	}
	//--------------------------------------------------------------------------------	
	@Override
	protected void doOnAction() {
		
		doUpdatePassword();
	}
	//--------------------------------------------------------------------------------
	private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            implonClick(v);
        }
    };
	//--------------------------------------------------------------------------------
	private void implonClick(View v) {
		
		if(v == buttonSubmit){
			
			doUpdatePassword();
		}
		
	}
	//--------------------------------------------------------------------------------
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return implonEditorAction(v, actionId, event);
        }
    };
	//--------------------------------------------------------------------------------
    private boolean implonEditorAction(TextView v, int actionId, KeyEvent event) {
		
    	boolean b = false;
		
		// Any other IME action returns false, so the keyboard's default handling still applies.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			
			doUpdatePassword();
			
			b = true;
		}
		
		return b;
	}
	//--------------------------------------------------------------------------------
	private void doUpdatePassword() {
		
		this.logScreenEvent("doUpdatePassword called");
		
		U.hideKeyboard();
		
		String savedPass = this.preferences.getCustomerPassword();
		
		// All three inputs are trimmed before comparison, so a typed current password of "abc "
		// matches a stored "abc". The stored value itself is compared as read.
		String oldPass = this.edtOldPassword.getText().toString().trim();
		String newPass1 = this.edtNewPassword.getText().toString().trim();
		String newPass2 = this.edtNewPasswordConfirm.getText().toString().trim();
		
		// On a wrong current password the field is cleared, a focus request is posted to run later
		// on the UI thread, and a toast explains the error. Nothing is sent to the server.
		if (!savedPass.equals(oldPass)){
			
			this.edtOldPassword.setText("");
			U.postToUIThread(new Runnable() {
				@Override
				public void run() {
					ChangePasswordScreen.this.edtOldPassword.requestFocus();
				}
			});
			
			showToastMessage(R.string.screen_change_password__error_wrong_password);
			return;
		}
		
		// After trimming, an empty or all-space new password such as "   " has length 0 and is
		// rejected here.
		if(newPass1.length() < 1) {
			showToastMessage(R.string.screen_change_password__error_new_password_short);
			return;
		}
		
		// On a mismatch, both new-password fields are cleared and refocused in one posted
		// runnable, which also shows the toast.
		if (!newPass1.equals(newPass2)){
			
			U.postToUIThread(new Runnable() {
				@Override
				public void run() {
					edtNewPassword.setText("");
					edtNewPasswordConfirm.setText("");
					edtNewPassword.requestFocus();
					showToastMessage(R.string.screen_change_password__error_new_password);	
				}
			});
			return;
		}
		
		// This line is reached only when all three checks pass. The trimmed first copy of the new
		// password is sent, and the outcome arrives in change_password_taskCallback.
		this.tasksHelper.change_password(newPass1, change_password_taskCallback);
	}	
	//--------------------------------------------------------------------------------
	private IFinishTaskCallbackX<Object> change_password_taskCallback = new IFinishTaskCallbackX<Object>() {
        @Override
        public void onTaskComplete(Object taskId, boolean isError, Throwable x, Object value) {
        	change_password_implonTaskComplete(isError, x, value);        	
        }
    };
    //--------------------------------------------------------------------------------
    private void change_password_implonTaskComplete(boolean isError, Throwable x, Object value) {
    	
		// On failure the screen stays open with the fields as typed, and the error goes to the
		// shared standard error dialog.
		if(isError){
			
			this.singletonsHolder.dialogManager.showStandardErrorDialog(x);
			return;
		}
		
		this.showToastMessage(R.string.screen_change_password__succesfull);
		// On success the screen closes right after the toast.
		this.doOnBack();		
	}
    //--------------------------------------------------------------------------------
	private Button buttonSubmit;
	private EditText edtOldPassword, edtNewPassword, edtNewPasswordConfirm;
	//--------------------------------------------------------------------------------
	private CustomerUXPreferences preferences = this.singletonsHolder.uxpreferences;
	private ITasksHelper tasksHelper = this.singletonsHolder.tasksHelper;
	 
	//--------------------------------------------------------------------------------
}
