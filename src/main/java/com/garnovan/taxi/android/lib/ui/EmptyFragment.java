/*
 * Concrete fragment that adds nothing and shows only the inflated layout.
 */
package com.garnovan.taxi.android.lib.ui;

import android.content.Context;

public class EmptyFragment extends BaseFragment {

    public EmptyFragment(Context actx, int aviewID) {
        super(actx, aviewID);
    }
}
