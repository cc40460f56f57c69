package com.garnovan.taxi.android.customer.ux1.uinew.flipper;

/**
 * Told after a fling has been handled, so the host can sync its UI with the page now shown.
 */
public interface IFlipperSwitchViews
{

	void OnFliped();

}
