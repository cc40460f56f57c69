/*
 * Wraps a PINInfoBean as a fixed set of fields: validation rejects a missing bean, id or type with
 * a RuntimeException before anything is read, and optional values get defaults. Equality, hashing
 * and ordering use only the id, so two instances with the same id are interchangeable in sets and
 * sorted lists even if their other fields differ.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.easytaxi.services.mappmodel.client.PINInfoBean;

public class LocalPaymentInstrumentInfo implements Comparable<LocalPaymentInstrumentInfo>
{
    public static final int TYPE_EPAYBG_CARD            = 1;
    public static final int TYPE_EPAYBG_MICRO_ACCOUNT   = 2;
    public static final int TYPE_UKNOWN                 = 999;

    private PINInfoBean data;

    public final String  id;
    public final int     type;
    public final String  name;
    public final long    expiresGMTStamp;
    public final boolean isDefault;
    public final String  issuer;
    public final boolean isIssuedByMasterCard;


    public LocalPaymentInstrumentInfo(final PINInfoBean data)
    {
        this.data = data;

        // Runs first so a missing id or type fails with a descriptive message rather than while
        // the fields below are read.
        this.validate();

        this.id     = this.data.getId();
        this.type   = this.data.getType();
        // A missing name becomes "N/A", and below, a missing expiry becomes 0.
        this.name   = this.data.getName() != null ? this.data.getName() : "N/A";

        this.expiresGMTStamp = this.data.getExpires() != null ? this.data.getExpires() : 0l;
        // A null flag counts as not default.
        this.isDefault = (this.data.getIsDefault() != null) && (this.data.getIsDefault() == true);
        this.issuer = this.data.getIssuer();
        // Exact, case-sensitive match; a null issuer gives false.
        this.isIssuedByMasterCard = "MASTERCARD".equals(this.issuer);
    }


    private void validate()
    {
        if (this.data == null) throw new RuntimeException("(data == null)");
        if (this.data.getId() == null) throw new RuntimeException("(data.getId() == null)");
        if (this.data.getType() == null) throw new RuntimeException("(data.getType() == null)");
    }


    @Override
    public int compareTo(final LocalPaymentInstrumentInfo o)
    {
        return this.id.compareTo(o.id);
    }


    @Override
    public boolean equals(final Object o)
    {
        boolean res;

        if (!(o instanceof LocalPaymentInstrumentInfo))
        {
            res = false;
        }
        else
        {
            final LocalPaymentInstrumentInfo other = (LocalPaymentInstrumentInfo) o;
            res = this.id.equals(other.id);
        }

        return res;
    }


    @Override
    public int hashCode()
    {
        return this.id.hashCode();
    }


    @Override
    public String toString()
    {
        return "["+(this.isDefault ? "(def) " : "")+"type: "+this.type+", issuer: "+ this.issuer +", name: "+this.name+", id: "+this.id+"]";
    }
}
