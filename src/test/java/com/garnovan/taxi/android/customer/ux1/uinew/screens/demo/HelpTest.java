package com.garnovan.taxi.android.customer.ux1.uinew.screens.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** How it works (HelpScreen with HelpScreenAdapter), from the home screen's help button: one page per header of the help arrays. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpButtonShowsThePagesOfTheHelpArrays() {
		AppDriver app = AppDriver.startLoggedIn();
		app.click(R.id.buttonHelp);
		assertTrue(app.screenText(), app.screenText().startsWith(app.activity.getString(R.string.screen_ux4_help__title_allcaps)));
		ViewPager pager = app.view(R.id.pager);
		String[] headers = app.activity.getResources().getStringArray(R.array.array_help_normal_headers);
		assertEquals(headers.length, pager.getAdapter().getCount());

		// the user swipes to the last page: its header shows
		pager.setCurrentItem(headers.length - 1, false);
		app.settle(1000);
		TextView header = currentHeader(pager);
		assertEquals(headers[headers.length - 1], header.getText().toString());
	}

	/** The header of the page the pager shows (the child laid out at the pager's scroll position). */
	private static TextView currentHeader(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.view.View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return page.findViewById(R.id.textViewHeader);
			}
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}
}
