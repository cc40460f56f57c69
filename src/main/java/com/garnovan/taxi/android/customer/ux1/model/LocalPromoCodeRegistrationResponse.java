/*
 * Wraps the result of registering a promo code. An instance holds either a voucher usage result or
 * a referral-code registration result, and each constructor leaves the other one null.
 * isVoucherRegistrationResponse chooses which branch the other queries read. Callers should check
 * it before calling the voucher-only or referral-only getters, or use combined helpers such as
 * isSuccessfullRegistration and getBonusAmount. The bonus getters turn a missing amount into 0 and
 * log a warning.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.RefCodeRegistrationResponse;
import com.garnovan.easytaxi.services.mappmodel.client.VoucherUsageBean;

public class LocalPromoCodeRegistrationResponse {

    /**
     * promoCode given by user
     */
    public final String promoCode;
    /**
     * Set only by the voucher constructor; it is null when the instance is built from a referral
     * response.
     */
    public final VoucherUsageBean voucherUsageBean;
    /**
     * Set only by the referral constructor; it is null when the instance is built from a voucher
     * result.
     */
    public final RefCodeRegistrationResponse refCodeRegistrationResponse;

    /**
     * Passing a null voucher result here leaves both results null, so
     * isVoucherRegistrationResponse then reports false.
     */
    public LocalPromoCodeRegistrationResponse(String promoCode, VoucherUsageBean voucherUsageBean) {
        this.promoCode = promoCode;
        this.voucherUsageBean = voucherUsageBean;
        this.refCodeRegistrationResponse = null;
    }

    public LocalPromoCodeRegistrationResponse(String promoCode, RefCodeRegistrationResponse refCodeRegistrationResponse) {
        this.promoCode = promoCode;
        this.voucherUsageBean = null;
        this.refCodeRegistrationResponse = refCodeRegistrationResponse;
    }

    /**
     * Decides the branch from the voucher field alone: a non-null voucher result means voucher,
     * and anything else is treated as a referral result.
     */
    public boolean isVoucherRegistrationResponse() {
        return voucherUsageBean != null;
    }

    /**
     * only valid if isVoucherRegistrationResponse
     *
     * @see com.garnovan.easytaxi.services.mappmodel.client.VoucherUsageBean.VoucherUsageStatus
     */
    public int getVoucherUsageStatusCode() {
        return voucherUsageBean.getVoucherUsageStatusCode();
    }

    /**
     * only valid if isVoucherRegistrationResponse
     *
     * @see com.garnovan.easytaxi.services.mappmodel.client.VoucherUsageBean.VoucherUsageStatus
     */
    public String getVoucherUsageStatus() {
        return voucherUsageBean.getVoucherUsageStatus();
    }

    /**
     * True when either branch reports its success code. At most one branch can be true, because
     * each helper first checks which result is present.
     */
    public boolean isSuccessfullRegistration() {
        return isSuccessfullVoucherRegistration() || isSuccessfullReferralCodeRegistration();
    }

    public boolean isSuccessfullVoucherRegistration() {
        // Success means the voucher status code equals the code of ACCEPTED in
        // VoucherUsageBean.VoucherUsageStatus.
        return isVoucherRegistrationResponse() && (getVoucherUsageStatusCode() == VoucherUsageBean.VoucherUsageStatus.ACCEPTED.getCode());
    }

    public boolean isSuccessfullReferralCodeRegistration() {
        // Success means the referral registration code equals the code of
        // RefCodeRegistration.SUCCESS.
        return !isVoucherRegistrationResponse() && (getReferralCodeRegistrationCode() == RefCodeRegistrationResponse.RefCodeRegistration.SUCCESS.getCode());
    }

    /**
     * Unlike the other getters, this one null-checks both fields, so it can be called on any
     * instance. It yields "code / status", or "N/A" when neither result is present.
     */
    public String getRegistrationStatusAsString() {
        if (voucherUsageBean != null) {
            return voucherUsageBean.getVoucherUsageStatusCode() + " / " + voucherUsageBean.getVoucherUsageStatus();
        } else if (refCodeRegistrationResponse != null) {
            return refCodeRegistrationResponse.getRegistrationCode() + " / " + refCodeRegistrationResponse.getRegistrationStatus();
        } else {
            return "N/A";
        }
    }

    /**
     * only valid if !isVoucherRegistrationResponse
     *
     * @see com.garnovan.easytaxi.services.mappmodel.client.RefCodeRegistrationResponse.RefCodeRegistration
     */
    public int getReferralCodeRegistrationCode() {
        return refCodeRegistrationResponse.getRegistrationCode();
    }

    /**
     * only valid if !isVoucherRegistrationResponse
     *
     * @see com.garnovan.easytaxi.services.mappmodel.client.RefCodeRegistrationResponse.RefCodeRegistration
     */
    public String getReferralCodeRegistrationStatus() {
        return refCodeRegistrationResponse.getRegistrationStatus();
    }

    /**
     * 0 if no bonus
     */
    public long getVoucherBonus() {
        //noinspection UnnecessaryLocalVariable
        Integer nn = voucherUsageBean.getVoucherValue();
        long ll;
        // A missing voucher value becomes 0. A warning is logged only when that happens on an
        // ACCEPTED voucher. For example, a null value with ACCEPTED status gives 0 plus a warning,
        // and a value of 500 gives 500.
        if (nn == null) {
            ll = 0;
            if (getVoucherUsageStatusCode() == VoucherUsageBean.VoucherUsageStatus.ACCEPTED.getCode()) {
                L.warn(" ** (nn == null) in " + "getVoucherValue" + "()");
            }
        } else {
            ll = nn;
        }
        return ll;
    }

    /**
     * 0 if no bonus
     */
    public long getReferralCodeBonusForThisUser() {
        //noinspection UnnecessaryLocalVariable
        Long ll = refCodeRegistrationResponse.getBonusAmount();
        // Unlike the voucher case, a missing referral bonus always logs a warning before becoming
        // 0, whatever the registration status.
        if (ll == null) {
            L.warn(" ** (ll == null) in " + "getReferralCodeBonusForThisUser" + "()");
            ll = 0L;
        }

        return ll;
    }

    /**
     * Picks the bonus getter by branch. The result is never null, because both getters map a
     * missing amount to 0.
     */
    public long getBonusAmount() {
        return isVoucherRegistrationResponse()? getVoucherBonus() : getReferralCodeBonusForThisUser();
    }

    @Override
    public String toString() {
        String res = "LocalPromoCodeRegistrationResponse";
        // The bracketed text is built from the getters of whichever result is present, so the same
        // branch rule as isVoucherRegistrationResponse applies here.
        if (isVoucherRegistrationResponse()) {
            res += "[" +
                     "bonus: " + getVoucherBonus() +
                     ", promoCode: " + promoCode +
                     ", from voucher: " + getVoucherUsageStatusCode() + " / " + getVoucherUsageStatus() +
                    "]";
        } else {
            res += "[" +
                    "bonus: " + getReferralCodeBonusForThisUser() +
                    ", promoCode: " + promoCode +
                    ", from referral: " + getReferralCodeRegistrationCode() + " / " + getReferralCodeRegistrationStatus() +
                    "]";
        }

        return res;
    }

}//LocalPromoCodeRegistrationResponse
