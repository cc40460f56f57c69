/*
 * Fills one row of a trip history list from a trip record. The row's child views are looked up
 * once and cached in a holder stored in the view's tag, so later calls on a recycled row skip the
 * lookups. The row shows the formatted price, a warning when the trip has no rating, and the
 * driver's status icon and picture when driver info exists. It also shows an indicator for any
 * trip whose status is not COMPLETED.
 */
package com.garnovan.taxi.android.customer.ux1.uinew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;

public class ViewHelperTripList {
    
	/**
	 * Each visibility is set in both branches, so a recycled row does not keep indicator state
	 * from the trip it showed before.
	 */
	public static void fillTripListItem(View v, LocalTripHistoryInfo d) {
		ViewHolder viewHolder = (ViewHolder) v.getTag();
        // A row seen for the first time has no tag, so the holder is built and stored here; later
        // calls reuse it.
        if (viewHolder==null) {
        	viewHolder = new ViewHolder(v);
        	v.setTag(viewHolder);
        }    

        final LocalDriverInfo driverInfo = d.getDriverInfoBean();
        

        U.bindView2(v, d);

        String orderStatus = d.getOrderStatus();
        // The match is exact and case-sensitive, so a null or any other status counts as not
        // completed.
        boolean isCompletedOrder = "COMPLETED".equals(orderStatus);

        // A null price leaves the text empty instead of keeping text from the trip a reused row
        // showed earlier.
        String priceFormatted = "";
        if (d.getPrice()!=null) {
            priceFormatted = ViewHelperCommon.formatPriceWithCurrency(d);
        }
        viewHolder.textViewPrice.setText(priceFormatted);

        // Any negative rating means unrated and shows the warning; zero and above hide it.
        if (d.getOrderRating()<0) { // order not rated
            viewHolder.imageViewRatingBarWarning.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.imageViewRatingBarWarning.setVisibility(View.GONE);
        }

        if (driverInfo == null) {
            viewHolder.imageViewBelovedStatus.setVisibility(View.GONE);
        }
        else {
            final SingletonsHolder sh = TaxiCustomerApplication00.getSingletonsHolder();

            int belovedStatus = driverInfo.getBelovedStatus();
            int resId = ViewHelperCommon.getIconForBeloveStatus(belovedStatus);
            viewHolder.imageViewBelovedStatus.setVisibility(View.VISIBLE);
            viewHolder.imageViewBelovedStatus.setImageResource(resId);
            // Status 501 hides the icon again after its image was set, so for that value only the
            // image resource changes.
            if (belovedStatus == 501) {
                viewHolder.imageViewBelovedStatus.setVisibility(View.GONE);
            }

            // Without an image path the URL stays null, and the loader is given the no-image
            // drawable for both of its drawable arguments.
            String imageUrl = null;
            if (driverInfo.getImageURL()!=null) {
                // The driver's image path is joined to the configured host base by plain
                // concatenation; no separator is added here.
                imageUrl = sh.configProvider.getImageHostBaseAddres()+driverInfo.getImageURL();
            }

            sh.imageFetcher.loadImage(imageUrl, viewHolder.imageViewDriverPicture, R.drawable.icon_profile_noimage,
                                R.drawable.icon_profile_noimage, viewHolder.progressBarDriverPicture);
        }
        
        if (isCompletedOrder) { // shown only for non-completed orders
            viewHolder.imageViewNonCompletedIndicator.setVisibility(View.GONE);
        }
        else {
            viewHolder.imageViewNonCompletedIndicator.setVisibility(View.VISIBLE);
        }

    }
    
    
    public static class ViewHolder {
        public TextView textViewPrice;
        public ImageView imageViewBelovedStatus;
        public ImageView imageViewDriverPicture;
        public ImageView imageViewRatingBarWarning;
        public ImageView imageViewNonCompletedIndicator;
        public View progressBarDriverPicture;

        public ViewHolder(View item) {
            textViewPrice = (TextView)item.findViewById(R.id.textViewPrice);
            imageViewBelovedStatus = (ImageView)item.findViewById(R.id.imageViewBelovedStatus);
            imageViewDriverPicture = (ImageView)item.findViewById(R.id.imageViewDriverPicture);
            imageViewRatingBarWarning = (ImageView)item.findViewById(R.id.imageViewRatingBarWarning);
            imageViewNonCompletedIndicator = (ImageView)item.findViewById(R.id.imageViewNonCompletedIndicator);
            progressBarDriverPicture = item.findViewById(R.id.progressBarDriverPicture);
        }        
    }
}
