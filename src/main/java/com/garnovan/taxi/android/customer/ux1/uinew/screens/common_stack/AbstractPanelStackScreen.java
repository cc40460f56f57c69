/*
 * Keeps a stack of child panels inside one host view and slides them in and out as they are pushed
 * and popped. Each panel gets its own full-size FrameLayout wrapper. The wrappers and panels sit
 * in two lists kept at matching indexes, in the same order as the host's children, and the last
 * entry is the panel that owns the screen. A push adds the entries, calls the panel's showView and
 * slides it in over the previous top. A pop slides the top out and tears it down only when the
 * animation ends. While an animation runs, isInsideAnimation makes pushes, pops and the back key
 * do nothing, and an activity-wide touch interceptor is on; replace modes decide how many lower
 * panels are dropped after a push.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.ui.IFragment;

import java.util.ArrayList;

/**
 * A base implementation of PanelStack container screen.
 *
 * It's capable of keeping track of child panels and animating them correctly when new child
 * panels are added or removed. It is also capable of handling Back Hardware Key
 */

public class AbstractPanelStackScreen extends AbstractUXScreen  {

    /**
     * Length of each slide; it is forced to 0 for the first panel, for dialog panels and for the
     * no-animation replace modes.
     */
    private static final int SCREEN_ANIMATION_DURATION_MILLIS = 300;



    // List of child screens we keep track of
    protected ArrayList<IFragment> screens = new ArrayList<IFragment>();

    // We create a touch interceptor for each stack item
    protected ArrayList<FrameLayout> touchInterceptors = new ArrayList<FrameLayout>();

    // This is this host for child screens
    protected ViewGroup panelHostStack;


    // Reference to the last created animator
    private Animator lastAnimator;

    // While animating we need to take care of new additions / removal of child panels
    private boolean isInsideAnimation;

    // If the top child is a dialog it is shown without animation and the panel below stays visible
    private boolean isTopScreenADialog;

    // True when last animation was 'in', false when it was 'out'
    private boolean isAnimIn;

    // Mode which specifies in detail types of animation and screens below which are removed.
    private int lastScreenReplaceMode;

    // When set, the next showView removes all panels except the bottom one
    private boolean performStackResetOnNextShow;



    // Parent STackPanel implementation should call this
    public AbstractPanelStackScreen(SingletonsHolder theSingletonsHolder, int screenViewId) {
        super(theSingletonsHolder, screenViewId);
    }

    /**
     * The host is both this screen's view and the container for panel wrappers, and it starts
     * hidden.
     */
    protected void createView() {
        view = host; // The host itself serves as our view; child panels are added into it.

        // The view is assumed to be a host view for other screens, eg. FrameLayout host
        // Since our view is managed - unlike most of the other views - let's set some initial values
        view.setVisibility(View.GONE);

        // Remember local reference of a container, truly a host
        panelHostStack = (ViewGroup)view;
    }

    public void showView() {
        super.showView();

        logStackScreenEvent("showView [size: " + screens.size() + "] - performStackResetOnNextShow: " + performStackResetOnNextShow + ", top screen " + (screens.size() > 0 ? screens.get(screens.size() - 1) : null));
        // A pending reset is used once. Using offset 1, it removes panels from the top down until
        // only index 0 is left. For example, with 4 panels it tears down indexes 3, 2 and 1, with
        // no animation and no ownership callbacks.
        if (performStackResetOnNextShow) {
            performStackResetOnNextShow = false;
            if (screens.size() > 1) {
                removePanelsBelowTopOne(screens.size() - 1, true);
            }
            logStackScreenEvent("showView in2 [size: " + screens.size() + "] - performStackResetOnNextShow: " + performStackResetOnNextShow + ", top screen " + (screens.size() > 0 ? screens.get(screens.size() - 1) : null));
        }


        // Whatever is on top after the reset gets pre-ownership and then full ownership, which
        // also puts its wrapper back at translation 0 and makes it visible.
        if (screens.size() > 0) {
            IFragment fragmentHigher = screens.get(screens.size() - 1);
            onPreGotScreenOwnership(fragmentHigher);
            onTopPanelGotOwnership();
        }
    }
    
    
    

