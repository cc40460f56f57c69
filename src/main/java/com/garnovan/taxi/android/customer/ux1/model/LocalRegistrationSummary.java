/*
 * Interprets a server ResponseBean by its reason string. It classifies the response as OK, or as
 * one rejecting the email for any of three reasons.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.easytaxi.services.mappmodel.ResponseBean;

public class LocalRegistrationSummary {

    public final ResponseBean response;

    public LocalRegistrationSummary(ResponseBean response) {
        this.response = response;
    }

    public boolean isResponseOk() {
        String reas = getResponseReason();
        boolean res = "OK".equals(reas);
        return res;
    }

    /**
     * Matches any of the three listed reason strings; any other reason, including OK or null,
     * gives false.
     */
    public boolean isResponseForEmailWhichCannotBeUsed() {
        String reason = getResponseReason();
        boolean res = "INVALID_USERNAME".equals(reason) ||
                "CANNOT_OBTAIN_EMAIL".equals(reason) ||
                "EMAIL_BUSY".equals(reason);
        return res;
    }

    /**
     * Returns null when no response was given. Both checks compare constant-first, so a null
     * reason makes them return false rather than fail.
     */
    public String getResponseReason() {
        String reas = null;
        if (response != null) {
            reas = response.getReasonEx();
        }
        return reas;
    }
}
