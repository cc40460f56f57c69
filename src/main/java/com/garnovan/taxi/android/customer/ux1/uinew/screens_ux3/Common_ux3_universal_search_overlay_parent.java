package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

/**
 * The screen that opened the universal search overlay. The overlay does not close itself; it hands
 * the pick or the cancel to this parent.
 */
public interface Common_ux3_universal_search_overlay_parent {

    /**
     * o is a LocalTemplate, a LocalPOI or a LocAddressBean.
     */
    void onUniversalSearchObjectSelected(Object o);

    void onUniversalSearchCanceled();

}
