/*
 * Carries the result of a customer phone verification step: an error code plus the country code,
 * phone number and expected verification code length. errCode is meant to hold one of the
 * constants declared below.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CustomerVerificationResponse {
    /**
     * The first five values reuse HTTP status numbers. The 9xx values sit outside the 100–599 HTTP
     * range and mark verification-specific failures.
     */
    public static final Integer SUCCESS = 200;
    public static final Integer ALREADY_VERIFIED_FROM_SAME_CUSTOMER = 304;
    public static final Integer ALREADY_VERIFIED_FROM_OTHER_CUSTOMER = 409;
    public static final Integer NOT_ENOUGH_INFO = 400;
    public static final Integer SERVER_ERROR = 500;

    public static final Integer SMS_FAILED = 901;
    public static final Integer VERIFICATION_CODE_NOT_MATCHING = 902;
    public static final Integer VERIFICATION_CODE_NOT_FOUND = 903;
    public static final Integer INVALID_PHONE_NUMBER = 904;

    /**
     * It is an Integer, so compare it with the constants through equals, not ==. Java caches boxed
     * values only from -128 to 127, so two separately boxed 200s need not be the same object.
     */
    private Integer errCode;
    private String countryCode;
    private String phoneNumber;
    /**
     * Stays null unless set, whether through the four-argument constructor or the setter.
     */
    private Integer verificationCodeLength;

    public CustomerVerificationResponse() {
        super();
    }

    public CustomerVerificationResponse(Integer errCode, String countryCode, String phoneNumber,
                                        Integer verificationCodeLength) {
        super();
        this.errCode = errCode;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.verificationCodeLength = verificationCodeLength;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public Integer getVerificationCodeLength() {
        return verificationCodeLength;
    }

    public void setVerificationCodeLength(Integer verificationCodeLength) {
        this.verificationCodeLength = verificationCodeLength;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
