/*
 * Request for two-step phone verification: a registration request sends the country code and
 * number, then a confirmation request reuses the number from the server's reply and adds the code
 * the user typed.
 */
package com.garnovan.taxi.android.customer.ux1.model;

public class LocalMobileNumberVerificationRequest {
	
    public static final int TYPE_REGISTRATION = 2114;
    public static final int TYPE_CONFIRMATION = 2115;
    
    public final int type;
    public final String countryCode;
    public final String phoneNumber;
    public final String verificationCode;
    
    public LocalMobileNumberVerificationRequest(int type, String countryCode, String phoneNumber, String verificationCode) {
    	this.type = type;
    	this.countryCode = countryCode;
    	this.phoneNumber = phoneNumber;
    	this.verificationCode = verificationCode;
    }
    
    /**
     * Country code and phone number come from prevResponse, not from the earlier request, so it
     * must be the reply to the registration step; a null prevResponse throws NullPointerException.
     */
    public static LocalMobileNumberVerificationRequest createConfirmationRequest(LocalMobileNumberVerificationResponse prevResponse, 
    		String userProvidedVerificationCode) {
		final LocalMobileNumberVerificationRequest confirmationRequest = 
				new LocalMobileNumberVerificationRequest(
						TYPE_CONFIRMATION, 
						prevResponse.countryCode, prevResponse.phoneNumber,
						userProvidedVerificationCode);
		return confirmationRequest;
    }
    
    public static LocalMobileNumberVerificationRequest createRegistrationRequest (
    		String countryCode, String phoneNumber) {
		final LocalMobileNumberVerificationRequest registrationRequest
				= new LocalMobileNumberVerificationRequest(
						TYPE_REGISTRATION, 
						countryCode, phoneNumber, 
						"");
		return registrationRequest;
    }
}
