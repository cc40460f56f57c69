/*
 * Animates the map-centre balloon panel between two states: lifted with its background faded out,
 * and back at rest with the background fully opaque. The two public calls use animMode to skip a
 * request that matches the last one, so repeated calls do not restart a running animation. Both
 * calls go through startAnimator, which cancels the running animator before starting the new one,
 * so only one animator drives the panel at a time.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux3.R;

public class CommonMapCenterAnimHelper_ux3{
	private Context context;
	/**
	 * Starts at 0, which matches neither mode, so the first call to either public method always
	 * animates; it is 1 after move-away and 2 after reset.
	 */
	private int animMode;
	private View panelMapCenterBaloon;
	/**
	 * Kept only so the next startAnimator call can cancel it.
	 */
	private Animator lastAnimator;
	
	CommonMapCenterAnimHelper_ux3(Context theContext, View panelNewMapCenterAnimMarker){
		context = theContext;
		panelMapCenterBaloon = panelNewMapCenterAnimMarker;
	}
	
	public void doAnimMoveAway(){
		if(animMode != 1){
			animMode = 1;
			// The sign is flipped before the value becomes the translationY end point, so the
			// marker travels opposite to positive Y.
			int diff = -(int)U.convertDpToPixel(50.0f, context);
			Animator anim = buildAnimatorType1(panelMapCenterBaloon, 200, diff);
			startAnimator(anim);
		}
	}
	
	public void doAnimMoveReset(){
		if(animMode != 2){
			animMode = 2;
			Animator anim = buildResetAnimator(panelMapCenterBaloon);
			startAnimator(anim);
		}
	}
	
	private void startAnimator(Animator anim) {
		// Cancelling first stops two animators from writing translationY and alpha on the same
		// views at once.
		if(lastAnimator != null){
			lastAnimator.cancel();
			lastAnimator = null;
		}
		lastAnimator = anim;
		if(lastAnimator != null){
			lastAnimator.start();
		}
	}

	/**
	 * The view is cast to ViewGroup, so callers must pass a container that holds
	 * panelMapCenterBaloonBg. The whole view moves from translationY 0 to diff while only the
	 * background fades from 1 to 0, both over durationMs in parallel; for example, diff -150 and
	 * 200 ms lift the panel 150 px in 200 ms. The move always starts from 0, not from the current
	 * offset.
	 */
	public static Animator buildAnimatorType1(View view, int durationMs, int diff)
	{
		View bg = V.findById((ViewGroup)view, R.id.panelMapCenterBaloonBg);
        float fromY = 0;
        float toY = diff; 
        float fromA = 1.0f;
        float toA = 0.0f;
        
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bg, "alpha", fromA, toA);
        anim1.setDuration(durationMs);
        anim2.setDuration(durationMs);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        return set;
	}
	
	/**
	 * A 1 ms animator to translationY 0 and alpha 1, so the panel snaps back to rest even if a
	 * cancelled move-away left it part way.
	 */
	public static Animator buildResetAnimator(View view)
	{
		View bg = V.findById((ViewGroup)view, R.id.panelMapCenterBaloonBg);
        float fromY = 0;
        float toY = 0; 
        float fromA = 1.0f;
        float toA = 1.0f;
        int durationMs = 1;
        
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bg, "alpha", fromA, toA);
        anim1.setDuration(durationMs);
        anim2.setDuration(durationMs);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        return set;
	}
}
