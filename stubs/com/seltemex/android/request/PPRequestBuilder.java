// Stand-in for the Seltemex payment SDK's com.seltemex.android.request.PPRequestBuilder (the SDK is not public).
package com.seltemex.android.request;

import com.seltemex.android.request.models.PPItemDetails;
import com.seltemex.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class PPRequestBuilder {

    String pppUrl;
    long merchantId;
    long merchantSiteId;
    String secretKey;
    String country;
    String currency;
    double totalAmount;
    final List<PPItemDetails> items = new ArrayList<PPItemDetails>();
    Constants.UserToken userToken;
    String userTokenId;
    String email;

    public PPRequestBuilder setPPPUrl(String pppUrl) {
        this.pppUrl = pppUrl;
        return this;
    }

    public PPRequestBuilder setMerchantId(long merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public PPRequestBuilder setMerchantSiteId(long merchantSiteId) {
        this.merchantSiteId = merchantSiteId;
        return this;
    }

    public PPRequestBuilder setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public PPRequestBuilder setCountry(String country) {
        this.country = country;
        return this;
    }

    public PPRequestBuilder setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PPRequestBuilder setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public PPRequestBuilder setItemsDetails(PPItemDetails... itemsDetails) {
        for (PPItemDetails item : itemsDetails) {
            items.add(item);
        }
        return this;
    }

    public PPRequestBuilder setUserToken(Constants.UserToken userToken) {
        this.userToken = userToken;
        return this;
    }

    public PPRequestBuilder setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
        return this;
    }

    public PPRequestBuilder setEmail(String email) {
        this.email = email;
        return this;
    }

    public PPRequest buildRequest() {
        return new PPRequest(this);
    }
}
