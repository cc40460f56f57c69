/*
 * Drives the customer's screen for one taxi order, from submission through the screens shown after
 * the trip. On show it builds a fresh OrderSingletonsHolder, registers itself with that holder's
 * lifecycle controller and starts the controller's state machine. The controller then pushes state
 * ids into newOrderState, which hops to the UI thread and applies the state. Applying a state
 * records it in the model, shows or tears down the child fragments whose isVisible(state) matches,
 * redraws the state-name banner and shows any pending server dialog. Reaching
 * TAXI_ORDER_FINAL_DIALOG runs onOrderWorkflowExit, which uses the reason stored by
 * setOrderExitReason to choose a plain close, a further post-final state or an error dialog. A
 * close requested while another screen is on top is held until ownership returns.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.ui;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderRequestWrapper;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingResponse;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.uinew.info.GenericInfoFragmentFactory;
import com.garnovan.taxi.android.customer.ux1.uinew.info.IInfoFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemInterestedInMap;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.core.RateUsInGooglePlayHelper;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order.InOrderFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.SubmitSupportTicketScreen;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.customer.ux1.utils.HelperCancelProtection;
import com.garnovan.taxi.android.customer.ux1.utils.LocalHistoryPackHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.x_in_order.GetStateNameStringID;
import com.garnovan.taxi.android.customer.ux1.x_in_order.OrderSingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.x_in_order.controller.AndroidOrderLifecycleController;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.ClosingOrderScreen;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.OrderElectronicPaymentScreen;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.PostFinalScreenPaymentDoneRateOrder;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.PostFinalScreenPaymentNeedCashSurcharge;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.PostFinalScreenPaymentRateUsINGooglePlay;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.PostFinalScreenSendOrderComplaint;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.ScreenPostOrder_TrollProtection;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.TripEndedScreen;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;
import com.garnovan.taxi.android.lib.ui.IFragment;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryPack;
import com.garnovan.taxi.customer.core_impl.model.LocalPostFinalInfo;
import com.garnovan.taxi.customer.core_impl.model.StateDialogInfo;
import com.garnovan.taxi.customer.lib.DialogType;

import java.util.ArrayList;

/**
 * Implements IOrderScreen so the lifecycle controller can push state ids and exit reasons into
 * this screen. The fragments list is the single registry that every state change walks.
 */
