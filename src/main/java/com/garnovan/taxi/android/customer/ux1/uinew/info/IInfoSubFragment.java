/*
 * Page contract for GenericInfoFragment: match its own view, and expose its view tag and page
 * type.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info;

import com.garnovan.taxi.android.lib.ui.IFragment;

public interface IInfoSubFragment
        extends IFragment {

    boolean isSameView(Object currentView);

    Object getViewTag();
    int getSubfragmentType();

}
