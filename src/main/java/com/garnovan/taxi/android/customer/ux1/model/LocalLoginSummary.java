/*
 * Immutable result of a login attempt, built only through the static factories. Each factory fills
 * one group of fields through the private constructor and leaves every other field null. A reader
 * tells the outcome apart by which group is non-null: a recoverable Google auth exception with the
 * selected email, a registration error reason, an app initial state id, differing selected and
 * real Google emails, or the logged user info with login type and credentials.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;

public class LocalLoginSummary {

	/**
	 * Set only by createSummaryForUserRecoverableAuthException and null in every other factory's
	 * summary, so a non-null value marks that outcome.
	 */
	public final UserRecoverableAuthException googleAuthException;
	public final String registrationErrorReason;	
	public final String appInitialStateId;
	
	/**
	 * Filled by both the auth-exception factory and createSummaryForDiffEmails, so on its own it
	 * does not identify the outcome; check googleAuthException or googleRealEmail as well.
	 */
	public final String googleSelectedEmail;
	public final String googleRealEmail;
	
	public final LocalLoggedUserInfo userInfo;
	public final String loginTypeAsString;
	
	public final String email;
	public final String password;
	
	private LocalLoginSummary( UserRecoverableAuthException googleAuthException,
			String registrationErrorReason,
			String appInitialStateId,
			String googleSelectedEmail,
			String googleRealEmail,
			LocalLoggedUserInfo userInfo, String loginTypeAsString,
			String email, String password) {		
		this.googleAuthException = googleAuthException;		
		this.registrationErrorReason = registrationErrorReason;
		this.appInitialStateId = appInitialStateId;
		this.googleSelectedEmail = googleSelectedEmail;
		this.googleRealEmail = googleRealEmail;		
		this.userInfo = userInfo;
		this.loginTypeAsString = loginTypeAsString;
		this.email = email;
		this.password = password;
	}
	
	public static LocalLoginSummary createSummaryForUserRecoverableAuthException(UserRecoverableAuthException gauEx, String selectedEmail) {
		LocalLoginSummary summary = 
				new LocalLoginSummary( gauEx, 
						null,	
						null,
						selectedEmail, 
						null,
						null, 
						null, null, null);
		return summary;
	}
	
	public static LocalLoginSummary createSummaryForRegistrationErrorReason(String errorReason) {
		LocalLoginSummary summary = new LocalLoginSummary(null, errorReason, null, null, null, null, null, null, null);
		return summary;
	}
	
	public static LocalLoginSummary createSummaryForInitialStateId(String appStateId) {
		LocalLoginSummary summary = 
				new LocalLoginSummary(null, null, 
						appStateId	/*appInitialStateId*/, 
						null, null, null, null, null, null);
		return summary;
	}
	
	public static LocalLoginSummary createSummaryForDiffEmails( String selectedEmail, String realEmail) {		
		LocalLoginSummary summary = new LocalLoginSummary(null, null, null, 
					selectedEmail, realEmail, 
						null, null, null, null);
		return summary;
	}
	
	/**
	 * Only factory that carries credentials; email and password are stored as passed, so anything
	 * holding this summary also holds the password.
	 */
	public static LocalLoginSummary createSummaryUserInfo(LocalLoggedUserInfo userInfo, String loginTypeAsString, String email, String password) {
		LocalLoginSummary summary = new LocalLoginSummary(null, null, null,
				null, null, 
				userInfo, loginTypeAsString, email, password);
		return summary;
	}
}
