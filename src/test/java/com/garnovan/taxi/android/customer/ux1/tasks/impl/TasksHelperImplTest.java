/*
 * Exercises the tasks helper as the screens call it. The first test starts a history load and
 * checks the state right after the call returns: the progress layer is visible with the default
 * message, and the callback has not run yet. Once the callback runs, the test checks that it ran
 * on the test's thread, got a LocalHistoryPack, and already saw the progress layer hidden. The
 * second test logs in with a wrong password through DefaultFinishTaskCallbackX. It expects
 * onComplete never to run, and the unauthorized title and message to appear in the first dialog
 * layer.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginSummary;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryPack;

import host.AppDriver;

/**
 * The task framework as the screens use it: a task runs off the UI thread, its progress dialog is up
 * while it runs and gone before the callback, and its result or error reaches the callback on the
 * UI thread (an error through DefaultFinishTaskCallbackX becomes the standard error dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class TasksHelperImplTest {

	@Test
	public void resultReachesTheCallbackOnTheUIThreadAfterTheProgressDialogCloses() {
		AppDriver app = AppDriver.startLoggedIn();
		SingletonsHolder sh = TaxiCustomerApplication00.getSingletonsHolder();
		// Robolectric runs the test on its main looper thread, so this is the UI thread the
		// callback must use.
		final Thread uiThread = Thread.currentThread();
		final List<Object> got = new ArrayList<>();
		final View progressLayer = app.activity.findViewById(R.id.panelDialogHosts2);

		sh.tasksHelper.get_local_history_pack_for_completed_status(new IFinishTaskCallbackX<LocalHistoryPack>() {
			@Override
			public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalHistoryPack result) {
				got.add(Thread.currentThread());
				// On an error the Throwable is stored instead, so the failed instanceof check
				// prints it.
				got.add(isError ? x : result);
				// The visibility is read inside the callback, so GONE proves the progress dialog
				// was hidden before the callback and not later.
				got.add(progressLayer.getVisibility());
			}
		});
		assertEquals(View.VISIBLE, progressLayer.getVisibility());
		assertEquals(app.activity.getString(R.string.progress_dialog_default_message), app.textsIn(R.id.panelDialogHosts2).get(0));
		// Still empty right after the call returns, which shows the task did not complete on the
		// calling thread.
		assertTrue(got.isEmpty());

		app.waitUntil(() -> !got.isEmpty(), AppDriver.WAIT);
		// Exactly three entries means the callback ran only once.
		assertEquals(3, got.size());
		assertSame(uiThread, got.get(0));
		assertTrue("" + got.get(1), got.get(1) instanceof LocalHistoryPack);
		assertEquals(View.GONE, got.get(2));
	}

	@Test
	public void errorReachesTheDefaultCallbackAsTheStandardErrorDialog() {
		AppDriver app = AppDriver.start();
		SingletonsHolder sh = TaxiCustomerApplication00.getSingletonsHolder();
		final List<Object> completed = new ArrayList<>();

		sh.tasksHelper.do_login(LocalLoginRequest.createRequestForSavedLogin("taxistars", AppDriver.DEMO_EMAIL, "wrong"),
				new DefaultFinishTaskCallbackX<LocalLoginSummary>(sh) {
					@Override
					protected void onComplete(Object taskId, LocalLoginSummary result) {
						completed.add(result);
					}
				});
		// The dialog layer is empty right after the call. The error dialog appears only once the
		// task has failed.
		assertTrue(app.textsIn(R.id.panelDialogHosts1).isEmpty());
		app.waitUntil(() -> !app.textsIn(R.id.panelDialogHosts1).isEmpty(), AppDriver.WAIT);

		// onComplete runs only for a successful result, so after the error it must not have been
		// called.
		assertTrue(completed.isEmpty());
		// the refused credentials come back as AppUnautorizedException, which the standard dialog names
		List<String> dialog = app.textsIn(R.id.panelDialogHosts1);
		assertTrue(dialog.toString(), dialog.contains(app.activity.getString(R.string.dialog_common_unautorized_error_title_allcaps)));
		assertTrue(dialog.toString(), dialog.contains(app.activity.getString(R.string.dialog_common_unautorized_error_message)));
	}
}
