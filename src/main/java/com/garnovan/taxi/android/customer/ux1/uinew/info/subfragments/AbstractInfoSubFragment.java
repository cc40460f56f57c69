package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.view.ViewGroup;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractBaseFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.info.IInfoSubFragment;

/**
 * One page of an info panel's flipper. The view is inflated and added to the flipper as soon as the
 * flipper is set as host, so the flipper knows its page count before the first showView, and a
 * subclass may fill its view in showView without calling super.
 */
public abstract class AbstractInfoSubFragment extends AbstractBaseFragment
		implements IInfoSubFragment {

	protected Model model;

	public AbstractInfoSubFragment(SingletonsHolder singletonsHolder, int layoutResourceId) {
		super(singletonsHolder, layoutResourceId);
		this.model = singletonsHolder.model;
	}

	@Override
	public void setHost(ViewGroup host) {
		super.setHost(host);
		if (view == null)
			createView();
		if (view.getParent() == null)
			host.addView(view);
	}

	@Override
	public boolean isSameView(Object currentView) {
		return (view != null) && (view == currentView);
	}

	@Override
	public Object getViewTag() {
		return (view == null) ? null : view.getTag();
	}

	@Override
	public abstract int getSubfragmentType();

}
