/*
 * Describes one payment instrument action as a type code plus an optional instrument id,
 * instrument object and amount, all fixed at construction. The no-argument constructor means
 * list-all with null references and zero amount; the three-argument one leaves the amount at 0.
 */
package com.garnovan.taxi.customer.core_impl.model;

public class LocalPaymentInstrumentsOperation
{
    /**
     * Distinct action codes; the constructors accept any int without checking it against these.
     */
    public static final int TYPE_LIST_ALL                   = 1035;
    public static final int TYPE_SELECT_DEFAULT             = 1036;
    public static final int TYPE_REMOVE                     = 1037;
    public static final int TYPE_TOPUP                      = 1038;
    public static final int TYPE_TOPUP_OK                   = 1039;

    public final int type;
    public final String instrumentId;
    public final LocalPaymentInstrumentInfo instrument;
    public final long amount;


    public LocalPaymentInstrumentsOperation()
    {
        this.type = TYPE_LIST_ALL;
        this.instrumentId = null;
        this.instrument = null;
        this.amount = 0;
    }


    public LocalPaymentInstrumentsOperation(final int type, final String instrumentId, final LocalPaymentInstrumentInfo instrument)
    {
        this.type = type;
        this.instrumentId = instrumentId;
        this.instrument = instrument;
        this.amount = 0;
    }


    public LocalPaymentInstrumentsOperation(final int type, final String instrumentId, final LocalPaymentInstrumentInfo instrument, final long amount)
    {
        this.type = type;
        this.instrumentId = instrumentId;
        this.instrument = instrument;
        this.amount = amount;
    }
}
