/*
 * Converts a server list of payment instrument beans into LocalPaymentInstrumentInfo objects and
 * reports how many there are.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.PINInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.PINInfoListBean;

import java.util.ArrayList;
import java.util.List;

public class LocalPaymentInstrumentsSummary
{
    public final List<LocalPaymentInstrumentInfo> instruments;

    public LocalPaymentInstrumentsSummary(final PINInfoListBean data)
    {
        this.instruments = extract(data.getPinList());
    }


    public int getNumberOfPaymentInstruments()
    {
        return this.instruments.size();
    }
    
    
    public boolean hasRegisteredPaymentInstrument()
    {
        return this.instruments.size() > 0;
    }


    public static List<LocalPaymentInstrumentInfo> extract(final List<PINInfoBean> olddata)
    {
        final ArrayList<LocalPaymentInstrumentInfo> newdata = new ArrayList<LocalPaymentInstrumentInfo>();

        // A null list, or a list holding exactly one null element, yields an empty result without
        // a warning; other null elements are skipped with a logged warning. A bean missing its id
        // or type makes the LocalPaymentInstrumentInfo constructor throw, which aborts the whole
        // conversion.
        if ( (olddata != null) && ((olddata.size() != 1) || (olddata.get(0) != null)) )
        {
            for (int i=0; i<olddata.size(); i++)
            {
                final PINInfoBean o = olddata.get(i);

                if (o == null)
                {
                    L.warn("(o == null)", new Throwable());
                    continue;
                }

                final LocalPaymentInstrumentInfo newo = new LocalPaymentInstrumentInfo(o);
                newdata.add(newo);
            }
        }

        return newdata;
    }
}
