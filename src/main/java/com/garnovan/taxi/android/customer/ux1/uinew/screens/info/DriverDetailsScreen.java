/*
 * Shows one driver's details, passed in as a LocalDriverInfo, and lets the customer change that
 * driver's favourite status. createView looks up the views and wires both action buttons to one
 * click listener. showView fills in name, alias, company, rating and photo, then calls
 * updateBelovedUI. That method asks AllUIActions for exactly two actions for the current status,
 * labels the buttons with them and sets the status icon. A button press runs
 * BelovedStatusChangeHelper with the matching action. Its listener writes the returned lists into
 * the model, updates the driver's status in data, and redraws the buttons and icon.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.AllUIActions;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.CommonPopupActionUIInfo;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;

public class DriverDetailsScreen extends AbstractUXScreen {
	
	
	//--------------------------------------------------------------------------------	
	public DriverDetailsScreen(SingletonsHolder theSingletonsHolder, Object adata) {
	    super(theSingletonsHolder, R.layout.screen_driver_details);
	    
	    // The cast requires a LocalDriverInfo. The object is kept for the whole screen and is
	    // changed in place when the status changes.
	    this.data = (LocalDriverInfo) adata;
	}	
	//--------------------------------------------------------------------------------	
	@Override
	protected void createView() {
		super.createView();
    	
    	this.setScreenTitle(R.string.screen_driver_details__title_allcaps);

    	this.imageViewDriverPhoto = (ImageView) findById(R.id.imageViewDriverPhoto);
    	this.progressBarDriverPhoto = findById(R.id.progressBarDriverPhoto);    	
    	this.textViewDriverName = (TextView) findById(R.id.textViewDriverName);
    	this.textViewDriverRatingInfo = (TextView) findById(R.id.textViewDriverRatingInfo);
    	this.ratingBarDriverRatingInfo = (RatingBar) findById(R.id.ratingBarDriverRatingInfo);
    	 
    	this.textViewDriverAlias = (TextView) findById(R.id.textViewDriverAlias);
    	this.textViewTaxiCompanyName = (TextView) findById(R.id.textViewTaxiCompanyName);
    	this.imageViewBelovedStatus = (ImageView) findById(R.id.imageViewBelovedStatus);
    	
		this.buttonDriverAction1 = (Button) findById(R.id.buttonDriverAction1);
		this.buttonDriverAction1.setOnClickListener(onClickListener);
		
    	this.buttonDriverAction2 = (Button) findById(R.id.buttonDriverAction2);
		this.buttonDriverAction2.setOnClickListener(onClickListener);
		
        // The rating bar height is set to the minimum height of the rating icon drawable, so the
        // bar row is as tall as one icon.
        ViewGroup.LayoutParams lp = ratingBarDriverRatingInfo.getLayoutParams();  
        lp.height = U.deprecated_getDrawable(singletonsHolder.activityContext, R.drawable.rating_icon_pancake_1).getMinimumHeight();
        ratingBarDriverRatingInfo.setLayoutParams(lp);
	}
	//--------------------------------------------------------------------------------
	@Override
	public void showView() {
		super.showView();
		
		// A negative average rating leaves the bar at 0 and the text at "N/A". For example, an
		// average of -1 with 0 votes gives "N/A / 0 " followed by the rating-info string.
		float averageRating = 0;
		String averageRatingSt = "N/A";
		
		if(data.getAverageRating() >= 0) {
			averageRating = data.getAverageRating();
			averageRatingSt = "" + U.formatPointTwoDigits(data.getAverageRating());
		}
		
		String ratingInfo = averageRatingSt + " / " + data.getVotesCount() + " " + singletonsHolder.getString.getStringByID(R.string.dialog_driver_details__rating_info);
	    
    	this.textViewDriverName.setText(ViewHelperCommon.nullToNA(this.data.getDriverName()));
    	this.textViewDriverRatingInfo.setText(ratingInfo);
    	this.ratingBarDriverRatingInfo.setRating(averageRating);
    	 
    	this.textViewDriverAlias.setText(ViewHelperCommon.nullToNA(this.data.getDriverAlias()));
    	this.textViewTaxiCompanyName.setText(ViewHelperCommon.nullToNA(this.data.getTaxiCompanyName()));
    	
    	String url = U.getDrivePhotoAbsoluteURL(data);		 		 
	    // The photo URL is built from the driver data and handed to the shared image fetcher.
	    // icon_profile_noimage is passed for both drawable arguments, and the progress view is
	    // passed alongside.
	    singletonsHolder.imageFetcher.loadImage(url, imageViewDriverPhoto, R.drawable.icon_profile_noimage, R.drawable.icon_profile_noimage, progressBarDriverPhoto);
       	
	    updateBelovedUI();
	}
	//--------------------------------------------------------------------------------
	private void updateBelovedUI(){
		
		// actions is read on every button press, so it is refreshed here on every status change.
		// Any count other than two throws, because the screen has exactly two buttons, indexed 0
		// and 1.
		actions = AllUIActions.getActionsForFavStatus(data.getBelovedStatus());
		if(actions.length != 2){
			throw new RuntimeException("(actions.length != 2) - data: " + data);
		}
		buttonDriverAction1.setText(actions[0].textId);
		buttonDriverAction2.setText(actions[1].textId);
		
		//---------------------------------------
		int belovedStatus = data.getBelovedStatus();
		int driverIconId = ViewHelperCommon.getIconForBeloveStatus(belovedStatus);
    	// Visibility is reset to visible first, so the icon reappears when the status moves away
    	// from 501 after an earlier hide.
    	imageViewBelovedStatus.setVisibility(View.VISIBLE);
    	imageViewBelovedStatus.setImageResource(driverIconId);
    	
    	// no status icon is shown for this status
    	if(belovedStatus == 501) {
    		imageViewBelovedStatus.setVisibility(View.GONE);
    	}		
	}
	//--------------------------------------------------------------------------------
	private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            implonClick(v);
        }
    };
	//--------------------------------------------------------------------------------
	private void implonClick(View v) {
		
		// Button 1 maps to actions[0] and button 2 to actions[1], matching the labels set in
		// updateBelovedUI.
		if(v == buttonDriverAction1){
			
			executeAction(actions[0]);			
		} else if (v == buttonDriverAction2) {
			
			executeAction(actions[1]);
		}		
	}
	//--------------------------------------------------------------------------------
	private void executeAction(CommonPopupActionUIInfo aobj) {
		
		BelovedStatusChangeHelper.DriverStatusChangeListener driverStatusChangeListener = new BelovedStatusChangeHelper.DriverStatusChangeListener() {
			
			@Override
			public void onDriverStatusChanged(LocalDriversBelovedLists value, int toastTextId) {
				implonDriverStatusChanged(value, toastTextId);
			}
		};
		
		// The helper gets source 101 by default and 202 once the model already holds temporary
		// beloved lists, which implonDriverStatusChanged stores after a change.
		int newdriverSource = 101;
		if(this.model.getTempLocalDriversBelovedLists() != null) {
			newdriverSource = 202;
		}
		
		// Each press builds a new helper with the driver, the chosen action's id, the listener and
		// that source, and runs it at once.
		BelovedStatusChangeHelper helper = new BelovedStatusChangeHelper(singletonsHolder, data, aobj.actionId, driverStatusChangeListener, newdriverSource);
		helper.execute();		
	}
	//--------------------------------------------------------------------------------
	private void implonDriverStatusChanged(LocalDriversBelovedLists value, int toastTextId) {
		
		// Storing the lists here makes later presses on this screen pass 202 as the source.
		this.model.setTempLocalDriversBelovedLists(value);
		
		String newDriverStatus = value.newDriverStatus.driverStatus;
		// The new status string is written into the same LocalDriverInfo before redrawing, because
		// updateBelovedUI reads the status from data.
		data.setServerDriverFavouriteStatus(newDriverStatus);
		
		updateBelovedUI();
		
		singletonsHolder.showToast.ShowToastWithStringID(singletonsHolder.application, toastTextId);
	}
	//--------------------------------------------------------------------------------
	private LocalDriverInfo data;
	//--------------------------------------------------------------------------------
    private ImageView imageViewDriverPhoto;
    private View progressBarDriverPhoto;
    private TextView textViewDriverName, textViewDriverRatingInfo;
    private RatingBar ratingBarDriverRatingInfo;
    private TextView textViewDriverAlias;
    private TextView textViewTaxiCompanyName;
    private ImageView imageViewBelovedStatus;
    private Button buttonDriverAction1, buttonDriverAction2;
    /**
     * Holds the two actions last shown on the buttons; it stays null until showView has run.
     */
    private CommonPopupActionUIInfo[] actions;
	//--------------------------------------------------------------------------------
}