    @Override
    public void refresh() {
        super.refresh();

        // Only the top panel is refreshed; panels below it are not.
        if (screens.size() > 0) {
            IFragment topScreen = screens.get(screens.size() - 1);
            topScreen.refresh();
        }
    }

    public void teardown() {
        super.teardown();


        logStackScreenEvent("teardown [size: " + screens.size() + "] - isInsideAnimation: " + isInsideAnimation + ", top screen " + (screens.size() > 0 ? screens.get(screens.size() - 1) : null));
        // During an animation the animator is cancelled instead, and the top panel's ownership is
        // not released here.
        if (isInsideAnimation) {
            cancelAnimator();
        } else {
            onTopPanelLostOwnership(true);
        }
    }
  
    /**
     * alsoHideHost is false on push and pop so the wrapper stays visible for the slide; only
     * teardown passes true.
     */
    private void onTopPanelLostOwnership(boolean alsoHideHost) {
        if (screens.size() == 0) {
            L.warn("(screens.size() == 0) in onTopPanelLostOwnership");
        } else {
            int pos = screens.size() - 1;

            IFragment screen = screens.get(pos);
            FrameLayout interceptor = touchInterceptors.get(pos);

            if (screen instanceof IPanelStackItemX) {
                ((IPanelStackItemX)screen).onLostScreenOwnership();
            }

            if (alsoHideHost) {
                interceptor.setVisibility(View.GONE);
            }
        }
    }

    private void onTopPanelGotOwnership() {
        // Flushing the logged stack events here puts the event trail on record when ownership is
        // requested on an empty stack.
        if (screens.size() == 0) {
            L.warn("(screens.size() == 0) in onTopPanelGotOwnership");
            flushLoggedScreenEvents();
        } else {
            int pos = screens.size() - 1;

            IFragment screen = screens.get(pos);
            FrameLayout interceptor = touchInterceptors.get(pos);


            if (screen instanceof IPanelStackItemX) {
                ((IPanelStackItemX)screen).onGotScreenOwnership();
            }

            // The wrapper may still be offset from an earlier slide, so it is moved back to 0
            // before it is shown.
            interceptor.setTranslationX(0);
            interceptor.setVisibility(View.VISIBLE);
        }
    }

    protected void addTopPanel(IFragment screen, int screenReplaceMode) {
        // A push during an animation is dropped: nothing is added and only a warning with a stack
        // trace is logged.
        if (isInsideAnimation) {
            L.warn(" xxxx addTopPanel called while isInsideAnimation [size: " + screens.size() + "] - new screen: " + screen + ", top screen " + (screens.size() > 0 ? screens.get(screens.size() - 1) : null), new Throwable());
        } else {
            if (screen instanceof AbstractUXScreen) {
                ((AbstractUXScreen)screen).hack_attachLastScreenReplaceMode(screenReplaceMode);
            }

            logStackScreenEvent("addTopPanel [size: " + screens.size() + "] - screenReplaceMode: " + screenReplaceMode+ ", new screen: " + screen);
            // doScreenInAnimation and onAnimEnd both read this mode to choose the duration and how
            // many lower panels to remove.
            lastScreenReplaceMode = screenReplaceMode;

            if (screens.size() > 0) {
                // The previous top is told it lost ownership, but its wrapper stays visible so it
                // can slide out.
                onTopPanelLostOwnership(false);
            }

            // Each panel gets its own transparent host which swallows touches
            FrameLayout touchInterceptor = new FrameLayout(ctx);
            touchInterceptor.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // A clickable wrapper consumes touches so they do not reach panels or views beneath
            // it. Map-interested panels leave it non-clickable so touches fall through to the map.
            touchInterceptor.setClickable(true);
            touchInterceptor.setBackgroundColor(Color.parseColor("#00000000"));
            if (screen instanceof IPanelStackItemInterestedInMap) {
                touchInterceptor.setClickable(false);
            }

            // The panel builds its view inside this wrapper rather than directly in the stack
            // host.
            screen.setHost(touchInterceptor);


            // Both lists and the host gain the new entry at the same index, and this happens
            // before showView so the panel's host is already attached.
            touchInterceptors.add(touchInterceptor);
            screens.add(screen);

            panelHostStack.addView(touchInterceptor);

            // A failure in the panel's showView is logged, and the panel still stays on the stack
            // and animates in.
            try {
                screen.showView();
            } catch (Throwable x) {
                L.warn("   ** x in screen.showView", x);
            }

            doScreenInAnimation();
        }
    }



  
    // Note you need an interface for child panels if you need to react to its removal
    protected void removeTopPanel() {
        removeTopPanel(1);
    }


