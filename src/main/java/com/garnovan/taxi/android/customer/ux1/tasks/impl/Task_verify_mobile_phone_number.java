/*
 * Runs one of two phone verification calls, chosen by request.type. A registration request asks
 * the server to send a code for the country code and number. A confirmation request sends back the
 * code the user received. Each server reply is wrapped in a LocalMobileNumberVerificationResponse,
 * and any other type throws.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.easytaxi.services.mappmodel.client.CustomerVerificationResponse;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationResponse;

public class Task_verify_mobile_phone_number extends Task_abstract_base<LocalMobileNumberVerificationResponse> {
	
	private final LocalMobileNumberVerificationRequest request;

	public Task_verify_mobile_phone_number(SingletonsHolder singletonsHolder, LocalMobileNumberVerificationRequest request, IFinishTaskCallbackX<LocalMobileNumberVerificationResponse> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
		this.request = request;
	}
	
	@Override
	protected LocalMobileNumberVerificationResponse runTask() throws Exception {
		LocalMobileNumberVerificationResponse result;
		
		// Registration needs only the country code and phone number; verificationCode is read only
		// in the confirmation branch.
		if(request.type == LocalMobileNumberVerificationRequest.TYPE_REGISTRATION) {
			//request phone code
			CustomerVerificationResponse res1 = proxy.requestPhoneVerification(request.countryCode, request.phoneNumber);
			
			LocalMobileNumberVerificationResponse result1 = new LocalMobileNumberVerificationResponse(res1);
			result = result1;
		} else if(request.type == LocalMobileNumberVerificationRequest.TYPE_CONFIRMATION) {
			//verify phone code
			CustomerVerificationResponse res2 = proxy.verifyPhoneNumber(request.countryCode, request.phoneNumber, request.verificationCode);
			LocalMobileNumberVerificationResponse result2 = new LocalMobileNumberVerificationResponse(res2);
			result = result2;
		} else {
			// An unrecognized type fails the task instead of returning an empty result.
			throw new RuntimeException("unexpected request.type [" + request.type + "]");
		}
		
		return result;
	}

}
