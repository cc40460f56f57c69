/*
 * Supplies the ux3 variant of the in-order main sub-screen to code that builds it through the
 * InOrderMainSubScreenFactory interface.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order.InOrderFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order.InOrderMainSubScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order.InOrderMainSubScreenFactory;

public class InOrderMainSubScreenFactory_ux3 implements InOrderMainSubScreenFactory {

    @Override
    public InOrderMainSubScreen createInOrderMainSubScreen(SingletonsHolder asingletonsHolder, InOrderFragment aparent) {
        // Each call returns a new instance bound to the given parent fragment.
        return new InOrderMainSubScreen_ux3(asingletonsHolder, aparent);
    }
}
