/*
 * Empty ux3 subclass of the shared customer service, registered by TaxiCustomerApplication.
 */
package com.garnovan.taxi.android.customer.ux3;

import com.garnovan.taxi.android.customer.ux1.TaxiCustomerService00;

public class TaxiCustomerService extends TaxiCustomerService00 {
	
}
