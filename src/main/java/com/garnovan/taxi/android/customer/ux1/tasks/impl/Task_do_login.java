/*
 * Logs a customer in by one of four routes, chosen by the request's loginVendor: a connectivity
 * check only, a Facebook token, a Google token, or plain email and password. Both social routes
 * trade the provider token for a server-issued password, registering an OAuth account when the
 * first lookup is empty. They then share the email/password path, which opens a session, fetches
 * the profile and records the server clock offset. Expected social failures are not thrown; they
 * are stored in tempExLoginSummary and returned as the result. With checkViaAltChannelOnly set,
 * the task works on its own communicator and proxy, skips startup events and checks the account
 * type against the request.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.os.SystemClock;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.ResponseBean;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerRegistrationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OAuthCustomerRegistrationBean;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginSummary;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;

import java.io.IOException;
import java.util.Date;

class Task_do_login extends Task_abstract_base<LocalLoginSummary> {
	
	private final LocalLoginRequest	request;
	/**
	 * Each explicit null return in do_get_google_token and get_password_for_social_token stores
	 * its summary here first.
	 */
	private LocalLoginSummary tempExLoginSummary;	// accessed locally from do_login_via_google() , do_login_via_facebook()
	/**
	 * Set by prepare_proxy. An alt-channel check gets fresh instances, so setCredentials there
	 * leaves the shared proxy's credentials untouched.
	 */
	private ICommunicator communicator;
	private ServiceProxy proxy;
	/**
	 * Hold the last Google token sent for validation and the tokeninfo reply, and are used only in
	 * log lines. Being volatile, a read from another thread sees the latest write.
	 */
	private volatile String debugLastContent;
	private volatile String debugLastToken;
	/**
	 * Set only when the token's email differs from the request email but equals the stored
	 * mapping. do_login_via_google then logs in with this address.
	 */
	private String tempMappedEmailFromGoogleAccessToken;
	
	public Task_do_login(SingletonsHolder singletonsHolder, LocalLoginRequest request, IFinishTaskCallbackX<LocalLoginSummary> finishCallback) {
		super(singletonsHolder, 0, finishCallback);
		this.request = request;
	}
	
	@Override
	protected LocalLoginSummary runTask() throws Exception {
		// Startup events are recorded only for a regular login, never for an alt-channel check.
		if (! request.checkViaAltChannelOnly) {
			StartupEventsHelper.onLoginTaskEnter();
		}
		
		LocalLoginSummary res = do_login_impl();
		
		if (request.checkViaAltChannelOnly) {
			// A summary without userInfo, such as a stored social failure, goes back unchanged.
			// Otherwise the account type must match what the request requires, or
			// AppServiceRequestFailed is thrown.
			if (res.userInfo == null) {
				return res;
			}
			if (request.requiresPersonalLogin() && res.userInfo.isCorporateUser()) {
				throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__ACCOUNT_NOT_PERSONAL, "ACCOUNT_NOT_PERSONAL");
			}
			if (request.requiresCorporateLogin() && ! res.userInfo.isCorporateUser()) {
				throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__ACCOUNT_NOT_CORPORATE, "ACCOUNT_NOT_CORPORATE");
			}
		} else {
			// Reached only when do_login_impl did not throw.
			StartupEventsHelper.onLoginTaskDone();
		}
		return res;
	}
	
	private LocalLoginSummary do_login_impl() throws Exception {
		// Must run first, because every branch below uses proxy.
		prepare_proxy();
		
		LocalLoginSummary summary;
		
		// The init vendor sends no credentials. It only checks that the server can be reached and
		// returns an initial-state summary. The plain email/password branch skips
		// verifyConnectivityToServer, so a connection problem surfaces from the session request
		// instead.
		if (request.loginVendor == LocalLoginRequest.VENDOR_FACEBOOK_INIT) {
			proxy.verifyConnectivityToServer();
			summary =  LocalLoginSummary.createSummaryForInitialStateId("N/A");
			
		} else if (request.loginVendor == LocalLoginRequest.VENDOR_FACEBOOK) {
			proxy.verifyConnectivityToServer();
			summary = do_login_via_facebook();
			
	    } else if (request.loginVendor == LocalLoginRequest.VENDOR_GOOGLE) {
			proxy.verifyConnectivityToServer();
			summary = do_login_via_google();
			
		} else {
			summary = do_login_with_user_and_pass();
		}
		
		return summary;
	}
	
	protected LocalLoginSummary do_login_with_user_and_pass() throws Exception {
		String email = request.email;
		String password = request.password;
		return do_login_with_user_and_pass(email, password);
	}
	
	protected LocalLoginSummary do_login_via_google() throws Exception {
		
		String email = request.email;
		String tokenFromSDK = do_get_google_token(email);
		
		LocalLoginSummary summary;

		// A null token means do_get_google_token has already put the failure summary in
		// tempExLoginSummary.
		if (tokenFromSDK == null) {
			summary = tempExLoginSummary;
			
		} else {
			// Example: the request names account A, the token reports B, and the stored mapping
			// for A is B. The password exchange and the login then both use B.
			if (tempMappedEmailFromGoogleAccessToken != null) {
				email = tempMappedEmailFromGoogleAccessToken;
			}
		    
			String password = get_password_for_social_token(email, "google", tokenFromSDK);
			
			if (password == null) {
			    summary = tempExLoginSummary;
				
			} else {
				summary = do_login_with_user_and_pass(email, password);
			}
		}
		return summary;
	}
	
	protected LocalLoginSummary do_login_via_facebook() throws Exception {
		
		String email = request.email;
		// Unlike the Google route, the Facebook token is taken from the request as is and is not
		// checked against a tokeninfo reply.
		String tokenFromSDK = request.facebookAccessToken;
		
		String password = get_password_for_social_token(email, "facebook", tokenFromSDK);
        // A null password means a registration error summary was stored by
        // get_password_for_social_token.
        if (password == null) {
        	return tempExLoginSummary;
		}
		return do_login_with_user_and_pass(email, password); 
	}
	
	
	private LocalLoginSummary do_login_with_user_and_pass(String email, String password) {
		LocalLoggedUserInfo userInfo = do_login_with_user_and_pass_impl(email, password);
		
		// For social routes, the password kept in the summary is the one issued by the server, not
		// one the user typed.
		return LocalLoginSummary.createSummaryUserInfo(userInfo, request.loginSource, email, password);
	}
	
	/**
	 * Probes a failed login by trying to register a new account with the same email and password,
	 * the build's distributor promo code and fixed placeholder names. EMAIL_BUSY becomes
	 * INCOMPATIBLE_CREDENTIALS. Any other reply, success included, is logged and the original
	 * failure x is rethrown, so this method never returns normally.
	 */
	private void checkForNonUserAccount(String email, String password, AppServiceRequestFailed x) {
		L.warn("   ** [do_login] checkForNonUserAccount - enter [email: " + email + "]");
		
		CustomerRegistrationBean regBean = new CustomerRegistrationBean();

		regBean.setEmail(email);
		regBean.setPassword(password);
		regBean.setPromoCode(DevConstants.env_app_distributor_promo_code);
		regBean.setFirstName("firstName");
		regBean.setLastName("lastName");

		ResponseBean resp = proxy.proxiRegisterTaxistarsAccount(regBean);

		L.warn("   ** [do_login] checkForNonUserAccount - done [" + resp.getResponse() + "]"
				+ ", getReasonEx [" + resp.getReasonEx() + "]"
				+ ", regBean [" + regBean + "]"
				);
		
		if ("EMAIL_BUSY".equals(resp.getReasonEx())) {
			
			L.warn("   ** [do_login] detected account for diff account type");
			throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__INCOMPATIBLE_CREDENTIALS, "Incompatible credentials");
			
		} else {
			L.warn("     ** ** [do_login] unexpected case "
					+ " [" + resp.getResponse() + "]"
					+ ", getReasonEx [" + resp.getReasonEx() + "]"
					+ ", regBean [" + regBean + "]"
					);
		}
		
		throw x;

	}
	
	private LocalLoggedUserInfo do_login_with_user_and_pass_impl(String email, String password) {
		
		if (! request.checkViaAltChannelOnly) {
			StartupEventsHelper.onLoginWithUserAndPassEnter();
		}
		
		// perform another login
		
		proxy.setCredentials(request.loginSource, email, password);

		CustomerInfoBean customerInfoBean;
		
		try {
			// The profile is fetched only after the session request, made with the credentials
			// just set, has succeeded.
			proxy.executeFirstSessionEstablishmentRequest();
			customerInfoBean = proxy.proxiGetProfile();
		
		} catch (AppServiceRequestFailed x) {
			// Only this internal code triggers the registration probe; every other service failure
			// propagates unchanged.
			if (x.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__MAYBE_INCOMPATIBLE_CREDENTIALS_INTERNAL) {
				
				checkForNonUserAccount(email, password, x);
				// checkForNonUserAccount always throws. This throw lets the compiler treat
				// customerInfoBean as definitely assigned after the try.
				throw new RuntimeException("unexpected case");

			} else {
				throw x;    // unexpected error 
			}
		}
		
		
		LocalLoggedUserInfo userInfo = new LocalLoggedUserInfo(customerInfoBean);

		boolean isCorporateAccount = userInfo.isCorporateUser();
		
		String action = request.checkViaAltChannelOnly ? "check_alt_login" : "do_login";
		String corpSuffix = "";
		if (isCorporateAccount) {
			corpSuffix = "[corp] ";
		}

		// The password appears in the log only as its hashCode.
		L.warn("[" + action + "] done"
				+ " - user: " + corpSuffix + "[" + email + " / " + password.hashCode() + "]"
				+ " [" + request.loginSource + "]"
				+ " [" + DevConstants.env_server_name + "]"
				+ ", account "
				+ "[" 
				+ "getDistributorName: " + userInfo.getDistributorName()
				+ ", getOperatorName: " + userInfo.getOperatorName()
				+ ", getCompanyName: " + userInfo.getCompanyName()
				+ ", isCorporateAccount: " + isCorporateAccount
				+ "]"
				);
		
		// An inactive account is only logged; the login still returns its user info.
		if (! userInfo.isActive()) {
			L.warn("  ** USER_NOT_ACTIVE [" + email + "]");
		}
		
		sync_with_server_time(userInfo);
		
		return userInfo;
	}

	/**
	 * Records server time minus elapsedRealtime, so adding elapsedRealtime later gives server time
	 * regardless of changes to the device clock. Example: server time 1,000,000 ms and
	 * elapsedRealtime 200 ms give an offset of 999,800. A non-positive server time falls back to
	 * the device wall clock.
	 */
	private void sync_with_server_time(LocalLoggedUserInfo userInfo) {
		
		if (userInfo.getGmtEpochTime() > 0){
			DevConstants.serverGMTTimeOffsetFromElapsedRealtime = userInfo.getGmtEpochTime() - SystemClock.elapsedRealtime();

			{
				// for debugging - check server datetime
			
				long now = System.currentTimeMillis();
				long timediff = userInfo.getGmtEpochTime() - now;
				
				// 5 × 60 × 1000 = 300,000 ms. A larger difference in either direction is only
				// logged.
				long maxDiff = (5 * 60 * 1000); 
				if ((timediff > maxDiff) || (timediff < -maxDiff)) {
					L.warn("[timediff] timediff too large [" + timediff + "]");
					L.warn("[timediff] zz   getGmtEpochTime: " + userInfo.getGmtEpochTime() + " / " + new Date(userInfo.getGmtEpochTime()));
					L.warn("[timediff] zz currentTimeMillis: " + now + " / " + new Date(now));
				}
				
			}
			
		} else {
			L.warn("  bad getGmtEpochTime() [" + userInfo.getGmtEpochTime() + "]");
			DevConstants.serverGMTTimeOffsetFromElapsedRealtime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		}

	}

	/**
	 * Gets an OAuth token from GoogleAuthUtil, then checks the email it belongs to against the
	 * tokeninfo service. UserRecoverableAuthException, or an email that differs from the request
	 * and from its stored mapping, stores a summary and returns null. Three GoogleAuthExceptions
	 * in a row throw AppServiceRequestFailed, and IOException becomes AppNetworkException.
	 */
	private String do_get_google_token(String email) {
		try{ 
			String googleAccessToken = null;
			
			String AUTH_TOKEN_TYPE = "oauth2:https://www.googleapis.com/auth/plus.me "
					+ "https://www.googleapis.com/auth/userinfo.email "
					+ "https://www.googleapis.com/auth/userinfo.profile";

			boolean detectedAnError = false;
			
			// The validation catch returns once i reaches 2, so at most three rounds run. Example:
			// validation fails in rounds 0 and 1, and the token is invalidated each time. If it
			// fails again in round 2, that round's token is returned unvalidated.
			for (int i = 0; i < 10; ++ i) {
				
				// The attempt counter restarts each round, allowing up to three getToken calls per
				// round, two seconds apart.
				int counter = 0;
				String requestEmail = email;
				
				GoogleAuthException lastAuthException = null;
				
				while (counter < 3) {
					try {
						
						if (counter > 0) {
							U.sleep(2000);
						}
						
						if (DevConstants.dumpStartupStats) {
							L.warn("GoogleAuthUtil.getToken - enter");
						} 
						googleAccessToken = GoogleAuthUtil.getToken(OmgApplication.getContext(), requestEmail, AUTH_TOKEN_TYPE);
						if (DevConstants.dumpStartupStats) {
							L.warn("GoogleAuthUtil.getToken - done");
						} 
						// Clearing the exception on success lets the check after the loop pass.
						lastAuthException = null;
						break;
						
					} catch (UserRecoverableAuthException x) {
						
						L.log("[do_get_google_token] detected UserRecoverableAuthException [email: " + email + "]"
								+ " - x: " + x
								);
						tempExLoginSummary = LocalLoginSummary.createSummaryForUserRecoverableAuthException(x, email); 
						
						return null;
						
					} catch (GoogleAuthException x){
						L.warn("   * GoogleAuthException in GoogleAuthUtil.getToken"
								+ " [email: " + email + "]"
								+ " [counter: " + counter + "]"
								, x
							);
						lastAuthException = x;
					}
					++ counter;
				}
				
				// Non-null only when all three attempts of this round threw GoogleAuthException.
				if (lastAuthException != null) {
					L.warn("   * GoogleAuthException in GoogleAuthUtil.getToken"
							+ " [email: " + email + "]"
							+ " - throw 'Service Error LOCAL_SERVICE_ERROR__GOOGLEAUTHEXCEPTION_IN_GET_GOOGLE_TOKEN'"
					);
					
					throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__GOOGLEAUTHEXCEPTION_IN_GET_GOOGLE_TOKEN, "GoogleAuthException in do_get_google_token");
				}
				
				String url = "https://www.googleapis.com/oauth2/v1/tokeninfo?access_token=" + googleAccessToken;
				
				CommonRequestPack pack = new CommonRequestPack(url, RequestMethod.GET);
				pack.setResponseIsText(null);
				
				try{
					debugLastContent = null;
					debugLastToken = googleAccessToken;
					communicator.doProcessRequest(pack);
					// The raw reply is kept for the log before it is parsed.
					debugLastContent = pack.r.content;
					
					String emailFromGoogleAccessToken = extractEmail(debugLastContent);	 
					
					
					// A reply with no readable email is only logged, and the token is still
					// returned.
					if (emailFromGoogleAccessToken == null) {
						L.warn(" * google mails null [" + email + "] [" + emailFromGoogleAccessToken + "] ]]");
						L.warn(" * google mails zz debugLastContent ]]" + debugLastContent + "[[");
						
					} else if (! email.equals(emailFromGoogleAccessToken)) {

						L.warn(" * google mails diff [" + email + "] [" + emailFromGoogleAccessToken + "]");
						L.warn(" * google mails zz debugLastContent ]]" + debugLastContent + "[[");
						
						// The mapping is read under a key formed from the fixed prefix plus the
						// request email. A missing mapping never equals the token email, so it
						// ends in the diff-emails summary.
						String mappedEmailAddress = StaticPreferences.getString("GOOGLE_ACCOUNT_MAP_PREFIX_" + email);
						
						L.warn(" * google mails zz mappedEmailAddress ]]" + mappedEmailAddress + "[[");
						
						if (! emailFromGoogleAccessToken.equals(mappedEmailAddress)) {
							tempExLoginSummary = LocalLoginSummary.createSummaryForDiffEmails(email, emailFromGoogleAccessToken);
							
							return null;
						}
						tempMappedEmailFromGoogleAccessToken = emailFromGoogleAccessToken;
					}
					
					if (detectedAnError) {
						L.warn("do_get_google_token - restored after detectedAnError - googleAccessToken [email: " + email + "]" + " [" + maskToken(googleAccessToken) + "]");
					}
					return googleAccessToken;
					
				} catch (Throwable x) {
					detectedAnError = true;
					L.warn("do_get_google_token - x while validating googleAccessToken "
							+ "[email: " + email + "] [" + maskToken(googleAccessToken) + "]", x);
					
					if (i >= 2) {
						L.warn("do_get_google_token - (i == " + i + ") while validating googleAccessToken - send last token to server");
						return googleAccessToken;
					}
					
					// Drops the cached token, so the next round's getToken obtains a fresh one. An
					// exception thrown here is handled by the outer catches.
					GoogleAuthUtil.invalidateToken(OmgApplication.getContext(), googleAccessToken);
				}
			}
			
			return googleAccessToken;
		
			
		}catch (IOException x){
			L.warn("IOException in do_get_google_token"
					+ " [email: " + email + "]"
					, x
					);
			// An IOException from getToken, which the inner catch does not handle, ends up here.
			throw new AppNetworkException(x);
			
		} catch (AppServiceRequestFailed x) {
			// that's an application exception - just rethrowing now
			throw x;
			
		}catch (Throwable x){
			L.warn("   xx in do_get_google_token"
					+ " [email: " + email + "]"
					, x
					);
			// The AppServiceRequestFailed catch above keeps application errors from being
			// rewrapped here.
			throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__THROWABLE_IN_GET_GOOGLE_TOKEN, "Throwable in do_get_google_token");
		}
	}
	
	/**
	 * An empty string from getPasswordByEIToken means the server knows no account for the token.
	 * The method then tries an OAuth registration with the request's distributor code and asks
	 * again. A registration error that still yields an empty password stores a summary and returns
	 * null. A successful registration that still yields nothing throws
	 * PASSWORD_FROM_SERVER_IS_EMPTY.
	 */
	private String get_password_for_social_token(String email, String logonProvider, String accessToken) {
		
		String password = proxy.getPasswordByEIToken(accessToken, logonProvider);
		if (password.length() == 0) {

			// Retrieve password failed (probably) - Go for server side registration because we might to get a chance
			
			// create corresponding client account in the service
			
			OAuthCustomerRegistrationBean bean = new OAuthCustomerRegistrationBean();
			
			bean.setToken(accessToken);
			bean.setPromoCode(request.distributorCode);
			bean.setProvider(logonProvider);

			ResponseBean resp = proxy.proxiOAuthRegistration(bean);
			
			boolean observedRegistrationError;
			// A null reason counts as a registration error.
			if (! "OK".equals(resp.getReasonEx())){
				observedRegistrationError = true;
			} else {
				observedRegistrationError = false;
			}
			
			if (observedRegistrationError) {

				
				L.warn("[do_login] observedRegistrationError (!ResponseBean.OK.equals(resp.getReasonEx()))");
				L.warn("[do_login] observedRegistrationError zz"
						+ " loginVendor [" + request.loginVendor + "]"
						+ ", email [" + email + "]"
						+ ", getResponse [" + resp.getResponse() + "]"
						+ ", getReasonEx [" + resp.getReasonEx() + "]"
						+ ", accessToken [" + maskToken(accessToken) + "]"
						+ "");
				
				L.warn("[do_login] observedRegistrationError zz debugLastToken [" + maskToken(debugLastToken) + "]");
				L.warn("[do_login] observedRegistrationError zz debugLastContent [" + debugLastContent + "]");
			}
			
			
			// retrieve password from the server using <ei_token> (existing customer)...

			password = proxy.getPasswordByEIToken(accessToken, logonProvider);
		
			// A registration error is tolerated when the second lookup still returns a password.
			if (observedRegistrationError) {
				if (password.length() == 0){
					String rsp = resp.getReasonEx();
					// Replaced so the summary never carries a null reason.
					if (rsp == null) {
						L.warn("(reasonEx == null) - replacing with INTERNAL_SERVER_ERROR");
						rsp = "INTERNAL_SERVER_ERROR";
					}
					tempExLoginSummary = LocalLoginSummary.createSummaryForRegistrationErrorReason(rsp);
				
					return null;
					
				} else {
					L.warn(" GREAT"
							+ " - retrieved password after (!ResponseBean.OK.equals(resp.getReasonEx()))"
							);
				}
				
			}
			
			// Reached with an empty password only after a registration reported "OK".
			if (password.length() == 0){
				L.warn("  new AppServiceRequestFailed for LOCAL_SERVICE_ERROR__PASSWORD_FROM_SERVER_IS_EMPTY"
						+ " - (password.length() == 0)"
						+ " [" + maskToken(accessToken) + "]"
						+ ", resp ["+ resp + " ]"
						+ "");

				L.warn("debugLastToken [" + maskToken(debugLastToken) + "]");
				L.warn("debugLastContent [" + debugLastContent + "]");
				
				throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__PASSWORD_FROM_SERVER_IS_EMPTY, "Server returned empty password");
			}
		}
		return password;
	}
    

    /**
     * Parses the reply with Gson and returns its email field. Null content makes Gson return null,
     * which leads to an exception here; that and any parse error both end in a null result.
     */
    public static String extractEmail(String content) {
    	String ret;
    	try {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            GoogleResponseHelperObj res = gson.fromJson(content, GoogleResponseHelperObj.class);
            ret = res.email;
            
    	} catch (Throwable x) {
    		L.warn("x in extractEmail [" + content + "]", x);
    		ret = null;
    	}
    	return ret;
    }

	// keeps access tokens out of the log
	private static String maskToken(String token) {
		// Example: a 40-character token is logged as "<hidden, length 40>", and null stays null.
		return token == null ? null : "<hidden, length " + token.length() + ">";
	}
    
	/**
	 * An alt-channel check builds a new communicator and proxy that share only the config provider
	 * with the singletons.
	 */
	private void prepare_proxy() {
		
		if (request.checkViaAltChannelOnly) {
			communicator = UIConfigData.communicatorFactory.createCommunicator();
			proxy = new ServiceProxy();
			proxy.setComm(communicator);
			proxy.setConfigProvider(singletonsHolder.configProvider);
			
		} else {
			communicator = singletonsHolder.communicator;
			proxy = singletonsHolder.proxy;
		}
	}

	@Override
	public void onError(Throwable x) {
		super.onError(x);
		
		// After the base error handling, logs the masked last token and the tokeninfo reply if a
		// token was ever sent for validation.
		if (    (debugLastToken != null)
				|| (debugLastToken != null)
				) {
			L.warn("debugLastToken [" + maskToken(debugLastToken) + "]");
			L.warn("debugLastContent [" + debugLastContent + "]");
		}
		
	}
	
}
