package com.garnovan.taxi.android.customer.ux1;

/**
 * A screen waiting for the result of an external activity (social login, picture picker, QR scan,
 * deep link). When the result arrives it is parked in the model (model.getExternalDelayedRequest())
 * and the waiting processor is told.
 */
public interface ExternalDelayedRequestProcessor {

	public void onNewExternalDelayedRequest();
}
