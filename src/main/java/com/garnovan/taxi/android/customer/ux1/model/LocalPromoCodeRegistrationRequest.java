/*
 * Describes a promo-code registration to perform. It holds a mode that chooses which kind of code
 * is accepted, the code itself, and whether voucher checks are skipped. The constructor is
 * private, so other classes create instances only through the four static factories, and every
 * field is final once built.
 */
package com.garnovan.taxi.android.customer.ux1.model;

public class LocalPromoCodeRegistrationRequest {

    /**
     * The two other modes are derived from this base as one and two above it, so the three modes
     * stay distinct. Compare them by constant, not by raw value.
     */
    public static final int MODE_VOUCHER_CODE_ONLY = 11301;
    public static final int MODE_REFERRAL_CODE_ONLY = MODE_VOUCHER_CODE_ONLY + 1;
    public static final int MODE_ANY_PROMO_CODE = MODE_VOUCHER_CODE_ONLY + 2;

    public final int mode;
    public final String promoCode;
    public final boolean disableVoucherChecks;

    private LocalPromoCodeRegistrationRequest(int mode, String promoCode, boolean disableVoucherChecks) {
        this.mode = mode;
        this.promoCode = promoCode;
        this.disableVoucherChecks = disableVoucherChecks;
    }

    /**
     * This is the only factory that sets disableVoucherChecks to true; otherwise it builds the
     * same voucher-only request as requestForVoucherCode.
     */
    public static LocalPromoCodeRegistrationRequest requestForStartupVoucherCode(String promoCode) {
        return new LocalPromoCodeRegistrationRequest(MODE_VOUCHER_CODE_ONLY, promoCode, true);
    }

    public static LocalPromoCodeRegistrationRequest requestForVoucherCode(String promoCode) {
        return new LocalPromoCodeRegistrationRequest(MODE_VOUCHER_CODE_ONLY, promoCode, false);
    }

    public static LocalPromoCodeRegistrationRequest requestForReferralCode(String promoCode) {
        return new LocalPromoCodeRegistrationRequest(MODE_REFERRAL_CODE_ONLY, promoCode, false);
    }

    public static LocalPromoCodeRegistrationRequest requestForAnyPromoCode(String promoCode) {
        return new LocalPromoCodeRegistrationRequest(MODE_ANY_PROMO_CODE, promoCode, false);
    }

}//LocalPromoCodeRegistrationRequest
