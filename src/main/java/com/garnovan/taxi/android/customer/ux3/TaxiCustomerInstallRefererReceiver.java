/*
 * Empty ux3 subclass of the shared install referer receiver, adding no behavior of its own.
 */
package com.garnovan.taxi.android.customer.ux3;

import com.garnovan.taxi.android.customer.ux1.TaxiCustomerInstallRefererReceiver00;

public class TaxiCustomerInstallRefererReceiver extends TaxiCustomerInstallRefererReceiver00 {
	
}
