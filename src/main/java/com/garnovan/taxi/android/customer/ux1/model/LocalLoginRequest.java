/*
 * Immutable description of one login attempt, built only through the static factories, each of
 * which fixes the vendor code and fills only the credential fields its vendor uses. Account logins
 * carry email and password, Google carries email only, Facebook carries email and access token,
 * and Facebook init carries only a mode. The private constructor takes the distributor code from
 * DevConstants, sets displayProgess to false and rejects a null loginSource. The account-type
 * helpers read expectedAccountType, where null means no requirement.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.utils.DevConstants;

public class LocalLoginRequest {

	/**
	 * Stored in loginVendor to tell the factories' request kinds apart.
	 */
	public static final int VENDOR_TAXISTARS_ACCOUNT = 14001;
	public static final int VENDOR_GOOGLE = 14002;
	public static final int VENDOR_FACEBOOK = 14003;
	public static final int VENDOR_FACEBOOK_INIT = 14004;
	
	public static final String ACCOUNT_TYPE_CORPORATE = "corporate";
	public static final String ACCOUNT_TYPE_PERSONAL = "personal";
			
	public final String creatorscreenDebugPrefix;
	public final String expectedAccountType; //can be null : no expected account type
	public final boolean checkViaAltChannelOnly;
	
	public final int loginVendor;	
	public final boolean displayProgess;
	
	public final String email;
	public final String password;
	public final String facebookAccessToken;
	public final String loginViaFaceBookMode;
	public final String distributorCode;
	public final String loginSource;
	public final boolean isLoginAfterRegister;
	
	/**
	 * The only non-final field: it starts false and can be set after the request is built.
	 */
	public boolean gotContinueFromSocialLoginIntro;
	
	private LocalLoginRequest(
			String acreatorscreenDebugPrefix,
			String aexpectedAccountType, boolean acheckViaAltChannelOnly, int aloginVendor,
			String aloginSource, 
			String aemail, String apassword,
			String afacebookAccessToken, String aloginViaFaceBookMode,
			boolean aisLoginAfterRegister) {
		
		displayProgess = false;
		
		creatorscreenDebugPrefix = acreatorscreenDebugPrefix;
		expectedAccountType = aexpectedAccountType;
		checkViaAltChannelOnly = acheckViaAltChannelOnly;
		
		loginVendor = aloginVendor;
		
		email = aemail;
		password = apassword;
		facebookAccessToken = afacebookAccessToken;
		loginViaFaceBookMode = aloginViaFaceBookMode;
		
		distributorCode = DevConstants.env_app_distributor_promo_code;
		
		loginSource = aloginSource;
		isLoginAfterRegister = aisLoginAfterRegister;
		
		// Checked after every field is assigned; the throw means no request with a null source
		// ever reaches a caller, whichever factory was used.
		if(loginSource == null) throw new RuntimeException("(aloginSource == null)");
	}
	
	//========================================================================================
	//factories
	//========================================================================================
	
	public static LocalLoginRequest createRequestForSavedLogin(String aloginSource, String aemail, String apassword)
	{
		// A saved login has no debug prefix and no expected account type, and it is not restricted
		// to the alternate channel.
		return new LocalLoginRequest(null, null, false, VENDOR_TAXISTARS_ACCOUNT, aloginSource, aemail, apassword, null, null, false);
	}
	
	public static LocalLoginRequest createRequestForAccountLogin(String acreatorscreenDebugPrefix, String aexpectedAccountType, String loginSource, boolean acheckViaAltChannelOnly, String aemail, String apassword)		
	{
		return new LocalLoginRequest(acreatorscreenDebugPrefix, aexpectedAccountType, acheckViaAltChannelOnly, VENDOR_TAXISTARS_ACCOUNT, loginSource, aemail, apassword, null, null, false);
	}
	
	public static LocalLoginRequest createRequestForLoginAfterRegister(String acreatorscreenDebugPrefix, String aexpectedAccountType, String loginSource, boolean acheckViaAltChannelOnly, String aemail, String apassword)		
	{
		// Differs from createRequestForAccountLogin only in setting isLoginAfterRegister to true.
		return new LocalLoginRequest(acreatorscreenDebugPrefix, aexpectedAccountType, acheckViaAltChannelOnly, VENDOR_TAXISTARS_ACCOUNT, loginSource, aemail, apassword, null, null, true);
	}
	
	public static LocalLoginRequest createRequestForGoogleLogin(String acreatorscreenDebugPrefix, String aexpectedAccountType, String aloginSource, boolean acheckViaAltChannelOnly, String aemail)		
	{
		return new LocalLoginRequest(acreatorscreenDebugPrefix, aexpectedAccountType, acheckViaAltChannelOnly, VENDOR_GOOGLE, aloginSource, aemail, null, null, null, false);
	}
	
	public static LocalLoginRequest createRequestForFacebookLogin(String acreatorscreenDebugPrefix, String aexpectedAccountType, String aloginSource, boolean acheckViaAltChannelOnly, String aemail, String afacebookAccessToken)		
	{
		return new LocalLoginRequest(acreatorscreenDebugPrefix, aexpectedAccountType, acheckViaAltChannelOnly, VENDOR_FACEBOOK, aloginSource, aemail, null, afacebookAccessToken, null, false);
	}
	
	public static LocalLoginRequest createRequestForFacebookInit(String acreatorscreenDebugPrefix, String aexpectedAccountType, String aloginSource, boolean acheckViaAltChannelOnly, String aloginViaFaceBookMode)		
	{
		// The init request carries no email, password or token; only the Facebook login mode is
		// set.
		return new LocalLoginRequest(acreatorscreenDebugPrefix, aexpectedAccountType, acheckViaAltChannelOnly, VENDOR_FACEBOOK_INIT, aloginSource, null, null, null, aloginViaFaceBookMode, false);
	}
	
	//========================================================================================
	//util
	//========================================================================================
	
	public boolean requiresCorporateLogin() {
		// True for any non-null type other than "personal", including unknown values: "corporate"
		// gives true, "personal" false and null false.
		return expectedAccountType != null && !ACCOUNT_TYPE_PERSONAL.equals(expectedAccountType);
	}
	public boolean requiresPersonalLogin() {
		// Mirror of requiresCorporateLogin: an unknown value such as "x" makes both methods return
		// true.
		return expectedAccountType != null && !ACCOUNT_TYPE_CORPORATE.equals(expectedAccountType);
	}
	
	
}
