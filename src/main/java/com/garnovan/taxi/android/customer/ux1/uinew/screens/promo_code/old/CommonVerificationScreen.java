/*
 * Shows which verification steps (mobile number, payment instrument, verified card) still stand
 * between the user and a promo action, driven by a VerifyInfoHolder handed in as screen data.
 * createView picks the title, message and callback action from the holder's mode and rejects any
 * other mode, while syncPanels, run whenever the screen is about to take ownership, marks each
 * panel as done from the logged user info and hides panels the holder does not require. Tapping a
 * panel that is not yet done opens the matching registration or info page, and the action button
 * cancels by going back.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.old;

import android.view.View;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.VerifyInfoHolder;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;

public class CommonVerificationScreen extends AbstractUXScreen {

	public CommonVerificationScreen(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder, R.layout.screen_need_verification);
		// The data object must be a VerifyInfoHolder; another type fails this cast with
		// ClassCastException, and null passes it but makes createView throw a NullPointerException
		// at the first mode check.
		this.verifyInfoHolder = (VerifyInfoHolder) data;
		screenDebugPrefix = "screen_promo__need_verification";
		logScreenExit = true;
	}
	private final VerifyInfoHolder verifyInfoHolder;
	/**
	 * Set in createView and passed to the registration pages opened from the first two panels; the
	 * third panel does not use it.
	 */
	private ViewAction callbackAction;
	private View panelVerifyCriteria1;
	private View panelVerifyCriteria2;
	private View panelVerifyCriteria3;
	private TextView textViewNeedVerificationMessage;
	@Override
	protected void createView() {
		super.createView();
		// The status and cycle suffix only feed the init log line below, together with the debug
		// tag that RegisterReferralCodeScreen sets before opening this screen.
		String suffixVerificationStatus = ProtectedScreensHelper.getVerificationStatus(singletonsHolder, verifyInfoHolder);
		String cycleSuffix = ProtectedScreensHelper.getCycleSuffix();
		logScreenEvent("init " + suffixVerificationStatus + cycleSuffix + " [" + UIConfigData.global__feature_unlock_mode_debugst + "]");
		textViewNeedVerificationMessage = (TextView) findById(R.id.textViewNeedVerificationMessage);
		panelVerifyCriteria1 = findById(R.id.panelVerifyCriteria1);
		panelVerifyCriteria2 = findById(R.id.panelVerifyCriteria2);
		panelVerifyCriteria3 = findById(R.id.panelVerifyCriteria3);
		// All three panels share one listener; implonClick tells them apart by identity.
		panelVerifyCriteria1.setOnClickListener(onClickListener);
		panelVerifyCriteria2.setOnClickListener(onClickListener);
		panelVerifyCriteria3.setOnClickListener(onClickListener);
		installActionButton(R.string.common_button_label__cancel_allcaps);
		// The modes are tested in order and the first match wins; every accepted mode assigns the
		// same callback action and differs only in title and message.
		if (verifyInfoHolder.isModeShareReferralCode()) {
			callbackAction = ViewActions.ON_VERIFY_STEP_DONE__COMMON_ACTION;
			setScreenTitle(R.string.screen_need_verification__invite_user_title_allcaps);
			textViewNeedVerificationMessage.setText(R.string.screen_need_verification__invite_user_message_1);
		} else if (verifyInfoHolder.isModeRegisterReferralCode()) {
			callbackAction = ViewActions.ON_VERIFY_STEP_DONE__COMMON_ACTION;
			setScreenTitle(R.string.screen_need_verification__register_referral_code_title_allcaps);
			textViewNeedVerificationMessage.setText(R.string.screen_need_verification__register_referral_code_message_1);
		} else if (verifyInfoHolder.isModeRegisterVoucherCode()) {
			callbackAction = ViewActions.ON_VERIFY_STEP_DONE__COMMON_ACTION;
			setScreenTitle(R.string.screen_need_verification__register_voucher_code_title_allcaps);
			textViewNeedVerificationMessage.setText(R.string.screen_need_verification__register_voucher_code_message_1);
		} else if (verifyInfoHolder.isExternalQRScan()) {
			callbackAction = ViewActions.ON_VERIFY_STEP_DONE__COMMON_ACTION;
			setScreenTitle(R.string.screen_need_verification__enable_qr_scan_title_allcaps);
			textViewNeedVerificationMessage.setText(R.string.screen_need_verification__enable_qr_scan_message_1);
		} else {
			// Any mode none of the four checks accepts aborts screen creation rather than showing
			// a screen without a title or message.
			throw new RuntimeException("unexpected mode [" + verifyInfoHolder.mode + "]");
		}
	}

	@Override
	public void onPreGotScreenOwnership() {
		super.onPreGotScreenOwnership();
		// Panels are refreshed here rather than only in createView, so verifications finished on
		// pages opened from this screen show up when it takes ownership again.
		syncPanels();
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};

	private void implonClick(View v) {
		if (v == panelVerifyCriteria1) {
			// A selected panel means the criterion is already met, so tapping it does nothing.
			if (!panelVerifyCriteria1.isSelected()) {
				logScreenEvent("action - register phone");
				ProtectedScreensHelper.openRegisterMobileNumberPage(singletonsHolder, callbackAction);
			}
		} else if (v == panelVerifyCriteria2) {
			if (!panelVerifyCriteria2.isSelected()) {
				logScreenEvent("action - register card");
				ProtectedScreensHelper.openRegisterPaymentInstrumentPage(singletonsHolder, callbackAction);
			}
		} else if (v == panelVerifyCriteria3) {
			if (!panelVerifyCriteria3.isSelected()) {
				logScreenEvent("action - view verified card criteria");
				singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_SCREEN_INFO_NEED_ONE_EPAYMENT);
			}
		}
	}

	@Override
	protected void doOnAction() {
		// The action button carries the cancel label, so it just leaves the screen by going back.
		doOnBack("doOnAction - cancel");
	}

	private void syncPanels() {
		// Selection comes from the logged user info and visibility from the holder's requirement
		// flags, independently; for example, a user with a verified card whose holder does not
		// require one gets panel 3 selected but hidden.
		LocalLoggedUserInfo userInfo = model.getLoggedUserInfo();
		panelVerifyCriteria1.setSelected(userInfo.hasVerifiedMobileNumber());
		panelVerifyCriteria2.setSelected(userInfo.hasRegisteredPaymentInstrument());
		panelVerifyCriteria3.setSelected(userInfo.hasVerifiedCard());
		// Every call starts from all visible before hiding, so the result depends only on the
		// current flags and never on an earlier call.
		panelVerifyCriteria1.setVisibility(View.VISIBLE);
		panelVerifyCriteria2.setVisibility(View.VISIBLE);
		panelVerifyCriteria3.setVisibility(View.VISIBLE);
		if (!verifyInfoHolder.requiresVerifiedMobileNumber) {
			panelVerifyCriteria1.setVisibility(View.GONE);
		}
		if (!verifyInfoHolder.requiresRegisteredCard) {
			panelVerifyCriteria2.setVisibility(View.GONE);
		}
		if (!verifyInfoHolder.requiresVerifiedCard) {
			panelVerifyCriteria3.setVisibility(View.GONE);
		}
	}
}
