package com.garnovan.taxi.android.customer.ux1.uinew.info;

import android.view.ViewGroup;

import com.garnovan.taxi.android.lib.ui.IFragment;

/**
 * An info panel made of swipeable subfragments, shown for the order states it lists. The setters
 * return the panel so that they can be chained.
 */
public interface IInfoFragment
        extends IFragment {

    IInfoFragment setIndicatorHost(ViewGroup flipperVisibleIndicator);

    IInfoFragment setVisibleStates(String... states);

    IInfoFragment init(IInfoSubFragment... fragments);

}
