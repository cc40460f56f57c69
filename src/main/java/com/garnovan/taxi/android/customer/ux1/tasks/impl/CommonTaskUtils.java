/*
 * Registers or verifies promo codes (referral codes and vouchers) through ServiceProxy and logs
 * the account balance around each attempt. verifyReferrerCode and xregisterPromoCode wrap the
 * request helpers: each creates a BalanceMonitorHelper, loads the balance before the call, sends
 * the request, and logs the outcome and balance in a finally block before returning the response
 * or rethrowing. Model values are read on the UI thread through U.postToUIThreadAndWait, and a
 * SyncedObjectHolder carries the value back, so the calling thread blocks until that read has run.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.easytaxi.services.mappmodel.client.RefCodeRegistrationResponse;
import com.garnovan.easytaxi.services.mappmodel.client.VoucherUsageBean;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.android.customer.ux1.utils.BalanceMonitorHelper;
import com.garnovan.taxi.android.customer.ux1.utils.SyncedObjectHolder;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class CommonTaskUtils {

	/**
	 * Checks a referral code without registering it. Only the balance before is loaded, so the
	 * success log shows the pending bonus from the response next to the old balance, not a balance
	 * diff.
	 */
	static LocalPromoCodeRegistrationResponse verifyReferrerCode(String aLogPrefix, ServiceProxy proxy, String referralCodeToVerify) throws Exception {
		boolean isRegisterRequest = false;
		String promoCodeMode = "unknown";
		LocalPromoCodeRegistrationResponse res = null;
		BalanceMonitorHelper balanceMonitor = new BalanceMonitorHelper(proxy);
		
		String errorSuffix = "error_x";
		String errorCode = null;
		
		try {
			balanceMonitor.loadBalanceBefore();
			String logPrefix = aLogPrefix;
			promoCodeMode = "ref_code";
			res = verifyReferrerCodeImpl(logPrefix, proxy, referralCodeToVerify);
			// Set only once a response exists, so any exception leaves it false and the finally
			// block takes the error branch.
			isRegisterRequest = res.isSuccessfullRegistration();
		} catch (AppServiceRequestFailed x) {
			// Service failures are tagged with their response code; for example, response code 404
			// is logged as "err_service_404".
			errorCode = "err_service_"+x.getResponseCode();
			throw x;
		} catch (AppNetworkException x) {
			errorCode = "err_net";
			throw x;
		} catch (Throwable x) {
			throw x;
		} finally {
			if ( isRegisterRequest ) {
				L.warn ( "[promo_code_verify_done"+aLogPrefix+"] ["+promoCodeMode+"] ["+referralCodeToVerify+"] [pending: "+res.getBonusAmount()+"]"+" "+balanceMonitor.getOldBalanceOnly());
				logBalanceCheck(balanceMonitor, aLogPrefix, res.getBonusAmount(), null, "[verify_"+promoCodeMode+": "+referralCodeToVerify+"]");
			} else {
				// With no exception-derived code, the status comes from the response, or is "N/A"
				// when res was never assigned because another Throwable escaped first.
				if ( errorCode == null ) {
					errorCode = res != null ? res.getRegistrationStatusAsString() : "N/A";
				}
				if ( errorSuffix == null ) errorSuffix = "[verify_"+promoCodeMode+": "+referralCodeToVerify+"]" + " error: "+errorCode;
				L.warn ( "[promo_code_verify_err"+aLogPrefix+"] [error: "+errorCode+"] ["+promoCodeMode+"] ["+referralCodeToVerify+"] " +balanceMonitor.getOldBalanceOnly());
				
			}
		}
		return res;
	}

	/**
	 * Registers a code in the way chosen by requestMode and returns the service response; any mode
	 * other than the three handled throws a RuntimeException. justRegisterCode reaches only
	 * voucher registration.
	 */
	static LocalPromoCodeRegistrationResponse xregisterPromoCode(String aLogPrefix, ServiceProxy proxy, String codeToRegister, int requestMode, boolean justRegisterCode) throws Exception {
		boolean isRegisterRequest = false;
		String promoCodeMode = "unknown";
		LocalPromoCodeRegistrationResponse res = null;
		BalanceMonitorHelper balanceMonitor = new BalanceMonitorHelper(proxy);
		String errorSuffix = "error_x";
		String errorCode = null;
		try {
			balanceMonitor.loadBalanceBefore();
			String logPrefix = aLogPrefix;
			// Mode 11303 decides the kind of code from the code itself; the local server config is
			// read on the UI thread, and a registration promo code value of 0 or more marks the
			// code as a registration promo code.
			if ( requestMode == 11303 ) {
				final SyncedObjectHolder<Boolean> holderisRegistrationPromoCode = new SyncedObjectHolder<Boolean>();
				U.postToUIThreadAndWait(new RunnableX() {
					@SuppressWarnings("boxing")
					@Override
					public void runx() {
						holderisRegistrationPromoCode.set( TaxiCustomerApplication00.getSingletonsHolder().model.getLocalServerConfig().getRegistrationPromoCodeValue(codeToRegister) >= 0 );
					}
				});
				// a 7-character code that is not a registration promo code is treated as a referral code
				boolean isRefererralCode = codeToRegister.length() == 7 && !holderisRegistrationPromoCode.get();
				// Examples: a 7-character code not found in the config goes to referral
				// registration; the same code with config value 0 goes to vouchers, and an
				// 8-character code goes to vouchers as well.
				if ( isRefererralCode ) {
					promoCodeMode = "a_ref_code";
					res = registerReferrerCode(logPrefix, proxy, codeToRegister);
				} else {
					promoCodeMode = "a_voucher";
					res = registerVoucherImpl(logPrefix, proxy, codeToRegister, justRegisterCode);
				}
			} else if ( requestMode == 11302 ) {
				promoCodeMode = "ref_code";
				res = registerReferrerCode(logPrefix, proxy, codeToRegister);
			} else if ( requestMode == LocalPromoCodeRegistrationRequest.MODE_VOUCHER_CODE_ONLY ) {
				promoCodeMode = "voucher";
				res = registerVoucherImpl(logPrefix, proxy, codeToRegister, justRegisterCode);
			} else {
				L.warn ( "  ** unexpected mode - requestMode ["+requestMode+"]");
				throw new RuntimeException("  ** unexpected mode - requestMode ["+requestMode+"]");
			}
			isRegisterRequest = res.isSuccessfullRegistration();
		} catch (AppServiceRequestFailed x) {
			errorCode = "err_service_"+x.getResponseCode();
			throw x;
		} catch (AppNetworkException x) {
			errorCode = "err_net";
			throw x;
		} catch (Throwable x) {
			throw x;
		} finally {
			// Loaded in the finally block so that failed attempts also log a before/after balance;
			// the argument is true when registration did not succeed.
			balanceMonitor.loadBalanceAfter(!isRegisterRequest);
			if ( isRegisterRequest ) {
				L.warn ( "[promo_code_register_ok"+aLogPrefix+"] ["+promoCodeMode+"] ["+codeToRegister+"] "+balanceMonitor.getBalanceDiff()+", balanceBefore ["+balanceMonitor.balanceBeforeDebug+"], balanceAfter ["+balanceMonitor.balanceAfterDebug+"]");
				// A null errorSuffix is passed, so the balance-change line carries no error text.
				logBalanceChange(balanceMonitor, null, "[" + promoCodeMode + ": " + codeToRegister + "]");
			} else {
				if ( errorCode == null ) {
					errorCode = res != null ? res.getRegistrationStatusAsString() : "N/A";
				}
				if ( errorSuffix == null ) errorSuffix = "[" + promoCodeMode + ": " + codeToRegister + "]" + " error: "+errorCode;
				L.warn ( "[promo_code_register_err"+aLogPrefix+"] [error: "+errorCode+"] ["+promoCodeMode+"] ["+codeToRegister+"] " +balanceMonitor.getBalanceDiff()+", balanceBefore ["+balanceMonitor.balanceBeforeDebug+"], balanceAfter ["+balanceMonitor.balanceAfterDebug+"]");
			}
			// A successful referral registration marks the logged user as having a registered
			// referral code. The flag is set on the UI thread, and only when a response exists.
			if ( res != null && res.isSuccessfullReferralCodeRegistration() ) {
				U.postToUIThreadAndWait(new RunnableX() {
					@Override
					public void runx() {
						TaxiCustomerApplication00.getSingletonsHolder().model.getLoggedUserInfo().setIsRefCodeRegistered(true);;
					}
				});
			}
		}
		return res;
	}

	/**
	 * Sends the voucher, logs its value and usage status, and wraps the VoucherUsageBean in the
	 * shared response type.
	 */
	private static LocalPromoCodeRegistrationResponse registerVoucherImpl(String aLogPrefix, ServiceProxy proxy, String codeToRegister, boolean justRegisterCode) throws Exception {
		L.warn ( "[promo_code_debug"+aLogPrefix+"] proxiRegisterVoucher - call for ["+codeToRegister+"]");
		VoucherUsageBean vres = proxy.proxiRegisterVoucher(codeToRegister, justRegisterCode);
		L.warn ( "[promo_code_debug"+aLogPrefix+"] proxiRegisterVoucher - value: "+vres.getVoucherValue()+", res: ["+vres.getVoucherUsageStatusCode()+" / "+vres.getVoucherUsageStatus()+"]");
		LocalPromoCodeRegistrationResponse res = new LocalPromoCodeRegistrationResponse(codeToRegister, vres);
		return res;
	}

	/**
	 * Referral codes must be exactly 7 characters; any other length throws before a network call
	 * is made.
	 */
	static LocalPromoCodeRegistrationResponse registerReferrerCode(String aLogPrefix, ServiceProxy proxy, String codeToRegister) throws Exception {
		if ( codeToRegister.length() != 7 ) throw new RuntimeException("(promoCode.length() != 7) ["+codeToRegister+"]");

		L.warn ( "[promo_code_debug"+aLogPrefix+"] registerReferrerCode - call for ["+codeToRegister+"]");
		final SyncedObjectHolder<String> holderthisUserReferralCode = new SyncedObjectHolder<String>();
		U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {
				holderthisUserReferralCode.set(TaxiCustomerApplication00.getSingletonsHolder().model.getLoggedUserInfo().getReferralCode());
			}
		});
		RefCodeRegistrationResponse refres = proxy.registerReferrerCode(codeToRegister);
		LocalPromoCodeRegistrationResponse res = new LocalPromoCodeRegistrationResponse(codeToRegister, refres);
		L.warn ( "[promo_code_debug"+aLogPrefix+"] registerReferrerCode - res: ["+res.getReferralCodeRegistrationCode()+" / "+res.getReferralCodeRegistrationStatus()+" / "+res.getReferralCodeBonusForThisUser()+"]");
		return res;
	}

	/**
	 * Unlike registerReferrerCode, a wrong length or a user who is not referrable only produces a
	 * warning, the latter with a stack trace. The verify request is still sent.
	 */
	private static LocalPromoCodeRegistrationResponse verifyReferrerCodeImpl(String aLogPrefix, ServiceProxy proxy, String codeToRegister) throws Exception {
		if ( codeToRegister.length() != 7 ) L.warn ( "   ** (promoCode.length() != 7) ["+codeToRegister+"]");
		final SyncedObjectHolder<String> holderthisUserReferralCode = new SyncedObjectHolder<String>();
		final SyncedObjectHolder<Boolean> holderthisUserisReferrable = new SyncedObjectHolder<Boolean>();
		U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {
				holderthisUserReferralCode.set(TaxiCustomerApplication00.getSingletonsHolder().model.getLoggedUserInfo().getReferralCode());
				holderthisUserisReferrable.set(TaxiCustomerApplication00.getSingletonsHolder().model.getLoggedUserInfo().isReferrableRaw());
			}
		});
		if ( !holderthisUserisReferrable.get() ) {
			L.warn ( "   ** (!holderthisUserisReferrable.get())", new Throwable() );
		}
		RefCodeRegistrationResponse refres = proxy.verifyReferrerCode(codeToRegister);
		LocalPromoCodeRegistrationResponse res = new LocalPromoCodeRegistrationResponse(codeToRegister, refres);
		return res;
	}

	/**
	 * Writes one line with the device id, the username, an optional error suffix, the balance diff
	 * from getBalanceXXDiff and the reason text.
	 */
	static void logBalanceChange(BalanceMonitorHelper balanceMonitor, String errorSuffix, String step) {
		L.warn ( "[acc_balance__change] [" + U.getAndroidDeviceId() + " / " + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername() + "]" + (errorSuffix != null ? " " + errorSuffix : "") + " " + balanceMonitor.getBalanceXXDiff() + ", reason: " + step);
	}
	
	/**
	 * The pending amount appears only when errorSuffix is null. For example, pending 500 with a
	 * null suffix adds " [pending: 500]" before the old balance; a non-null suffix replaces it.
	 */
	static void logBalanceCheck(BalanceMonitorHelper balanceMonitor, String aLogPrefix, long pendingBalance, String errorSuffix, String step) {
		L.warn ( "[acc_balance__check"+aLogPrefix+"] " +
				"["+U.getAndroidDeviceId()+" / "+TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername()+"]" +
				(errorSuffix != null ? " " + errorSuffix : "")  + (errorSuffix == null ? " [pending: "+pendingBalance+"]" : "") + " " + balanceMonitor.getOldBalanceOnly()
				+ ", reason: " + step );
	}

}
