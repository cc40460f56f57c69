/*
 * Feeds a ListView with driver rows, binding each LocalDriverInfo to a recycled row layout and
 * passing taps on the photo panel and the popup button to an AdapterListener. reload replaces the
 * backing list, and setPopupPos marks one position whose row gets a different background; both
 * call notifyDataSetChanged so the list redraws. getView keeps the found views in a ViewHolder,
 * stored as the row's tag and as the tag of both clickable panels, so one shared click handler can
 * recover the row's current position and item. The holder's pos and info are rewritten on every
 * bind, so clicks follow the data a recycled row now shows.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.reports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavDriversListAdapter extends BaseAdapter
{
	//##########################################################################
	//# FIELDS
	//##########################################################################

	private SingletonsHolder singletonsHolder;

	private AdapterListener listener;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 and the list is blank until the first reload.
	 */
	private List<LocalDriverInfo> listData = new ArrayList<LocalDriverInfo>();

	/**
	 * A value of -1 highlights no row, because list positions start at 0 and never equal it.
	 */
	private int popupPos = -1;

	//##########################################################################
	//# LISTENERS
	//##########################################################################

	public interface AdapterListener
	{
		public void onClickOnDriverPhoto(int pos, LocalDriverInfo info, View listItemView);
		/**
		 * listItemView is the whole row view, not the tapped panel; the screen uses it as the
		 * popup anchor.
		 */
		public void popupButtonPressed(int pos, LocalDriverInfo info, View listItemView);
	}

	//##########################################################################
	//# LOCAL CODE
	//##########################################################################

	private static class ViewHolder
	{
		/**
		 * Rebound in every getView call, because one holder serves many positions as rows are
		 * recycled.
		 */
		private LocalDriverInfo info;
		private int pos;

		/**
		 * Root view of the row, handed to both listener callbacks.
		 */
		private View wholeListItemView;

		//## GUI ##//
		private TextView textViewTaxiCompanyName;
		private TextView textViewDriverName;
		private TextView textViewEventDate;
		private TextView textViewRatingVotesInfo;
		private View panelDriverPhoto;
		private RatingBar ratingBarDriver;

		//## Photo ##//
		private ImageView imageViewDriverPicture;
		private View progressBarDriverPicture;

		//## Popup button ##//
		private View panelPopupButton;

		//## Functions ##//
		public ViewHolder(View convertView)
		{
			//## GUI ##//
			wholeListItemView = convertView;
			textViewTaxiCompanyName = (TextView) V.findById(convertView, R.id.textViewTaxiCompanyName);
			textViewDriverName = (TextView) V.findById(convertView, R.id.textViewDriverName);
			textViewEventDate = (TextView) V.findById(convertView, R.id.textViewEventDate);
			textViewRatingVotesInfo = (TextView) V.findById(convertView, R.id.textViewRatingVotesInfo);
			panelDriverPhoto = V.findById(convertView, R.id.panelDriverPhoto);
			ratingBarDriver = (RatingBar) V.findById(convertView, R.id.ratingBarDriver);

			//## Photo ##//
			imageViewDriverPicture = (ImageView) V.findById(convertView, R.id.imageViewDriverPicture);
			progressBarDriverPicture = V.findById(convertView, R.id.progressBarDriverPicture);

			//## Popup button ##//
			panelPopupButton = V.findById(convertView, R.id.panelPopupButton);
		}
	}

	//##########################################################################
	//# API
	//##########################################################################

	FavDriversListAdapter(SingletonsHolder holder, AdapterListener adapterListener)
	{
		singletonsHolder = holder;
		listener = adapterListener;
		// The inflater comes from the activity context in SingletonsHolder, so that context must
		// be set before the adapter is built.
		inflater = LayoutInflater.from(singletonsHolder.activityContext);
	}

	void setPopupPos(int popupPosition)
	{
		// The row at this position gets the popup background on the next redraw; passing -1 clears
		// the highlight.
		popupPos = popupPosition;
		notifyDataSetChanged();
	}

	void reload(LocalDriverInfo[] data)
	{
		// Copies the array into a fresh ArrayList, so later writes to the caller's array do not
		// reach the adapter.
		this.listData = new ArrayList<LocalDriverInfo>(Arrays.asList(data));
		notifyDataSetChanged();
	}

	//##########################################################################
	//# CALLBACKS
	//##########################################################################

	@Override
	public int getCount()
	 {return listData.size();}

	@Override
	public LocalDriverInfo getItem(int pos)
	 {return listData.get(pos);}

	/**
	 * Ids are positions, so they change when a reload reorders or removes items.
	 */
	@Override
	public long getItemId(int pos)
	 {return pos;}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;

		// Inflation, the tag wiring and the click listeners happen only for new rows; a recycled
		// row already carries its holder as its tag.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.beloved_drivers_list_item, null);

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

			//## Events ##//
			viewHolder.panelDriverPhoto.setTag(viewHolder);
			viewHolder.panelDriverPhoto.setOnClickListener(onClickListener);
			// Both panels hold the same holder as their tag, so implonClick can reach pos and info
			// from whichever view was clicked.
			viewHolder.panelPopupButton.setTag(viewHolder);
			viewHolder.panelPopupButton.setOnClickListener(onClickListener);
		}
		else
			viewHolder = (ViewHolder) convertView.getTag();

		//## Extract data ##//
		LocalDriverInfo info = listData.get(pos);
		// Written before any binding, so a later click on this row reports the item now shown
		// rather than the one the row held before recycling.
		viewHolder.info = info;
		viewHolder.pos = pos;

		//## Cell background ##//
		if(pos == popupPos)
			convertView.setBackgroundResource(R.drawable.common_open_list_popup_button_bg1);
		else
			convertView.setBackgroundResource(R.drawable.common_list_item_row_bgr);

		//## Photo ##//
		String url = U.getDrivePhotoAbsoluteURL(info);
		// The same no-image drawable is given for both drawable arguments, and the row's progress
		// view is handed to the fetcher along with the image view.
		singletonsHolder.imageFetcher.loadImage(url, viewHolder.imageViewDriverPicture,
				R.drawable.icon_profile_noimage, R.drawable.icon_profile_noimage,
				viewHolder.progressBarDriverPicture);

		//## Rating ##//
		float ffaverageRating = info.getAverageRating() >= 0f ? info.getAverageRating() : 0f;

		//## Driver name ##//
		String curDriverName = "" + info.getDriverName();

		//## Votes ##//
		String ratingVotesInfo =
				"("
				+ ViewHelperCommon.formatTwoComponentString(
					info.getVotesCount() + "", R.string.common_label__votes)
					+ ")";

		//## Date ##//
		String eventRawDate = U.formatDateTimeInAppTz(info.getFavouriteStatusTimeGMT(), "dd.MM.yyyy");
		// The date is formatted as dd.MM.yyyy in the app time zone and then joined with the
		// "added" label string.
		String eventDate = ViewHelperCommon.formatTwoComponentString(R.string.common_label__added, eventRawDate);

		//## Bind data ##//
		viewHolder.textViewTaxiCompanyName.setText("" + info.getTaxiCompanyName());
		viewHolder.textViewDriverName.setText(curDriverName);
		viewHolder.textViewEventDate.setText(eventDate);
		viewHolder.textViewRatingVotesInfo.setText(ratingVotesInfo);
		// A negative average rating was replaced by 0 above, so the bar shows no stars for it.
		viewHolder.ratingBarDriver.setRating(ffaverageRating);

		//## Resize stars ##//
		ViewGroup.LayoutParams lp = viewHolder.ratingBarDriver.getLayoutParams();
		// The bar's height is set to the minimum height of the empty-star drawable, so it is
		// exactly as tall as one star image; this runs again on every bind.
		lp.height = U.deprecated_getDrawable(TaxiCustomerApplication00.getContext(), R.drawable.rating_icon_pancake_0).getMinimumHeight();
		viewHolder.ratingBarDriver.setLayoutParams(lp);

		return convertView;
	}

	//##########################################################################
	//# GUI EVENTS
	//##########################################################################

	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
			 {implonClick(v);}
	};

	private void implonClick(View v)
	{
		ViewHolder viewHolder = (ViewHolder) v.getTag();

		// Dispatches on the clicked view's id; a click from any other view is ignored.
		if(v.getId() == R.id.panelDriverPhoto)
			listener.onClickOnDriverPhoto(viewHolder.pos, viewHolder.info, viewHolder.wholeListItemView);
		else if(v.getId() == R.id.panelPopupButton)
			listener.popupButtonPressed(viewHolder.pos, viewHolder.info, viewHolder.wholeListItemView);
	}
}
