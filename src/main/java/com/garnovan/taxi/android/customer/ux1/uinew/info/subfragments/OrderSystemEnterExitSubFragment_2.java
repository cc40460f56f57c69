/*
 * Shows the start and end addresses of an order entering or leaving the order system. showView
 * first writes the addresses from the order saved for retry, then replaces them with the server
 * response's addresses if a response is already installed. refresh keeps checking for that
 * response and applies it once per showing. The distance field is reset to N/A on each showing.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;

public class OrderSystemEnterExitSubFragment_2 extends
		AbstractInfoSubFragment {

	public OrderSystemEnterExitSubFragment_2(SingletonsHolder singletonsHolder) {
		super(singletonsHolder, R.layout.pancake_system_enter_exit_fragment_2);
	}

	public boolean isRouteDistanceDisplyed;
	/**
	 * showView clears this flag, so addresses from the order response are written at most
	 * once per showing of the view.
	 */
	public boolean issetStartEndAddressFromServerInfo;

	@Override
	public void showView() {
		isRouteDistanceDisplyed = false;
		issetStartEndAddressFromServerInfo = false;
		((TextView) view.findViewById(R.id.txtInfoOrderDistance))
				.setText("N/A");
		setStartEndAddressFromLocalOrder();
		setStartEndAddressFromServerInfo();
	}

	@Override
	public void refresh() {
		super.refresh();
		setStartEndAddressFromServerInfo();
	}

	private void setStartEndAddressFromLocalOrder() {
		String addFrom = null;
		String addTo = null;
		// Without a saved order, both addresses stay null and are shown as N/A.
		if (model.getSavedOrderForRetry() != null) {
			addFrom = model.getSavedOrderForRetry().order
					.getStartAddressResolved();
			addTo = model.getSavedOrderForRetry().order
					.getEndAddressResolved();
		}
		setStartEndAddress(addFrom, addTo, "local_info");

	}

	private void setStartEndAddressFromServerInfo() {
		if (!issetStartEndAddressFromServerInfo
				&& model.getLocalOrderServerInfo()
						.hasInstalledOrderResponse()) {
			// The flag is set before writing, so later refreshes keep the first server addresses
			// even if the response changes.
			issetStartEndAddressFromServerInfo = true;
			String addFrom = model.getLocalOrderServerInfo()
					.getAddressFrom();
			String addTo = model.getLocalOrderServerInfo()
					.getAddressTo();
			setStartEndAddress(addFrom, addTo, "server_info");

		}
	}

	private void setStartEndAddress(String addFrom, String addTo,
			String debugInfo) {
		// Null, empty or whitespace-only addresses are shown as N/A.
		String startText = addFrom == null || addFrom.trim().equals("") ? "N/A"
				: addFrom;
		String endText = addTo == null || addTo.trim().equals("") ? "N/A"
				: addTo;

		((TextView) view.findViewById(R.id.txtInfoOrderFrom))
				.setText(startText);
		((TextView) view.findViewById(R.id.txtInfoOrderTo))
				.setText(endText);
	}

	@Override
	public int getSubfragmentType() {
		return Constants.PANCAKE_SUBFRAGMENT_TYPE_NONE;
	}

}
