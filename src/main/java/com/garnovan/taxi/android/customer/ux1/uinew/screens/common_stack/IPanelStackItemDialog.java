package com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack;

// Mark your panel item like this if you want it to be placed on top instantly.
// It is also removed without animation, and the panel below it stays visible.
public interface IPanelStackItemDialog {

}
