/*
 * Shows a swipeable series of help pages with a row of dot indicators kept in step with the
 * selected page. The adapter is built from ctx when the screen object is created. createView then
 * attaches the adapter and page listener to the pager, sizes the indicator to the adapter's page
 * count and reports page 0 by hand. After that, onPageSelected moves the active dot whenever the
 * pager announces a new page.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.demo;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.RR;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.flipper.FlipperIndicator;
import com.garnovan.taxi.android.customer.ux1.uinew.flipper.IFlipperIndicator;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class HelpScreen extends AbstractUXScreen implements ViewPager.OnPageChangeListener {

	private ViewPager myPager;
	private LinearLayout pageIndicator;
	private IFlipperIndicator indicator;

	private HelpScreenAdapter adapter = new HelpScreenAdapter(ctx);
	public HelpScreen(SingletonsHolder theSingletonsHolder, Object adata) {
		super(theSingletonsHolder, R.layout.screen_how_it_works);
		screenDebugPrefix = "screen_help";
		logScreenExit = true;
	}

	@Override
	protected void createView() {
		super.createView();
		{
			setScreenTitle(R.string.screen_ux4_help__title_allcaps);
		}

		indicator = new FlipperIndicator(ctx);
		
		pageIndicator = (LinearLayout) findById(R.id.pageIndicator);
		myPager = (ViewPager) findById(R.id.pager);
		myPager.setAdapter(adapter);
		U.deprecated_setOnPageChangeListener(myPager, this);
		myPager.setCurrentItem(0);
		
		// The dot count must equal the adapter's page count, or setActiveID would get indexes with
		// no matching dot.
		indicator.setIndicatorsSettings(adapter.getCount(), RR.drawable.pancake_dot_inactive, RR.drawable.pancake_dot_active);
		
		pageIndicator.addView(indicator.getView());
		logScreenEvent("init [" + adapter.getCount() + "]");
		
		// The first page is reported explicitly so its dot starts active; the check keeps an empty
		// page set from asking for dot 0.
		if (adapter.getCount() > 0) {
			this.onPageSelected(0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		logScreenEvent("onPageSelected: " + index);
		
		// Only the indicator reacts to paging; the two other listener callbacks are intentionally
		// empty.
		indicator.setActiveID(index);
	}

}
