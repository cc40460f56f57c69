package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

/**
 * Modes of the universal search overlay: which groups it lists and whether it shows the search box.
 */
public class UniversalSearchListConstants {

    /** Order templates only, no search box. */
    public static final int OVERLAY_MODE_TEMPLATES = 1;
    /** Search box, search results and favourite addresses. */
    public static final int OVERLAY_MODE_SEARCH_AND_FAVS = 2;
    /** Search box and search results only. */
    public static final int OVERLAY_MODE_SEARCH_ONLY = 3;

}
