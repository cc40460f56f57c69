/*
 * Immutable holder for the three values given to its constructor for a payment instrument
 * registration request; nothing is checked or converted.
 */
package com.garnovan.taxi.customer.core_impl.model;

public class LocalPaymentInstrumentRegistrationRequestParams
{
    public final String epaybg_lang;
    public final int epaybg_utype;
    public final int paymentInstanceID;


    public LocalPaymentInstrumentRegistrationRequestParams(final String epaybg_lang, final int epaybg_utype, final int paymentInstanceID)
    {
        this.epaybg_lang = epaybg_lang;
        this.epaybg_utype = epaybg_utype;
        this.paymentInstanceID = paymentInstanceID;
    }
}
