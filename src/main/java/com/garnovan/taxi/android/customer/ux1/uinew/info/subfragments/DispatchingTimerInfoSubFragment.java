/*
 * Displays the model's dispatching timer as minutes and seconds, or clears it when no timer
 * exists. refresh writes into the TextView cached in createView, so createView must run first.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.widget.TextView;

import com.garnovan.core.lib.api_impl.timers.TimerDefinition;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;

public class DispatchingTimerInfoSubFragment extends AbstractInfoSubFragment {

	public DispatchingTimerInfoSubFragment(SingletonsHolder singletonsHolder) {
		super(singletonsHolder, R.layout.pancake_dispatching_fragment);
	}

	private TextView txtTimer;

	@Override
	protected void createView() {
		super.createView();
		txtTimer = (TextView) view
				.findViewById(R.id.txtDispatchingOrderInfoTimer);
	}

	@Override
	public void refresh() {
		super.refresh();
		updateTimer();
	}

	private void updateTimer() {
		TimerDefinition timerDef = model.getDispatchingTimer();
		if (timerDef == null) {
			txtTimer.setText("");
		} else {
			Long timer = timerDef.getTimerLong();
			// A timer with no value is shown as 00:00.
			if (timer == null)
				timer = 0L;
			// Splits the seconds into zero-padded minutes and seconds, so 125 gives 02:05; 3600 or
			// more gives a minute field above 59, such as 60:00.
			String formated = String.format("%02d:%02d", timer / 60, timer % 60);
			txtTimer.setText(formated);
		}
	}

	@Override
	public int getSubfragmentType() {
		return Constants.PANCAKE_SUBFRAGMENT_TYPE_TIME;
	}
}
