/*
 * Dialog that asks for an email address for a referral invitation and hands it over through the
 * static ShareReferralCodeScreen.hack_entered_email_for_invitaion. createView clears that field,
 * so closing with the back button leaves it null. Send, or Done on the keyboard, stores the
 * trimmed non-empty email there and then closes the dialog. Each time the dialog gains ownership
 * it empties the field, focuses it and opens the keyboard.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemDialog;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class ShareReferralCodeInviteViaEmailDialog extends AbstractUXScreen implements IPanelStackItemDialog {
	private	View	buttonDialogScreenBack;
	private	EditText	editTextEmail;
	private	View	buttonSend;
	
	private	View.OnClickListener	onClickListener									= new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			implonClick(v);
		}
	};
	private TextView.OnEditorActionListener	onEditorActionListener	= new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
			return implonEditorAction(v, actionId, event);
		}
	};
	
	public ShareReferralCodeInviteViaEmailDialog(final SingletonsHolder theSingletonsHolder, final Object adata) {
		super(theSingletonsHolder, R.layout.screen_share_referral_code__dialog_invite_friend_via_email);
	}
	
	@Override
	protected void createView() {
		super.createView();
		
		// Reset at creation so that leaving through the back button hands over null rather than an
		// earlier email.
		ShareReferralCodeScreen.hack_entered_email_for_invitaion = null;
		
		editTextEmail = (EditText) findById(R.id.editTextEmail);
		editTextEmail.setOnEditorActionListener(onEditorActionListener);
		
		buttonDialogScreenBack = findById(R.id.buttonDialogScreenBack);
		buttonDialogScreenBack.setOnClickListener(onClickListener);
		buttonSend = findById(R.id.buttonSend);
		buttonSend.setOnClickListener(onClickListener);
	}

	@Override
	public void onGotScreenOwnership() {
		// Clearing on each ownership gain means returning to this dialog never shows a stale
		// entry.
		editTextEmail.setText("");
		editTextEmail.requestFocus();
		U.showKeyboard(editTextEmail);
	}

	@Override
	public void onLostScreenOwnership() {
		U.hideKeyboard();
	}

	
	// ============================================
	// U.I. action handlers
	// ============================================
	
	private void implonClick(final View v) {
		if (v == buttonDialogScreenBack) {
			doOnBack();
		}
		else if (v == buttonSend) {
			doSubmit();
		}
	}
	
	private boolean implonEditorAction(final TextView v, final int actionId, final KeyEvent event) {

		boolean resulst = false;
		// Only the email field has this listener, so any Done action submits.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			doSubmit();
			resulst = true;
		}
		return resulst;
	}
	
	
	// ============================================
	// internal methods
	// ============================================
	
	private void doSubmit() {
		U.hideKeyboard();
		String emailst = editTextEmail.getText().toString().trim();
		
		// Only emptiness is checked. Any non-blank text is accepted as an email.
		if (emailst.length() == 0) {
			showToastMessage(R.string.toast_invitation_error_email_is_empty);
			editTextEmail.setText("");
			editTextEmail.requestFocus();
		}
		else {
			hideToastMessages();
			// Stored before doOnBack so the value is in place by the time this dialog closes.
			ShareReferralCodeScreen.hack_entered_email_for_invitaion = emailst;
			doOnBack();
		}
	}
}
