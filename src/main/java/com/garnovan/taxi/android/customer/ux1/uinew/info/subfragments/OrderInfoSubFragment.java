/*
 * Shows the order's pickup and destination addresses and its route distance. showView resets the
 * distance to N/A, fills the addresses once and tries to show the distance. Each refresh retries
 * the distance until a route appears, then writes it only once per showing.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;

public class OrderInfoSubFragment extends AbstractInfoSubFragment {

	/**
	 * Set once the route distance has been written; showView clears it so the next showing can
	 * write the distance again.
	 */
	public boolean isRouteDistanceDisplyed;

	public OrderInfoSubFragment(SingletonsHolder singletonsHolder) {
		super(singletonsHolder, R.layout.pancake_order_details_fragment);
	}

	@Override
	public void showView() {
		isRouteDistanceDisplyed = false;
		((TextView) view.findViewById(R.id.txtInfoOrderDistance))
				.setText("N/A");
		fillFromToFields();
		showDistance();

	}

	@Override
	public void refresh() {
		super.refresh();
		showDistance();
	}

	private void fillFromToFields() {
		String addFrom = model.getLocalOrderServerInfo()
				.getAddressFrom();
		String addTo = model.getLocalOrderServerInfo().getAddressTo();

		// Null, empty or whitespace-only addresses are shown as N/A.
		addFrom = (addFrom == null || addFrom.trim().equals("")) ? "N/A"
				: addFrom;
		addTo = (addTo == null || addTo.trim().equals("")) ? "N/A" : addTo;

		((TextView) view.findViewById(R.id.txtInfoOrderFrom))
				.setText(addFrom);
		((TextView) view.findViewById(R.id.txtInfoOrderTo)).setText(addTo);

	}

	private void showDistance() {
		if (!isRouteDistanceDisplyed
				&& (model.getLocalOrderServerInfo().getRoute()) != null) {
			((TextView) view.findViewById(R.id.txtInfoOrderDistance))
					.setText(model.getLocalOrderServerInfo()
							.getRoute().getDistance());
			isRouteDistanceDisplyed = true;
		}
	}

	@Override
	public int getSubfragmentType() {
		return Constants.PANCAKE_SUBFRAGMENT_TYPE_ORDER_INFO;
	}
}
