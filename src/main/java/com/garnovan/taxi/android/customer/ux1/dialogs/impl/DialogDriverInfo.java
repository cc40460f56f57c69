/*
 * Shows the driver assigned to the current order, read from the model's order server info. It
 * fills in name, rating, car, company, ETA, e-payment and favourite status, and loads the driver
 * photo into both a compact panel and a full-size panel. Tapping the compact panel or the small
 * picture swaps to the full-size panel, and tapping that swaps back. The X action first runs the
 * base confirm handling, then asks BelovedStatusChangeHelper to add the driver to favourites. The
 * helper's callback stores the new status on the stored driverInfo and shows a toast.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderServerInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.AllUIActions;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.BelovedStatusChangeHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;
import com.garnovan.taxi.customer.lib.DialogType;

public class DialogDriverInfo extends NormalDialogView {

	/**
	 * Kept so the favourites request and its callback act on the same driver that was shown.
	 */
	private LocalDriverInfo driverInfo;
	private View panelDriverDetails_view_1;
	private View panelDriverDetails_view_2;
	private ImageView imageViewDriverPicture;
	private ImageView imageViewFullSizeDriverPhoto;
	private View progressBarDriverPicture;
	private View progressBarFullSizeDriverPhoto;
	
	DialogDriverInfo(final SingletonsHolder singletonsHolder, final int zOrderOffset, 
			final IDialogActionListener listener, final Context activityContext, 
			final DialogManager dialogManager, final DialogType dialogType,
			final Object... formatArgs) {
		super(singletonsHolder, zOrderOffset, listener, activityContext, dialogManager, dialogType, formatArgs);
	}

	@Override
	protected void createView(IDialogActionListener listener, final Object... formatArgs) {
		createViewForDriverDetails(dialogType);
	}

	/**
	 * Every field is given a placeholder first, so a missing driverInfo still yields a complete
	 * view: rating 0, one vote, empty strings and an ETA of -1.
	 */
	private void createViewForDriverDetails(final DialogType dialogType) {
		
		int layoutId = R.layout.dialog_driver_details;
		view = LayoutInflater.from(activityContext).inflate(layoutId, null);
		
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		panelDriverDetails_view_1 = V.findById(view, R.id.panelDriverDetails_view_1);
		panelDriverDetails_view_2 = V.findById(view, R.id.panelDriverDetails_view_2);
		
		panelDriverDetails_view_1.setVisibility(View.VISIBLE);
		panelDriverDetails_view_2.setVisibility(View.INVISIBLE);

		panelDriverDetails_view_1.setOnClickListener(onClickListener);
		panelDriverDetails_view_2.setOnClickListener(onClickListener);
		
		TextView textViewFullSizeDriverName = (TextView)V.findById(view, R.id.textViewFullSizeDriverName);
		TextView textViewFullSizeCarNumber = (TextView)V.findById(view, R.id.textViewFullSizeCarNumber);
		
		imageViewFullSizeDriverPhoto = (ImageView)V.findById(view, R.id.imageViewFullSizeDriverPhoto);
		progressBarFullSizeDriverPhoto = V.findById(view, R.id.progressBarFullSizeDriverPhoto);
		
		final Button btnActionX = (Button)V.findById(view, R.id.btnActionX);
		btnActionX.setOnClickListener(onClickListener);

		imageViewDriverPicture = (ImageView)view.findViewById(R.id.imageViewDriverPicture);
		imageViewDriverPicture.setOnClickListener(onClickListener);
		progressBarDriverPicture = view.findViewById(R.id.progressBarDriverPicture);
		
		
		final RatingBar ratingDialogRatingBar = (RatingBar)view.findViewById(R.id.ratingDialogRatingBar);
		final TextView driverRatingInfo = (TextView)view.findViewById(R.id.txtDialogDriverRatingDetails);
		final TextView txtDialogDriverName = (TextView)view.findViewById(R.id.txtDialogDriverName);
		
		final TextView txtDialogOrderHeader = (TextView)view.findViewById(R.id.txtDialogOrderHeader);
		txtDialogOrderHeader.setText(getString.getStringByID(R.string.states_dialog_message_order_taxi_comfirmed_header));
		
		final TextView textViewETAMinutes = (TextView)view.findViewById(R.id.textViewETAMinutes);
		
		final TextView txtDialogDriverDetailsNumber = (TextView)view.findViewById(R.id.txtDialogDriverDetailsNumber);
		final TextView txtDialogDriverDetailsCarModel = (TextView)view.findViewById(R.id.txtDialogDriverDetailsCarModel);
		final TextView txtDialogDriverDetailsCompany = (TextView)view.findViewById(R.id.txtDialogDriverDetailsCompany);
		
		final ImageView imageViewEpaymentAccepted = (ImageView)view.findViewById(R.id.imageViewEpaymentAccepted);
		final TextView textViewEpaymentAccepted = (TextView)view.findViewById(R.id.textViewEpaymentAccepted);
		final View panelEpaymentAccepted = view.findViewById(R.id.panelEpaymentAccepted);
		
		
		float rating = 0f;
		String driverName = null;
		Integer votesCount = null;
		String alias = null;
		String carModel = null;
		String carNumber = null;
		String taxiCompany = null;
		int originalEta = -1;
		String driverPhotoUrl = null;
		
		final LocalOrderServerInfo orderInfo = model.getLocalOrderServerInfo();
		// Null when no driver is assigned; the branches below handle that case.
		driverInfo = model.getLocalOrderServerInfo().getLocalDriverInfo();
		
		if (driverInfo != null) {
			rating = driverInfo.getAverageRating();
			
			driverName = driverInfo.getDriverName();
			votesCount = driverInfo.getVotesCount();
			
			alias = driverInfo.getDriverAlias();

			taxiCompany = driverInfo.getTaxiCompanyName();
			
			// Car and ETA are read only when driverInfo is non-null, even though they come from
			// the order info.
			carModel = orderInfo.getCarModel();
			carNumber = orderInfo.getCarRegistrationNumber();
			originalEta = orderInfo.getOriginalEta();
			
			driverPhotoUrl = model.getLocalOrderServerInfo().getDriverPictureUrl();
		}
		
		if (originalEta >= 0) {
			// The ETA is in seconds and integer division rounds down to whole minutes: 600 gives
			// "10 " plus the label, and 59 gives "0 ".
			final int etaTime = originalEta / 60;
			final String text = etaTime + " " + activityContext.getResources().getString(R.string.common_time_label);
			textViewETAMinutes.setText(text);
			textViewETAMinutes.setVisibility(View.VISIBLE);
		}
		else {
			textViewETAMinutes.setText("N/A");
			textViewETAMinutes.setVisibility(View.GONE);
		}
		
		// A rating of -1 draws the bar half full at 2.5, while the text further down still shows
		// "N/A" for any negative average.
		if (rating == -1) {
			rating = (float)2.5;
		}
		
		if (driverName == null) { driverName = ""; }
		if (votesCount == null) { votesCount = 1; }
		if (alias == null) { alias = ""; }
		if (taxiCompany == null) { taxiCompany = ""; }
		if (carModel == null) { carModel = ""; }
		if (carNumber == null) { carNumber = ""; }
		
		
		String averageRatingSt = "N/A";
		
		if (driverInfo != null && driverInfo.getAverageRating() >= 0) {
			averageRatingSt = "" + U.formatPointTwoDigits(driverInfo.getAverageRating());
		}
		
		// With 12 votes this reads averageRatingSt + " / 12 " + the label; without a driver the
		// line is built but hidden.
		String ratingInfo = averageRatingSt + " / " 
				+ votesCount 
				+ " " + getString.getStringByID(R.string.dialog_driver_details__rating_info);
		
		txtDialogDriverName.setText(driverName);
		driverRatingInfo.setText(ratingInfo);
		ratingDialogRatingBar.setRating(rating);
		txtDialogDriverDetailsNumber.setText(alias);
		txtDialogDriverDetailsCarModel.setText(carModel);
		txtDialogDriverDetailsCompany.setText(taxiCompany);
		
		textViewFullSizeDriverName.setText(driverName);
		textViewFullSizeCarNumber.setText(carNumber);
		
		ViewGroup.LayoutParams lp = ratingDialogRatingBar.getLayoutParams();
		// Sizes the bar to the height of the rating icon drawable so the stars are not clipped or
		// stretched.
		final int ratingBarIconHeight = U.deprecated_getDrawable(activityContext, R.drawable.rating_icon_details_dialog_0).getMinimumHeight(); 
		lp.height = ratingBarIconHeight;
		
    	ratingDialogRatingBar.setLayoutParams(lp);
    	
		if (driverInfo == null) {
			driverRatingInfo.setVisibility(View.GONE);
		}
		
		// The header panel is hidden for TAXI_DRIVER_DETAILS only; other types keep it.
		if (dialogType == DialogType.TAXI_DRIVER_DETAILS) {
			view.findViewById(R.id.panelHeader).setVisibility(View.GONE);
		}
			
		final boolean driverCanUseEpayment = model.getLocalOrderServerInfo().driverCanUseEpayment();
		
		if (driverCanUseEpayment) {
			imageViewEpaymentAccepted.setImageResource(R.drawable.icon_driver_info_epayment_accepted);
			textViewEpaymentAccepted.setText(R.string.dialog_driver_details__epayment_accepted);
		}
		else {

			imageViewEpaymentAccepted.setImageResource(R.drawable.icon_driver_info_epayment_not_accepted);
			textViewEpaymentAccepted.setText(R.string.dialog_driver_details__epayment_not_accepted);	
		}
		
		// The icon and text are set in both cases, but the panel shows only when the development
		// constant allows it.
		if (!DevConstants.hideEpaymentStatusIcon) {
			panelEpaymentAccepted.setVisibility(View.VISIBLE);
		}
		else {
			panelEpaymentAccepted.setVisibility(View.GONE);
		}
		
		// 501: status for which no beloved-status icon is shown
		int belovedStatus = 501;
		
		// Without a driver the status icon keeps its inflated visibility.
		if (driverInfo != null) {
			
			belovedStatus = driverInfo.getBelovedStatus();
	
			int driverIconId = ViewHelperCommon.getIconForBeloveStatus(belovedStatus);
			
			((ImageView)view.findViewById(R.id.imageViewBelovedStatus)).setVisibility(View.VISIBLE);
			((ImageView)view.findViewById(R.id.imageViewBelovedStatus)).setImageResource(driverIconId);
			
			if (belovedStatus == 501) {
				((ImageView)view.findViewById(R.id.imageViewBelovedStatus)).setVisibility(View.GONE);
			}
		}
		
		final Button button = (Button)view.findViewById(R.id.btnBack2);
		
		// The null check allows layouts that lack btnBack2.
		if (button != null) {
			button.setOnClickListener(onClickListener);
		}

		// 502: status for which the add-to-favourites button is hidden
		if (driverInfo == null || belovedStatus == 502) {
			btnActionX.setVisibility(View.GONE);
		}
		else {	
			btnActionX.setVisibility(View.VISIBLE);
		}
		
		// The same URL goes to both image views; each gets its own progress bar and the no-image
		// icon as placeholder and error image. The URL is null when no driver is set.
		singletonsHolder.imageFetcher.loadImage(driverPhotoUrl, imageViewDriverPicture, 
				R.drawable.icon_profile_noimage, R.drawable.icon_profile_noimage, progressBarDriverPicture);
		
		singletonsHolder.imageFetcher.loadImage(driverPhotoUrl, imageViewFullSizeDriverPhoto, 
				R.drawable.icon_profile_noimage, R.drawable.icon_profile_noimage, progressBarFullSizeDriverPhoto);
	}

	@Override
	protected void implonClick(final View v) {
		
		if (v == panelDriverDetails_view_1 || v == imageViewDriverPicture) {
			
			// INVISIBLE rather than GONE keeps the hidden panel's space, so the layout does not
			// shift when the panels swap.
			panelDriverDetails_view_1.setVisibility(View.INVISIBLE);
			panelDriverDetails_view_2.setVisibility(View.VISIBLE);
			
		}
		else if (v == panelDriverDetails_view_2) {
			
			panelDriverDetails_view_1.setVisibility(View.VISIBLE);
			panelDriverDetails_view_2.setVisibility(View.INVISIBLE);
		}
		else {
			// Other views, such as btnActionX and btnBack2, fall through to id-based routing in
			// the base class.
			super.implonClick(v);
		}
	}
	
	@Override
	protected void onActionXConfirm() {
		// The favourites request is sent after the base handling returns, whatever
		// canSubmitDialogAction decided there.
		super.onActionXConfirm();
		
		doAddToFavList();
	}

	private void doAddToFavList() {
		final BelovedStatusChangeHelper.DriverStatusChangeListener driverStatusChangeListener = new BelovedStatusChangeHelper.DriverStatusChangeListener() {
			@Override
			public void onDriverStatusChanged(LocalDriversBelovedLists value, int toastTextId) {
				// Forwards to a method so the callback can update driverInfo and show the toast
				// through the dialog's holder.
				implonDriverStatusChanged(value, toastTextId);
			}
		};
		
		final int actionId = AllUIActions.DRIVER_COMMAND__ADD_TO_FAV_LIST;
		
		final BelovedStatusChangeHelper helper = new BelovedStatusChangeHelper(singletonsHolder, 
			driverInfo, actionId, driverStatusChangeListener, 101);
		
		helper.execute();
	}

	private void implonDriverStatusChanged(LocalDriversBelovedLists value, int toastTextId) {
		
		final String newDriverStatus = value.newDriverStatus.driverStatus;
		// Only the status string is copied onto driverInfo; the rest of the returned lists is not
		// used here.
		driverInfo.setServerDriverFavouriteStatus(newDriverStatus);
		
		singletonsHolder.showToast.ShowToastWithStringID(singletonsHolder.application, toastTextId);
	}
	
	@Override
	public String toString() {
		return "DialogDriverRating";
	}
}
