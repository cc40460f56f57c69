package com.garnovan.taxi.android.customer.ux1.uinew.flipper;

import android.view.View;

/**
 * Page dots under a pager or flipper: one dot per page, the current page's dot drawn active.
 */
public interface IFlipperIndicator
{

	/**
	 * Rebuilds the dots: count dots, all drawn with the inactive drawable.
	 */
	IFlipperIndicator setIndicatorsSettings(int count, int inactiveDrawableId, int activeDrawableId);

	/**
	 * Draws the dot at index active and every other dot inactive.
	 */
	IFlipperIndicator setActiveID(int index);

	/**
	 * The row holding the dots; the same view for the indicator's whole life.
	 */
	View getView();

}
