/*
 * Records whether a customer's phone and card have been verified, as a JAXB root object with two
 * flags.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CustomerVerificationBean {
    /**
     * Both flags start false, so the no-argument constructor JAXB uses yields a customer verified
     * on neither count.
     */
    private boolean phoneVerified = false;
    private boolean cardVerified = false;

    public CustomerVerificationBean() {
        super();
    }

    public CustomerVerificationBean(boolean phoneVerified, boolean cardVerified) {
        super();
        this.phoneVerified = phoneVerified;
        this.cardVerified = cardVerified;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public boolean isCardVerified() {
        return cardVerified;
    }

    public void setCardVerified(boolean cardVerified) {
        this.cardVerified = cardVerified;
    }

    @Override
    public String toString() {
        return "CustomerVerificationBean [phoneVerified=" + phoneVerified + ", cardVerified=" + cardVerified + "]";
    }
}