public class OrderInfoScreen extends AbstractUXScreen implements IPanelStackItemInterestedInMap,
        AndroidOrderLifecycleController.IOrderScreen {

    /** Order Singletons Holder - recreated on each (re)submit */
    private OrderSingletonsHolder osh;

    // Panels

    private ViewGroup panelHostPagerIndicator;
    /**
     * Host for the info fragments built by GenericInfoFragmentFactory, each of which also receives
     * the pager indicator host.
     */
    private ViewGroup panelHostPancakeInfo;

    /**
     * Only InOrderFragment is attached here.
     */
    private ViewGroup panelHostScreen;
    /**
     * Shared by the trip-end, payment and post-final screens. Several fragments use this one host,
     * so syncFragments depends on their isVisible(state) answers to keep only the matching one
     * shown.
     */
    private ViewGroup panelHostFullScreen;

    /** MasterCardPromo BANNER - top */
    private View panelMasterCardTitleBarPromo;

    /** State Mode Banner */
    private View panelStateModeAndName;

    /** TextView */
    private TextView textViewStateName;

    /** OnClick Listener */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Each click is routed to implonClick, which reacts only to the promo banner.
        @Override
        public void onClick(View v) {
            // Any other view passed in is ignored.
            implonClick(v);
        }
    };

    /**
     * Starts as a non-null placeholder so the first real state always differs from it and the
     * equals calls never see null. It takes the new value only after the fragments and dialogs for
     * that state have been handled.
     */
    private String curStateId = "N/A";

    /**
     * Filled once by reinitFragments. syncFragments walks it in this order twice, first to tear
     * down and then to show.
     */
    protected ArrayList<IFragment> fragments = new ArrayList<IFragment>();

    // Exit info
    private int exitDialogType;
    /**
     * Written by the controller through setOrderExitReason before the final state arrives.
     * onOrderWorkflowExit reads exitDialogType once and resets it to 0; a value of zero or less
     * means a plain close with no dialog.
     */
    private Throwable exitDialogThrowable;

    // Troll related
    private LocalPostFinalInfo localPostFinalInfo;
    /**
     * Volatile, so a value set on the UI thread during exit is visible to any thread that reads it
     * through the public getter. It is cleared at the start of every exit.
     */
    private volatile HelperCancelProtection.WARNING postOrderWarning;
    /**
     * A deadline on the elapsedRealtime clock, so changes to the wall clock do not move it. 0
     * means no block.
     */
    private volatile long blockAccessToOrdersUntilRealTime; // elapsedRealtime

    // Complaint data for the support ticket
    private LocalHistoryPack complaintdata;

    /**
     * The last out-of-service flag that was drawn. It lets the banner be redrawn when only this
     * flag changes while the state id stays the same.
     */
    private boolean prevOutOfService;

    /**
     * Set and cleared by the screen-ownership callbacks.
     */
    private boolean isTopLevel; // on top of the screens stack

    /**
     * Remembers a back request that arrived while another screen was on top. onGotScreenOwnership
     * replays it.
     */
    private boolean hasPendingClose; // could not close the screen, something on top

    /** Rating dialog listener */
    private IDialogActionListener rating_dialogActionListener = new IDialogActionListener() {
        // Converts a dialog action into a rating update request. Any action other than confirm
        // throws.
        @Override
        public void onDialogAction(IDialogActionListener.ActionType actionType, Object... arguments) {
            // The varargs are passed on unchanged. rating_implonDialogAction reads the order id
            // from index 0 and the rating from index 1.
            rating_implonDialogAction(actionType, arguments);
        }
    };

    // ctor

    public OrderInfoScreen(
            SingletonsHolder theSingletonsHolder,
            Object data
    ) {
        // The data argument is not used. The layout supplies every panel that createView looks up.
        super(theSingletonsHolder, R.layout.screen_order_info);
        // Prefix used by logScreenEvent and the screen reporting of the base class.
        screenDebugPrefix = "screen_in_order";
        logScreenExit = true;
    }

    // ------------------
    // -- View API ------
    // ------------------

    @Override
    protected void createView() {
        super.createView();

        // The banner is clickable even when hidden, but it is made visible only when the promo
        // flag is set. Otherwise it keeps the visibility set in the layout.
        panelMasterCardTitleBarPromo = findById(R.id.panelMasterCardTitleBarPromo);
        panelMasterCardTitleBarPromo.setOnClickListener(onClickListener);
        if (DevConstants.isMasterCardPromo) {
            panelMasterCardTitleBarPromo.setVisibility(View.VISIBLE);
        }

        // Receives the state name resource chosen in showNotificationAndSetStateName.
        textViewStateName = (TextView) findById(R.id.textViewStateName);

        // Whole banner row. It is hidden when a state has no visual name.
        panelStateModeAndName = findById(R.id.panelStateModeAndName);

        // hosts
        panelHostPancakeInfo = (ViewGroup) findById(R.id.panelHostPancakeInfo);
        // All four hosts must be found before reinitFragments runs, because each fragment is given
        // its host when it is created.
        panelHostPagerIndicator = (ViewGroup) findById(R.id.panelHostPagerIndicator);

        panelHostScreen = (ViewGroup) findById(R.id.panelHostScreen);
        panelHostFullScreen = (ViewGroup) findById(R.id.panelHostFullScreen);

        // Appends every child fragment to the list. None is shown yet; syncFragments shows them
        // once the first state arrives.
        reinitFragments();

        logScreenEvent("init");
        aa_reportScreenInit();
    }

    @Override
    public void showView() {
        super.showView();

        // Process-wide flag recording that the in-order screen has been displayed at least once.
        DevConstants.hack_inOrderScreenDisplayedOnce = true;

        // Location updates and the inside-order flag stay active only while the screen is shown.
        // teardown reverses both.
        singletonsHolder.locSourceProvider.start();
        AppStateHelper.setInsideOrderScreen(true);

        // A first submit builds the controller without calling resendLastOrder.
        resubmitOrder(false);
    }

    @Override
    public void teardown() {
        // The base teardown runs first, and then the location source and the app-state flag are
        // released.
        super.teardown();

        singletonsHolder.locSourceProvider.stop();
        AppStateHelper.setInsideOrderScreen(false);
    }

    /**
     * Only the promo banner is wired to this handler.
     */
    private void implonClick(View v) {
        if (v == panelMasterCardTitleBarPromo) {
            // Records where the promo was opened from before the promo screen is requested.
            DevConstants.hack_mastercardPromoOpenedFrom = "in_order_info";
            singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_MASTERCARD_PROMO_INFO);
        }
    }

    /**
     * Every call replaces osh, so the previous controller loses its link to this screen. The
     * screen registers with the new controller before any state can be pushed. The entry state is
     * queued next, so the entry info fragment is what appears. On a resubmit the last order is
     * sent again before the state machine starts.
     */
    private void resubmitOrder(boolean isResubmit) {
        logScreenEvent(isResubmit ? "resubmit order" : "submit order");
        osh = new OrderSingletonsHolder(singletonsHolder);
        // The cast is needed because setOrderScreen is declared only on the Android controller.
        AndroidOrderLifecycleController alo = ((AndroidOrderLifecycleController) osh.orderLifecycleController);
        alo.setOrderScreen(this);

        newOrderState("TAXI_ORDER_SYSTEM_ENTER");
        if (isResubmit) {
            singletonsHolder.tasksHelper.resendLastOrder();
        }

        // Starts the controller's state machine, which from then on drives newOrderState.
        osh.orderLifecycleController.switch_to_s2dm_machine();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-applies the current state with the event "tick". The id has not changed, so the
        // visible fragments are only refreshed and any pending dialog for this state is checked.
        setNewStateInUIThreadImpl(curStateId, "tick");
    }

    @Override
    public void onGotScreenOwnership() {
        // The flag is set first, so the doOnBack reached from the replay below closes the screen
        // instead of deferring again.
        isTopLevel = true;
        if (hasPendingClose) {
            // Calls the base method directly with a reason string, skipping this class's top-level
            // check.
            super.doOnBack("hasPendingClose in onGotScreenOwnership");
        }
    }

    @Override
    public void onLostScreenOwnership() {
        logScreenEvent("onLostScreenOwnership");
        // After this, doOnBack only records a pending close.
        isTopLevel = false;
    }

    @Override
    public void doOnBack() {
        // While another screen owns the top, the close is deferred rather than lost.
        if (!isTopLevel) { // cannot close the screen; something else on the top
            logScreenEvent("set hasPendingClose = true");
            hasPendingClose = true;
        } else {
            // The base class performs the actual close.
            super.doOnBack();
        }
    }

    @Override
    public boolean onPanelStackItemHardwareBackKey() {
        // hardware back key is always consumed here, after the visible in-order screen has had it
        for (IFragment fragment : fragments) {
            // Only a visible InOrderFragment receives the key. Post-final screens and info
            // fragments do not.
            if (fragment instanceof InOrderFragment && fragment.isVisible()) {
                ((InOrderFragment) fragment).onHardwareBackKey();
            }
        }
        // Always returns true, so the back key never pops this panel by itself. Closing comes only
        // from doOnBack.
        return true;
    }

    // ---------------------------------------------
    // -- ctrl API
    // ---------------------------------------------

    private void onStateRefresh(String curStateId, String newStateId) {
        // The fragments are synced before the banner, and this happens on every call, including
        // ticks with an unchanged state.
        syncFragments(curStateId, newStateId);

        // -------
        // All other updates
        // -------

        boolean isOutOfService = U.isOutOfService(singletonsHolder.model);

        // update visual state (not dialogs)
        if (!curStateId.equals(newStateId) || prevOutOfService != isOutOfService) {
            // Updated only here, so the stored flag always matches what the banner last showed.
            prevOutOfService = isOutOfService;
            showNotificationAndSetStateName(newStateId, isOutOfService);
        }
    }

    private void syncFragments(String curStateId, String newStateId) {
        // 1. close
        for (IFragment fragment : fragments) {
            // Each fragment answers for the incoming state, not the current one.
            boolean shouldBeVisible = fragment.isVisible(newStateId);
            if (!shouldBeVisible && fragment.isVisible()) {
                // The teardown pass runs completely before any show. Fragments that share the
                // full-screen host therefore leave it before the next one attaches.
                fragment.teardown();
            }
        }

        // 2. open & refresh
        for (IFragment fragment : fragments) {
            // Every fragment that matches the new state is refreshed on each call. Newly matching
            // fragments are shown first.
            boolean shouldBeVisible = fragment.isVisible(newStateId);
            if (shouldBeVisible) {
                if (!fragment.isVisible()) {
                    fragment.showView();
                }
                fragment.refresh();
            }
        }
    }

    // ---------------------------------------------
    // -- Screens
    // ---------------------------------------------

    protected void reinitFragments() {
        // common order info fragment
        InOrderFragment inOrderFragment = new InOrderFragment(singletonsHolder);
        // The in-order fragment alone uses the main screen host.
        inOrderFragment.setHost(panelHostScreen);
        fragments.add(inOrderFragment);

        // The trip-end, payment and closing screens all share the full-screen host and rely on
        // distinct states to avoid overlapping.
        TripEndedScreen tripEndedScreen = new TripEndedScreen(singletonsHolder);
        tripEndedScreen.setHost(panelHostFullScreen);
        fragments.add(tripEndedScreen);

        OrderElectronicPaymentScreen orderElectronicPaymentScreen = new OrderElectronicPaymentScreen(singletonsHolder);
        orderElectronicPaymentScreen.setHost(panelHostFullScreen);
        fragments.add(orderElectronicPaymentScreen);

        ClosingOrderScreen closingOrderScreen = new ClosingOrderScreen(singletonsHolder);
        closingOrderScreen.setHost(panelHostFullScreen);
        fragments.add(closingOrderScreen);

        // full screen
        PostFinalScreenPaymentDoneRateOrder postFinalScreenPaymentDoneRateOrder =
                new PostFinalScreenPaymentDoneRateOrder(singletonsHolder, this);
        // The post-final screens get this screen so they can call back into the public on...Done
        // methods below.
        postFinalScreenPaymentDoneRateOrder.setHost(panelHostFullScreen);
        fragments.add(postFinalScreenPaymentDoneRateOrder);

        // full screen
        PostFinalScreenPaymentNeedCashSurcharge postFinalScreenPaymentNeedCashSurcharge =
                new PostFinalScreenPaymentNeedCashSurcharge(singletonsHolder, this);
        postFinalScreenPaymentNeedCashSurcharge.setHost(panelHostFullScreen);
        fragments.add(postFinalScreenPaymentNeedCashSurcharge);

        // full screen
        PostFinalScreenPaymentRateUsINGooglePlay postFinalScreenPaymentRateUsINGooglePlay =
                new PostFinalScreenPaymentRateUsINGooglePlay(singletonsHolder, this);
        postFinalScreenPaymentRateUsINGooglePlay.setHost(panelHostFullScreen);
        fragments.add(postFinalScreenPaymentRateUsINGooglePlay);

        // full screen
        PostFinalScreenSendOrderComplaint postFinalScreenSendOrderComplaint =
                new PostFinalScreenSendOrderComplaint(singletonsHolder, this);
        postFinalScreenSendOrderComplaint.setHost(panelHostFullScreen);
        fragments.add(postFinalScreenSendOrderComplaint);

        // troll protection screen
        ScreenPostOrder_TrollProtection screenPostOrder_trollProtection =
                new ScreenPostOrder_TrollProtection(singletonsHolder, this);
        // Its choice comes back through onTrollProtectionDialogDone.
        screenPostOrder_trollProtection.setHost(panelHostFullScreen);
        fragments.add(screenPostOrder_trollProtection);

        // order system enter info
        IInfoFragment orderSystemEnterInfoFragment = GenericInfoFragmentFactory.createOrderSystemEnterInfoFragment(singletonsHolder, panelHostPancakeInfo, panelHostPagerIndicator);
        // The factory attaches the info fragments to the pancake and pager-indicator hosts itself,
        // so no setHost call follows.
        fragments.add(orderSystemEnterInfoFragment);

        // dispatching info
        IInfoFragment dispatchingInfoFragment = GenericInfoFragmentFactory.createDispatchingInfoFragment(singletonsHolder, panelHostPancakeInfo, panelHostPagerIndicator);
        fragments.add(dispatchingInfoFragment);

        // driving to client info
        IInfoFragment drivingToClientInfoFragment = GenericInfoFragmentFactory.createDrivingToClientInfoFragment(singletonsHolder, panelHostPancakeInfo, panelHostPagerIndicator);
        fragments.add(drivingToClientInfoFragment);

        // start info
        IInfoFragment onStartInfoFragment = GenericInfoFragmentFactory.createStartInfoFragment(singletonsHolder, panelHostPancakeInfo, panelHostPagerIndicator);
        fragments.add(onStartInfoFragment);

        // travelling info
        IInfoFragment travellingInfoFragment = GenericInfoFragmentFactory.createTravellingInfoFragment(singletonsHolder, panelHostPancakeInfo, panelHostPagerIndicator);
        fragments.add(travellingInfoFragment);

        // default/common info
        IInfoFragment commonOrderInfoFragment = GenericInfoFragmentFactory.createCommonOrderInfoFragment(singletonsHolder, panelHostPancakeInfo, panelHostPagerIndicator);
        // Added last, so it is handled after the state-specific info fragments in both sync
        // passes.
        fragments.add(commonOrderInfoFragment);
    }

    // ---------------------------------------------
    // -- visual update
    // ---------------------------------------------

    protected void showNotificationAndSetStateName(String newStateId, boolean isOutOfServiceState) {
        // The lookup depends on both the state id and the out-of-service flag.
        int visualNameResourceId = GetStateNameStringID.getVisualNameForState(newStateId, isOutOfServiceState);

        // A resource id of 0 means there is no name for this state. In that case the banner is
        // removed from layout instead of being left with stale text.
        if (visualNameResourceId != 0) {
            textViewStateName.setText(visualNameResourceId);
            panelStateModeAndName.setVisibility(View.VISIBLE);
        } else {
            panelStateModeAndName.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------
    // -- UI Refresh
    // ---------------------------------------------

    public void doForceNotify() {
        // Re-applies the current state on the UI thread. Unlike refresh, it goes through
        // setNewStateInUIThread and so also runs the taxi-approach check.
        MainActivityTmp.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                setNewStateInUIThread(curStateId, "forceNotify");
            }
        });
    }

    @Override
    public void newOrderState(final String newState) {
        // May be called from any thread. The comparison runs only when the posted runnable
        // executes, so a state that is already current by then is skipped.
        MainActivityTmp.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // The null check guards the comparison, even though curStateId starts with a
                // non-null value.
                if (curStateId == null || !curStateId.equals(newState)) {
                    setNewStateInUIThread(newState, "visual");
                }
            }
        });
    }

    // ---------------------------------------------
    // -- Set New State in UI Thread
    // ---------------------------------------------

    private void setNewStateInUIThread(String newState, String event) {
        // The approach check runs only after the state has been applied successfully.
        try {
            setNewStateInUIThreadImpl(newState, event);
            OrderNotificationsHelper.checkTaxiApproach(singletonsHolder);
        }
        catch (Throwable x) {
            // The original throwable is logged here because the rethrown exception carries only a
            // message. Any failure, checked or not, becomes a RuntimeException.
            L.warn("x in setNewStateInUIThread", x);
            // throw only runtime
            throw new RuntimeException("x in setNewStateInUIThread");
        }
    }

    private void setNewStateInUIThreadImpl(String newState, String event) {
        // The model is updated before the fragments refresh, so fragments that read the model
        // already see the new state.
        model.setCurrentStateId(newState);
        // Receives the old curStateId, which is what lets onStateRefresh detect a change.
        onStateRefresh(curStateId, newState);

        // curStateId is still the previous value here, because it is assigned only further down.
        boolean isStateChanged = !curStateId.equals(newState);

        if (!isStateChanged) {
            // The state is unchanged, as on a tick. Only a dialog queued for this state is shown.
            showNewStateDialogIfNeeded(newState);
        } else {
            // new state
            OrderNotificationsHelper.processNotificationsForNewState(singletonsHolder);
            // The previous state's server dialog is dismissed before the new one can be shown.
            dialogManager.dismissOldServerStateChangeDialog();
            showNewStateDialogIfNeeded(newState);

            // Assigned after the dialogs, so a newOrderState posted during exit compares against
            // the final-dialog id.
            curStateId = newState;

            // ---- exit
            if (curStateId.equals("TAXI_ORDER_FINAL_DIALOG")) {
                // Entering the final-dialog state ends the order workflow. Exit may post a new
                // state id, which is applied in a later UI-thread run.
                onOrderWorkflowExit();
            }
        }
    }

    private void showNewStateDialogIfNeeded(String newState) {
        // A dialog is shown only when the queued info names exactly this state.
        StateDialogInfo info = model.getStateDialogInfo();
        if (info != null && info.getState().equals(newState)) {
            // Cleared before showing, so a later tick for the same state does not show the dialog
            // again.
            model.setStateDialogInfo(null);
            // The enum valueOf throws for an unknown type name, and setNewStateInUIThread then
            // rethrows that as a RuntimeException.
            DialogType dialogType = DialogType.valueOf(info.getType());
            dialogManager.showServerStateChangeDialog(dialogType);
        }
    }

    // ---------------------------------------------
    // -- IOrderScreen
    // ---------------------------------------------

    @Override
    public void setOrderExitReason(int dialogType, Throwable x) {
        // Stores the reason only. It is acted on when the final-dialog state arrives.
        this.exitDialogType = dialogType;
        this.exitDialogThrowable = x;
    }

    /**
     * Exposes the warning computed in onOrderWorkflowExit. It is null when no warning applies.
     */
    public HelperCancelProtection.WARNING getPostOrderWarning() {
        return postOrderWarning;
    }

    /**
     * Exposes the elapsedRealtime deadline computed in onOrderWorkflowExit, or 0 when there is
     * none.
     */
    public long getBlockAccessToOrdersUntilRealTime() {
        return blockAccessToOrdersUntilRealTime;
    }

    // ---------------------------------------------
    // -- Exit
    // ---------------------------------------------

    private void onOrderWorkflowExit() {
        // Results from the previous exit are cleared before this one is evaluated.
        localPostFinalInfo = null;
        postOrderWarning = null;
        blockAccessToOrdersUntilRealTime = 0;

        // An empty state id is stored, and the controller is detached so it can no longer push
        // states into this screen. Later post-final states come only from this class.
        model.setCurrentStateId("");
        ((AndroidOrderLifecycleController) osh.orderLifecycleController).setOrderScreen(null);

        // Read into a local and reset, so each exit reason is used once.
        int exitDialogType = this.exitDialogType;
        this.exitDialogType = 0;

        // Zero or negative means a normal end: the screen closes with no dialog, possibly deferred
        // if it is not on top.
        if (exitDialogType <= 0) { // standard behavior, no dialogs, just back
            doOnBack();
            return;
        }

        // Stays set for later use by onTrollProtectionDialogDone.
        localPostFinalInfo = model.getLocalPostFinalInfo();

        // Only a user cancellation that has post-final info is checked against the recent trips.
        if (exitDialogType == DialogContentV3Utils.ORDER_EXIT_TAXI_CANCELED_BY_USER
                && localPostFinalInfo != null ) {
            postOrderWarning = HelperCancelProtection.postOrderCheck(localPostFinalInfo.last10Trips);
            if (postOrderWarning != null) {
                L.warn("   ** [troll_check post_order] " + postOrderWarning + " [user: " + U.getLoggedUsername() + "]");
                // The deadline is computed only when a warning was raised.
                blockAccessToOrdersUntilRealTime = HelperCancelProtection.calcBlockAccessToOrdersUntilRealTime(localPostFinalInfo.last10Trips);

                // Divides the remaining time by 1000 to get seconds. For example, a deadline of
                // 130000 with the clock at 100000 logs 30.
                long millis = (blockAccessToOrdersUntilRealTime - SystemClock.elapsedRealtime() ) / 1000;
                if (millis > 0) {
                    L.warn("   ** [troll_check post_block] block UI for "+millis+" seconds [user: "+U.getLoggedUsername()+"]");
                }
                // The protection screen replaces every other exit path, and its answer arrives
                // through onTrollProtectionDialogDone.
                newOrderState("TAXI_POST_ORDER__TROLL_PROTECTION");
                return;
            }
        }

        // show local dialogs
        if (exitDialogType == DialogContentV3Utils.ORDER_EXIT_PAYMENT_NEED_CASH_SURCHARGE) {
            L.warn("  * [onOrderWorkflowExit] PAYMENT_NEED_CASH_SURCHARGE");
            newOrderState("TAXI_ORDER_FINAL_DIALOG__PAYMENT_NEED_CASH_SURCHARGE");
            return;
        } else if (exitDialogType == DialogContentV3Utils.ORDER_EXIT_PAYMENT_DONE_PLEASE_RATE_ORDER) {
            L.warn("  * [onOrderWorkflowExit] PAYMENT_DONE_PLEASE_RATE_ORDER");
            // The surcharge path also reaches this rating state later, through
            // onNeedCashSurchargeDialogDone.
            newOrderState("TAXI_ORDER_FINAL_DIALOG__PAYMENT_DONE_RATE_ORDER");
            return;
        }

        // 
        // show other dialogs
        // 

        IDialogActionListener dialogListener = new IDialogActionListener() {
            public void onDialogAction(ActionType actionType, Object... arguments) {
                common_implonDialogDone(actionType);
            }
        };

        // Each error-specific branch needs the stored throwable. Without it, the case falls
        // through to the generic dialog at the end.
        if (exitDialogType == DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__UNHANDLED_ERROR_WITH_GET_ORDER_ERROR_DURING_ORDER_CREATE
                && exitDialogThrowable != null) {
            L.warn("  * [onOrderWorkflowExit] UNHANDLED_ERROR_WITH_GET_ORDER_ERROR_DURING_ORDER_CREATE");
            DialogContentV3Utils.showRetryDialogForOrderCreateException(exitDialogThrowable, singletonsHolder.dialogManager,
                    dialogListener);
        } else if (exitDialogType == DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__400_START_POINT_OUT_OF_SERVICE_AREA
                && exitDialogThrowable != null) {
            L.warn("  * [onOrderWorkflowExit] 400_START_POINT_OUT_OF_SERVICE_AREA");
            DialogContentV3Utils.showCloseDialogForOrderCreateException(exitDialogThrowable, singletonsHolder.dialogManager,
                    dialogListener);
        } else if (exitDialogType == DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__412_CORP_BAD_TIME
                && exitDialogThrowable != null) {
            L.warn("  * [onOrderWorkflowExit] 412_CORP_BAD_TIME");
            // For the corporate-account errors, confirm switches account and restarts the app
            // instead of resubmitting.
            IDialogActionListener ssss_dialogListener = new IDialogActionListener() {
                public void onDialogAction(ActionType actionType, Object... arguments) {
                    switch_account_implonDialogDone(actionType);
                }
            };
            DialogContentV3Utils.showSwitchAccountCancelDialogForOrderCreateException_412(exitDialogThrowable, singletonsHolder.dialogManager,
                    ssss_dialogListener);
        } else if (exitDialogType == DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__417_CORP_BAD_POIS
                && exitDialogThrowable != null) {
            L.warn("  * [onOrderWorkflowExit] 417_CORP_BAD_POIS");
            IDialogActionListener ssss_dialogListener = new IDialogActionListener() {
                public void onDialogAction(ActionType actionType, Object... arguments) {
                    switch_account_implonDialogDone(actionType);
                }
            };
            DialogContentV3Utils.showSwitchAccountCancelDialogForOrderCreateException_417(exitDialogThrowable, singletonsHolder.dialogManager,
                    ssss_dialogListener);
        } else if (exitDialogType == DialogContentV3Utils.ORDER_EXIT_CREATE_ORDER_ERROR__DEFAULT_ERROR
                && exitDialogThrowable != null) {
            L.warn("  * [onOrderWorkflowExit] ??? DEFAULT_ERROR");
            // Retry through this dialog also reaches resubmitOrder.
            DialogContentV3Utils.showRetryCancelDialogForOrderCreateException(exitDialogThrowable, singletonsHolder.dialogManager,
                    dialogListener);
        } else {
            // explain error with server code
            DialogContentV3Utils.showDialogForOrderWorkflowExit(singletonsHolder.dialogManager, exitDialogType, dialogListener);
        }
    }

    private void rating_implonDialogAction(IDialogActionListener.ActionType actionType, Object... arguments) {
        switch (actionType) {
            case ACTION_CONFIRM:
                // The arguments are converted to strings before parsing, so any numeric type
                // works. For example, (42, 4.5f) becomes "42" and "4.5", giving 42 and 4.5. A
                // non-numeric value throws NumberFormatException.
                int rateOrderId = Integer.parseInt("" + arguments[0]);
                float newRating = Float.parseFloat("" + arguments[1]);

                LocalUpdateOrderRatingRequest req =
                        new LocalUpdateOrderRatingRequest(LocalUpdateOrderRatingRequest.MODE_RATE_FINISHED_TRIP,
                                rateOrderId, newRating);
                IFinishTaskCallbackX<Object> callback = new IFinishTaskCallbackX<Object>() {
                    @Override
                    public void onTaskComplete(Object taskType, boolean isError, Throwable x, Object value) {
                        update_order_rating_implonTaskComplete(isError, x, value);
                    }
                };
                // The result arrives in update_order_rating_implonTaskComplete, the same handler
                // that onRateOrderDialogDone uses.
                tasksHelper.update_order_rating(req, callback);
                break;
            default:
                // Only confirm is expected from the rating dialog.
                throw new java.lang.RuntimeException("unexpected action [" + actionType + "]");
        }
    }

    private void common_implonDialogDone(IDialogActionListener.ActionType actionType) {
        if (actionType == IDialogActionListener.ActionType.ACTION_CONFIRM) {
            // Builds a new holder and resends the last order. The screen stays open.
            resubmitOrder(true);
        } else {
            doOnBack();
        }
    }

    private void switch_account_implonDialogDone(IDialogActionListener.ActionType actionType) {
        if (actionType == IDialogActionListener.ActionType.ACTION_CONFIRM) {
            // confirmed switch account
            saveOrderInfoForAfterStartup();
            singletonsHolder.preferences.switchToAltAccount();
            // The process restarts here, so this screen is not closed explicitly.
            U.restartApp("switch to personal account from corp order error");
        } else {
            // cancel
            doOnBack();

        }
    }

    private void saveOrderInfoForAfterStartup() {
        // Reads through the global singletons holder rather than this screen's model field.
        LocalOrderRequestWrapper orderw = TaxiCustomerApplication00.getSingletonsHolder().model.getSavedOrderForRetry();
        // Each missing part is logged and nothing is saved, so no partial order info is written.
        if (orderw == null) {
            L.warn("  ** (orderw == null) in saveOrderInfoForAfterStartup");
        } else if (orderw.order == null) {
            L.warn("  ** (orderw.order == null) in saveOrderInfoForAfterStartup");
        } else if (orderw.order.getStart() == null) {
            L.warn("  ** (orderw.order.getStart() == null) in saveOrderInfoForAfterStartup");
        } else {
            ArrayList<String> data = new ArrayList<String>();

            // The start point always contributes three entries: latitude, longitude and resolved
            // address, each as a string, so a null address becomes "null".
            data.add("" + orderw.order.getStart().getLatitude());
            data.add("" + orderw.order.getStart().getLongitude());
            data.add("" + orderw.order.getStartAddressResolved());

            // With an end point the list has six entries; without one it has three.
            if (orderw.order.getEnd() != null) {
                data.add("" + orderw.order.getEnd().getLatitude());
                data.add("" + orderw.order.getEnd().getLongitude());
                data.add("" + orderw.order.getEndAddressResolved());
            }

            // The entries are encoded with a comma as the separator.
            String orderInfo = U.encodeFromList(data, ",");

            L.warn("   ** [saveOrderInfoForAfterStartup] - orderInfo: [" + orderInfo + "] [user: " + U.getLoggedUsername() + "]");

            StaticPreferences.putString("FILL_ORDER_ON_STARTUP__INFO_x", orderInfo);
            // A timestamp from the wall clock is stored next to the info under its own key.
            StaticPreferences.putLong("FILL_ORDER_ON_STARTUP__STAMP_x", System.currentTimeMillis());
        }

    }

    // ---------------------------------------------
    // -- Troll protection dialog
    // ---------------------------------------------

    // ScreenPostOrder_TrollProtection callback
    public void onTrollProtectionDialogDone(boolean isContactUs) {
        if (isContactUs) {
            // Relies on localPostFinalInfo having been set in onOrderWorkflowExit before the
            // protection state was entered. The loaded pack is kept for the ticket screen.
            complaintdata = LocalHistoryPackHelper.loadPack(103, localPostFinalInfo.last10Trips);
            // The ticket screen is opened with the pack and removes this screen once its animation
            // completes.
            singletonsHolder.viewActionExecutor.executeAction(
                    new ViewAction(SubmitSupportTicketScreen.class),
                    complaintdata, UIConstants.REMOVE_ONE_BELOW_AFTER_ANIMATION_COMPLETES);
        } else {
            doOnBack();
        }
    }

    // ---------------------------------------------
    // -- Rate us in Google Play related
    // ---------------------------------------------

    // PostFinalScreenPaymentRateUsINGooglePlay callback
    public void onRateUsInGooglePlayDialogDone(boolean isRate) {
        if (isRate) {
            // The choice is only logged or acted on; the screen closes in both cases.
            RateUsInGooglePlayHelper.openGooglePlayStore("[on_completed_trip]");
        } else {
            L.warn("[omgtracking_rate_in_store] [on_completed_trip] [selected_cancel] " + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername());
        }
        doOnBack();
    }

    // ---------------------------------------------
    // -- Rate order related
    // ---------------------------------------------


    // PostFinalScreenPaymentNeedCashSurcharge callback
    public void onNeedCashSurchargeDialogDone() {
        L.warn("  * [onNeedCashSurchargeDialogDone] PAYMENT_DONE_PLEASE_RATE_ORDER");
        // After the cash-surcharge screen, the flow continues to the rate-order state.
        newOrderState("TAXI_ORDER_FINAL_DIALOG__PAYMENT_DONE_RATE_ORDER");
    }

    // PostFinalScreenPaymentDoneRateOrder callback
    public void onRateOrderDialogDone(int orderID, float orderRating) {
        // Builds the same request as the rating dialog path, and the result goes to the same
        // completion handler.
        LocalUpdateOrderRatingRequest req =
                new LocalUpdateOrderRatingRequest(LocalUpdateOrderRatingRequest.MODE_RATE_FINISHED_TRIP,
                        orderID, orderRating);
        IFinishTaskCallbackX<Object> callback = new IFinishTaskCallbackX<Object>() {
            @Override
            public void onTaskComplete(Object taskType, boolean isError, Throwable x, Object value) {
                update_order_rating_implonTaskComplete(isError, x, value);
            }
        };
        tasksHelper.update_order_rating(req, callback);
    }

    // rating update result: complaint on low rating, otherwise maybe ask to rate the app
    private void update_order_rating_implonTaskComplete(boolean isError, Throwable x, Object value) {
        // A failed rating update closes the screen without further prompts.
        if (isError) {
            doOnBack();
            return;
        }

        // Only the first of the returned recent trips is examined.
        LocalUpdateOrderRatingResponse data = (LocalUpdateOrderRatingResponse) value;
        if (data != null && data.last10Trips.size() > 0) {
            float lastOrderRating = data.last10Trips.get(0).getOrderRating();
            // A rating from 0 up to but not including 3.0 counts as low. For example, 2.5 leads to
            // the complaint state, while 3.0, or any negative value, falls through to the store
            // prompt check.
            if (lastOrderRating >= 0 && lastOrderRating < 3.0) {
                L.warn(" [update_order_rating] - onLowRating: [" + lastOrderRating + "] [" + data.last10Trips.get(0) + "] [user: " + U.getLoggedUsername() + "]");
                // The complaint pack is stored so that onSendOrderComplaintConfirm can hand it to
                // the ticket screen.
                complaintdata = LocalHistoryPackHelper.loadPack(102, data.last10Trips);
                newOrderState("TAXI_ORDER_FINAL_DIALOG__SEND_ORDER_COMPLAINT");
                return;
            } else {
                L.warn(" [update_order_rating] - onGoodEnoughRating: [" + lastOrderRating + "] [" + data.last10Trips.get(0) + "] [user: " + U.getLoggedUsername() + "]");
            }
        } else {
            L.warn(" ?? [update_order_rating] - no data ??");
        }

        // Also reached with null data, which is passed on unchanged.
        boolean askForRateUsInStore = RateUsInGooglePlayHelper.shouldDisplayRateUsDialogOnComplete(data);
        if (!askForRateUsInStore) {
            doOnBack();
            return;
        } else {
            L.warn("[omgtracking_rate_in_store] [on_completed_trip] [display_dialog] " + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername());
            // The user's answer returns through onRateUsInGooglePlayDialogDone.
            newOrderState("TAXI_ORDER_FINAL_DIALOG__RATE_US_IN_GOOGLE_PLAY");
        }
    }

    // PostFinalScreenSendOrderComplaint callback
    public void onSendOrderComplaintCancel() {
        // Declining the complaint closes the screen.
        doOnBack();
    }

    // PostFinalScreenSendOrderComplaint callback
    public void onSendOrderComplaintConfirm() {
        L.warn("   ** [update_order_rating] - onLowRating - call SubmitSupportTicketScreen [user: " + U.getLoggedUsername() + "]");
        // Uses the pack loaded in update_order_rating_implonTaskComplete. The ticket screen
        // removes this screen once its animation completes.
        singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SubmitSupportTicketScreen.class),
                complaintdata, UIConstants.REMOVE_ONE_BELOW_AFTER_ANIMATION_COMPLETES);
    }
}
