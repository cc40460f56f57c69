/*
 * Checks that resource ids agree across the R classes and that layouts inflate, under a plain
 * Application so no app startup runs. The first test compares ids and strings reached through the
 * unqualified R, the ux1 R and a third R, then inflates the main layout and looks for its host
 * panels. The second test inflates every layout field of the ux1 R under the app's theme and
 * collects each failure, so one run reports them all.
 */
package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The committed R classes, the R that aapt generates for ux1 and the packaged resource table agree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

	@Test
	public void committedAndGeneratedIdsReachTheSameResources() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The unqualified R is the one in this test's own package.
		assertEquals(R.layout.main_activity_view, com.garnovan.taxi.android.customer.ux1.R.layout.main_activity_view);
		assertEquals(R.string.app_name, com.garnovan.taxi.android.customer.ux1.R.string.app_name);
		assertEquals("main_activity_view", ctx.getResources().getResourceEntryName(R.layout.main_activity_view));
		assertEquals(ctx.getString(com.garnovan.taxistars.tochnite.tochnite.R.string.app_name), ctx.getString(R.string.app_name));

		// Inflated with no parent; only the views inside the root are looked up.
		View root = LayoutInflater.from(ctx).inflate(com.garnovan.taxi.android.customer.ux1.R.layout.main_activity_view, null);
		assertTrue(root.findViewById(R.id.panelMainActivityView) instanceof ViewGroup);
		assertTrue(root.findViewById(R.id.hostPanelNormalScreens) instanceof ViewGroup);
		assertTrue(root.findViewById(R.id.hostPanelFullScreens) instanceof ViewGroup);
		assertNotNull(root.findViewById(R.id.panelDimForPopup));
		assertNotNull(root.findViewById(R.id.panelTouchInterceptor));
	}

	@Test
	public void everyLayoutTheCodeNamesInflates() throws Exception {
		// Wrapping the context in the app theme lets layouts that use theme attributes resolve
		// them.
		Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.TaxiStars_Customer_Application_Style_UX2345);
		List<String> failed = new ArrayList<>();
		Field[] layouts = com.garnovan.taxi.android.customer.ux1.R.layout.class.getFields();
		for (Field f : layouts) {
			try {
				// The FrameLayout parent with attachToRoot false lets the root's layout parameters
				// be read without adding the view anywhere.
				LayoutInflater.from(ctx).inflate(f.getInt(null), new FrameLayout(ctx), false);
			} catch (Exception e) {
				// A failure is recorded instead of ending the loop, so the message lists every
				// layout that does not inflate.
				failed.add(f.getName() + ": " + e);
			}
		}
		// Guards against reflection finding few or no fields, which would let the empty-list check
		// pass with nothing tested.
		assertTrue(layouts.length > 130);
		assertTrue(String.join("\n", failed), failed.isEmpty());
	}
}
