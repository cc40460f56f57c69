package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.customer.lib.DialogType;

import host.AppDriver;

/**
 * The dialog layers of the main activity: one dialog per layer (a newer one on the same layer takes
 * its place), dialogs on different layers stay together, and the hardware back key goes to the
 * highest dialog first.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

	private static ViewGroup layer(AppDriver app, int id) {
		return (ViewGroup) app.activity.findViewById(id);
	}

	private static boolean back(AppDriver app) {
		boolean handled = app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.settle(300);
		return handled;
	}

	@Test
	public void aLayerHoldsOneDialogAndOtherLayersStay() {
		AppDriver app = AppDriver.start();
		IDialogManager dm = TaxiCustomerApplication00.getSingletonsHolder().dialogManager;
		String error = app.activity.getString(R.string.dialog_resolving_address_error);
		String noData = app.activity.getString(R.string.dialog_resolving_address_no_data);

		dm.showDialog(null, DialogType.RESOLVE_ADDRESS_ERROR);
		dm.showProgressDialog(0, 0);
		assertTrue(app.textsIn(R.id.panelDialogHosts1).contains(error));
		assertEquals(View.VISIBLE, layer(app, R.id.panelDialogHosts2).getVisibility());

		// the second dialog of the same layer takes the first one's place
		dm.showDialog(null, DialogType.RESOLVE_ADDRESS_ZERO_RESULTS);
		assertEquals(1, layer(app, R.id.panelDialogHosts1).getChildCount());
		assertTrue(app.textsIn(R.id.panelDialogHosts1).contains(noData));
		assertFalse(app.textsIn(R.id.panelDialogHosts1).contains(error));

		dm.hideProgressDialog(0);
		assertEquals(View.GONE, layer(app, R.id.panelDialogHosts2).getVisibility());
		assertTrue(app.textsIn(R.id.panelDialogHosts1).contains(noData));
	}

	@Test
	public void backKeyGoesToTheHighestDialog() {
		AppDriver app = AppDriver.start();
		IDialogManager dm = TaxiCustomerApplication00.getSingletonsHolder().dialogManager;
		final List<Object> actions = new ArrayList<>();
		IDialogActionListener listener = new IDialogActionListener() {
			@Override
			public void onDialogAction(ActionType action, Object... data) {
				actions.add(action);
			}
		};

		// a dialog with a back button closes on the back key and tells its listener
		dm.showDialog(listener, DialogType.CONFIRM_NEAR_FOR_FAVORITE_UPDATE);
		// the system dialog on the top layer swallows the key and stays
		dm.showNoGPSOrNetworkDialog(app.activity, DialogType.SYSTEM_NO_NETWORK);
		assertEquals(View.VISIBLE, layer(app, R.id.panelDialogHosts6).getVisibility());

		assertTrue(back(app));
		assertTrue(actions.isEmpty());
		assertEquals(View.VISIBLE, layer(app, R.id.panelDialogHosts6).getVisibility());
		assertEquals(View.VISIBLE, layer(app, R.id.panelDialogHosts1).getVisibility());

		dm.hideNoGPSOrNetworkDialog();
		assertTrue(back(app));
		assertEquals(1, actions.size());
		assertEquals(IDialogActionListener.ActionType.ACTION_BACK, actions.get(0));
		assertEquals(View.GONE, layer(app, R.id.panelDialogHosts1).getVisibility());
	}

	@Test
	public void theNetworkDialogComesBackAfterAnotherDialogTookItsPlace() {
		AppDriver app = AppDriver.start();
		IDialogManager dm = TaxiCustomerApplication00.getSingletonsHolder().dialogManager;
		dm.showNoGPSOrNetworkDialog(app.activity, DialogType.SYSTEM_NO_NETWORK);
		dm.showDialog(null, DialogType.SYSTEM_NO_GOOGLE_PLAY);   // the same top layer
		dm.hideNoGPSOrNetworkDialog();   // the network is back
		dm.showNoGPSOrNetworkDialog(app.activity, DialogType.SYSTEM_NO_NETWORK);   // and gone again
		assertTrue(app.textsIn(R.id.panelDialogHosts6).contains(app.activity.getString(R.string.dialog_no_network_message)));
	}
}
