/*
 * Shows the countdown until the driver reaches the client, under a label that switches to the
 * delay wording when the order reports the taxi as late. Each refresh updates the label first and
 * then the timer. In the last 30 seconds the timer colour alternates between two blink colours,
 * one per refresh, so the blink rate follows the refresh rate.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.widget.TextView;

import com.garnovan.core.lib.api_impl.timers.TimerDefinition;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class DriveToClientEtaTimerInfoSubFragment extends
		AbstractInfoSubFragment {

	public DriveToClientEtaTimerInfoSubFragment(SingletonsHolder singletonsHolder) {
		super(singletonsHolder, R.layout.pancake_driving_to_client_eta_fragment);
	}

	private GetString getString = singletonsHolder.getString;

	@Override
	public void refresh() {
		super.refresh();
		updateLabel();
		updateTimer();
	}

	/**
	 * Flips on each refresh during the final 30 seconds. It keeps its last value when the timer is
	 * above 30, so a later blink phase may start with either colour.
	 */
	boolean blinkFlag;

	private void updateTimer() {
		TimerDefinition timerdef = model.getETATimer();
		// With no ETA timer, the field shows N/A in the default colour.
		if (timerdef == null) {
			((TextView) view.findViewById(R.id.txtTimer))
					.setTextColor(U.deprecated_resources_getColor(ctx
							.getResources(),
							R.color.color_flipper_timer_default));
			((TextView) view.findViewById(R.id.txtTimer)).setText("N/A");
		} else {
			long timer = timerdef.getTimerLong();
			int color = 0;
			// Blink the timer during the last 30 seconds
			if (timer <= 30) {
				if (blinkFlag) {
					color = R.color.color_flipper_timer_blink1;
				} else {
					color = R.color.color_flipper_timer_blink2;
				}
				blinkFlag = !blinkFlag;
			} else {
				color = R.color.color_flipper_timer_default;
			}

			// Formats as zero-padded minutes and seconds; for example 95 gives 01:35.
			String formated = String.format("%02d:%02d", timer / 60, timer % 60);
			((TextView) view.findViewById(R.id.txtTimer))
					.setTextColor(U.deprecated_resources_getColor(ctx
							.getResources(), color));
			((TextView) view.findViewById(R.id.txtTimer)).setText(formated);
		}
	}

	private void updateLabel() {
		int labelId = R.string.infobar_driving_to_client_timer_label;
		if (model.getLocalOrderServerInfo().isTaxiInDelay()) {
			labelId = R.string.infobar_driving_to_client_timer_delay_label;
		}
		((TextView) view.findViewById(R.id.txtTimerLabel)).setText(getString
				.getStringByID(labelId));
	}

	@Override
	public int getSubfragmentType() {
		return Constants.PANCAKE_SUBFRAGMENT_TYPE_TIME;
	}

}
