package com.garnovan.taxi.android.customer.ux1.uinew;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.lib.ui.BaseFragment;

/**
 * Base for panels that are not stack screens (side menu, voice panels, info subfragments). It only
 * keeps the holder; the holder is set before subclass field initialisers run.
 */
public abstract class AbstractBaseFragment extends BaseFragment
{

	protected SingletonsHolder singletonsHolder;

	public AbstractBaseFragment(SingletonsHolder singletonsHolder, int layoutResourceId)
	{
		super(singletonsHolder.activityContext, layoutResourceId);
		this.singletonsHolder = singletonsHolder;
	}

}
