/*
 * Builds the main in-order sub-screen; InOrderFragment gets its configured instance from
 * UIConfigData in createView.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;

public interface InOrderMainSubScreenFactory {
	
	public InOrderMainSubScreen createInOrderMainSubScreen(final SingletonsHolder singletonsHolder, final InOrderFragment parent);
}