    /**
     * Pops numberOfPanelsToClose panels. Only the top one slides out, and the others are removed
     * from beneath it first.
     */
    protected void removeTopPanel(int numberOfPanelsToClose) {
        if (isInsideAnimation) {
            L.warn(" xxxx removeTopPanel called while isInsideAnimation [size: " + screens.size() + "] - numberOfPanelsToClose: " + numberOfPanelsToClose + ", top screen " + (screens.size() > 0 ? screens.get(screens.size() - 1) : null));
        } else {
            logStackScreenEvent("removeTopPanel [size: " + screens.size() + "] - numberOfPanelsToClose: " + numberOfPanelsToClose + ", top screen " + (screens.size() > 0 ? screens.get(screens.size() - 1) : null));

            // Remove more views except the top one
            if (numberOfPanelsToClose >= 2) {
                // For n of 2 or more, the n-1 panels directly under the top are removed at once
                // with offset 2. For example, with [A,B,C,D] and n=3, C and then B are torn down,
                // leaving [A,D], and D then slides out to reveal A.
                removePanelsBelowTopOne(numberOfPanelsToClose - 1, false);
            }


            onTopPanelLostOwnership(false);


            // A single remaining panel is not popped; only a warning is logged.
            if (screens.size() < 2) {
                // No screen left below the top one
                L.warn("     ** (screens.size() < 2)", new Throwable());
            } else {
                // Animate transition between remaining top two screens
                doScreenOutAnimation();
            }
        }
    }

    /**
     * Each pass recomputes pos from the shrinking list. Offset 2 keeps removing the panel just
     * under the top, and offset 1 removes the top itself. For example, with size 5 and offset 2,
     * pos is 3 twice, removing original indexes 3 and 2. n must be at most size-offset+1, or pos
     * becomes negative. removeViewAt relies on the host's children being in list order.
     */
    protected void removePanelsBelowTopOne(int numberOfPanelsToClose, boolean removeFromUpTop) {
        int offset = 2;
        if (removeFromUpTop) {
            offset = 1;
        }
        for (int ii = 0; ii < numberOfPanelsToClose; ii++) {
            int pos = screens.size() - offset; // offset 1 removes the top screen, offset 2 the one right below it

            // Remove the touch interceptor
            touchInterceptors.remove(pos);

            // Dispose the screen
            IFragment lastScreen = screens.remove(pos);
            // Each removed panel is torn down right away, with no slide and no lost-ownership
            // callback.
            lastScreen.teardown();

            // Remove the interceptor from the host
            panelHostStack.removeViewAt(pos);
        }
    }


    // Generic close stack screen request handling
    // When a certain panel wants to be hidden, the parent container must pass it an instance of IPanelStackParent
    public void onCloseStackPanel(Object reqPanel) {
        // reqPanel is not used; the current top panel is always the one closed.
        removeTopPanel();
    }

    public void onCloseStackPanel(Object reqPanel, int numberOfPanelsToClose) {
        removeTopPanel(numberOfPanelsToClose);
    }

