/*
 * Shows how long the driver has waited for the client, preferring the charged-waiting timer and
 * falling back to the free-waiting timer. Each refresh first sets the label, which uses the
 * charging wording whenever a charging timer exists, then sets the timer text and colour. In the
 * last 30 seconds of free waiting, the text alternates alert colours on each refresh and an alert
 * sound plays once.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.widget.TextView;

import com.garnovan.core.lib.api_impl.timers.TimerDefinition;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.customer.ux1.utils.PlaySound;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class WaitClientTimerInfoSubFragment extends AbstractInfoSubFragment {

	public WaitClientTimerInfoSubFragment(SingletonsHolder singletonsHolder) {
		super(singletonsHolder, R.layout.pancake_dispatching_fragment);
	}

	private GetString getString = singletonsHolder.getString;

	private int colorAlert1;
	private int colorAlert2;
	private int colorDefault;

	private TextView tvTimer;

	@Override
	protected void createView() {
		super.createView();
		tvTimer = (TextView) view
				.findViewById(R.id.txtDispatchingOrderInfoTimer);

		// Colours are resolved once when the view is built, so refresh sets them without looking
		// up resources.
		colorAlert1 = U.deprecated_resources_getColor(ctx.getResources(),
				R.color.color_wait_client_timer_alert_1);
		colorAlert2 = U.deprecated_resources_getColor(ctx.getResources(),
				R.color.color_wait_client_timer_alert_2);
		colorDefault = U.deprecated_resources_getColor(ctx.getResources(),
				R.color.color_wait_client_timer_default);
	}

	@Override
	public void refresh() {
		super.refresh();
		updateLabel();
		updateTimer();
	}

	boolean blinkingFlag;

	/**
	 * True means the alert may play. It is cleared when the sound plays and set again whenever the
	 * timer is above 30 or charging, so the sound repeats if free waiting falls back into the last
	 * 30 seconds.
	 */
	boolean soundFlag = true;

	private void updateTimer() {
		TimerDefinition timerdef = model.getWaitingChargingTimer();
		// Records which timer was found; charged waiting never blinks or plays the sound.
		boolean isCharging = true;
		if (timerdef == null) {
			isCharging = false;
			timerdef = model.getWaitingClientTimer();
		}
		if (timerdef == null) {
			tvTimer.setTextColor(colorDefault);
			tvTimer.setText("N/A");
		} else {
			long timer = timerdef.getTimerLong();
			int color = 0;
			// Blink and play the alert once during the last 30 seconds of free waiting
			if (timer <= 30 && !isCharging) {
				if (blinkingFlag) {
					color = colorAlert1;
				} else {
					color = colorAlert2;
				}
				blinkingFlag = !blinkingFlag;

				if (soundFlag) {
					soundFlag = false;
					PlaySound.playSound("sounds/alert.mp3");
				}
			} else {
				color = colorDefault;
	            soundFlag = true;
			}

			String formated = String.format("%02d:%02d", timer / 60, timer % 60);
			tvTimer.setTextColor(color);
			tvTimer.setText(formated);
		}
	}

	/**
	 * Starts at 0, which no Android resource id equals, so the first refresh always writes the
	 * label and later refreshes write it only when it changes.
	 */
	private int lastSetLabelId;

	private void updateLabel() {
		int labelId = R.string.infobar_on_start_timer_label;
		if (model.getWaitingChargingTimer() != null) {
			labelId = R.string.infobar_on_start_timer_ping_label;
		}
		if (lastSetLabelId != labelId) {
			lastSetLabelId = labelId;
			((TextView) view.findViewById(R.id.txtTimerLabel))
					.setText(getString.getStringByID(lastSetLabelId));
		}

	}

	@Override
	public int getSubfragmentType() {
		return Constants.PANCAKE_SUBFRAGMENT_TYPE_TIME;
	}

}
