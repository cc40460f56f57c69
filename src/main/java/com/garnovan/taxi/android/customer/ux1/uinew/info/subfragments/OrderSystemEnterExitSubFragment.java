/*
 * Displays the model's connecting timer under a label chosen at construction, with either enter or
 * exit wording. createView looks up both TextViews and sets the label once. refresh only rewrites
 * the timer text, so it must run after createView.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.widget.TextView;

import com.garnovan.core.lib.api_impl.timers.TimerDefinition;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;

public class OrderSystemEnterExitSubFragment extends AbstractInfoSubFragment {

	/**
	 * Fixed per instance and read only in createView, so the label does not change after the view
	 * is built.
	 */
	private boolean isEnterFragment;

	public OrderSystemEnterExitSubFragment(SingletonsHolder singletonsHolder,
			boolean isEnterFragment) {
		super(singletonsHolder, R.layout.pancake_system_enter_exit_fragment);
		this.isEnterFragment = isEnterFragment;
	}

	@Override
	protected void createView() {
		super.createView();
		textViewTimerLabel = (TextView) view
				.findViewById(R.id.textViewTimerLabel);
		txtTimer = (TextView) view
				.findViewById(R.id.txtDispatchingOrderInfoTimer);
		if (isEnterFragment) {
			textViewTimerLabel
					.setText(R.string.infobar_order_system_enter_x_label);
		} else {
			textViewTimerLabel
					.setText(R.string.infobar_order_system_exit_label);
		}
	}

	@Override
	public void refresh() {
		TimerDefinition timerDef = model.getConnectingTimer();
		// With no connecting timer the field is left empty; a timer without a value shows 00:00.
		String text = "";
		if (timerDef != null) {
			Long timer = timerDef.getTimerLong();
			if (timer == null)
				timer = 0L;
			text = String.format("%02d:%02d", timer / 60, timer % 60);
		}
		txtTimer.setText(text);
	}

	private TextView textViewTimerLabel;
	private TextView txtTimer;

	@Override
	public int getSubfragmentType() {
		return Constants.PANCAKE_SUBFRAGMENT_TYPE_NONE;
	}
}
