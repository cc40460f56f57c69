/*
 * The customer screen for an order in progress, shown in the four order states listed in the
 * constructor. It hosts two sub-screens in one panel: the main sub-screen and the voice-message
 * sub-screen, with at most one visible at a time. syncVoiceFragments picks between them from the
 * model's voice-panel flag, and refresh and teardown go only to the visible one. Cancel-order and
 * change-driver each open a confirm dialog, raise the model's async-operation count, send a
 * request tagged with a fresh task id, and lower the count in callbacks. createView must run
 * before showView, because the sub-screens are built there.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order;

import android.view.ViewGroup;

import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.AA;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallback;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.SimpleUIThreadTicker;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessagesAdapterListener;
import com.garnovan.taxi.customer.lib.DialogType;

public class InOrderFragment extends AbstractUXScreen {

	/**
	 * Built by the configured factory in createView, so it is null until then; showView, refresh
	 * and teardown all use it.
	 */
	private AbstractUXScreen mainSubScreen;
	
	private InOrderVoiceSubScreen voiceSubScreen;
	
	/**
	 * A new Object is made for each cancel or change-driver request. The change-driver callbacks
	 * compare it by identity (!=), so only the newest request's callback logs its outcome or shows
	 * an error dialog.
	 */
	private Object lastAsyncTaskId;
	private IDialogManager dialogManager;

	private ITasksHelper tasksHelper;

	private SimpleUIThreadTicker ticker;
	
	public InOrderFragment(final SingletonsHolder theSingletonsHolder) {
		super(theSingletonsHolder, R.layout.screen_in_order);

		dialogManager = singletonsHolder.dialogManager;
		tasksHelper = singletonsHolder.tasksHelper;

		// These four state names go into the inherited visibleStates set.
		visibleStates.add("TAXI_ORDER_DISPATCHING_NEARBY");
		visibleStates.add("TAXI_ORDER_DRIVING_TO_CLIENT");
		visibleStates.add("TAXI_ORDER_ON_START");
		visibleStates.add("TAXI_ORDER_TRAVELLING");
	}
	
	@Override
	protected void createView() {
		super.createView();

		setupCommonNavigationBar(9);
		
		if (DevConstants.env_is_ux4) {
			mainSubScreen = UIConfigData.inOrderMainSubScreenFactory.createInOrderMainSubScreen(singletonsHolder, this);
		} else {
			mainSubScreen = UIConfigData.inOrderMainSubScreenFactory.createInOrderMainSubScreen(singletonsHolder, this);
		}
		
		voiceSubScreen = new InOrderVoiceSubScreen(singletonsHolder, this);
		
		// Both sub-screens are given the same content panel and navigation host. That is why
		// showSubfragment tears one down before it shows the other.
		final ViewGroup panelHostMainInOrderUI = (ViewGroup) findViewById(R.id.panelHostMainInOrderUI);
		
		mainSubScreen.setHosts(panelHostMainInOrderUI, hostPanelNavigation);
		voiceSubScreen.setHosts(panelHostMainInOrderUI, hostPanelNavigation);
	}

	@Override
	public void showView() {
		super.showView();
		startTicker();
		// The async counter is reset to zero each time the screen is shown, so a count left from
		// an earlier showing does not carry over.
		model.setInAsyncOperation(0);
		model.getVoiceMessagesAdapter().setListener(adapterListener);
		// The main page is put up first; syncVoiceFragments then switches to the voice page if the
		// panel flag asks for it.
		showSubfragment(0);
		syncVoiceFragments();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// Syncing first means the refresh below reaches only the sub-screen that ends up visible.
		syncVoiceFragments();
		if (mainSubScreen.isVisible()) {
			mainSubScreen.refresh();
		}
		if (voiceSubScreen.isVisible()) {
			voiceSubScreen.refresh();
		}
	}

	@Override
	public void teardown() {
		super.teardown();
		// The ticker is created in showView, so teardown relies on showView having run first.
		stopTicker();
		// Detaching the listener stops incoming voice messages from reaching this screen after
		// teardown.
		model.getVoiceMessagesAdapter().setListener(null);
		if (mainSubScreen.isVisible()) {
			mainSubScreen.teardown();
		}
		if (voiceSubScreen.isVisible()) {
			voiceSubScreen.teardown();
		}
		// Clearing the id makes any change-driver callback that arrives later fail the identity
		// check, so it only logs a warning.
		lastAsyncTaskId = null;
	}

	private void startTicker() {
		final SimpleUIThreadTicker.TickerListener tickerListener = new SimpleUIThreadTicker.TickerListener() {
			public void onTick() {
				implonTick();
			}
		};

		// 120000 ms, which is one tick every two minutes.
		final long sleepTime = 120000;

		ticker = new SimpleUIThreadTicker(sleepTime, tickerListener);
		ticker.start();
	}

	private void stopTicker() {
		ticker.stop();
	}

	/**
	 * Builds "latitude, longitude, counter" from the server's taxi position, or keeps "N/A" when
	 * there is no server info or no position, then logs it with the device location. Catching
	 * Throwable keeps a failing tick from escaping into the ticker.
	 */
	private void implonTick() {
		try {
			String driverInfo = "N/A";
			if (model.getLocalOrderServerInfo() != null) {
				final SimpleLocation taxiPosition = model
						.getLocalOrderServerInfo().getTaxiPosition();
				final int taxiPositionCounter = model
						.getLocalOrderServerInfo().getTaxiPositionCounter();
				if (taxiPosition != null) {
					driverInfo = taxiPosition.getLatitude() + ", "
							+ taxiPosition.getLongitude() + ", "
							+ taxiPositionCounter;
				}
			}
			if (!DevConstants.config_log__disable_track_order_loc) {
				L.warn("[track_order_loc] driverInfo: [" + driverInfo
						+ "], device: " + model.getDeviceLocationLsb());
			}
		} catch (Throwable x) {
			L.warn("  ** x in implonTick", x);
		}
	}

	/**
	 * Example: messaging available and the panel flag true gives page 1 (voice). Available with
	 * the flag false, or not available whatever the flag, gives page 0 (main).
	 */
	private void syncVoiceFragments() {
		final boolean isVoiceMessagingAvailable = U.isVoiceMessagingAvailable(model);
		final boolean isVoicePanelVisible = isVoiceMessagingAvailable && model.getVoiceMessagesPanelDisplayed();
		final int desiredPage = isVoicePanelVisible ? 1 : 0;
		showSubfragment(desiredPage);
	}
	
	/**
	 * (0..1)
	 * */
	private void showSubfragment(final int pos) {
		// Any pos other than 0 is treated as page 1. The outgoing sub-screen is torn down before
		// the incoming one is shown, and analytics events fire only when the voice page actually
		// changes visibility.
		if (pos == 0) {
			if (voiceSubScreen.isVisible()) {
				L.warn("[screen_in_order] voice_messages - hide");
				AA.reportEvent(null, "action", "hide_voice_messages");
				voiceSubScreen.teardown();
			}
			if (!mainSubScreen.isVisible()) {
				mainSubScreen.showView();
			}
		} else {
			if (mainSubScreen.isVisible()) {
				mainSubScreen.teardown();
			}
			if (!voiceSubScreen.isVisible()) {
				L.warn("[screen_in_order] voice_messages - show");
				AA.reportEvent(null, "action", "show_voice_messages");
				voiceSubScreen.showView();
			}
		}
	}
	
	public void onCancelOrderButton() {
		showDialogCancelOrderConfirm();
	}
	
	public void onChangeDriverButton() {
		showDialogChangeDriverConfirm();
	}
	
	/**
	 * Each change to the model counter is followed by invalidating the main sub-screen and a
	 * forced notify, so the UI reflects the new count.
	 */
	private void decInAsyncOperation() {
		model.decInAsyncOperation();
		invalidateUImainSubScreen();
		U.forceNotify();
	}

	private void incInAsyncOperation() {
		model.incInAsyncOperation();
		invalidateUImainSubScreen();
		U.forceNotify();
	}

	/**
	 * The cast holds because the factory's declared return type is InOrderMainSubScreen.
	 */
	private void invalidateUImainSubScreen() {
		if (DevConstants.env_is_ux4) {
			((InOrderMainSubScreen)mainSubScreen).invalidateUI();
		} else {
			((InOrderMainSubScreen)mainSubScreen).invalidateUI();
		}
	}

	@Override
	public void onHardwareBackKey() {
		// The back key only closes the voice panel by clearing the model flag; the next
		// syncVoiceFragments then picks the main page. When the panel is already closed, nothing
		// happens here.
		final boolean isVoicePanelVisible = model.getVoiceMessagesPanelDisplayed();
		if (isVoicePanelVisible) {
			model.setVoiceMessagesPanelDisplayed(!isVoicePanelVisible);
			U.forceNotify();
		}
	}
	
	private void showDialogCancelOrderConfirm() {
		final DialogContentV3.Builder b = new DialogContentV3.Builder()
				.buttonBackTextId(R.string.dialog_common_button_back_label)
				.buttonActionTextId(R.string.dialog_common_button_confirm_label)
				.message1TextId(R.string.dialog_cancel_order_confirm);
		AA.reportEvent(null, "action", "cancel_order_1_dialog_show");
		final IDialogActionListener dialogListener = new IDialogActionListener() {
			public void onDialogAction(IDialogActionListener.ActionType action, Object... actionData) {
				cancel_order_onDialogAction(action);
			}
		};
		singletonsHolder.dialogManager.showDialog(dialogListener,
				DialogType.COMMON_DIALOG_V3, b.build());
	}

	private void cancel_order_onDialogAction(IDialogActionListener.ActionType action) {
		// Any action other than ACTION_BACK counts as confirmation.
		if (action == IDialogActionListener.ActionType.ACTION_BACK) {
			AA.reportEvent(null, "action", "cancel_order_2_dialog_cancel");
		} else {
			AA.reportEvent(null, "action", "cancel_order_3_dialog_confim");
			// The counter is raised before the request is sent; only the error callback lowers it
			// again.
			incInAsyncOperation();
			lastAsyncTaskId = new Object();
			logOrderEvent("[ui] cancel_order - send request");
			tasksHelper.cancel_order(lastAsyncTaskId, cancel_order_taskCallback);
		}
	}

	/**
	 * One callback instance serves every cancel request; the taskId argument tells the calls
	 * apart.
	 */
	IFinishTaskCallback<Object> cancel_order_taskCallback = new IFinishTaskCallback<Object>() {
		public void onError(Object taskId, Throwable x) {
			cancel_order_implonTaskCallbackError(taskId, x);
		}

		public void onComplete(Object taskId, Object value) {
			cancel_order_implonTaskCallbackComplete(taskId, value);
		}
	};

	private void showDialogChangeDriverConfirm() {
		final DialogContentV3.Builder b = new DialogContentV3.Builder()
				.buttonBackTextId(R.string.dialog_common_button_back_label)
				.buttonActionTextId(R.string.dialog_common_button_confirm_label)
				.message1TextId(R.string.dialog_change_driver_confirm);
		AA.reportEvent(null, "action", "change_driver_1_dialog_show");
		final IDialogActionListener dialogListener = new IDialogActionListener() {
			public void onDialogAction(IDialogActionListener.ActionType action, Object... actionData) {
				change_driver_onDialogAction(action);
			}
		};
		singletonsHolder.dialogManager.showDialog(dialogListener,
				DialogType.COMMON_DIALOG_V3, b.build());
	}

	private void change_driver_onDialogAction(IDialogActionListener.ActionType action) {
		if (action == IDialogActionListener.ActionType.ACTION_BACK) {
			AA.reportEvent(null, "action", "change_driver_2_dialog_cancel");
		} else {
			AA.reportEvent(null, "action", "change_driver_3_dialog_confim");
			// The flag is set on the local server info before the request is sent, so it stays
			// true even if the request fails. This line needs getLocalOrderServerInfo to be
			// non-null.
			model.getLocalOrderServerInfo().setChangeDriverRequestedOnce(
					true);
			incInAsyncOperation();
			lastAsyncTaskId = new Object();
			logOrderEvent("[ui] change_driver - send request");
			tasksHelper.change_driver(lastAsyncTaskId, change_driver_taskCallback);
		}
	}

	IFinishTaskCallback<Object> change_driver_taskCallback = new IFinishTaskCallback<Object>() {
		public void onError(Object taskId, Throwable x) {
			change_driver_implonTaskCallbackError(taskId, x);
		}

		public void onComplete(Object taskId, Object value) {
			change_driver_implonTaskCallbackComplete(taskId, value);
		}
	};

	private void cancel_order_implonTaskCallbackError(Object taskId, Throwable x) {
		decInAsyncOperation();
		AA.reportEvent(null, "action", "cancel_order_4_api_error");
		logOrderEvent("[ui] cancel_order - got error");
		dialogManager.showStandardErrorDialog(x);
	}

	private void cancel_order_implonTaskCallbackComplete(Object taskId, Object value) {
		// the async operation counter is left as is on success
		AA.reportEvent(null, "action", "cancel_order_5_api_ok");
		logOrderEvent("[ui] cancel_order - request ok");
	}

	/**
	 * The counter is lowered whatever the id, so every request raises and lowers it once. Only a
	 * matching id shows the error dialog; a mismatch logs a warning with a stack trace.
	 */
	private void change_driver_implonTaskCallbackError(Object taskId, Throwable x) {
		AA.reportEvent(null, "action", "change_driver_4_api_error");
		decInAsyncOperation();
		if (lastAsyncTaskId != taskId) {
			L.warn("(lastAsyncTaskId != taskId) [" + lastAsyncTaskId + " / " + taskId + "]", new Throwable());
		} else {
			logOrderEvent("[ui] change_driver - got error");
			dialogManager.showStandardErrorDialog(x);
		}
	}

	/**
	 * As with the error path, the decrement happens before the id check, so a late or superseded
	 * reply still balances the count.
	 */
	private void change_driver_implonTaskCallbackComplete(Object taskId, Object value) {
		AA.reportEvent(null, "action", "change_driver_5_api_ok");
		decInAsyncOperation();
		if (lastAsyncTaskId != taskId) {
			L.warn("(lastAsyncTaskId != taskId) [" + lastAsyncTaskId + " / " + taskId + "]", new Throwable());
		} else {
			logOrderEvent("[ui] change_driver - request ok");
		}
	}

	private void logOrderEvent(String message) {
		U.logOrderEvent(message);
	}
	
	private CommonVoiceMessagesAdapterListener adapterListener = new CommonVoiceMessagesAdapterListener() {

		@Override
		public void onNewIncomingMessage(final CommonVoiceMessage mes) {
			implonNewIncomingMessage(mes);
		}
	};
	
	/**
	 * The message goes to the voice sub-screen even when it is hidden. Setting the panel flag
	 * makes the next sync switch to the voice page.
	 */
	private void implonNewIncomingMessage(final CommonVoiceMessage mes) {
		voiceSubScreen.implonNewIncomingMessage(mes);
		
		// open the voice messages panel
		model.setVoiceMessagesPanelDisplayed(true);
	}
}
