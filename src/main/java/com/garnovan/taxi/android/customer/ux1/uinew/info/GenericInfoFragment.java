/*
 * Information panel that shows its sub-fragments as swipeable pages in a ViewFlipper, with a
 * page-dot indicator. Callers must configure it through init, setVisibleStates and
 * setIndicatorHost before createView runs, because only sub-fragments present at that point get
 * the flipper as host. A swipe, showView and rolloverPancake all end in syncUIForCurrentView. That
 * method publishes the current and next page types into static fields, refreshes the current page
 * and applies a map centre and zoom read from that page's view tag. The last shown instance is
 * kept statically so rolloverPancake can advance it from outside until teardown clears it.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.AA;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.RR;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.flipper.FlingGestureDetector;
import com.garnovan.taxi.android.customer.ux1.uinew.flipper.FlipperIndicator;
import com.garnovan.taxi.android.customer.ux1.uinew.flipper.IFlipperIndicator;
import com.garnovan.taxi.android.customer.ux1.uinew.flipper.IFlipperSwitchViews;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.ui.BaseFragment;
import com.garnovan.taxi.android.utils.ViewTagParser;
import com.garnovan.taxi.customer.lib.MapCenterMode;

import java.util.ArrayList;
import java.util.Arrays;

public class GenericInfoFragment
        extends BaseFragment
        implements IInfoFragment {

    /**
     * Types of the shown page and of the page after it; both are PANCAKE_SUBFRAGMENT_TYPE_NONE
     * when the shown page matches no sub-fragment, and the next type is NONE when there is only
     * one page.
     */
    public static int pancakeCurrentSubfragmentType;
    public static int pancakeNextSubfragmentType;

    /**
     * Set in showView and cleared in teardown; while it is null, rolloverPancake does nothing.
     */
    private static GenericInfoFragment visibleGenericInfoFragment;

    private ViewFlipper flipper;
    private IFlipperIndicator indicator;
    private GestureDetector flingEvents;
    private ViewGroup flipperVisibleIndicator;

    /**
     * The list order is the page order used for the next-page calculation; pages are matched to
     * flipper children through isSameView, not by index.
     */
    protected ArrayList<IInfoSubFragment> flipperViews = new ArrayList<IInfoSubFragment>();

    protected Model model;

    private SingletonsHolder singletonsHolder;

    public
    GenericInfoFragment(SingletonsHolder asingletonsHolder) {
        super(asingletonsHolder.activityContext,
                R.layout.info_flipper_fragment);

        singletonsHolder = asingletonsHolder;

        model = singletonsHolder.model;

        indicator = new FlipperIndicator(singletonsHolder.activityContext);

    }

    @Override
    protected void
    createView() {
        super.createView();

        // Full width but wrapped height, so the panel is only as tall as its pages.
        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flipper = (ViewFlipper) view.findViewById(R.id.flipperDispatchingMessages);

        initFlipperImpl();

    }

    @Override
    public IInfoFragment
    setIndicatorHost(ViewGroup flipperVisibleIndicator) {
        this.flipperVisibleIndicator = flipperVisibleIndicator;
        return this;
    }

    @Override
    public IInfoFragment
    setVisibleStates(String... states) {
        visibleStates.addAll(Arrays.asList(states));
        return this;
    }

    @Override
    public IInfoFragment
    init(IInfoSubFragment... fragments) {
        flipperViews.clear();
        flipperViews.addAll(Arrays.asList(fragments));
        return this;
    }

    private void
    initFlipperImpl() {

        for (IInfoSubFragment info : flipperViews) {
            info.setHost(flipper);
        }

        // FlingGestureDetector changes the page on a fling and then calls back, so a swipe resyncs
        // the same way a rollover does.
        flingEvents = new GestureDetector(ctx,
                new FlingGestureDetector(ctx, flipper, indicator,
                        null, null,
                        new IFlipperSwitchViews() {
                            @Override
                            public void OnFliped() {
                                syncUIForCurrentView();
                            }
                        }));

        flipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean
            onTouch(View v, MotionEvent event) {
                return flingEvents.onTouchEvent(event);
            }
        });

        // The active dot starts at whichever child the flipper shows at this point.
        indicator
                .setIndicatorsSettings(flipper.getChildCount(),
                        RR.drawable.pancake_dot_inactive,
                        RR.drawable.pancake_dot_active)
                .setActiveID(flipper.getDisplayedChild()).getView();

    }


    private void
    syncUIForCurrentView() {
        updateGlobalPancakeInfo();
        IInfoSubFragment info = null;
        for (IInfoSubFragment tmpinfo : flipperViews) {
            // Only the first matching sub-fragment is used; if none matches, only the global page
            // info is updated and nothing is refreshed.
            if (tmpinfo.isSameView(flipper.getCurrentView())) {
                info = tmpinfo;
                break;
            }
        }
        if (info != null) {
            info.refresh();
            // handle common map view state
            Object tag = info.getViewTag();
            if (tag != null) {
                // A page can steer the map through its view tag: map_center must name a
                // MapCenterMode constant and map_zoom an integer. Bad values are logged and
                // dropped. Without a valid centre mode the map is left as it is, while a missing
                // or unparsable zoom is passed on as -1.
                String centerModest = ViewTagParser.getViewTagValueByKey("map_center", tag.toString());
                String zoomst = ViewTagParser.getViewTagValueByKey("map_zoom", tag.toString());
                MapCenterMode centerMode = null;
                int zoom = -1;
                if (centerModest != null) {
                    try { centerMode = MapCenterMode.valueOf(centerModest); }
                    catch (Throwable x) { L.warn("x in MapCenterMode.valueOf(centerModest)", x); }
                }
                if (zoomst != null) {
                    try { zoom = Integer.parseInt(zoomst); }
                    catch (Throwable x) { L.warn("x in Integer.parseInt(zoomst)", x); }
                }
                if (centerMode != null) {
                    MainActivityTmp.getMapWrapper().setMapCenterMode(centerMode, zoom);
                }
            }
        }
    }

    @Override
    public void
    showView() {
        super.showView();

        visibleGenericInfoFragment = this;

        // Read before the pages are shown; it decides which page is displayed first.
        String stateId = model.getCurrentStateId();

        if (flipperVisibleIndicator != null) {
            // Added here and removed in teardown, so each showView must be paired with a teardown
            // before the next show; a view that still has a parent cannot be added again.
            flipperVisibleIndicator.addView(indicator.getView());
        }

        for (IInfoSubFragment info : flipperViews) {
            info.showView();
        }

        // The nearby-dispatching state opens on the first page and every other state opens on the
        // third. setDisplayedChild wraps an index at or past the child count to the first child.
        // Both branches then align the indicator and resync the map and page info.
        int initialIndex = 2;
        if (stateId.equals("TAXI_ORDER_DISPATCHING_NEARBY")) {
            initialIndex = 0;

            flipper.setDisplayedChild(initialIndex);
            indicator.setActiveID(flipper.getDisplayedChild());
            syncUIForCurrentView();
        } else {
            flipper.setDisplayedChild(initialIndex);
            indicator.setActiveID(flipper.getDisplayedChild());
            syncUIForCurrentView();
        }

    }

    @Override
    public void
    teardown() {
        super.teardown();
        // Cleared so that rolloverPancake cannot advance a panel that has been torn down.
        visibleGenericInfoFragment = null;
        if (flipperVisibleIndicator != null) {
            flipperVisibleIndicator.removeView(indicator.getView());
        }
    }

    @Override
    public void
    refresh() {
        super.refresh();

        for (IInfoSubFragment info : flipperViews) {
            info.refresh();
        }

    }

    /**
     * Finds the shown page's position in flipperViews and publishes its type along with the type
     * of the following page, wrapping from the last page to the first. Example: with three pages
     * and index 2 shown, 2 + 1 = 3 is greater than 2, so the next page is index 0.
     */
    private void
    updateGlobalPancakeInfo() {
        View curView = flipper.getCurrentView();
        IInfoSubFragment info = null;
        IInfoSubFragment nextSubfragment = null;
        int infoIndex = -1;
        for (int i = 0; i < flipperViews.size(); ++i) {
            if (flipperViews.get(i).isSameView(curView)) {
                info = flipperViews.get(i);
                infoIndex = i;
                break;
            }
        }
        if (info == null) {
            L.warn("(info == null) in updatePancake");
            setGlobalPancakeState(Constants.PANCAKE_SUBFRAGMENT_TYPE_NONE, Constants.PANCAKE_SUBFRAGMENT_TYPE_NONE, null, null);
        } else {
            String currentPancakeState = "" + info.getClass().getSimpleName();
            String nextPancakeState = null;
            if (flipperViews.size() > 1) {
                int nextPancakeStateIndex = infoIndex + 1;
                if (nextPancakeStateIndex > flipperViews.size() - 1) {
                    nextPancakeStateIndex = 0;
                }
                nextPancakeState = "" + flipperViews.get(nextPancakeStateIndex).getClass().getSimpleName();
                nextSubfragment = flipperViews.get(nextPancakeStateIndex);
            }
            int currentSubfragmentType = info.getSubfragmentType();
            int nextSubfragmentType = Constants.PANCAKE_SUBFRAGMENT_TYPE_NONE;
            if (nextSubfragment != null) {
                nextSubfragmentType = nextSubfragment.getSubfragmentType();
            }
            setGlobalPancakeState(currentSubfragmentType, nextSubfragmentType, currentPancakeState, nextPancakeState);
        }
    }

    private void
    implrolloverPancake() {
        {
            // showNext wraps from the last child to the first, so repeated rollovers cycle through
            // all pages.
            flipper.setInAnimation(ctx, RR.anim.anim_slide_in_left);
            flipper.setOutAnimation(ctx, RR.anim.anim_slide_out_left);
            flipper.showNext();
            L.warn("[screen_in_order] pancake_action - button_showNext");
            AA.reportEvent(null, "pancake_action", "button_showNext");
            // The indicator is updated by hand because showNext does not go through the fling
            // callback.
            indicator.setActiveID(flipper.getDisplayedChild());
            syncUIForCurrentView();
        }
    }

    // Sync controller interface for pancake

    private static void
    setGlobalPancakeState(int currentSubfragmentType, int nextSubfragmentType, String currentPancakeState, String nextPancakeState) {
        // Both fields are written before the notification is posted, so the posted work reads the
        // new pair.
        pancakeCurrentSubfragmentType = currentSubfragmentType;
        pancakeNextSubfragmentType = nextSubfragmentType;
        U.postToUIThread(new Runnable() { @Override public void run() { U.forceNotify(); } });
    }

    /**
     * Entry point for other screens: advances the panel that showView registered last, or does
     * nothing when none is shown.
     */
    public static void
    rolloverPancake() {
        if (visibleGenericInfoFragment != null) {
            visibleGenericInfoFragment.implrolloverPancake();
        }
    }

}