    @Override
    public void onHardwareBackKey() {
        // The back key does nothing during an animation. The top panel gets the first chance to
        // handle it, and otherwise the top is popped unless it is the only panel, so the bottom
        // panel is never closed by back.
        if (!isInsideAnimation) {
            if (screens.size() >= 1) {
                IFragment topScreen = screens.get(screens.size() - 1);
                if (topScreen instanceof IPanelStackItemInterestedInHardwareBackKey) {
                    IPanelStackItemInterestedInHardwareBackKey screen = (IPanelStackItemInterestedInHardwareBackKey) topScreen;
                    boolean res = screen.onPanelStackItemHardwareBackKey();
                    if (res) {
                        // This was handled by the child screen
                        return;
                    }
                }
                if (screens.size() != 1) {
                    removeTopPanel();
                }
            }
        }
    }


    private void doScreenInAnimation() {
        isAnimIn = true;

        // Block touches while animating
        enableTouchInterceptor(true);


        IFragment fragmentLower = null;
        if (screens.size() > 1) {
            fragmentLower = screens.get(screens.size() - 2);
        }

        IFragment fragmentHigher = screens.get(screens.size() - 1);


        View viewLower = null;
        if (fragmentLower != null) {
            viewLower = fragmentLower.getHost();
        }

        View viewHigher = fragmentHigher.getHost();




        // The new top gets only pre-ownership before the slide; full ownership is given in
        // onAnimEnd.
        onPreGotScreenOwnership(fragmentHigher);



        int duration = SCREEN_ANIMATION_DURATION_MILLIS;
        // The very first panel appears at once because there is nothing to slide away from.
        if (screens.size() == 1) {
            duration = 0;
        }



        if (lastScreenReplaceMode == UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION) {
            duration = 0;
        }

        if (lastScreenReplaceMode == UIConstants.NEW_STACK_SCREEN_WITHOUT_ANIMATION) {
            duration = 0;
        }

        if (lastScreenReplaceMode == UIConstants.REMOVE_ALL_BELOW_EXCEPT_HOME_WITHOUT_ANIMATION) {
            duration = 0;
        }



        // The dialog flag is read in onAnimEnd to leave the panel below visible instead of hiding
        // it.
        isTopScreenADialog = false;
        if (fragmentHigher instanceof IPanelStackItemDialog) {
            duration = 0;
            isTopScreenADialog = true;
        }



        // On a push the lower wrapper slides left off screen while the new one comes in from the
        // right; the lower view is null for the first panel.
        Animator animator = buildAnimator(viewLower, viewHigher, duration, true);
        animator.addListener(createAnimatorListener());

        startAnimator(animator);
    }


    private void onPreGotScreenOwnership(Object screen) {
        if (screen instanceof IPanelStackItemX) {
            ((IPanelStackItemX)screen).onPreGotScreenOwnership();
        }
    }

    /**
     * This needs at least two panels, which removeTopPanel checks before calling it.
     */
    private void doScreenOutAnimation() {
        isAnimIn = false;

        // Block touches while animating
        enableTouchInterceptor(true);

        IFragment fragmentLower = screens.get(screens.size() - 2);
        IFragment fragmentHigher = screens.get(screens.size() - 1);


        View viewLower = fragmentLower.getHost();
        View viewHigher = fragmentHigher.getHost();




        onPreGotScreenOwnership(fragmentLower);
        // The lower wrapper was set to GONE when it was covered, so it is made visible again
        // before it slides back in.
        viewLower.setVisibility(View.VISIBLE);


        int duration = SCREEN_ANIMATION_DURATION_MILLIS;

        if (fragmentHigher instanceof IPanelStackItemDialog) {
            duration = 0;
        }

        // The mode stored on the panel itself is used because lastScreenReplaceMode holds the mode
        // of the latest push, not of the panel being popped.
        if (fragmentHigher instanceof AbstractUXScreen) {
            int screenReplaceMode = ((AbstractUXScreen)fragmentHigher).hack_getLastAttachedScreenReplaceMode();

            if (screenReplaceMode == UIConstants.REMOVE_ALL_BELOW_EXCEPT_HOME_WITHOUT_ANIMATION) {
                duration = 0;
            }
        }


        // The top wrapper slides right off screen while the lower one comes back in from the left.
        Animator animator = buildAnimator(viewHigher, viewLower, duration, false);
        animator.addListener(createAnimatorListener());

        startAnimator(animator);
    }



  
    // The next showView removes all panels except the bottom one
    public void scheduleStackResetOnNextShow() {
        performStackResetOnNextShow = true;
    }



