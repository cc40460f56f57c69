package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import java.util.ArrayList;

/**
 * One group of the universal search list: its header text and its rows.
 */
public class UniversalSearchGroupInfo {

    public final int textId;
    public final ArrayList<Object> children;

    public UniversalSearchGroupInfo(int textId, ArrayList<Object> children) {
        this.textId = textId;
        this.children = children;
    }

}
