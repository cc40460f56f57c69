/*
 * Immutable holder for the parts of an activity result: request code, cancel flag, result code and
 * returned Intent, plus a flag for results from the internal QR scan.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import android.content.Intent;

public class ExternalDelayedRequest {  

	public final int requestCode;
	public final boolean wasActivityCanceled;
	public final int resultCode;
	public final Intent resultIntent;
	public final boolean isResultFromInternalQRScan;

	public ExternalDelayedRequest(int requestCode, boolean wasActivityCanceled, int resultCode, Intent resultIntent) {
		// The four-argument form sets isResultFromInternalQRScan to false.
		this(requestCode, wasActivityCanceled, resultCode, resultIntent, false);
	}	
	
	public ExternalDelayedRequest(int requestCode, boolean wasActivityCanceled, int resultCode, Intent resultIntent, boolean isResultFromInternalQRScan) {
		
		this.requestCode = requestCode;
		this.wasActivityCanceled = wasActivityCanceled;
		this.resultCode = resultCode;
		// The Intent reference is stored as given, so changes made to that Intent show through
		// this object.
		this.resultIntent = resultIntent;
		this.isResultFromInternalQRScan = isResultFromInternalQRScan;
	}

	@Override
	public String toString() {
		return "ExternalDelayedRequest [requestCode: " + requestCode + ", wasActivityCanceled: " + wasActivityCanceled + ", resultCode: " + resultCode + ", resultIntent: " + resultIntent + "]";
	}
			
}
