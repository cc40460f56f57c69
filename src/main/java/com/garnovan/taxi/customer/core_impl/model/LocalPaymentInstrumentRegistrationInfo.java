/*
 * Wraps a PINRegistrationBean whose key and URL must be non-null, throwing a RuntimeException from
 * the constructor otherwise; the getters read the bean on each call.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.easytaxi.services.mappmodel.client.PINRegistrationBean;

public class LocalPaymentInstrumentRegistrationInfo
{
    public final PINRegistrationBean data;


    public LocalPaymentInstrumentRegistrationInfo(final PINRegistrationBean data)
    {
        this.data = data;

        this.validate();
    }


    private void validate()
    {
        if (this.data.getKey() == null) throw new RuntimeException("(data.getKey() == null)");
        if (this.data.getUrl() == null) throw new RuntimeException("(data.getUrl() == null)");
    }


    public String getKey()
    {
        return this.data.getKey();
    }


    public String getUrl()
    {
        return this.data.getUrl();
    }
}
