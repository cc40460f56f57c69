/*
 * Shows page dots for a flipper. setIndicatorsSettings rebuilds the dots in the one kept row, all
 * inactive, and setActiveID then repaints every dot, using the drawables given to the last
 * settings call.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.flipper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A horizontal row of dot images. The row is created once and kept, so the caller may add it to
 * its layout before or after the dot count is set.
 */
public class FlipperIndicator implements IFlipperIndicator
{

	private static final int DOT_MARGIN_DP = 3;

	private Context ctx;
	private LinearLayout row;
	private int inactiveDrawableId;
	private int activeDrawableId;

	public FlipperIndicator(Context ctx)
	{
		this.ctx = ctx;
		row = new LinearLayout(ctx);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public IFlipperIndicator setIndicatorsSettings(int count, int inactiveDrawableId, int activeDrawableId)
	{
		this.inactiveDrawableId = inactiveDrawableId;
		this.activeDrawableId = activeDrawableId;
		// Drops the dots from any earlier call, so the row holds exactly count dots afterwards.
		row.removeAllViews();
		// Converts the 3 dp gap to pixels; at density 2.0 that is 6 px on each side, so
		// neighbouring dots sit 12 px apart.
		int margin = Math.round(DOT_MARGIN_DP * ctx.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(ctx);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			dot.setLayoutParams(lp);
			dot.setImageResource(inactiveDrawableId);
			row.addView(dot);
		}
		return this;
	}

	@Override
	public IFlipperIndicator setActiveID(int index)
	{
		// An index outside 0..count-1, such as -1, leaves every dot inactive.
		for (int i = 0; i < row.getChildCount(); i++) {
			((ImageView) row.getChildAt(i)).setImageResource((i == index) ? activeDrawableId : inactiveDrawableId);
		}
		return this;
	}

	@Override
	public View getView()
	{
		return row;
	}

}
