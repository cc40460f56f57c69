// Stand-in for the Seltemex payment SDK's com.seltemex.android.request.PPRequest (the SDK is not public).
// A payment page request, as PPRequestBuilder put it together.
package com.seltemex.android.request;

import com.seltemex.android.request.models.PPItemDetails;
import com.seltemex.android.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PPRequest {

    final String pppUrl;
    final long merchantId;
    final long merchantSiteId;
    final String secretKey;
    final String country;
    final String currency;
    final double totalAmount;
    final List<PPItemDetails> items;
    final Constants.UserToken userToken;
    final String userTokenId;
    final String email;

    PPRequest(PPRequestBuilder b) {
        pppUrl = b.pppUrl;
        merchantId = b.merchantId;
        merchantSiteId = b.merchantSiteId;
        secretKey = b.secretKey;
        country = b.country;
        currency = b.currency;
        totalAmount = b.totalAmount;
        items = Collections.unmodifiableList(new ArrayList<PPItemDetails>(b.items));
        userToken = b.userToken;
        userTokenId = b.userTokenId;
        email = b.email;
    }

    public String getPPPUrl() {
        return pppUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    /**
     * The page address with the request's public fields as query parameters (the secret key is
     * never sent).
     */
    public String buildUrl() {
        StringBuilder sb = new StringBuilder(pppUrl == null ? "" : pppUrl);
        append(sb, "merchant_id", Long.toString(merchantId));
        append(sb, "merchant_site_id", Long.toString(merchantSiteId));
        append(sb, "country", country);
        append(sb, "currency", currency);
        append(sb, "total_amount", Double.toString(totalAmount));
        for (int i = 0; i < items.size(); i++) {
            append(sb, "item_name_" + (i + 1), items.get(i).getName());
            append(sb, "item_amount_" + (i + 1), Double.toString(items.get(i).getAmount()));
        }
        append(sb, "user_token", userToken == null ? null : userToken.name().toLowerCase());
        append(sb, "user_token_id", userTokenId);
        append(sb, "email", email);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        if (value == null) {
            return;
        }
        char last = sb.length() == 0 ? '?' : sb.charAt(sb.length() - 1);
        if (last != '?' && last != '&') {
            sb.append('&');
        }
        sb.append(name).append('=').append(android.net.Uri.encode(value));
    }

    @Override
    public String toString() {
        return "PPRequest{" + buildUrl() + "}";
    }
}
