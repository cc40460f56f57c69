/*
 * Shows the trip timer from the model as minutes and seconds under a travelling label. showView
 * sets the label text, and each refresh writes the timer, or N/A when the model has no trip timer.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;

public class TripTimerInfoSubFragment extends AbstractInfoSubFragment {

	private GetString getString = singletonsHolder.getString;

	public TripTimerInfoSubFragment(SingletonsHolder singletonsHolder) {
		// Reuses the dispatching layout, so the timer TextView is looked up by the dispatching id.
		super(singletonsHolder, R.layout.pancake_dispatching_fragment);
	}

	private TextView tvTimer;

	@Override
	protected void createView() {
		super.createView();
		tvTimer = (TextView) view.findViewById(R.id.txtDispatchingOrderInfoTimer);
		
	}

	@Override
	public void showView() {
		super.showView();
		((TextView) view.findViewById(R.id.txtTimerLabel))
				.setText(getString.getStringByID(R.string.infobar_travelling_timer_label));
	}

	@Override
	public void refresh() {
		super.refresh();
		if (model.getTripTimer() == null) {
			tvTimer.setText("N/A");
		} else {
			long timer = model.getTripTimer().getTimerLong();
			// Zero-padded minutes and seconds; for example 754 seconds gives 12:34.
			String formated = String.format("%02d:%02d", timer / 60, timer % 60);
			tvTimer.setText(formated);

		}
	}

	@Override
	public int getSubfragmentType() {
		return Constants.PANCAKE_SUBFRAGMENT_TYPE_TIME;
	}

}
