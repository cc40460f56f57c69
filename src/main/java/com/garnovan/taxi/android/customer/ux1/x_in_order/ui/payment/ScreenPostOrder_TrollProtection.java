/*
 * Shows a post-order warning dialog whose content depends on the warning level that the parent
 * OrderInfoScreen reports, and passes the user's choice back to that parent. createView looks up
 * three warning panels and two buttons, attaches one shared listener to both buttons, then calls
 * syncPanels. syncPanels chooses the visible panel and button labels. For levels 1 and 2 it offers
 * "not now" and "contact support". For any other level it shows the third panel with an
 * OK-labelled back button and stores the parent's block-until time on the logged user info. A
 * click calls parent.onTrollProtectionDialogDone with true for the action button and false for the
 * back button.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import android.view.View;
import android.widget.Button;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.HelperCancelProtection;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.OrderInfoScreen;

public class ScreenPostOrder_TrollProtection extends AbstractUXScreen {

	private Button buttonDialogAction;
	private Button buttonDialogBack2;

	private View panelWarnCancelLevel1;
	private View panelWarnCancelLevel2;
	private View panelWarnCancelLevel3;

	/**
	 * Provides the warning level and block time and receives the dialog result; syncPanels and
	 * every click dereference it, so it must be non-null.
	 */
	private OrderInfoScreen parent;

	public ScreenPostOrder_TrollProtection(SingletonsHolder theSingletonsHolder, OrderInfoScreen aparent) {
		super(theSingletonsHolder, R.layout.screen_post_order_warn);
		parent = aparent;

		screenDebugPrefix = "screen_post_order_warn";
		logScreenExit = true;

		visibleStates.add("TAXI_POST_ORDER__TROLL_PROTECTION");
	}

	@Override
	protected void createView() {
		super.createView();

		panelWarnCancelLevel1 = findById(R.id.panelWarnCancelLevel1);
		panelWarnCancelLevel2 = findById(R.id.panelWarnCancelLevel2);
		panelWarnCancelLevel3 = findById(R.id.panelWarnCancelLevel3);

		buttonDialogAction = (Button) findById(R.id.buttonDialogAction);

		buttonDialogBack2 = (Button) findById(R.id.buttonDialogBack2);
		// Both buttons share one listener, and implonClick tells them apart by object identity, so
		// these fields must be assigned before any click arrives.
		buttonDialogBack2.setOnClickListener(onClickListener);
		buttonDialogAction.setOnClickListener(onClickListener);

		// Runs last because it dereferences the fields above; it is called only from createView
		// and not from showView, so the panels reflect the warning level read at creation time.
		syncPanels();
	}

	@Override
	public void showView() {
		super.showView();
	}

	protected View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			implonClick(v);
		}
	};

	/**
	 * Views other than the two buttons fall through both identity checks and are ignored.
	 */
	protected void implonClick(View v) {
		if (v == buttonDialogBack2) {
			logScreenEvent("action - cancel");
			parent.onTrollProtectionDialogDone(false);
		} else if (v == buttonDialogAction) {
			logScreenEvent("action - contact_us");
			parent.onTrollProtectionDialogDone(true);
		}
	}

	private void syncPanels() {
		
		// A null warning would make the switch below throw a NullPointerException, since switching
		// on a null enum reference does that in Java.
		HelperCancelProtection.WARNING warnType = parent.getPostOrderWarning();
		long blockAccessToOrdersUntilRealTime = parent.getBlockAccessToOrdersUntilRealTime();

		logScreenEvent("init [" + warnType + "]");

		switch (warnType) {
		case WARN_CANCEL_LEVEL_1:
			panelWarnCancelLevel1.setVisibility(View.VISIBLE);
			panelWarnCancelLevel2.setVisibility(View.GONE);
			panelWarnCancelLevel3.setVisibility(View.GONE);

			buttonDialogBack2.setText(R.string.screen_post_order_warn__button_not_now_allcaps);
			buttonDialogBack2.setVisibility(View.VISIBLE);
			buttonDialogAction.setText(R.string.screen_post_order_warn__button_contact_support_allcaps);
			buttonDialogAction.setVisibility(View.VISIBLE);

			// The extra left margin is applied only in the two branches that show the action
			// button.
			U.installTenDpLeftMarginForView(buttonDialogAction);
			break;

		case WARN_CANCEL_LEVEL_2:
			panelWarnCancelLevel1.setVisibility(View.GONE);
			panelWarnCancelLevel2.setVisibility(View.VISIBLE);
			panelWarnCancelLevel3.setVisibility(View.GONE);

			buttonDialogBack2.setText(R.string.screen_post_order_warn__button_not_now_allcaps);
			buttonDialogBack2.setVisibility(View.VISIBLE);
			buttonDialogAction.setText(R.string.screen_post_order_warn__button_contact_support_allcaps);
			buttonDialogAction.setVisibility(View.VISIBLE);

			U.installTenDpLeftMarginForView(buttonDialogAction);
			break;

		// Covers WARN_CANCEL_LEVEL_3 and any other value; it is the only branch that writes model
		// state, and it leaves the action button's text and visibility as they were.
		default:
			model.getLoggedUserInfo().setBlockAccessToOrdersUntilRealTime(blockAccessToOrdersUntilRealTime);

			buttonDialogBack2.setText(R.string.dialog_common_button_ok_label);
			buttonDialogBack2.setVisibility(View.VISIBLE);

			panelWarnCancelLevel1.setVisibility(View.GONE);
			panelWarnCancelLevel2.setVisibility(View.GONE);
			panelWarnCancelLevel3.setVisibility(View.VISIBLE);
			break;
		}
	}
}
