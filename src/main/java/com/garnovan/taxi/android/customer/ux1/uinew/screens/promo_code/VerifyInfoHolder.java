/*
 * Records which of three checks a promo-code flow requires (verified mobile number, registered
 * payment instrument, verified card) and counts how many the user has completed. The factories fix
 * the flags per MODE: share-referral-code requires all three, and every other mode requires only
 * the mobile number. The counts are recomputed from the stored user info on each call.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;

public class VerifyInfoHolder {

  public static enum MODE {REGISTER_ANY_PROMO_CODE, SHARE_REFERRAL_CODE, REGISTER_REFERRAL_CODE, REGISTER_VOUCHER_CODE, EXTERNAL_QR_SCAN}

  public static VerifyInfoHolder createRegisterAnyPromoCodeHolder(LocalLoggedUserInfo auserInfo) {
    return new VerifyInfoHolder(MODE.REGISTER_ANY_PROMO_CODE, true, false, false, auserInfo);
  }

  public static VerifyInfoHolder createShareReferralCodeHolder(LocalLoggedUserInfo auserInfo) {
    return new VerifyInfoHolder(MODE.SHARE_REFERRAL_CODE, true, true, true, auserInfo);
  }

  public static VerifyInfoHolder createRegisterReferralCodeHolder(LocalLoggedUserInfo auserInfo) {
    return new VerifyInfoHolder(MODE.REGISTER_REFERRAL_CODE, true, false, false, auserInfo);
  }

  public static VerifyInfoHolder createRegisterVoucherCodeHolder(LocalLoggedUserInfo auserInfo) {
    return new VerifyInfoHolder(MODE.REGISTER_VOUCHER_CODE, true, false, false, auserInfo);
  }

  public static VerifyInfoHolder createExternalQRScanHolder(LocalLoggedUserInfo auserInfo) {
    return new VerifyInfoHolder(MODE.EXTERNAL_QR_SCAN, true, false, false, auserInfo);
  }

  public final MODE mode;
  public final boolean requiresVerifiedMobileNumber;
  public final boolean requiresRegisteredCard;
  public final boolean requiresVerifiedCard;
  private final LocalLoggedUserInfo userInfo;

  /**
   * Private, so instances come only from the factories and the mode always matches its flag set.
   */
  private VerifyInfoHolder(MODE amode, boolean arequiresVerifiedMobileNumber, boolean arequiresRegisteredCard, boolean arequiresVerifiedCard, LocalLoggedUserInfo auserInfo) {

    mode = amode;
    requiresVerifiedMobileNumber = arequiresVerifiedMobileNumber;
    requiresRegisteredCard = arequiresRegisteredCard;
    requiresVerifiedCard = arequiresVerifiedCard;

    userInfo = auserInfo;
  }

  public boolean isModeRegisterAnyPromoCode() {
    return mode == MODE.REGISTER_ANY_PROMO_CODE;
  }

  public boolean isModeShareReferralCode() {
    return mode == MODE.SHARE_REFERRAL_CODE;
  }

  public boolean isModeRegisterReferralCode() {
    return mode == MODE.REGISTER_REFERRAL_CODE;
  }

  public boolean isModeRegisterVoucherCode() {
    return mode == MODE.REGISTER_VOUCHER_CODE;
  }

  public boolean isExternalQRScan() {
    return mode == MODE.EXTERNAL_QR_SCAN;
  }

  /**
   * Counts only required checks that are met, so done never exceeds the total. For example, in
   * share mode with a verified mobile number and a registered but unverified card, the result is
   * 2.
   */
  public int getNumberOfDoneVerifications() {
    int done = 0;
    if (requiresVerifiedMobileNumber && userInfo.hasVerifiedMobileNumber())
      done ++;
    if (requiresRegisteredCard && userInfo.hasRegisteredPaymentInstrument())
      done ++;
    if (requiresVerifiedCard && userInfo.hasVerifiedCard())
      done ++;
    return done;
  }

  /**
   * Returns 3 for share-referral-code and 1 for every other mode.
   */
  public int getTotalNumberOfRequiredVerifications() {
    int total = 0;
    if (requiresVerifiedMobileNumber)
      total ++;
    if (requiresRegisteredCard)
      total ++;
    if (requiresVerifiedCard)
      total ++;
    return total;
  }

  /**
   * Equality is enough because done is at most total. For example, a non-share mode with a
   * verified mobile number gives 1 == 1.
   */
  public boolean allCriteriasVerified() {
    return getNumberOfDoneVerifications() == getTotalNumberOfRequiredVerifications();
  }
}
