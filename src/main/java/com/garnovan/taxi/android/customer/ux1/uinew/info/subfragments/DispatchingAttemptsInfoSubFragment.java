/*
 * Shows, on each refresh, a car count for an order being dispatched. When the order is on the
 * market it shows the total car count under a market label; otherwise it shows the nearby car
 * count under a nearby label. Both values come from the model's LocalOrderServerInfo.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderServerInfo;

public class DispatchingAttemptsInfoSubFragment extends AbstractInfoSubFragment {

	public DispatchingAttemptsInfoSubFragment(SingletonsHolder singletonsHolder) {
		super(singletonsHolder, R.layout.pancake_dispatching_attempts_fragment);
	}

	@Override
	public void refresh() {
		LocalOrderServerInfo dispatchingInfo = model.getLocalOrderServerInfo();

		boolean isOrderOnMarket = dispatchingInfo.isOrderOnMarket();

		dispatchingInfo.getDispatchingAttempts();
		String totalCars = dispatchingInfo.getDispatchingTotalCars();
		String nearbyCars = dispatchingInfo.getDispatchingNearbyCars();

		// A count the server did not supply is shown as N/A instead of an empty field.
		if (totalCars == null)
			totalCars = "N/A";
		if (nearbyCars == null)
			nearbyCars = "N/A";

		// The label and the value are set in the same branch, so the label always matches the
		// count it describes.
		if (isOrderOnMarket) {
			((TextView) view
					.findViewById(R.id.textViewCarsCountLabel))
					.setText(R.string.infobar_dispatching_near_cars_on_market_label);
			((TextView) view.findViewById(R.id.textViewCarsCount))
					.setText(totalCars);
		} else {
			((TextView) view
					.findViewById(R.id.textViewCarsCountLabel))
					.setText(R.string.infobar_dispatching_near_cars_nearby_label);
			((TextView) view.findViewById(R.id.textViewCarsCount))
					.setText(nearbyCars);
		}
	}

	@Override
	public int getSubfragmentType() {
		return Constants.PANCAKE_SUBFRAGMENT_TYPE_DRIVER_INFO;
	}
}
