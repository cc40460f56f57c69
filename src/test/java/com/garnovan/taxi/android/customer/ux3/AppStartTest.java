package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appComesUpWithItsFirstScreen() throws Exception {
		BackendStandIn.start();
		TaxiCustomerActivityMain activity = Robolectric.buildActivity(TaxiCustomerActivityMain.class).setup().get();
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		System.out.println("SCREEN TEXTS: " + sb);
		java.io.File log = new java.io.File(activity.getExternalFilesDir(null), "taxi_stars.log");
		if (log.exists()) System.out.println("LOG:\n" + new String(java.nio.file.Files.readAllBytes(log.toPath())));
		java.io.File wlog = new java.io.File(activity.getDir("warn_log", 0), "warn.log");
		if (wlog.exists()) System.out.println("WARNLOG:\n" + new String(java.nio.file.Files.readAllBytes(wlog.toPath())));
		assertTrue(sb.length() > 0);
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append("] ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
