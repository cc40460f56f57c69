/*
 * Turns horizontal fling gestures into page changes of a ViewFlipper. A leftward fling shows the
 * next child and a rightward one the previous, each with matching slide animations and an
 * analytics event. After any fling, whether a page changed or not, the optional indicator is
 * synced to the displayed child and the optional listener is notified.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.flipper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.AA;
import com.garnovan.taxi.android.customer.ux1.RR;

public class FlingGestureDetector extends GestureDetector.SimpleOnGestureListener
{

    private static final int SWIPE_MIN_DISTANCE = 50;
    private static final int SWIPE_THRESHOLD_VELOCITY = 150;

    private ViewFlipper flipper = null;
    private IFlipperIndicator indicator = null;
    private IFlipperSwitchViews flippedListener = null;
    private Context ctx = null;

    public FlingGestureDetector(Context context,
                                ViewFlipper flipper,
                                IFlipperIndicator indicator,
                                Animation slideLeftIn,
                                Animation slideLeftOut,
                                IFlipperSwitchViews flipListener)
    {
        ctx = context;
        this.flipper = flipper;
        this.indicator = indicator;
        this.flippedListener = flipListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Distance is start X minus end X in pixels, checked against the absolute horizontal
        // velocity. For example, a fling from x 300 to x 220 at 400 px/s gives 80 > 50 and 400 >
        // 150, so the next child is shown.
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
        {
            flipper.setInAnimation(ctx, RR.anim.anim_slide_in_left);
            flipper.setOutAnimation(ctx, RR.anim.anim_slide_out_left);
            flipper.showNext();
            L.warn("[screen_in_order] pancake_action - fling_showNext");
            AA.reportEvent(null, "pancake_action", "fling_showNext");
        }
        else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
        {
            flipper.setInAnimation(ctx, RR.anim.anim_slide_in_right);
            flipper.setOutAnimation(ctx, RR.anim.anim_slide_out_right);
            flipper.showPrevious();
            L.warn("[screen_in_order] pancake_action - fling_showPrevious");
            AA.reportEvent(null, "pancake_action", "fling_showPrevious");
        }

        // This also runs when neither threshold was met, so the indicator and listener can be
        // updated with no page change.
        if (indicator != null)
        {
            indicator.setActiveID(flipper.getDisplayedChild());
        }

        if (flippedListener != null)
        {
            flippedListener.OnFliped();
        }

        // Returning false tells the gesture detector the fling was not consumed.
        return false; 
    }

}
