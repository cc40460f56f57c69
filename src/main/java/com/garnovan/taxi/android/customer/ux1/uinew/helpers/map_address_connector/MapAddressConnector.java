/*
 * Ties the map's center to an address shown in a text view. Once connect registers the listener, a
 * manual drag shows a "selection in progress" text and marks the map as moving. A completed drag,
 * or the start of a move to the device location, turns the map center into a resolve request. That
 * request is answered at once from a nearby known POI or handed to the async resolver, whose
 * callback re-enters on the UI thread. Every path ends in syncUIFromCurrentLab, which updates the
 * text and the progress bar, and in a call asking the parent to resync.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.map_address_connector;

import android.view.View;
import android.widget.TextView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocAddressBeanFixed;
import com.garnovan.core.lib.ResolveLocAddressParams;
import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.uinew.map.IMapComponentWrapper;
import com.garnovan.taxi.android.customer.ux1.uinew.map.MapComponentWrapperImpl;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapNavigationListener;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveListener;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;
import com.garnovan.taxi.customer.core_impl.model.LocAddressBeanExternalData;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;

public class MapAddressConnector implements IMapAddressConnector {
	
	/**
	 * Type and phase of the manual move in progress, or -1 when none; used only to log events that
	 * arrive out of order.
	 */
	private int lastChangeType = -1;
	private int lastChangePhase = -1;

	private SingletonsHolder singletonsHolder;
	private Model model;
	private IAddressLocResolveProvider resolveManager;

	private TextView textViewAddress;
	private ILocAddressSelectionHelperParent parent;

	private View progressBarResolve;
	
	/**
	 * True from a manual drag's STARTED phase until its COMPLETED or CANCELED phase; while it is
	 * set, resolved addresses are not written to the text view and isCurrentLabOk returns false.
	 */
	private boolean isMapMoving;

	private LocAddressBean currentLab;

	/**
	 * Together with last2ResolveStatus, this records what was last drawn, so an unchanged bean and
	 * status skip the redraw; setting it to null forces the next sync to redraw.
	 */
	private LocAddressBean last2Lab;   // used internally in syncUIFromCurrentLab
	private int last2ResolveStatus;
	
	private boolean snapToExistingPOI;
	/**
	 * Radius read from an integer resource; a known POI closer than this to the map center
	 * replaces the server lookup. It is compared with U.distanceBetween's result, so it uses the
	 * same unit.
	 */
	private int smart_pickup_points_distance;
	
	/**
	 * Resource shown instead of an address that U.isAddressFromCoordinates flags; it can be
	 * replaced through setNoTextAddressLabel.
	 */
	private int noTextAddressLabelId = R.string.screen_ux4_map_connector__resolve_no_text_address;

	private IMapComponentWrapper mapWrapper;
	private IMapComponent mapComponent;
	
	/**
	 * The map wrapper and component are fetched once from MainActivityTmp here, so later
	 * replacements there are not seen. Nothing listens to the map until connect is called.
	 */
	public MapAddressConnector(SingletonsHolder theSingletonsHolder, ILocAddressSelectionHelperParent aparent, TextView atextViewAddress, View aprogressBarResolve, boolean asnapToExistingPOI) {
		
		this.singletonsHolder = theSingletonsHolder;
		this.textViewAddress = atextViewAddress;
		this.progressBarResolve = aprogressBarResolve;
		this.snapToExistingPOI = asnapToExistingPOI;
	    this.model = this.singletonsHolder.model;
		this.resolveManager = this.singletonsHolder.addressLocResolveProvider;
		this.parent = aparent;
		this.mapWrapper = MainActivityTmp.getMapWrapper();
		this.mapComponent = MainActivityTmp.getMapComponent();

		smart_pickup_points_distance = this.singletonsHolder.activityContext.getResources().getInteger(R.integer.smart_pickup_points_distance);
		
	}
	
	/**
	 * POI snapping is off with this constructor.
	 */
	public MapAddressConnector(SingletonsHolder theSingletonsHolder, ILocAddressSelectionHelperParent aparent, TextView atextViewAddress, View aprogressBarResolve) {
		this(theSingletonsHolder, aparent, atextViewAddress, aprogressBarResolve, false);
	}

	@Override
	public void connect(){
		this.mapComponent.setSecondaryMapNavigationListener(mapNavigationListener);
	}
	
	@Override
	public void disconnect(){
		this.mapComponent.setSecondaryMapNavigationListener(null);
	}
	
	
	@Override
	public boolean isMapMoving(){
		return this.isMapMoving;
	}
	
	
	@Override
	public void setCurrentLocAddressBean(LocAddressBean lab) {
		// The field is stored before the sync because syncUIFromCurrentLab reads it and may
		// replace it with a dummy bean.
		this.currentLab = lab;
		this.syncUIFromCurrentLab();
	}
	
	private IAddressLocResolveListener addressLocResolveListener = new IAddressLocResolveListener() {
		@Override
		public void onResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
			implonResolveDone(lar, lab);
		}
	};

	
	private void implonResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
		// This is a reference comparison. A newer request installs a different bean, so a late
		// callback for an older bean matches nothing and changes nothing.
		if(this.getCurrentLocAddressBean() != lab){
			//stale data, ignore, as we have hurried request for asyncResolve earlier
		}
		else{
			// The text view and progress bar are touched only inside the posted runnable, so the
			// resolver's callback thread never updates views directly.
			U.postToUIThread(new Runnable() {
				@Override
				public void run() {
					MapAddressConnector.this.syncUIFromCurrentLab();
					MapAddressConnector.this.parent.doSyncWithLocAddressComponent();
				}
			});
		}
	}
	
	private MapNavigationListener mapNavigationListener = new MapNavigationListener() {
		@Override
		public void onMapCenterChanging(MapLatLng latLng, int changeType, int changePhase) 
		{ 
			 implonMapCenterChanging(latLng, changeType, changePhase);
		}
		@Override
		public void onMapZoomChanged(float zoomLevel) {
			//do nothing
		}
		
	};

	/**
	 * The checks below only log and never stop processing. A manual move is expected to run
	 * STARTED, then any number of MOVING, then COMPLETED or CANCELED; the last two reset the
	 * tracked type and phase to -1.
	 */
	private void implonMapCenterChanging(final MapLatLng latLng, final int changeType, final int changePhase) {
		// consistency checks of the change type / phase sequence
		if (changeType == MapNavigationListener.CHANGE_TYPE_MANUAL) {
			if (this.lastChangeType != -1 && this.lastChangeType != changeType) 
				L.warn(" ** implonMapCenterChanging check18 - diff ["+this.lastChangeType+" / "+this.lastChangePhase+"] ["+changeType+" / "+changePhase+"]");
			if (changePhase == MapNavigationListener.CHANGE_PHASE_COMPLETED) {
				if (lastChangePhase != MapNavigationListener.CHANGE_PHASE_STARTED) 
					L.warn(" ** implonMapCenterChanging check28 - diff ["+this.lastChangeType+" / "+this.lastChangePhase+"] ["+changeType+" / "+changePhase+"]");
				this.lastChangeType = -1;
				this.lastChangePhase = -1;
			} else if (changePhase == MapNavigationListener.CHANGE_PHASE_CANCELED) {
				if (lastChangePhase != MapNavigationListener.CHANGE_PHASE_STARTED) 
					L.warn(" ** implonMapCenterChanging check3 - diff ["+this.lastChangeType+" / "+this.lastChangePhase+"] ["+changeType+" / "+changePhase+"]");
				this.lastChangeType = -1;
				this.lastChangePhase = -1;
			} else if (changePhase == MapNavigationListener.CHANGE_PHASE_MOVING) {
				if (lastChangePhase != MapNavigationListener.CHANGE_PHASE_STARTED) 
					L.warn(" ** implonMapCenterChanging check4 - diff ["+this.lastChangeType+" / "+this.lastChangePhase+"] ["+changeType+" / "+changePhase+"]");
			} else {
				// Any other phase, normally STARTED, opens a new sequence; a warning here means
				// the previous one never ended.
				if (lastChangePhase != -1) 
					L.warn(" ** implonMapCenterChanging check5 - diff ["+this.lastChangeType+" / "+this.lastChangePhase+"] ["+changeType+" / "+changePhase+"]");
				this.lastChangeType = changeType;
				this.lastChangePhase = changePhase;
			}
		}

		
		if (DevConstants.debugMapEditMode)
			L.log("[loc_helper] implonMapCenterChanging: "+changeType+" / "+changePhase+" / "+latLng);

		// Programmatic moves other than to the device location fall through here, so they neither
		// show progress text nor resolve an address.
		if (changeType == MapNavigationListener.CHANGE_TYPE_MANUAL || changeType == MapNavigationListener.CHANGE_TYPE_PROGRAMABLE_TO_DEVICE_LOC) {
			if (changeType == MapNavigationListener.CHANGE_TYPE_MANUAL && changePhase != MapNavigationListener.CHANGE_PHASE_COMPLETED) {
				if (changePhase == MapNavigationListener.CHANGE_PHASE_STARTED) {
					onMapMoveStarted();
				}
				else
					if (changePhase == MapNavigationListener.CHANGE_PHASE_CANCELED) {
						// A canceled drag keeps the old address. Movement ends, and clearing
						// last2Lab forces the unchanged bean to be redrawn over the "selection in
						// progress" text.
						onMapMoveCompleted();
						this.last2Lab = null;
						this.syncUIFromCurrentLab();
						this.parent.doSyncWithLocAddressComponent();
					}
			}
			else
				if (changeType != MapNavigationListener.CHANGE_TYPE_PROGRAMABLE_TO_DEVICE_LOC || changePhase == MapNavigationListener.CHANGE_PHASE_STARTED) 
				{
					// isMapMoving is cleared before resolving, because the status-12 branch of the
					// sync writes the address only while the map is not moving.
					if (changeType == MapNavigationListener.CHANGE_TYPE_MANUAL) 
						onMapMoveCompleted();
					doResolveMapLatLngToAddress(latLng);
				}
		}
	}
	

	private void onMapMoveStarted() {
		// The flag is set before the parent is synced, so isCurrentLabOk already returns false
		// when the parent checks it.
		this.isMapMoving = true;
		this.textViewAddress_setText(this.singletonsHolder.application.getString(R.string.screen_ux4_map_connector__resolve_point_selection_in_progress), false);
		this.parent.doSyncWithLocAddressComponent();
	}

	private void onMapMoveCompleted() {
		this.isMapMoving = false;
	}

	
	
	private void doResolveLocToAddress(ResolveLocAddressRequest lar) {

		// Either branch installs a new current bean and then asks the parent to sync exactly once.
		boolean progressApplied = false;

		if (this.snapToExistingPOI) {

			// 1.Snap to server gps point (ako ima blizo)
			LocAddressBean templab = new LocAddressBeanFixed(lar.latitude,
					lar.longitude, "", LocAddressBeanExternalData
							.createNullExternalData());
			// A temporary bean with an empty address is built at the requested point, so it can be
			// compared against the model's POI pack.
			LocalPOI templpoi = U.createLocalPOIFromLab(templab);

			LocalPOI nearestpoi = this.singletonsHolder.model
					.getLocalPOIPack().xfindNearestPOI(templpoi,
							singletonsHolder.commonHelper);
			if (nearestpoi != null) {
				float distance = U.distanceBetween(
						nearestpoi.getLatitude(), nearestpoi.getLongitude(),
						templpoi.getLatitude(), templpoi.getLongitude());
				// Strictly less: with the resource set to 50, a POI at distance 30 snaps, while
				// one at exactly 50 goes to the server.
				if (distance < this.smart_pickup_points_distance) {
					String resolvedAddress = nearestpoi.getResolvedAddress();

					LocAddressBeanExternalData xdata = LocAddressBeanExternalData
							.createDataForServerPOI(nearestpoi, null);
					// The new bean keeps the requested coordinates, not the POI's, and takes only
					// the POI's address and POI data.
					LocAddressBean lab = new LocAddressBeanFixed(
							lar.latitude, lar.longitude, resolvedAddress,
							xdata);
					this.setCurrentLocAddressBean(lab);
					progressApplied = true;

					this.parent.doSyncWithLocAddressComponent();

				}

			}
		}

		if (!progressApplied) {

			// 2.Refresh from server
			LocAddressBean lab = resolveManager.asyncResolve(lar, addressLocResolveListener);
			// asyncResolve returns a bean at once, and that bean becomes current; the later
			// callback is matched against it by reference in implonResolveDone.
			this.setCurrentLocAddressBean(lab);

			this.parent.doSyncWithLocAddressComponent();
		}
	}

	private void doResolveMapLatLngToAddress(MapLatLng latLng) {
		// The in-progress text stays until a sync draws a status-12 bean or a canceled drag
		// redraws the old one.
		this.textViewAddress_setText(this.singletonsHolder.application.getString(R.string.screen_ux4_map_connector__resolve_resolve_address_in_progress), false);

		// A null position means the map's current center is used; doInitialLabMapSync relies on
		// this.
		if (latLng == null)
			latLng = this.mapComponent.getMapCenter();
		
		// The service-area bounds and the city and country params for the app language are read
		// from the model on every call.
		double[] maxServicedArea = this.model
				.getLocalServiceCoverageInfo()
				.getMaxServicedArea();
		ResolveLocAddressParams searchTextParams = this.model
				.getLocalCityCountryInfo().getResolveLocAddressParams(
						DevConstants.env_app_lang);

		ResolveLocAddressRequest lar = new ResolveLocAddressRequest(
				latLng.latitude, latLng.longitude, searchTextParams,
				this.singletonsHolder.application,
				this.singletonsHolder.communicator, maxServicedArea);

		this.doResolveLocToAddress(lar);

	}
	
	
	// ====================================================================
	// showing address
	// ====================================================================

	private void showNewStreetNameAndNumber(String streetAddress) {
		// The address is first written with scrolling on, then overwritten without scrolling if
		// U.isAddressFromCoordinates flags it. For example, an address given only as coordinates
		// shows the no-text label instead.
		this.textViewAddress_setText(streetAddress, true);
		
		if(U.isAddressFromCoordinates(streetAddress)){
		  this.textViewAddress_setText(this.singletonsHolder.application.getString(this.noTextAddressLabelId), false);
		}
	}
	
	
	@Override
	public void setNoTextAddressLabel(int anoTextAddressLabelId){
		this.noTextAddressLabelId = anoTextAddressLabelId;
	}
	
	/**
	 * The selected state is what lets a marquee-ellipsized TextView scroll long text; false stops
	 * the scrolling.
	 */
	private void textViewAddress_setText(String st, boolean shouldScroll) {
		try {
			this.textViewAddress.setText(st);
			this.textViewAddress.setSelected(shouldScroll);
		} catch (Throwable e) {
			throw e;
		}
	}

	
	
	// ====================================================================
	// UI sync
	// ====================================================================

	private void syncUIFromCurrentLab() {
		
		// Maps the current bean to UI state. A null bean gets status -101, and a negative status
		// or a status-12 result with zero hits is swapped for U's dummy bean. The UI is redrawn
		// only when the bean or the status changed, or when the status is 0 or 11.
		LocAddressBean lab = this.currentLab;
		
		int resolveStatus;
		if (lab == null)
			resolveStatus = -101;
		else
			resolveStatus = lab.getResolveStatus();

		// this should be imported from LocAddressBean
		boolean isResolveLocToAddress = lab == null
				|| lab.isResolveLocToAddress();
		boolean isNoAddressFoundFromResolveLocToAddress = 
				     lab != null 
				  && lab.getResolveStatus() == 12
				  && lab.getNumberOfResults() == 0;

		// Only loc-to-address beans are handled; a null bean counts as one, and any other kind
		// ends in an exception.
		if (!isResolveLocToAddress)
			throw new RuntimeException("(!isResolveLocToAddress)");

		if (lab != null) {
			if (resolveStatus < 0
					|| isNoAddressFoundFromResolveLocToAddress) {
				
				// The dummy is also written back to currentLab, so getCurrentLocAddressBean and
				// the reference check in implonResolveDone see the dummy from now on.
				this.currentLab = U.createDummyLabWhenAdressNotResolved(lab);
				lab = this.currentLab;
				
				if (lab == null)
					resolveStatus = -101;
				else
					resolveStatus = lab.getResolveStatus();

			}
		}

		// Statuses 0 and 11 always redraw so the progress bar stays visible. For example, the same
		// bean reported at status 12 twice is drawn only once.
		if (this.last2Lab != lab ||
			this.last2ResolveStatus != resolveStatus 
			|| resolveStatus == 0
			|| resolveStatus == 11 
			) {
			this.last2Lab = lab;
			this.last2ResolveStatus = resolveStatus;
			
			if (lab != null) {// !!!zashtoto pri nachaloto qkuh null!!!
				
				boolean isOperationInProgress = false;
				
				
				// Only 0 and 11 count as in progress. Status 12 writes the address text, and every
				// status other than 0 and 11 hides the progress bar.
				switch (resolveStatus) {
				case -101:
					L.warn("case " + resolveStatus + ": "+this.last2Lab+" / "+this.last2ResolveStatus);
					break;
				case 0:
					isOperationInProgress = true;
					break;
				case 11:
					isOperationInProgress = true;
					break;
				case 12:
					// During a drag, the "selection in progress" text set by onMapMoveStarted is
					// left in place.
					if (!this.isMapMoving){
						if (lab.getNumberOfResults() > 0) {
							String street_address = lab.getProcessedResolvedAddress();
							this.showNewStreetNameAndNumber(street_address);
						} else
							showNewStreetNameAndNumber("");
					}
					break;
				default:
					break;
				}
				
				if(isOperationInProgress) {
					this.progressBarResolve.setVisibility(View.VISIBLE);
				}
				else
					this.progressBarResolve.setVisibility(View.INVISIBLE);
				
			}

		}

	}

	
	@Override
	public LocAddressBean getCurrentLocAddressBean() {
		return this.currentLab; 
	}
	
	@Override
	public void centerMapOnGPSPosition(){
		((MapComponentWrapperImpl)this.mapWrapper).centerMapOnGPSPosition();
	}
	
	@Override
	public boolean isCurrentLabOk(){
		// Usable means no drag is under way and the bean has status 12 with at least one result.
		return !this.isMapMoving && this.currentLab != null 
			  && this.currentLab.getResolveStatus() == 12
			  && this.currentLab.getNumberOfResults() > 0;  
	}
	

	@Override
	public void doInitialLabMapSync() {
		// A resolved bean moves the map to its coordinates without a new lookup; a missing or
		// unresolved bean resolves the current map center instead.
		LocAddressBean lab = this.getCurrentLocAddressBean();
		if (lab != null) {
			if(lab.getResolveStatus() == 12){
				MapLatLng latLng = new MapLatLng(lab.getLatitude(),lab.getLongitude());
				mapWrapper.centerMap(latLng);
			}
			else{
				//label is not resolved
				this.doResolveMapLatLngToAddress(null);
			}
		}
		else{
			this.doResolveMapLatLngToAddress(null);
		}
	}


}
