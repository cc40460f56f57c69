// Stand-in for the Seltemex payment SDK's com.seltemex.android.request.models.PPResult (the SDK is not public).
// The outcome the payment page reports for a request.
package com.seltemex.android.request.models;

public class PPResult {

    private final String status;
    private final String reason;
    private final String userTokenId;
    private final double totalAmount;
    private final String currency;

    public PPResult(String status, String reason, String userTokenId, double totalAmount, String currency) {
        this.status = status;
        this.reason = reason;
        this.userTokenId = userTokenId;
        this.totalAmount = totalAmount;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "PPResult{status=" + status + ", reason=" + reason + ", userTokenId=" + userTokenId
                + ", totalAmount=" + totalAmount + ", currency=" + currency + "}";
    }
}
