/*
 * Intro screen shown when the customer is not logged in: a ViewPager of StartupIntroAdapter pages
 * with a dot indicator, and a login button that opens the login screen. The adapter is built in
 * the constructor, views are wired in createView, and showView marks page 0 active. The screen
 * listens to its own pager, so every page selection moves the active dot. The hardware back key is
 * passed to U.exitRequested and reported as handled.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.RR;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.flipper.FlipperIndicator;
import com.garnovan.taxi.android.customer.ux1.uinew.flipper.IFlipperIndicator;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class StartupIntroScreen extends AbstractUXScreen implements ViewPager.OnPageChangeListener {

    private View buttonLogin;

    private ViewPager viewPager;

    private StartupIntroAdapter adapter;
    private IFlipperIndicator indicator;

    private ViewGroup pageIndicator;

    /**
     * One shared listener forwards clicks to implonClick, which acts only on the login button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            implonClick(v);
        }
    };

    public StartupIntroScreen(SingletonsHolder theSingletonsHolder, Object data) {
        super(theSingletonsHolder, R.layout.screen_statup_intro_when_not_logged);
        screenDebugPrefix = "boot_8_startup_intro";
        // Built once per screen, so the page count used for the indicator is fixed for the
        // screen's life.
        adapter = new StartupIntroAdapter(ctx);
    }

    @Override
    protected void createView() {
        super.createView();

        // Must exist before onPageSelected runs, since that method moves the indicator's active
        // dot and showView calls it.
        indicator = new FlipperIndicator(ctx);
        buttonLogin = findById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(onClickListener);

        pageIndicator = (ViewGroup) findById(R.id.pageIndicator);

        viewPager = (ViewPager) findById(R.id.pager);
        viewPager.setAdapter(adapter);
        U.deprecated_setOnPageChangeListener(viewPager, this);
        viewPager.setCurrentItem(0);

        // One dot per adapter page, using the inactive and active dot drawables.
        indicator.setIndicatorsSettings(adapter.getCount(),
                RR.drawable.pancake_dot_inactive,
                RR.drawable.pancake_dot_active);

        pageIndicator.addView(indicator.getView());

    }

    @Override
    public void showView() {
        super.showView();

        logScreenEvent("view");

        // Marks the first dot active each time the screen is shown, matching the pager's start at
        // item 0.
        onPageSelected(0);
    }

    @Override
    public boolean onPanelStackItemHardwareBackKey() {
        U.exitRequested("startup intro - confirm exit", "[" + screenDebugPrefix + "] onHardwareBackKey - ");
        // Returning true reports the key as handled.
        return true;
    }

    private void implonClick(View v) {
        if (v == buttonLogin) {
            // Records which intro page the user was on when continuing.
            logScreenEvent("continue [currentPage: " + viewPager.getCurrentItem() + "]");

            singletonsHolder.viewActionExecutor.executeAction(
                    "SHOW_SCREEN_FOR_LOGIN",
                    null,
                    UIConstants.NEW_TOP_SCREEN_WITH_ANIMATION
            );
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        logScreenEvent("onPageSelected: " + index);

        // Pager indices 0 to count-1 line up with the dots created from the same adapter count.
        indicator.setActiveID(index);
    }

}
