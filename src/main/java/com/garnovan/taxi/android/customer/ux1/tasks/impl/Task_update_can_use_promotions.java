/*
 * Task that refreshes the logged user's referral and verification flags from the server, then acts
 * on a referral code saved locally under the user's e-mail. When card, phone and instrument are
 * all in place, the code is registered, the bonus is stored and the user data is loaded again.
 * Otherwise the code is only verified. The requestType given to the constructor is returned
 * unchanged.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerInfoBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsSummary;

class Task_update_can_use_promotions extends Task_abstract_base<Object> {
	
	/**
	 * When true, checkPromoCode appends an underscore to the saved code before sending it.
	 */
	public static boolean injectError = false;
	public static volatile boolean injectNetworkError = false;
	private final Object requestType;
	private final String email;
	
    public Task_update_can_use_promotions(SingletonsHolder singletonsHolder, Object requestType, IFinishTaskCallbackX<Object> finishCallback) {
        super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
        this.requestType = requestType;
        // The e-mail is captured at construction and is the preferences key for both the saved
        // referral code and the saved bonus.
        this.email = model.getLoggedUserInfo().getEmail();
    }

	@Override
	protected Object runTask() throws Exception {
		
		final LocalLoggedUserInfo userInfo = updateUserData();
		final boolean shouldReloadUserData = checkPromoCode(userInfo);
		// A second reload happens only after a registration attempt, so the model reflects the
		// state that follows registering.
		if (shouldReloadUserData) {
			updateUserData();
		}
		
		return requestType;
	}

	private LocalLoggedUserInfo updateUserData() {
		
		if (injectNetworkError) {
		}
		
		final LocalPaymentInstrumentsSummary paymentsInfo = proxy.getPaymentInstrumentsSummary();
		boolean hasRegisteredCard = paymentsInfo.hasRegisteredPaymentInstrument();
        
		final CustomerInfoBean profile = proxy.proxiGetProfile();
        // The card flag comes from the instrument summary rather than the profile, and the
        // UI-thread block below copies it into the model.
        final LocalLoggedUserInfo userInfo = new LocalLoggedUserInfo(profile);
        userInfo.setHasRegisteredCard(hasRegisteredCard);

        U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {

				model.getLoggedUserInfo().setIsReferrableRaw(userInfo.isReferrableRaw());
				model.getLoggedUserInfo().setIsRefCodeRegistered(userInfo.isRefCodeRegistered());
				model.getLoggedUserInfo().setHasVerifiedMobileNumber(userInfo.hasVerifiedMobileNumber());
				model.getLoggedUserInfo().setHasRegisteredCard(userInfo.hasRegisteredPaymentInstrument());
				model.getLoggedUserInfo().setHasVerifiedCard(userInfo.hasVerifiedCard());
			}
		});
        
        return userInfo;
	}

	private boolean checkPromoCode(LocalLoggedUserInfo userInfo) {
		
		boolean shouldReloadUserData = false;
		
		try {
			boolean canEnterCodeInUI = ProtectedScreensHelper.canEnterCodeInEnterReferralCodeScreen(userInfo);
			if(!canEnterCodeInUI) {
				return shouldReloadUserData;
			}
			
			String promoCode = AppPreferences.getSavedReferralCode(email);
			// A null saved code would throw a NullPointerException here, which the catch below
			// swallows, so the method returns false just as for an empty code.
			if (promoCode.length()==0) {
				return shouldReloadUserData;
			}

			if (injectError) {promoCode = promoCode + "_";}
			
			// register the saved code only once card and phone are verified, otherwise just verify it
			boolean readyForRegister = userInfo.hasVerifiedCard() && userInfo.hasVerifiedMobileNumber() && userInfo.hasRegisteredPaymentInstrument();

			final LocalPromoCodeRegistrationResponse promoResp = readyForRegister
			? CommonTaskUtils.registerReferrerCode("_auto_update", proxy, promoCode)
			: CommonTaskUtils.verifyReferrerCode("_auto_update", proxy, promoCode);

			// A failed response stores a bonus of 0, overwriting any earlier saved bonus.
			final long bonusAmount = promoResp.isSuccessfullRegistration() ? promoResp.getBonusAmount() : 0L;
			AppPreferences.setSavedReferralBonus(email, bonusAmount);
			shouldReloadUserData = readyForRegister;
			
		} catch (Throwable x) {
			// Every failure is logged and swallowed, so runTask still returns requestType.
			L.warn("  ** x in checkPromoCode", x);
		}
		
		return shouldReloadUserData;
	}
}