    private void onAnimEnd() {
        // This finishes both pushes and pops: it updates visibility, removes panels, turns the
        // activity interceptor off and gives ownership to the new top.
        isInsideAnimation = false;

        if (isAnimIn) {
            // After a push, the covered wrapper is hidden, or left visible when the new top is a
            // dialog, and its translation is reset either way.
            FrameLayout hostBelow = null;
            if (touchInterceptors.size() > 1) {
                hostBelow = touchInterceptors.get(touchInterceptors.size() - 2);
            }

            if (hostBelow != null) {
                if (isTopScreenADialog) {
                    hostBelow.setVisibility(View.VISIBLE);
                    hostBelow.setTranslationX(0);
                } else {
                    hostBelow.setVisibility(View.GONE);
                    hostBelow.setTranslationX(0);
                }
            }



            // Anim in
            if (screens.size() > 1 && lastScreenReplaceMode > UIConstants.MIN_MODE_WHICH_MODIFIES_STACK) {
                // Only modes above MIN_MODE_WHICH_MODIFIES_STACK prune the stack. By default
                // everything under the top goes. For example, with 5 panels the modes that keep
                // home remove 3, leaving the bottom and top; the in-order mode removes 2; the one-
                // and two-below modes remove exactly 1 or 2. A count below 1 removes nothing.
                int screensToRemove = screens.size() - 1;
                if (lastScreenReplaceMode == UIConstants.REMOVE_ALL_BELOW_EXCEPT_HOME_AFTER_ANIMATION_COMPLETES) {
                    screensToRemove = screens.size() - 2;
                }
                if (lastScreenReplaceMode == UIConstants.REMOVE_ALL_BELOW_EXCEPT_HOME_AND_IN_ORDER_AFTER_ANIMATION_COMPLETES) {
                    screensToRemove = screens.size() - 3;
                }


                if (lastScreenReplaceMode == UIConstants.REMOVE_ALL_BELOW_EXCEPT_HOME_WITHOUT_ANIMATION) {
                    screensToRemove = screens.size() - 2;
                }


                if (lastScreenReplaceMode == UIConstants.REMOVE_ONE_BELOW_AFTER_ANIMATION_COMPLETES) {
                    screensToRemove = 1;
                }
                if (lastScreenReplaceMode == UIConstants.REMOVE_TWO_BELOW_AFTER_ANIMATION_COMPLETES) {
                    screensToRemove = 2;
                }



                removePanelsBelowTopOne(screensToRemove, false);
            }
        } else {
            // Anim out

            int pos = screens.size() - 1;

            // Remove the touch interceptor
            FrameLayout hostTop = touchInterceptors.remove(pos);

            // Dispose the screen
            IFragment screenTop = screens.remove(pos);
            // The popped panel is torn down only now, after it has slid off screen.
            screenTop.teardown();


            // Remove the interceptor from the host
            panelHostStack.removeView(hostTop);
        }

        logStackScreenEvent("onAnimEnd [size: " + screens.size() + "] - isAnimIn: " + isAnimIn + ", top screen " + (screens.size() > 0 ? screens.get(screens.size() - 1) : null));

        // Animation is over, touches may pass again
        enableTouchInterceptor(false);


        // Ownership is given only while this stack screen is visible; otherwise showView gives it
        // later.
        if (isVisible()) {
            // Only if we are the current screen
            onTopPanelGotOwnership();
        }
    }



