/*
 * Empty ux3 subclass of the shared external proxy activity, registered by TaxiCustomerApplication.
 */
package com.garnovan.taxi.android.customer.ux3;

import com.garnovan.taxi.android.customer.ux1.TaxiCustomerActivityExternalProxy00;

public class TaxiCustomerActivityExternalProxy extends TaxiCustomerActivityExternalProxy00 {
	
}
