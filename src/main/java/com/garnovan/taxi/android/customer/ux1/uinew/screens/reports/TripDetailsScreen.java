/*
 * Shows one past trip (order id and date, addresses, company, car, distance, duration, driver,
 * rating and payment split) and lets the user re-rate the driver, change the driver's beloved
 * status from a popup, or open the driver's details. The constructor keeps the trip passed in;
 * createView copies it into curData and driverInfo; each time the screen gets ownership,
 * updateView rebinds the widgets and runs the five sync methods. When a rating update or a status
 * change finishes, installTripHistoryInfo replaces curData and patches the parent history array
 * and list held by the opening trip. It then redraws through updateView.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.reports;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingResponse;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.AllUIActions;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.CommonPopupActionUIInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.DefaultPopup;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.DefaultPopupActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.BelovedStatusChangeHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalUnifiedHistoryItem;
import com.garnovan.taxi.customer.lib.DialogType;

import java.util.List;

/**
 * The screen's state is screenData, curData and driverInfo, plus the widget fields that
 * implonClick compares against the clicked view.
 */
public class TripDetailsScreen extends AbstractUXScreen {
	/**
	 * Taken from screenData by reference; its entries are replaced or patched in place after an
	 * update, not copied.
	 */
	private LocalTripHistoryInfo[] parentHistoryData;
	private List<LocalUnifiedHistoryItem> xparentHistoryData;	
	/**
	 * screenData is the trip the screen was opened with and stays the source of the parent history
	 * references; curData is the trip currently shown and is replaced after a rating update or
	 * status change.
	 */
	private LocalTripHistoryInfo screenData, curData;
	private LocalDriverInfo driverInfo;
	
	/**
	 * Assigned only in syncUIDriverInfo when driverInfo is non-null, so it stays null for trips
	 * without a driver.
	 */
	private View panelDriverPhoto;
	private RatingBar ratingBarDriver;
	private ImageButton buttonBelovedAction, buttonRating;
	
	public TripDetailsScreen(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder, R.layout.screen_trip_details);

