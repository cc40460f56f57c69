package com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack;

// Finger touches to go through a child panel and move the map

public interface IPanelStackItemInterestedInMap {
    // You have no methods. Just mark your panels this way.
}
