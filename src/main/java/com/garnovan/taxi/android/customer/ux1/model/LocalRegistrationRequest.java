/*
 * Holds the details entered to register a customer account and converts them into a
 * CustomerRegistrationBean. All fields are final and set once by the constructor.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.easytaxi.services.mappmodel.client.CustomerRegistrationBean;

public class LocalRegistrationRequest {

    public final String email;
    public final String password;
    public final String distributorCode;
    public final String firstName;
    public final String lastName;

    public LocalRegistrationRequest(String email, String password, String distributorCode, String firstName, String lastName) {
        this.email = email;
        this.password = password;
        this.distributorCode = distributorCode;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Builds a new bean on each call. distributorCode is stored as the bean's promo code, so those
     * two names carry the same value.
     */
    public CustomerRegistrationBean getCustomerRegistrationBean() {
        CustomerRegistrationBean res = new CustomerRegistrationBean();
        res.setEmail(this.email);
        res.setPassword(this.password);
        res.setPromoCode(this.distributorCode);
        res.setFirstName(this.firstName);
        res.setLastName(this.lastName);
        return res;
    }

}
