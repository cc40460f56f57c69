/*
 * Map screen for choosing a point: the user pans the map under a centre marker,
 * MapAddressConnector resolves the address into the text label, and tapping the marker hands the
 * point to SavePOITempHelper. When the helper finishes, onAllWorkDone stores the result in
 * inreqpack.responseSelectedLab and goes back. The pack's selectMode picks the title, the
 * empty-address label, the overlay mode and the marker drawables. A search overlay, opened from
 * the action bar or from the back button on the home screen, feeds the chosen place back into the
 * connector. Screen-ownership callbacks connect and disconnect the connector, and connector
 * callbacks reach syncUI, which sets the marker phase.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.SavePOITempHelper;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.map_address_connector.ILocAddressSelectionHelperParent;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.map_address_connector.IMapAddressConnector;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.map_address_connector.MapAddressConnector;
import com.garnovan.taxi.android.customer.ux1.uinew.map.IMapComponentWrapper;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemInterestedInHardwareBackKey;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemInterestedInMap;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux3.R;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalServerSuggestionsRequest;

public class CommonPointSelectScreen_newux3 extends CommonMapCenterAnimScreen_ux3 implements ILocAddressSelectionHelperParent, Common_ux3_universal_search_overlay_parent, IPanelStackItemInterestedInHardwareBackKey, IPanelStackItemInterestedInMap, SavePOITempHelper.OnWorkDoneListener{

	/**
	 * Taken from the constructor's data argument by a cast, so any other type throws
	 * ClassCastException at construction.
	 */
	protected InternalManagePOIPack inreqpack;
	
	protected IMapComponentWrapper mapWrapper;

	protected ImageButton buttonNewBack;
	protected ImageButton buttonActionBarCommand;
	protected Button buttonCenterOnMap;

	/**
	 * Read only in onGotScreenOwnership when the pack has no initialLab; when true, the map is
	 * centred on GPS instead of syncing to the connector's current address.
	 */
	protected boolean whenGotScreenOwnershipCenterOnGPSIfNoPoint;
	protected IMapAddressConnector curMapAddressConnector;
	protected Common_ux3_universal_search_overlay overlayFragment;
	/**
	 * Set by syncUIOptionsForCurrentMode and used when the action-bar button opens the overlay.
	 */
	protected int favOverlayMode;
	
	protected SavePOITempHelper saveHelper;
	/**
	 * A separate reference to the same view the base class animates, kept here so implonClick can
	 * match taps on the marker.
	 */
	private View panelNewMapCenterAnimMarker;

	/**
	 * Every click goes to implonClick, so a subclass can change click handling by overriding that
	 * one method.
	 */
	protected View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			implonClick(v);
		}//void onClick
	}; //OnClickListener onClickListener
	
	private boolean isHomeScreen;

	public CommonPointSelectScreen_newux3(SingletonsHolder theSingletonsHolder, Object data){
		super(theSingletonsHolder, R.layout.screen_ux3_common_select_point);
		inreqpack = (InternalManagePOIPack)data;
	}

	@Override
	protected void createView(){
		super.createView();
		
		// True only when choosing a new order start point; on that screen the back button opens
		// the templates overlay instead of leaving.
		isHomeScreen = (inreqpack.selectMode == InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT && inreqpack.ux3_useVisualTitleForCreatePoint); 
		
		mapWrapper = MainActivityTmp.getMapWrapper();
		
		buttonCenterOnMap = (Button)findById(R.id.buttonCenterOnMap);
		buttonCenterOnMap.setOnClickListener(onClickListener);
		
		ViewGroup panelHostOverlay = (ViewGroup)findViewById(R.id.panelHostOverlay);
		overlayFragment = 
				new Common_ux3_universal_search_overlay(singletonsHolder, 
														this,
														    0, 
														    ResolveLocAddressRequest.SEARCH_BY_NAME_MODE_ORDER_END_POINT); 
		overlayFragment.setHost(panelHostOverlay);
		
		TextView textViewPointZ = (TextView)findById(R.id.textViewPointZ);
		View progressBarResolvePointZ  = findById(R.id.progressBarResolvePointZ);
		
		curMapAddressConnector = 
				new MapAddressConnector(singletonsHolder, 
										this, 
									    textViewPointZ, 
									    progressBarResolvePointZ);
		
		panelNewMapCenterAnimMarker = findById(R.id.panelNewMapCenterAnimMarker);
		panelNewMapCenterAnimMarker.setOnClickListener(onClickListener);
		
		saveHelper = new SavePOITempHelper(singletonsHolder,
										   inreqpack,
					 					   this);
		
		buttonNewBack = (ImageButton)findById(R.id.buttonNewBack);
		buttonNewBack.setOnClickListener(onClickListener);
		
		buttonActionBarCommand = (ImageButton)findById(R.id.buttonXXNewActionBarCommand);
		buttonActionBarCommand.setImageResource(R.drawable.btn_ux3_top_icon_search_a);
		buttonActionBarCommand.setOnClickListener(onClickListener);
		buttonActionBarCommand.setVisibility(View.VISIBLE);

		// Must run after curMapAddressConnector exists, because it sets the connector's
		// empty-address label, and after super.createView, because installIndicators refreshes the
		// marker views.
		syncUIOptionsForCurrentMode();
		
		if(isHomeScreen){
			buttonNewBack.setImageResource(R.drawable.btn_ux3_top_icon_templates_a);
		}
	}//void createView()
	
	/**
	 * -1 means no overlay was opened through showSearchOverlay; doOnBack puts it back to -1 when
	 * it closes the overlay.
	 */
	private int lastOverlayMode = -1;
	
	//used by createView to configure behaviour
	private void syncUIOptionsForCurrentMode(){
		int noTextAddressLabelId = 0;
		int screenTitleTextId = 0;
		// Each mode sets a title, label, overlay mode and indicator set; for example,
		// MODE_SELECT_ORDER_END_POINT with ux3_useVisualTitleForCreatePoint gives the
		// select-end-point title, point B drawables and the search-and-favourites overlay.
		// Template modes ignore that flag, and any unknown mode throws.
		switch(inreqpack.selectMode){
		case InternalManagePOIPack.MODE_MANAGE_FAVOURITE:
			screenTitleTextId = R.string.screen_ux3_common__update_favourite__title_allcaps;
			if(inreqpack.ux3_useVisualTitleForCreatePoint){
				screenTitleTextId = R.string.screen_ux3_common__create_favourite__title_allcaps;
			}
			noTextAddressLabelId = R.string.screen_ux3_balloon_no_text_address__common;
			favOverlayMode = UniversalSearchListConstants.OVERLAY_MODE_SEARCH_ONLY;
			installIndicatorsForPointZ();
			break;
		case InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT:
			screenTitleTextId = R.string.screen_ux3_common__update_order_start_point__title_allcaps;
			if(inreqpack.ux3_useVisualTitleForCreatePoint){
				screenTitleTextId = R.string.screen_ux3_common__select_order_start_point__title_allcaps;
			}
			noTextAddressLabelId = R.string.screen_ux3_balloon_no_text_address__order_start_point;
			favOverlayMode = UniversalSearchListConstants.OVERLAY_MODE_SEARCH_AND_FAVS;
			installIndicatorsForPointA();
			break;
		case InternalManagePOIPack.MODE_SELECT_ORDER_END_POINT:
			screenTitleTextId = R.string.screen_ux3_common__update_order_end_point__title_allcaps;
			if(inreqpack.ux3_useVisualTitleForCreatePoint){
				screenTitleTextId = R.string.screen_ux3_common__select_order_end_point__title_allcaps;
			}
			noTextAddressLabelId = R.string.screen_ux3_balloon_no_text_address__order_end_point;
			favOverlayMode = UniversalSearchListConstants.OVERLAY_MODE_SEARCH_AND_FAVS;
			installIndicatorsForPointB();
			break;
			
		case InternalManagePOIPack.MODE_SELECT_TEMPLATE_START_POINT:
			screenTitleTextId = R.string.screen_ux3_common__select_template_start_point__title_allcaps;
			noTextAddressLabelId = R.string.screen_ux3_balloon_no_text_address__common;
			favOverlayMode = UniversalSearchListConstants.OVERLAY_MODE_SEARCH_AND_FAVS;
			installIndicatorsForPointA();
			break;
			
		case InternalManagePOIPack.MODE_SELECT_TEMPLATE_END_POINT:
			screenTitleTextId = R.string.screen_ux3_common__select_template_end_point__title_allcaps;
			noTextAddressLabelId = R.string.screen_ux3_balloon_no_text_address__common;
			favOverlayMode = UniversalSearchListConstants.OVERLAY_MODE_SEARCH_AND_FAVS;
			installIndicatorsForPointB();
			break;

		default:
			throw new RuntimeException("unexpected mode ["+inreqpack.selectMode+"]");
		}
		
		curMapAddressConnector.setNoTextAddressLabel(noTextAddressLabelId);
		setScreenTitle(screenTitleTextId);
	}//void syncUIOptionsForCurrentMode()
	
	
	protected void implonClick(View v){
		if(v == buttonCenterOnMap){
			curMapAddressConnector.centerMapOnGPSPosition();
		}else if(v == buttonNewBack){
			// On the home screen the back button opens the templates overlay, so that screen can
			// be left only through doOnBack from other paths.
			if(isHomeScreen){
				showSearchOverlay(UniversalSearchListConstants.OVERLAY_MODE_TEMPLATES);
			}else{
				doOnBack();
			}
		}else if(v == panelNewMapCenterAnimMarker){
			 this.onPointSelected();
		}else if(v == buttonActionBarCommand){
			showSearchOverlay(favOverlayMode);
		}
	}

	@Override
	public void onPreGotScreenOwnership() {
		// Called before ownership is handed over: the balloon snaps to rest and the surrounding
		// components are animated back in.
		setAddressChangePhase(PHASE_ENTERING_SCREEN);
	}
	
	@Override
	public void onGotScreenOwnership() {
		setAddressChangePhase(PHASE_ADDRESS_RESOLVED);
		
		curMapAddressConnector.connect();
		// An initialLab in the pack comes first; without one, the flag decides between centring on
		// GPS and syncing to whatever address the connector holds.
		if(inreqpack.initialLab != null){
			curMapAddressConnector.setCurrentLocAddressBean(inreqpack.initialLab);
			curMapAddressConnector.doInitialLabMapSync();
			syncUI();
		}else{
			if(whenGotScreenOwnershipCenterOnGPSIfNoPoint){
				curMapAddressConnector.centerMapOnGPSPosition();
			}else{
				curMapAddressConnector.doInitialLabMapSync();
				syncUI();
			}
		}
	}

	@Override
	public void onLostScreenOwnership() {
		curMapAddressConnector.disconnect();
		// The connector is disconnected first so it stops reporting. The components are then given
		// the 1 ms non-out animation, so the screen does not keep them moved out.
		doAnimResetComponents();
	}
	
	public void showSearchOverlay(int mode){
		// The overlay cannot open while the current address is not resolved.
		if(!curMapAddressConnector.isCurrentLabOk()){
			return;
		}//if
		
		// Acts as a toggle: asking for the mode already shown closes it, and asking for another
		// mode closes it and opens it again in the new mode.
		if(overlayFragment.isVisible()){
			if(lastOverlayMode == mode){
				doOnBack();
				return;
			}else{
				doOnBack();
			}
		}//if
		lastOverlayMode = mode;
		
		// The selected state marks which button opened the overlay: the back button for templates
		// on the home screen, and the action-bar button for any other mode.
		if(mode == UniversalSearchListConstants.OVERLAY_MODE_TEMPLATES){
			if(isHomeScreen){
				buttonNewBack.setSelected(true);
			}
			buttonActionBarCommand.setSelected(false);
		}else{
			if(isHomeScreen){
				buttonNewBack.setSelected(false);
			}
			buttonActionBarCommand.setSelected(true);
		}

		LocAddressBean lab = curMapAddressConnector.getCurrentLocAddressBean();

		overlayFragment.setOverlayMode(mode);
		overlayFragment.setLab(lab);
		overlayFragment.showView();
		
		// The destination search also lists the server's suggestions for the order's start point.
		if(inreqpack.selectMode == InternalManagePOIPack.MODE_SELECT_ORDER_END_POINT){
			// pack refers to the same object as inreqpack; the callback reads
			// pack.serverSuggestions and applies it only without an error and only if the overlay
			// is still open.
			final InternalManagePOIPack pack = inreqpack;
			pack.reqdata = new LocalServerSuggestionsRequest(model.getLocalOrderRequestInfo().getFirstLab());
			tasksHelper.get_suggestions_for_end_point(pack, new IFinishTaskCallbackX<Object>() {
				public void onTaskComplete(Object taskId, boolean isError, Throwable exception, Object result) {
					if(!isError && overlayFragment.isVisible()){
						overlayFragment.setServerSuggestions(pack.serverSuggestions);
					}
				}
			});
		}
		updateViewsOnOverlayChange(true);
	}//void showSearchOverlay()

	/**
	 * Empty hook that subclasses can override; it is called with true after the overlay opens and
	 * with false after it closes.
	 */
	protected void updateViewsOnOverlayChange(boolean isOverlayVisible){
	}

	@Override
	protected AnimatorSet prepareAnimatorSet(int durationMs, boolean isAnimOut) {
		AnimatorSet set = new AnimatorSet();
		
		// The title bar and the centre-on-map button are animated together with the same duration
		// and direction, using different second arguments.
		ObjectAnimator anim1 = U.buildAnimator(findViewById(R.id.panelTitleBar), 
							   					   0, 
							   					   durationMs, 
							   					   isAnimOut);
		ObjectAnimator anim3 = U.buildAnimator(findViewById(R.id.buttonCenterOnMap), 
							   					   3, 
							   					   durationMs, 
							   					   isAnimOut);
		set.playTogether(anim1, anim3);
		return set;
	}

	@Override
	protected void doOnBack() {
		// While the overlay is open, back only closes it and clears the button selection; the
		// screen itself is left only when no overlay is showing.
		if(overlayFragment.isVisible()){

			lastOverlayMode = -1;
			if(isHomeScreen){
				buttonNewBack.setSelected(false);
			}
			buttonActionBarCommand.setSelected(false);
			overlayFragment.teardown();
			updateViewsOnOverlayChange(false);

		}else{
			super.doOnBack();
		}
	}

	@Override
	public void doSyncWithLocAddressComponent() {
		syncUI();
	}
	
	/**
	 * The connector decides both flags; the search button, and the back button on the home screen,
	 * stay disabled until the address resolves.
	 */
	protected void syncUI(){
		boolean isInfoOk = curMapAddressConnector.isCurrentLabOk();
		boolean isMapMoving = curMapAddressConnector.isMapMoving();

		if(isHomeScreen){
			buttonNewBack.setEnabled(isInfoOk);
		}
		buttonActionBarCommand.setEnabled(isInfoOk);
		
		setAddressChangePhaseFor(isInfoOk, isMapMoving);
	}//void syncUI()

	@Override
	public boolean onPanelStackItemHardwareBackKey() {
		// Always returns true, so the back key is treated as handled here.
		doOnBack();
		return true;
	}

	@Override
	public void onUniversalSearchObjectSelected(Object o) {
		// A LocalPOI is converted to an address bean first; both types then go through the same
		// sync, and any other object only closes the overlay.
		if(o instanceof LocalPOI){
			LocalPOI lpoi = (LocalPOI)o;
			LocAddressBean lab = U.createFromPOI(lpoi);
			curMapAddressConnector.setCurrentLocAddressBean(lab);
			curMapAddressConnector.doInitialLabMapSync();
			syncUI();
		}else if(o instanceof LocAddressBean){
			LocAddressBean lab = (LocAddressBean)o;
			curMapAddressConnector.setCurrentLocAddressBean(lab);
			curMapAddressConnector.doInitialLabMapSync();
			syncUI();
		}
		// Runs after any selection, so the overlay closes even when the object type was not
		// recognised.
		doOnBack();
	}

	@Override
	public void onUniversalSearchCanceled() {
		doOnBack();
	}//void onUniversalSearchCanceled()

	@Override
	public void onAllWorkDone(LocalPOI lpoi, boolean wasSavedOnServer) {
		inreqpack.responseSelectedLab = U.createFromPOI(lpoi);
		// If the overlay is open, this call closes only the overlay and the screen stays shown.
		doOnBack();
	}

	protected void onPointSelected() {
		// Taps on the marker are ignored until the current address is resolved.
		if(curMapAddressConnector.isCurrentLabOk()){
			LocAddressBean lab = curMapAddressConnector.getCurrentLocAddressBean();
			LocalPOI lpoi = U.createLocalPOIFromLab(lab);
			saveHelper.onPointSelected(lpoi);
		}
	}
}//CommonPointSelectScreen_newux3
