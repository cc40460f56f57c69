/*
 * Concrete activity class that adds nothing: all of its behaviour comes from
 * TaxiCustomerActivityExternalProxyTmp.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.garnovan.taxi.android.customer.ux1.proxy_activity.TaxiCustomerActivityExternalProxyTmp;

public class TaxiCustomerActivityExternalProxy00
        extends TaxiCustomerActivityExternalProxyTmp {
}
