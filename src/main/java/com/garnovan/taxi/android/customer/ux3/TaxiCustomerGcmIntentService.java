/*
 * Empty ux3 subclass of the shared GCM intent service, registered by TaxiCustomerApplication.
 */
package com.garnovan.taxi.android.customer.ux3;

import com.garnovan.taxi.android.customer.ux1.TaxiCustomerGcmIntentService00;

public class TaxiCustomerGcmIntentService extends TaxiCustomerGcmIntentService00 {
	
}
