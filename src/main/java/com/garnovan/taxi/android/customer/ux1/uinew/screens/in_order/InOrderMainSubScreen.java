/*
 * Base for the main in-order sub-screen. It adds invalidateUI, which InOrderFragment calls after
 * each change to the async-operation count.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

public abstract class InOrderMainSubScreen extends AbstractUXScreen {

	public InOrderMainSubScreen(final SingletonsHolder theSingletonsHolder, final int theLayoutResId) {
		super(theSingletonsHolder, theLayoutResId);
	}

	public abstract void invalidateUI();
}
