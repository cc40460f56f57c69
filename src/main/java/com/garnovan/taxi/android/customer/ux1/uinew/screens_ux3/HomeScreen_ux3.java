/*
 * Drives the ux3 home screen where the customer picks an order start point on the map, layering a
 * sliding menu drawer, a help button, an out-of-service panel and a universal search overlay in
 * template mode on top of the shared point-select screen. Refresh and syncUI enable the action bar
 * buttons only while the map's current address is usable and service is available, and copy a
 * settled address into the order request as its first point. Choosing a template or finishing POI
 * work fills the order request and requests the next ux3 screen through the view action executor.
 * The drawer listeners and every screen-ownership call go through syncDrawerUI, which shows the
 * map overlay while the drawer is open or moving. The first ownership also runs the startup events
 * once, and a home screen built during an order switches straight to the in-order screen.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderRequestInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemInterestedInHardwareBackKey;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemInterestedInMap;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemX;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.MySlidingMenu;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2.MenuFragment;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.customer.ux1.utils.StartupDialogHelper;
import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux3.R;
import com.garnovan.taxi.android.ui.OwnSlidingDrawer;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;

import java.util.ArrayList;

public class HomeScreen_ux3 extends CommonPointSelectScreen_newux3 implements Common_ux3_universal_search_overlay_parent,IPanelStackItemX, IPanelStackItemInterestedInMap, IPanelStackItemInterestedInHardwareBackKey {

	// Fields ---------------------------------------------------------------

	private View panelHomeMapOverlay;
	
	
	/**
	 * Unboxed from the constructor's data argument; when true, the first screen ownership opens
	 * the in-order screen instead of the startup dialog, and no StartupDialogHelper is created.
	 */
	private boolean homeScreenCreatedDuringInOrder;

	/**
	 * Set on the first onGotScreenOwnership, so the startup events, the in-order switch and the
	 * startup dialog run once per instance even when ownership is regained later.
	 */
	private boolean wellcomeDialogDisplayedOnStartup;

	/**
	 * Null when the screen was created during an order; onGotScreenOwnership checks for null
	 * before using it.
	 */
	private StartupDialogHelper startupDialogHelper;

	private MySlidingMenu slidingDrawerMenu;

	/**
	 * Views the drawer treats as its drag handle; the list is cleared before it is refilled in
	 * createSliderMenuView, so repeated calls leave a single entry.
	 */
	private ArrayList<View> viewHitTest = new ArrayList<View>();

	private MenuFragment menuFragment;

	private Button buttonHelp;

	private Button buttonCenterOnMap;

	private View panelOutOfServiceInfo;

	/**
	 * Handles clicks on the help button by forwarding them to implonClick, which acts on help here
	 * and passes any other view to the superclass.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};


	// Constructor, init ----------------------------------------------------

	/**
	 * Constructor for the main home screen
	 * 
	 * @param asingletonsHolder
	 * @param adata 
	 *            - if true, then screen is built only from {@link InOrderMainScreen}, so, it is only transparent bitmap that is used for
	 *            switch back to {@link InOrderMainScreen}. if false - this screen is ful home screen
	 */
	public HomeScreen_ux3(SingletonsHolder asingletonsHolder, Object adata ) {
		super(asingletonsHolder,null);
		dialogManager = singletonsHolder.dialogManager;
		whenGotScreenOwnershipCenterOnGPSIfNoPoint = true;
		// Starts with a start-point POI pack that has no address; onPreGotScreenOwnership replaces
		// it with one built from the order request's first address.
		inreqpack = new InternalManagePOIPack(InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT, true);
		// adata must be a Boolean: a null would fail on unboxing and any other type on the cast.
		this.homeScreenCreatedDuringInOrder = (Boolean) adata;
		if (!this.homeScreenCreatedDuringInOrder) {
			startupDialogHelper = new StartupDialogHelper(singletonsHolder);
		}
	}



	@Override
	protected void createView() {
		super.createView();
		U.dumpEnvInfo();
		// Kept in the inherited field that onGotScreenOwnership later uses to set the map overlay
		// mode.
		mapWrapper = MainActivityTmp.getMapWrapper();

		findViewById(R.id.buttonHelp).setVisibility(View.VISIBLE);
		buttonHelp = (Button) findById(R.id.buttonHelp);
		buttonHelp.setOnClickListener(onClickListener);
		buttonCenterOnMap = (Button) findById(R.id.buttonCenterOnMap);

		panelOutOfServiceInfo = findById(R.id.panelOutOfServiceInfo);

		ViewGroup panelHostOverlay = (ViewGroup) findViewById(R.id.panelHostOverlay);
		// The overlay searches templates and resolves typed names as order start points; this
		// screen is its parent, so selections and cancels return through
		// onUniversalSearchObjectSelected and onUniversalSearchCanceled.
		overlayFragment = new Common_ux3_universal_search_overlay(singletonsHolder,
				HomeScreen_ux3.this, UniversalSearchListConstants.OVERLAY_MODE_TEMPLATES, ResolveLocAddressRequest.SEARCH_BY_NAME_MODE_ORDER_START_POINT);

		overlayFragment.setHost(panelHostOverlay);

		// This local lookup only sets visibility; the field of the same name is assigned in
		// createSliderMenuView.
		View panelHomeMapOverlay = findById(R.id.panelHomeMapOverlay);


		View panelWholeSlidingFragment = findById(R.id.panelWholeSlidingFragment);
		panelWholeSlidingFragment.setVisibility(View.VISIBLE);

		panelHomeMapOverlay.setVisibility(View.VISIBLE);
		// Assigns slidingDrawerMenu, menuFragment and the panelHomeMapOverlay field, which
		// doOnBack, syncDrawerUI and the drawer listeners dereference, so those rely on createView
		// having run first.
		createSliderMenuView();

		//setup my button
		ImageButton buttonNewBack = (ImageButton) findById(R.id.buttonNewBack);

		buttonNewBack.setBackgroundResource(R.drawable.ux0_actionbar_button_right_sep__bgr_sel);
		//set text to center
		((TextView)findById(R.id.textViewXXNewTitle)).setGravity(Gravity.CENTER);

	}

	@Override
	public void showView() {
		super.showView();
		AppStateHelper.setHomeScreenOpened(true);

		MainActivityTmp.getInstance().enableNoGPSORNetworkOverlay();
	}

	@Override
	public void onPreGotScreenOwnership() {
		// Rebuilds the POI pack from the order request's current first address before the
		// superclass runs, so the superclass sees the latest start point rather than the one set
		// in the constructor.
		LocAddressBean lab = model.getLocalOrderRequestInfo().getFirstLab();
		inreqpack = new InternalManagePOIPack(lab,InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT,true);
		super.onPreGotScreenOwnership();
	}

	@Override
	public void onGotScreenOwnership() {
		super.onGotScreenOwnership();
		// The home map shows known addresses and nearby drivers: mode 23 takes effect on the map's
		// next refresh, which rebuilds the markers from the current POI pack.
		mapWrapper.setTmpOverlayMode(23);
		// Brings the map overlay and help button into line with the drawer's current state each
		// time the screen regains ownership.
		syncDrawerUI(SyncDrawerUI_GotScreenOwnership);
		boolean somethingElseHappened = false;
		if (!wellcomeDialogDisplayedOnStartup) {
			wellcomeDialogDisplayedOnStartup = true;
			StartupEventsHelper.onHomeScreenDisplayed();
			StartupEventsHelper.dump();

			// When built during an order, the first ownership switches to the in-order screen and
			// returns, which also skips the deep-link check below on that call.
			if (homeScreenCreatedDuringInOrder) {
				L.warn("[omgtracking] [switch_to_order_screen] ["
						+ DevConstants.hack_appInitialStateId
						+ "] "
						+ TaxiCustomerApplication00.getSingletonsHolder().preferences
								.getCustomerUsername());
				singletonsHolder.tasksHelper.openInOrderScreen();
				return;
			}

			if (!somethingElseHappened) {
				if (startupDialogHelper != null) {
					startupDialogHelper.showStartupDialog();
				}
			}
		}
		// Checked on every ownership, not only the first, so a delayed deep-link request held by
		// the model is picked up whenever the home screen regains ownership.
		if (singletonsHolder.model.getExternalDelayedRequest(Constants.callback_deep_link) != null) {
			U.postToUIThread(new RunnableX() {
				@Override
				public void runx() {
					U.processExternalDelayedRequest_for_DeepLink(singletonsHolder);
				}
			});
		}
	}
	
	
	@Override
	public void refresh() {
		super.refresh();
		boolean isOutOfService = U.isOutOfService(model);

		// The same out-of-service check also disables the action bar buttons inside syncUI, which
		// runs right after.
		panelOutOfServiceInfo.setVisibility(isOutOfService?View.VISIBLE:View.GONE);
		syncUI();
	}

	protected void createSliderMenuView() {

		panelHomeMapOverlay = findById(R.id.panelHomeMapOverlay);

		this.viewHitTest.clear();
		this.viewHitTest.add(findViewById(R.id.btnHandle));

		slidingDrawerMenu = (MySlidingMenu) findViewById(R.id.slidingDrawerMenu);
		slidingDrawerMenu.setHandleViews(viewHitTest);

		// All three listeners end in syncDrawerUI, keeping the map overlay in step with the
		// drawer.
		slidingDrawerMenu.setOnDrawerCloseListener(closeListener);
		slidingDrawerMenu.setOnDrawerOpenListener(openListener);
		slidingDrawerMenu.setOnDrawerScrollListener(onDrawerScrollListener);

		ViewGroup vg = (ViewGroup) (ViewGroup) findViewById(R.id.slidingMenuContent);

		// The menu content is a separate fragment hosted inside the drawer and shown at once, so
		// it is in place before the drawer is first opened.
		menuFragment = new MenuFragment(singletonsHolder);
		menuFragment.setHost(vg);
		menuFragment.showView();
	}

	@Override
	protected void doOnBack() {

		// An open or still-moving drawer consumes the back key by closing; only with the drawer
		// closed and at rest does back reach the search overlay or the exit confirmation.
		if (!slidingDrawerMenu.isOpened() && !slidingDrawerMenu.isMoving()) {
			// drawer is closed
			if (overlayFragment.isVisible() == true) {
				// overlay delegate the event to navigation or map
				super.doOnBack();
			} else {
				// confirm application exit...
				U.exitRequested("home - confirm exit", "[screen_home] onHardwareBackKey - ");
			}
		} else {
			// close slidingDrawer
			slidingDrawerMenu.animateClose();
		}

	}



	@Override
	protected void implonClick(View v) {
		if (v == buttonHelp) {
			singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_HELP);
		} else {
			super.implonClick(v);
		}
	}


	@Override
	protected void syncUI() {
		super.syncUI();
		
		boolean isOutOfService = U.isOutOfService(model);
		boolean isInfoOk = curMapAddressConnector.isCurrentLabOk();
		boolean isMapMoving = curMapAddressConnector.isMapMoving();
		
		// Both action bar buttons need a usable current address and active service; a valid
		// address while out of service still leaves them disabled.
		buttonNewBack.setEnabled(isInfoOk && !isOutOfService);
		buttonActionBarCommand.setEnabled(isInfoOk && !isOutOfService);

		// The address is copied into the order request only after the map has stopped, so
		// positions passed while panning are not stored as the first point.
		if (isInfoOk && !isMapMoving) {
			LocAddressBean lab = curMapAddressConnector.getCurrentLocAddressBean();
			model.getLocalOrderRequestInfo().setFirstLab(lab);
		}
	}

	@Override
	protected AnimatorSet prepareAnimatorSet(int duration, boolean isAnimOut) {
		View placeToFindViews = (View) host;
		View panelWholeSlidingFragment = placeToFindViews.findViewById(R.id.panelWholeSlidingFragment);
		// Without the sliding fragment panel in the host, null is returned rather than a partial
		// animator set.
		if (panelWholeSlidingFragment == null) {
			return null;
		}
		View panelSlidingFragmentHandle = panelWholeSlidingFragment.findViewById(R.id.slidingMenuHandle);

		AnimatorSet set = new AnimatorSet();
		ObjectAnimator anim1 = U.buildAnimator(findViewById(R.id.panelWholeHeader), 0, duration, isAnimOut);
		ObjectAnimator anim3 = U.buildAnimator(findViewById(R.id.buttonHelp), 2, duration, isAnimOut);
		ObjectAnimator anim4 = U.buildAnimator(findViewById(R.id.buttonCenterOnMap), 3, duration, isAnimOut);

		ObjectAnimator anim9 = U.buildAnimator(panelSlidingFragmentHandle, 1, duration, isAnimOut);
		// The header, help button, centre button and drawer handle all animate together over the
		// same duration and direction.
		set.playTogether(anim1,
				anim3, anim4,
				anim9);

		return set;
	}


	private void onTemplateSelected(LocalTemplate template) {
		LocalOrderRequestInfo localRequest = model.getLocalOrderRequestInfo();
		// Both ends of the order are taken from the template before the configure-order action
		// runs.
		localRequest.setFirstLab(model.getFirstLabForTemplate(template, "template_poi"));
		localRequest.setSecondLab(model.getSecondLabForTemplate(template, "template_poi"));
		singletonsHolder.viewActionExecutor.executeAction("SHOW_UX3_CONFIGURE_ORDER");
	}

	@Override
    public void onUniversalSearchObjectSelected(Object o) {
        // A template fills the order and then doOnBack runs, which, with the drawer closed and the
        // overlay visible, hands back handling to the superclass; any other object goes straight
        // to the superclass.
        if (o instanceof LocalTemplate) {
            onTemplateSelected((LocalTemplate) o);
            doOnBack();
        } else {
            super.onUniversalSearchObjectSelected(o);
        }
    }


	@Override
	public void onUniversalSearchCanceled() {
		// Cancelling the search goes through the same back handling as the hardware back key.
		doOnBack();
	}

	@Override
	public void onAllWorkDone(LocalPOI lpoi,boolean wasSavedOnServer) {
		boolean isOutOfService = U.isOutOfService(model);

		// When out of service nothing happens, so the chosen POI is not written to the order
		// request either.
		if (!isOutOfService) {
			model.getLocalOrderRequestInfo().setFirstLab(U.createFromPOI(lpoi));
			// The config flag picks the next step: with single-point orders allowed the customer
			// goes straight to configuring the order, otherwise to choosing an end point.
			if(UIConfigData.config_ux3_allow_single_point_orders){
				singletonsHolder.viewActionExecutor.executeAction("SHOW_UX3_CONFIGURE_ORDER");
			} else {
				singletonsHolder.viewActionExecutor.executeAction("SHOW_UX3_END_POINT_WIZARD");
			}
		}

	}

	@Override
	protected void updateViewsOnOverlayChange(boolean isOverlayVisible) {

		// While the overlay is visible, the help button and sliding-menu panel become INVISIBLE,
		// keeping their layout space, and both return when it hides; the panel is looked up from
		// the host each time and skipped if absent.
		if(isOverlayVisible) {
			buttonHelp.setVisibility(View.INVISIBLE);
			View placeToFindViews = (View) host;
			View panelWholeSlidingFragment = placeToFindViews.findViewById(R.id.panelWholeSlidingFragment);
			if (panelWholeSlidingFragment != null) {
				panelWholeSlidingFragment.setVisibility(View.INVISIBLE);
			}
		} else {
			buttonHelp.setVisibility(View.VISIBLE);
			View placeToFindViews = (View) host;
			View panelWholeSlidingFragment = placeToFindViews.findViewById(R.id.panelWholeSlidingFragment);
			if (panelWholeSlidingFragment != null) {
				panelWholeSlidingFragment.setVisibility(View.VISIBLE);
			}
		}

	}

	private OwnSlidingDrawer.OnDrawerCloseListener closeListener = new OwnSlidingDrawer.OnDrawerCloseListener() {

		@Override
		public void onDrawerClosed() {
			syncDrawerUI(SyncDrawerUI_onDrawerClosed);
		}
	};

	private OwnSlidingDrawer.OnDrawerOpenListener openListener = new OwnSlidingDrawer.OnDrawerOpenListener() {

		@Override
		public void onDrawerOpened() {
			syncDrawerUI(SyncDrawerUI_onDrawerOpened);
		}
	};

	private static final String SyncDrawerUI_GotScreenOwnership = "onGotScreenOwnership";
	private static final String SyncDrawerUI_onDrawerClosed = "onDrawerClosed";
	private static final String SyncDrawerUI_onDrawerOpened = "onDrawerOpened";

	private static final String SyncDrawerUI_onScrollStarted = "onScrollStarted";
	private static final String SyncDrawerUI_onScrollEnded = "onScrollEnded";
	private static final String SyncDrawerUI_onAnimationEnded = "onAnimationEnded";


	private OwnSlidingDrawer.OnDrawerScrollListener onDrawerScrollListener = new OwnSlidingDrawer.OnDrawerScrollListener() {

		@Override
		public void onScrollStarted() {
			syncDrawerUI(SyncDrawerUI_onScrollStarted
					);
		}

		@Override
		public void onScrollEnded() {
			syncDrawerUI(SyncDrawerUI_onScrollEnded);
		}

		@Override
		public void onAnimationEnded() {
			syncDrawerUI(SyncDrawerUI_onAnimationEnded);
		}
	};

	private void syncDrawerUI(String reason) {
		boolean isDrawerOpened = slidingDrawerMenu.isOpened();
		boolean isDrawerMoving = slidingDrawerMenu.isMoving();

		// The overlay stays visible through a whole drag or animation, not only when fully open; a
		// drawer halfway through closing still counts as moving and keeps it shown.
		boolean isHomeMapOverlayVisible = isDrawerOpened || isDrawerMoving;

		if (isHomeMapOverlayVisible) {
			panelHomeMapOverlay.setVisibility(View.VISIBLE);
		} else {
			// Only when the drawer is closed and at rest is the overlay hidden, the help button
			// restored and the menu groups collapsed, so the next opening starts with all groups
			// collapsed.
			panelHomeMapOverlay.setVisibility(View.GONE);
			buttonHelp.setVisibility(View.VISIBLE);
			
			menuFragment.collapsAllGroups();
		}
	}

}
