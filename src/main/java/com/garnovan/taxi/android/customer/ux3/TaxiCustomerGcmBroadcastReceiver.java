/*
 * Empty ux3 subclass of the shared GCM broadcast receiver, adding no behavior.
 */
package com.garnovan.taxi.android.customer.ux3;

import com.garnovan.taxi.android.customer.ux1.TaxiCustomerGcmBroadcastReceiver00;

public class TaxiCustomerGcmBroadcastReceiver extends TaxiCustomerGcmBroadcastReceiver00 {
	
}
