/*
 * Local view of the logged-in customer, built from a CustomerInfoBean. Profile fields are read
 * from the bean on each call. Verification, referral and phone fields are copied into mutable
 * fields at construction and can be updated later without touching the bean. The public hack_
 * flags force the card and phone-verification getters to report true. Referral eligibility
 * combines the referral flag with a distributor-code comparison against DevConstants.
 */
package com.garnovan.taxi.customer.core_impl.model;

import android.graphics.Bitmap;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerInfoBean;

public class LocalLoggedUserInfo {

    private final CustomerInfoBean info;

    private boolean isReferrable;
    private boolean isRefCodeRegistered;

    private boolean hasRegisteredCard;

    private Bitmap uploadedProfileImage;

    private boolean hasVerifiedMobileNumber;
    private boolean hasVerifiedCard;

    /**
     * When set, hasRegisteredPaymentInstrument and hasVerifiedMobileNumber return true regardless
     * of the real flags.
     */
    public boolean hack_hasRegisteredCard;
    public boolean hack_hasVerifiedMobileNumber;

    private String xxphoneCountryCode;
    private String xxphoneNumber;
    private String xxFullPhoneNumber;

    /**
     * Stored and returned as given; this class does not interpret it.
     */
    private long blockAccessToOrdersUntilRealTime;

    // ############################################

    public LocalLoggedUserInfo(CustomerInfoBean info) {
        this.info = info;

        // Missing verifications count as unverified for both phone and card.
        hasVerifiedMobileNumber = info.getVerifications() != null && info.getVerifications().isPhoneVerified();
        hasVerifiedCard = info.getVerifications() != null && info.getVerifications().isCardVerified();

        isReferrable = info.isReferrable();
        isRefCodeRegistered = info.isRefCodeRegistered();

        // A null country code or number is replaced with "" before formatting, so the constructor
        // never passes null to formatPhone.
        xxphoneCountryCode = info.getCountryCode();
        if (xxphoneCountryCode == null) {
            xxphoneCountryCode = "";
        }
        xxphoneNumber = info.getPhoneNumber();
        if (xxphoneNumber == null) {
            xxphoneNumber = "";
        }
        xxFullPhoneNumber = UC.formatPhone(xxphoneCountryCode, xxphoneNumber);
    }

    // ################ SHARED ####################
    public long getGmtEpochTime() {
        // A missing or zero time is returned as 0 and logged as a warning, so callers should treat
        // 0 as unknown.
        long res = info.getGmtEpochTime() != null ? info.getGmtEpochTime() : 0;
        if (res == 0) {
            L.warn(" ** (res == 0) in getGmtEpochTime [" + info + "]");
        }
        return res;
    }

    public long getTimeRegistered(){
        long res = info.getDateRegistered() != null ? info.getDateRegistered() : 0;
        if (res == 0) {
            L.warn(" ** (res == 0) in getTimeRegistered [" + info + "]");
        }
        return res;
    }

    public boolean isCorporateUser() {
        return info.isCorporateUser();
    }

    public String getFirstName() {
        return info.getFirstName();
    }

    public String getLastName() {
        return info.getLastName();
    }

    public String getEmail() {
        return info.getEmail();
    }

    public String getImageURL(){
        return info.getImageURL();
    }

    public boolean isActive(){
        return info.getActive();
    }

    public String getDistributorName() {
        return info.getDistributorName();
    }

    public String getOperatorName() {
        return info.getOperatorName();
    }

    public String getCompanyName(){
        return info.getCompanyName();
    }

    public String getReferralCode(){
        return info.getReferralCode();
    }

    public boolean isReferrableRaw() {
        return isReferrable;
    }

    public void setIsReferrableRaw(boolean isReferrable) {
        this.isReferrable = isReferrable;
    }

    public boolean isRefCodeRegistered() {
        return isRefCodeRegistered;
    }

    public void setIsRefCodeRegistered(boolean isRefCodeRegistered) {
        this.isRefCodeRegistered = isRefCodeRegistered;
    }

    public boolean isReferrableInTaxistarsApp() {
        // Both conditions are needed. Example: a referrable user whose distributor code differs
        // from the app's gets false.
        if (isReferrable && isAccountFromSameDistributor()) {
            return true;
        }
        return false;
    }

    public Bitmap getUploadedProfileImage() {
        return uploadedProfileImage;
    }

    public void setUploadedProfileImage(Bitmap uploadedProfileImage) {
        this.uploadedProfileImage = uploadedProfileImage;
    }

    // ################## CUSTOMER ##################
    public boolean hasRegisteredPaymentInstrument() {
        // The override is checked first, so the real flag matters only when the override is false.
        if (hack_hasRegisteredCard) {
            return true;
        }
        return hasRegisteredCard;
    }

    public void setHasRegisteredCard(boolean hasRegisteredCard) {
        this.hasRegisteredCard = hasRegisteredCard;
    }

    public String getFullPhoneNumber() {
        return xxFullPhoneNumber;
    }

    public String getCountryCode() {
        return xxphoneCountryCode;
    }

    public String getPhoneNumber() {
        return xxphoneNumber;
    }

    public void updatePhoneNumber(String countryCode, String phoneNumber) {
        this.xxphoneCountryCode = countryCode;
        this.xxphoneNumber = phoneNumber;
        // Unlike the constructor, this does not replace null parts with "" before formatting.
        this.xxFullPhoneNumber = UC.formatPhone(this.xxphoneCountryCode, this.xxphoneNumber);
    }

    public boolean hasVerifiedMobileNumber() {
        if (hack_hasVerifiedMobileNumber) {
            return true;
        }
        return hasVerifiedMobileNumber;
    }

    public void setHasVerifiedMobileNumber(boolean hasVerifiedMobileNumber) {
        this.hasVerifiedMobileNumber = hasVerifiedMobileNumber;
    }

    public boolean hasVerifiedCard() {
        return hasVerifiedCard;
    }

    public void setHasVerifiedCard(boolean hasVerifiedCard) {
        this.hasVerifiedCard = hasVerifiedCard;
    }

    public boolean isAccountFromSameDistributor() {
        // Goes through getDistributorCode, so the server-specific remapping applies to this
        // comparison.
        return DevConstants.env_app_distributor_promo_code.equals(this.getDistributorCode());
    }

    public String getDistributorCode(){
        // on one particular server the distributor name is mapped to a different code
        String distributorCode = this.getDistributorName();
        if(DevConstants.env_server_name.equals("api2.backend.example")
                && "TaxiStars".equals(this.getDistributorName())) {
            // Example: distributor "TaxiStars" on that server becomes "OMG". On any other server,
            // or with any other name, the name itself is returned.
            distributorCode = "OMG";
        }
        return distributorCode;
    }

    public long getBlockAccessToOrdersUntilRealTime() {
        return blockAccessToOrdersUntilRealTime;
    }

    public void setBlockAccessToOrdersUntilRealTime(long blockAccessToOrdersUntilRealTime) {
        this.blockAccessToOrdersUntilRealTime = blockAccessToOrdersUntilRealTime;
    }
}
