/*
 * Immutable pair of an amount and an instrument id, stored unchecked.
 */
package com.garnovan.taxi.customer.core_impl.model;

public class LocalPaymentInstrumentTopupParams
{
    public final long amount;
    public final String id;


    public LocalPaymentInstrumentTopupParams(final long amount, final String id)
    {
        this.amount = amount;
        this.id = id;
    }
}