    /**
     * lastAnimator is cleared so a later cancelAnimator does not cancel an animator that has
     * already finished.
     */
    private void implonAnimationEnd(Animator animation) {
        lastAnimator = null;
        onAnimEnd();
    }

    /**
     * Cancelling only clears the reference and logs; stack changes are made in onAnimEnd.
     */
    private void implonAnimationCancel(Animator animation) {
        logStackScreenEvent("implonAnimationCancel [size: " + screens.size() + "] - isAnimIn: " + isAnimIn + ", top screen " + (screens.size() > 0 ? screens.get(screens.size() - 1) : null));
        lastAnimator = null;

        L.warn("implonAnimationCancel");
    }


    private Animator.AnimatorListener createAnimatorListener() {
        Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
            // Each animator gets its own listener, and this flag makes sure onAnimEnd runs at most
            // once for it.
            boolean wasAnimationEndCalled;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (wasAnimationEndCalled) {
                    L.warn("(wasAnimationEndCalled)", new Throwable());
                } else {
                    wasAnimationEndCalled = true;
                    implonAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                implonAnimationCancel(animation);
            }
        };
        return animatorListener;
    }


    /**
     * For a right-to-left move with a screen width of 1080, the old view goes 0→-1080 and the new
     * one 1080→0; left-to-right mirrors this. A null view is left out of the set. A duration of 0
     * still runs through the animator, so the end callback still drives onAnimEnd.
     */
    public static Animator buildAnimator(View oldview, View view, int duration, boolean isRightToLeft) {
        logStackScreenEvent("buildAnimator - duration: " + duration + ", isRightToLeft: " + isRightToLeft+ ", oldview: " + oldview + ", view: " + view);

        int screenWidth = U.getScreenWidth(TaxiCustomerApplication00.getContext());
        float oldviewStartX;
        float oldviewEndX;
        float newviewStartX;
        float newviewEndX;
        if (isRightToLeft) {
            oldviewStartX = 0;
            oldviewEndX = -screenWidth;
            newviewStartX = screenWidth;
            newviewEndX = 0;
        } else {
            oldviewStartX = 0;
            oldviewEndX = screenWidth;
            newviewStartX = -screenWidth;
            newviewEndX = 0;
        }

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(oldview, "translationX", oldviewStartX, oldviewEndX);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "translationX", newviewStartX, newviewEndX);

        anim1.setDuration(duration);
        anim2.setDuration(duration);
        AnimatorSet set = new AnimatorSet();

        if (oldview == null) {
            set.playTogether(anim2);
        } else if (view == null) {
            set.playTogether(anim1);
        } else {
            set.playTogether(anim1, anim2);
        }

        return set;
    }

    private void cancelAnimator() {
        logStackScreenEvent("cancelAnimator - lastAnimator: " + lastAnimator);
        if (lastAnimator != null) {
            lastAnimator.cancel();
            lastAnimator = null;
        }
    }

    private void startAnimator(Animator animator) {
        logStackScreenEvent("startAnimator - animator: " + animator);

        // Any earlier animator is cancelled first. isInsideAnimation is set before start() so that
        // onAnimEnd, whenever it runs, is the thing that clears it.
        cancelAnimator();

        isInsideAnimation = true;
        lastAnimator = animator;
        if (lastAnimator != null) {
            lastAnimator.start();
        }
    }

    private void enableTouchInterceptor(boolean b) {
        // This is the activity-wide interceptor, separate from the per-panel wrappers, and it
        // blocks all touches while a slide runs.
        MainActivityTmp.getInstance().enableTouchInterceptor(b);
    }



    private static void logStackScreenEvent(String st) {
        U.logStackScreenEvent(st);
    }

    private static void flushLoggedScreenEvents() {
        U.flushLoggedScreenEvents();
    }
}
