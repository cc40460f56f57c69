/*
 * Main activity subclass that reports its creation to the startup events helper from the
 * constructor, which runs before any Android lifecycle callback.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;

public class TaxiCustomerActivityMain00
        extends MainActivityTmp
{

    public TaxiCustomerActivityMain00(){
        StartupEventsHelper.onActivityCreated();
    }
}
