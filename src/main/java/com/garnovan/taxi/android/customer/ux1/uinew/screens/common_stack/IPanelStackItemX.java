package com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack;

/**
 * Implement this to be notified on situations below.
 */

public interface IPanelStackItemX {
    /**
     * Called before the slide in starts; onGotScreenOwnership follows after it ends.
     */
    void onPreGotScreenOwnership();

    void onGotScreenOwnership();

    void onLostScreenOwnership();
}
