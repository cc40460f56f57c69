package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** The app comes up from its manifest: application, injector, main activity, first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appComesUpWithItsFirstScreen() {
		AppDriver app = AppDriver.start();
		String log = app.warnLog();
		assertTrue(log, log.contains("[login_step_1] view"));
		assertTrue(app.screenText(), app.view(R.id.btnAction) != null || !app.texts().isEmpty());
	}
}
