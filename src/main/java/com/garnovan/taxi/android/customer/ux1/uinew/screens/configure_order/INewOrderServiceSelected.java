package com.garnovan.taxi.android.customer.ux1.uinew.screens.configure_order;

import com.garnovan.taxi.android.customer.ux1.model.LocalAreaServiceInfo;

/**
 * Told by the service chooser which taxi service the user picked for the new order.
 */
public interface INewOrderServiceSelected {

    void serviceSelected(LocalAreaServiceInfo selected);

}
