/*
 * Copies the server's CustomerVerificationResponse into plain fields and fills defaults for
 * missing values.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.easytaxi.services.mappmodel.client.CustomerVerificationResponse;

public class LocalMobileNumberVerificationResponse {

	public final String countryCode;
	public final String phoneNumber;
	public final int verificationCodeLength;
	public final int errorCode;

	public LocalMobileNumberVerificationResponse(CustomerVerificationResponse response) {
		// Concatenating with "" turns the value into a String; a null value becomes the text
		// "null".
		this.countryCode = response.getCountryCode() + "";
		this.phoneNumber = response.getPhoneNumber() + "";
		// Defaults to 6 when the server omits the length.
		this.verificationCodeLength = (response.getVerificationCodeLength() != null ?
				response.getVerificationCodeLength () : 6);
		// A missing error code counts as SERVER_ERROR, so neither helper below returns true for
		// it.
		this.errorCode = (response.getErrCode() != null ? response.getErrCode() : CustomerVerificationResponse.SERVER_ERROR);
	}
	
	public boolean isAlreadyVerifiedForThisUser() {
		return (this.errorCode == CustomerVerificationResponse.ALREADY_VERIFIED_FROM_SAME_CUSTOMER);
	}
	
	public boolean isSuccessfullRegistration() {
		return (this.errorCode == CustomerVerificationResponse.SUCCESS);
	}
}
