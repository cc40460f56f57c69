package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

/**
 * Placeholder row of the universal search list, drawn as a prompt to type an address.
 */
public class DummyEnterSearchTerm {
}