		// The data argument must be a LocalTripHistoryInfo, otherwise this cast throws
		// ClassCastException.
		screenData = (LocalTripHistoryInfo)data;
		screenDebugPrefix = "screen_trip_details";
		logScreenExit = true;
	}

	@Override
	protected void createView() {
		super.createView();
		
		setScreenTitle(R.string.screen_trip_details__title_allcaps);
		
		curData = screenData;
		// May be null for trips without a driver, which is why the visibility, driver and rating
		// sync methods each check it.
		driverInfo = curData.getDriverInfoBean();
		
        L.warn("["+screenDebugPrefix+"] init - id: [" + curData.getOrderID() + "]");		
	}
	
	@Override
	public void showView() {
		super.showView();
	}
	
	@Override
	public void onPreGotScreenOwnership() {
		// Runs on every ownership gain, so widgets and listeners are looked up and bound again
		// each time.
		updateView();
	}
	
	public void updateView() {
		// Read from screenData rather than curData, so later redraws keep patching the collections
		// of the originally opened trip.
		parentHistoryData = screenData.parentHistoryData;
		xparentHistoryData = screenData.xparentHistoryData;
		ratingBarDriver = (RatingBar)view.findViewById(R.id.ratingBarDriver);

		buttonBelovedAction = V.findById(view, R.id.buttonBelovedAction);
		buttonRating = V.findById(view, R.id.buttonRating);
		
		buttonBelovedAction.setOnClickListener(onClickListener);
		buttonRating.setOnClickListener(onClickListener);

		ViewGroup.LayoutParams lp = ratingBarDriver.getLayoutParams();
		// The bar's height is set to the minimum height of one rating icon drawable so the stars
		// fit one icon row.
		lp.height = U.deprecated_getDrawable(singletonsHolder.activityContext, R.drawable.rating_icon_pancake_1).getMinimumHeight();
		ratingBarDriver.setLayoutParams(lp);		
		
		// syncUIRating depends on ratingBarDriver, which is looked up above; each sync method
		// reads curData and driverInfo as set before this call.
		syncUIVisiblePanels();
		syncUIOrderInfo();
		syncUIDriverInfo();
		syncUIRating();
		syncUIPaymentInfo();		
	}
	
	private void syncUIVisiblePanels() {
		boolean hasDriverInfo = (driverInfo != null) ? true : false;
		
		String orderStatus = curData.getOrderStatus();
		boolean isCompleted = "COMPLETED".equals(orderStatus);
		// NO_CLIENT is grouped with cancellation by the driver.
		boolean isInterruptedByDriver = "CANCELED_BY_DRIVER".equals(orderStatus) || "NO_CLIENT".equals(orderStatus);
		boolean isInterruptedByUser = "CANCELED_BY_CUSTOMER".equals(orderStatus);
		boolean isFailed = "FAILED".equals(orderStatus);
		
		// Example: status CANCELED_BY_DRIVER with a driver gives "other_with_driver"; FAILED gives
		// "failed" whether or not there is a driver; an unlisted status keeps "unknown" and is
		// only logged.
		String viewMode = "unknown";
		
		if ( isCompleted ) {
			viewMode = (hasDriverInfo) ? "completed_with_driver" : "completed_without_driver" ;
		}
		else if ( isInterruptedByDriver || isInterruptedByUser ) {
			viewMode = (hasDriverInfo) ? "other_with_driver" : "other_without_driver" ;
		}
		else if ( isFailed ) {
			viewMode = "failed";
		}
		else {
			L.warn(" ** unknown orderStatus in fillTripDetailsPanel ["+orderStatus+"] ["+curData+"]");
		}		
		
		U.adjustViewVisibilityBasedOnViewMode(view, curData, viewMode);		
	}
	
	private void syncUIOrderInfo() {
		String orderInfo = curData.getOrderID() + " / " + curData.getDateTime();
		String distanceInfo = U.formatDistanceInMeters(curData.tripDistanceInMeters);
		// Seconds are multiplied by 1000 to milliseconds before formatting, e.g. 125 s becomes
		// 125000.
		String durationInfo = U.formatTimeToHourMinSec(curData.tripDurationInSec * 1000);
		// The icon is chosen from the isCompleted field, not from the status string used in
		// syncUIVisiblePanels.
		int imageIdOrderInfo = (curData.isCompleted) ? R.drawable.icon_trip_num : R.drawable.icon_fail;

		((ImageView)view.findViewById(R.id.imageViewOrderInfo)).setImageResource(imageIdOrderInfo);
		((TextView)view.findViewById(R.id.textViewOrderInfo)).setText(orderInfo);

		((TextView)view.findViewById(R.id.textViewStartAddress)).setText(ViewHelperCommon.nullToNA(curData.getStartAddress()));
		((TextView)view.findViewById(R.id.textViewDestAddress)).setText(ViewHelperCommon.nullToNA(curData.getDestAddress()));

		((TextView)view.findViewById(R.id.textViewTaxiCompanyName)).setText(ViewHelperCommon.nullToNA(curData.getTaxiCompanyName()));
		((TextView)view.findViewById(R.id.textViewCarNumber)).setText(ViewHelperCommon.nullToNA(curData.getCarNumber()));

		((TextView)view.findViewById(R.id.textViewDistanceInfo)).setText(distanceInfo);
		((TextView)view.findViewById(R.id.textViewDurationInfo)).setText(durationInfo);		
	}
	
	private void syncUIDriverInfo() {
		if ( driverInfo != null ) {
			panelDriverPhoto = V.findById(view, R.id.panelDriverPhoto);
			panelDriverPhoto.setOnClickListener(onClickListener);			
			
			ImageView imageViewDriverPicture = V.findById(view, R.id.imageViewDriverPicture);
			ImageView imageViewDriverStatus = V.findById(view, R.id.imageViewDriverStatus);
			View progressBarDriverPicture = V.findById(view, R.id.progressBarDriverPicture);

			TextView textViewDriverName = V.findById(view, R.id.textViewDriverName);
			TextView textViewDriverAlias = V.findById(view, R.id.textViewDriverAlias);
			
			String driverName = ""+driverInfo.getDriverName();
			// The alias is shown with a "# " prefix.
			String driverAlias = "# "+ driverInfo.getDriverAlias();
			
			textViewDriverName.setText(driverName);
			textViewDriverAlias.setText(driverAlias);
			
			int belovedStatus = driverInfo.getBelovedStatus();
			
			// 501: beloved status for which no status icon is shown
			if ( belovedStatus != 501 ) {
				int driverIconId = ViewHelperCommon.getIconForBeloveStatus(belovedStatus);
				imageViewDriverStatus.setImageResource(driverIconId);
				imageViewDriverStatus.setVisibility(View.VISIBLE);				
			}
			else {
				imageViewDriverStatus.setVisibility(View.GONE);
			}
			
			String url = null;
			
			// The image path is relative and is prefixed with the configured image host; with no
			// path a null url is passed, with the no-image drawable given for both drawable
			// arguments.
			if ( driverInfo.getImageURL() != null ) {
				url = singletonsHolder.configProvider.getImageHostBaseAddres() + driverInfo.getImageURL();
			}
			
			singletonsHolder.imageFetcher.loadImage(url, imageViewDriverPicture, 
					R.drawable.icon_profile_noimage, R.drawable.icon_profile_noimage, progressBarDriverPicture);			
		}
	}
	
	private void syncUIRating() {
		if ( driverInfo != null ) {
			TextView textViewVotesInfo = V.findById(view, R.id.textViewVotesInfo);
			ImageView imageViewRatingBarWarning = V.findById(view, R.id.imageViewRatingBarWarning);
			
			//TODO: read from Order or from Driver? Maybe different representation (MIN vs CURRENT)?
			float orderRating = curData.getOrderRating();
			// A negative order rating means the trip is not rated yet: the bar shows 0 and the
			// warning icon below is made visible. Example: -1 gives bar 0 and warning shown; 4.0
			// gives bar 4 and warning hidden.
			if ( orderRating < 0 ) {
				ratingBarDriver.setRating( 0f );
			}
			else {
				ratingBarDriver.setRating( orderRating );
			}
			
			String averageRating = "N/A";
			// A negative average means the driver has no average, so "N/A" is shown instead of a
			// formatted number.
			if ( driverInfo.getAverageRating() >= 0 ) {
				averageRating = ""+U.formatPointTwoDigits(driverInfo.getAverageRating());
			}
			
			// The text combines four parts: vote count, votes label, average rating and
			// average-rating label.
			String votesInfo = ViewHelperCommon.formatFourComponentString(
										""+driverInfo.getVotesCount(), R.string.common_label__votes, 
										""+averageRating, R.string.common_label__average_rating);
			textViewVotesInfo.setText(votesInfo);					
			
			if ( orderRating < 0 ) {
				imageViewRatingBarWarning.setVisibility(View.VISIBLE);
			}
			else {
				imageViewRatingBarWarning.setVisibility(View.GONE);
			}
		}
	}
	
	private void syncUIPaymentInfo() {
		long pay;
		String price1_withCurrency, price2_withCurrency = "";
		// icon2_id starts at -1 and price2 empty, so the second payment row stays hidden unless a
		// second source is found below.
		int icon1_id, icon2_id = -1;
		
		// Sources are checked as account, then card, then cash; a second row appears only when the
		// account paid and card or cash also paid, card winning over cash. Example: account 500,
		// card 0, cash 300 gives account 500 first and cash 300 second.
		if ( curData.moneyPayedFromTaxistarsAccount > 0 ) {
			pay = curData.moneyPayedFromTaxistarsAccount;
			price1_withCurrency = U.formatCurrencyText(pay);
			icon1_id = R.drawable.icon_epay_type_mini_taxistars;
			
			if ( curData.moneyPayedFromDefPaymentInstrument > 0 ) {
				pay = curData.moneyPayedFromDefPaymentInstrument;
				price2_withCurrency = U.formatCurrencyText(pay);
				icon2_id = R.drawable.icon_epay_type_mini_epaybg_card;
			}
			else if ( curData.moneyPayedCash > 0 ) {
				pay = curData.moneyPayedCash;
				price2_withCurrency = U.formatCurrencyText(pay);
				icon2_id = R.drawable.icon_epay_type_mini_cash;
			}
		}
		else if ( curData.moneyPayedFromDefPaymentInstrument > 0 ) {
			pay = curData.moneyPayedFromDefPaymentInstrument;
			price1_withCurrency = U.formatCurrencyText(pay);
			icon1_id = R.drawable.icon_epay_type_mini_epaybg_card;
		}
		else {
			// really - by default cash ?
			pay = curData.moneyPayedCash;
			price1_withCurrency = U.formatCurrencyText(pay);
			icon1_id = R.drawable.icon_epay_type_mini_cash;
		}
		
		ImageView imageViewPayedFirst = V.findById(view, R.id.imageViewPayedFirst);
		TextView textViewPayedFirst = V.findById(view, R.id.textViewPayedFirst);
		ImageView imageViewPayedSecond = V.findById(view, R.id.imageViewPayedSecond);
		TextView textViewPayedSecond = V.findById(view, R.id.textViewPayedSecond);
		
		imageViewPayedFirst.setImageResource(icon1_id);
		textViewPayedFirst.setText(price1_withCurrency);
		
		// Only a positive icon id counts as a second source; the -1 default hides both second-row
		// views.
		if ( icon2_id > 0 ) {
			imageViewPayedSecond.setVisibility(View.VISIBLE);
			textViewPayedSecond.setVisibility(View.VISIBLE);			
			
			imageViewPayedSecond.setImageResource(icon2_id);
			textViewPayedSecond.setText(price2_withCurrency);			
		}
		else {
			imageViewPayedSecond.setVisibility(View.GONE);
			textViewPayedSecond.setVisibility(View.GONE);
		}
	}

	/**
	 * One listener serves the beloved button, the rating button and the photo panel; implonClick
	 * tells them apart by reference equality.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v ) {
			implonClick(v);					
		}							
	};
	
	private void implonClick(View v) {
		if ( v == buttonBelovedAction ) {
			showPopupDriverAction();
		}
		
		else if ( v == buttonRating ) {
			// The current rating goes to the dialog as a string, e.g. 4.5 becomes "4.5".
			String s = (curData.getOrderRating() < 0) ? "-1" : "" + curData.getOrderRating(); // no rating yet is passed as "-1"
			// The dialog reports back through rating_dialogActionListener with the order id and
			// the chosen rating.
			singletonsHolder.dialogManager.showDialog(rating_dialogActionListener, DialogType.UPDATE_DRIVER_RATING, curData.getOrderID(), s);			
		}
		
		else if ( v == panelDriverPhoto ) {
			singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_DRIVER_DETAILS, driverInfo);
		}		
	}

	
	private IDialogActionListener rating_dialogActionListener = new IDialogActionListener() {
		@Override
		public void onDialogAction(IDialogActionListener.ActionType action, Object... data) {
			rating_implonDialogAction(action, data);
		}
	};	
	
	private void rating_implonDialogAction(IDialogActionListener.ActionType action, Object... data) {
		// Every action other than back is treated as a confirm; data[0] and data[1] are parsed
		// from their string form, so non-numeric values throw NumberFormatException.
		if ( action != IDialogActionListener.ActionType.ACTION_BACK ) {
			int orderId = Integer.parseInt(""+data[0]);
			float newRating = Float.parseFloat(""+data[1]);
			LocalUpdateOrderRatingRequest req = new LocalUpdateOrderRatingRequest(73141, orderId, newRating);
			// The result arrives in update_order_rating_taskCallback.
			singletonsHolder.tasksHelper.update_order_rating(req, update_order_rating_taskCallback);
		}
	}	
	
	private IFinishTaskCallbackX<Object> update_order_rating_taskCallback = new IFinishTaskCallbackX<Object>() {
		@Override
		public void onTaskComplete(Object taskId, boolean isError, Throwable x, Object value) {
			update_order_rating_implonTaskComplete(isError, x, value);
		}
	};	
	
	/**
	 * On error only the standard error dialog is shown; on success the response's thisTrip
	 * replaces the current trip, and a null thisTrip is only logged, leaving the old data on
	 * screen.
	 */
	private void update_order_rating_implonTaskComplete(boolean isError, Throwable x, Object value) {
		if (isError) {
			singletonsHolder.dialogManager.showStandardErrorDialog(x);
		}
		else {
			LocalTripHistoryInfo newdata = ((LocalUpdateOrderRatingResponse) value).thisTrip;
			if ( newdata == null ) {
				L.warn(" * (newdata == null) in update_order_rating_implonTaskComplete");
				
			}
			else {
				installTripHistoryInfo(newdata);
			}
		}
	}	
	
	public void showPopupDriverAction() {
		View panelDriverInfo = V.findById(view, R.id.panelDriverInfo);
		// Dereferences driverInfo, so this must only run when the trip has a driver; the offered
		// actions depend on the current beloved status.
		CommonPopupActionUIInfo[] actions = AllUIActions.getActionsForFavStatus(driverInfo.getBelovedStatus());
		// Selections come back through popupActionListener, ending in executeAction.
		DefaultPopup popup = new DefaultPopup(ctx, popupActionListener, actions);
		popup.showPopup(panelDriverInfo);		
	}
	
	//--------------- Popup listener (favorites status change) ----------------
	
	private DefaultPopupActionListener popupActionListener = new DefaultPopupActionListener() {
		public void onPopupShown() {
			implonPopupShown();
		}

		public void onPopupDismissed() {
			implonPopupDismissed();
		}
		
		public void onPopupItemSelected(CommonPopupActionUIInfo obj) {
			implonPopupItemSelected(obj);
		}		
	};
	
	private void implonPopupShown() {
	}
	
	private void implonPopupDismissed() {
	}
	
	private void implonPopupItemSelected(CommonPopupActionUIInfo actionInfo) {
		executeAction(actionInfo); 
	}		

	/**
	 * The helper gets the driver, the chosen action id and a listener; when it reports success,
	 * implonDriverStatusChanged applies the new status.
	 */
	private void executeAction(CommonPopupActionUIInfo actionInfo) {
		BelovedStatusChangeHelper.DriverStatusChangeListener driverStatusChangeListener = new BelovedStatusChangeHelper.DriverStatusChangeListener() {
			public void onDriverStatusChanged(LocalDriversBelovedLists value, int toastTextId) {
				implonDriverStatusChanged(value, toastTextId);
			}
		};
		
		BelovedStatusChangeHelper helper = new BelovedStatusChangeHelper(singletonsHolder, 
				driverInfo, actionInfo.actionId, driverStatusChangeListener, 101);
		helper.execute();
	}
	
	private void implonDriverStatusChanged(LocalDriversBelovedLists value, int toastTextId) {
		String newDriverStatus = value.newDriverStatus.driverStatus;
		
		// The new status is written into the driver bean of curData, then the same curData is
		// reinstalled so other trips in the parent collections with this driver get the updated
		// bean and the view redraws.
		curData.getDriverInfoBean().setServerDriverFavouriteStatus(newDriverStatus);
		
		installTripHistoryInfo(curData);
		
		singletonsHolder.showToast.ShowToastWithStringID(singletonsHolder.application, toastTextId);
	}	
	
	/**
	 * The order matters: the parent-patching methods read curData and driverInfo, so both must be
	 * set first, and updateView last shows the result.
	 */
	private void installTripHistoryInfo(LocalTripHistoryInfo newdata) {
		curData = newdata;
		driverInfo = curData.getDriverInfoBean();
		installTripHistoryInfoInParentHistoryData1();
		installTripHistoryInfoInParentHistoryData2();
		updateView();
	}
	
	/**
	 * Example: entries A(order 1, driver d7), B(order 2, driver d7), C(order 3, driver d9) with
	 * curData order 1 and driver d7: A is replaced by curData, B gets the new driver bean, C is
	 * untouched.
	 */
	private void installTripHistoryInfoInParentHistoryData1() {
		if ( parentHistoryData != null ) {
			String orderId = curData.getOrderID();
			// Without a driver the id "N/A" is compared against each entry's driver id instead.
			String driverId = (driverInfo == null) ? "N/A" : driverInfo.getDriverPersonalID();
			
			for (int i=0;	i<parentHistoryData.length;	i++) {
				LocalTripHistoryInfo bb = parentHistoryData[i];
				
				if ( orderId.equals(bb.getOrderID()) ) {
					parentHistoryData[i] = curData;
				}
				else if ( (bb.getDriverInfoBean() != null) && driverId.equals(bb.getDriverInfoBean().getDriverPersonalID()) ) {
					bb.setDriverInfoBean(driverInfo);
				}
			}								
		}		
	}
	
	private void installTripHistoryInfoInParentHistoryData2() {
		// same as above but in xparentHistoryData instead of parentHistoryData
		if ( xparentHistoryData != null ) {
			String orderId = curData.getOrderID();
			String driverId = (driverInfo == null) ? "N/A" : driverInfo.getDriverPersonalID();
			
			for (int i=0;	i<xparentHistoryData.size();	i++) {
				LocalUnifiedHistoryItem item = xparentHistoryData.get(i);
				
				// Items without a trip are skipped; a match replaces the item's tripHistory field
				// rather than the list element.
				if ( item.tripHistory != null ) {
					LocalTripHistoryInfo bb = item.tripHistory;
					
					if ( orderId.equals(bb.getOrderID()) ) {
						item.tripHistory = curData;
					}
					else if ( (bb.getDriverInfoBean() != null) && driverId.equals(bb.getDriverInfoBean().getDriverPersonalID()) ) {
						bb.setDriverInfoBean(driverInfo);
					}										
				}
			}								
		}		
	}	
}
