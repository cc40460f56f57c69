package com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack;

// Allows to keep track of Back Hardware Key

public interface IPanelStackItemInterestedInHardwareBackKey {
    // True means the key was handled by the panel, false lets the stack close the top panel
    boolean onPanelStackItemHardwareBackKey();
}
