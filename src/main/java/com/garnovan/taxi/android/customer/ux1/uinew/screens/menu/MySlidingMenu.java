package com.garnovan.taxi.android.customer.ux1.uinew.screens.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garnovan.taxi.android.ui.OwnSlidingDrawer;

import java.util.ArrayList;

/**
 * The home screen's side menu drawer. A drag or tap may start only on one of the handle views set
 * with setHandleViews (for example the menu button), not anywhere on the drawer's handle strip.
 * Without handle views the drawer behaves as a plain OwnSlidingDrawer.
 */
public class MySlidingMenu extends OwnSlidingDrawer {

	private ArrayList<View> handleViews = new ArrayList<View>();

	private final int[] location = new int[2];

	/**
	 * Set for a gesture that started off the handle views, until it ends.
	 */
	private boolean ignoreGesture;

	public MySlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandleViews(ArrayList<View> views) {
		handleViews = new ArrayList<View>(views);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A gesture that does not start on a handle view is left to the children to its end.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			ignoreGesture = !handleViews.isEmpty() && !isOnHandleView(event.getRawX(), event.getRawY());
		}
		boolean res = !ignoreGesture && super.onInterceptTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			ignoreGesture = false;
		}
		return res;
	}

	/**
	 * Screen coordinates are compared, so a handle view may sit anywhere in the window.
	 */
	private boolean isOnHandleView(float rawX, float rawY) {
		for (View v : handleViews) {
			if (v == null || v.getVisibility() != View.VISIBLE)
				continue;
			v.getLocationOnScreen(location);
			if (rawX >= location[0] && rawX < location[0] + v.getWidth()
					&& rawY >= location[1] && rawY < location[1] + v.getHeight()) {
				return true;
			}
		}
		return false;
	}

}
