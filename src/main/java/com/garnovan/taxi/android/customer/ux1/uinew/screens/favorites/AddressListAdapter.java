/*
 * Lists saved places, optionally other non-favourite points, and search results as list rows
 * ordered by distance from the device location. reload rebuilds the rows in three steps. reload1
 * wraps model POIs and converted search results in POIWrapper entries with a precomputed distance
 * and sorts them. filter1 then drops near-duplicate neighbours, and the list is invalidated.
 * getView binds rows through a ViewHolder stored as the tag of both the row and its popup button,
 * so a button tap reaches the AdapterListener with that row's position and POI. popupPos marks one
 * row with a different background.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	
	private SingletonsHolder singletonsHolder;
	private List<POIWrapper> data;
	private AdapterListener listener; // can be null
	private LocAddressBean[] searchResults = new LocAddressBean[0];
	private boolean showOnlySpecificPointsForSearch;

	/**
	 * -1 matches no position, since positions start at 0, so no row is highlighted until
	 * setPopupPos is called.
	 */
	private int popupPos = -1;
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};
	
	private boolean showTripStartEndPoints;
	private boolean displayPopupButton;
	
	/**
	 * Defaults: popup button shown, only saved favourites listed, and no restriction on search
	 * results.
	 */
	public AddressListAdapter(SingletonsHolder theSingletonsHolder, AdapterListener alistener) {
		this.singletonsHolder = theSingletonsHolder;
		this.listener = alistener;
		this.displayPopupButton = true;
		this.showTripStartEndPoints = false;
		reload();
	}
	
	public AddressListAdapter(SingletonsHolder theSingletonsHolder, AdapterListener alistener, boolean ashowTripStartEndPoints, 
			// if true, search results that are not non-general points are skipped
			boolean ashowOnlySpecificPointsForSearch, int aselectMode) {
		this.singletonsHolder = theSingletonsHolder;
		this.listener = alistener;
		this.displayPopupButton = true;
		this.showTripStartEndPoints = ashowTripStartEndPoints;
		this.showOnlySpecificPointsForSearch = ashowOnlySpecificPointsForSearch;
		
		// Without a listener there is nothing to notify, so the popup button is hidden.
		if (listener == null) {
			displayPopupButton = false;
		}

		reload();
	}
	
	public AddressListAdapter(SingletonsHolder theSingletonsHolder, boolean ashowTripStartEndPoints) {
		this.singletonsHolder = theSingletonsHolder;
		this.listener = null;
		this.displayPopupButton = false;
		this.showTripStartEndPoints = ashowTripStartEndPoints;
		reload();
	}
	
	/**
	 * Changing the highlighted row only needs a redraw, not a reload, so notifyDataSetChanged is
	 * enough.
	 */
	public void setPopupPos(int apopupPos) {
		this.popupPos = apopupPos;
		notifyDataSetChanged();
	}

	private void implonClick(View v) {
		// The holder comes from the button tag set in getView. Its pos and lpoi are rewritten on
		// every bind, so they describe the row currently shown.
		ViewHolder holder = (ViewHolder)v.getTag();
		listener.popupButtonPressed(holder.pos, holder.lpoi, holder.wholeListItemView);			
	}	

	public interface AdapterListener {
		public void popupButtonPressed(int pos, LocalPOI alpoi, View row);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isEmpty() {
		return data.size() == 0;
	}

	@Override
	public POIWrapper getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever reload removes or reorders entries.
		return position;
	}
	
	public static class ViewHolder {
		public ViewHolder(View convertView) {
			this.wholeListItemView = convertView;
			textViewPOIName = V.findById(convertView, R.id.textViewPOIName);
			textViewPOIName2 = V.findById(convertView, R.id.textViewPOIName2);
			textViewPOIAddress = V.findById(convertView, R.id.textViewPOIAddress);
			textViewDistance = V.findById(convertView, R.id.textViewDistance);
			panelPopupButton = V.findById(convertView, R.id.panelPopupButton);
		}
		
		public View wholeListItemView; // convertView
		public TextView textViewPOIName;
		public TextView textViewPOIName2;
		public TextView textViewPOIAddress;
		public TextView textViewDistance;
		public View panelPopupButton;
		
		public int pos;
		public LocalPOI lpoi;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(singletonsHolder.activityContext).inflate(R.layout.screen_address_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			// The button carries the same holder as the row, which is how implonClick finds the
			// row's data.
			holder.panelPopupButton.setTag(holder);
			holder.panelPopupButton.setOnClickListener(onClickListener);			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is reset on every bind because a recycled row may still have the button
		// hidden from a search-result row.
		if (this.displayPopupButton) {
			holder.panelPopupButton.setVisibility(View.VISIBLE);
		}
		else {
			holder.panelPopupButton.setVisibility(View.GONE);
		}
		
		POIWrapper winfo = data.get(pos);

		LocalPOI lpoi = winfo.lpoi;
		holder.lpoi = lpoi;
		holder.pos = pos;
		
		// Both background branches are needed because convertView may be a recycled row that was
		// highlighted before.
		if (pos == popupPos) {
			convertView.setBackgroundResource(R.drawable.common_open_list_popup_button_bg1);
		}
		else {
			convertView.setBackgroundResource(R.drawable.common_list_item_row_bgr);
		}
		
		// Both name views get the same text; the POI type below decides which one is visible.
		holder.textViewPOIName.setText(lpoi.getServerPOIName());
		holder.textViewPOIName2.setText(lpoi.getServerPOIName());
		holder.textViewPOIAddress.setText(lpoi.getResolvedAddress());
		
		holder.textViewDistance.setText(winfo.distanceToDeviceLocationst);

		// 10004: search result, 10001: saved favorite, 10002/10003: past trip start/end
		if (winfo.lpoi.type == LocalPOI.TYPE_SEARCH_RESULT) {
			holder.textViewPOIName.setVisibility(View.GONE);
			holder.textViewPOIName2.setVisibility(View.VISIBLE);
			holder.panelPopupButton.setVisibility(View.GONE);
			holder.textViewPOIName2.setTextColor(Color.parseColor("#ff0000"));
			holder.textViewPOIName2.setText("[search result]");
		}
		else if (winfo.lpoi.type == LocalPOI.TYPE_USER_POI) {
			holder.textViewPOIName.setVisibility(View.VISIBLE);
			holder.textViewPOIName2.setVisibility(View.GONE);
		}
		else {
			holder.textViewPOIName.setVisibility(View.GONE);
			holder.textViewPOIName2.setVisibility(View.VISIBLE);
			holder.textViewPOIName2.setTextColor(Color.parseColor("#b00059b1"));
			if (winfo.lpoi.type == LocalPOI.TYPE_USER_TRIP_END) {
				holder.textViewPOIName2.setText("[past trip end]");
			}
			else {
				holder.textViewPOIName2.setText("[past trip start]");				
			}
		}
		
		return convertView;
	}
	
	/**
	 * null counts as no results. The list is copied into a new array, so later changes to locdata
	 * have no effect until the next call.
	 */
	public void setSearchResultsData(ArrayList<LocAddressBean> locdata) {
		if (locdata == null) {
			this.searchResults = new LocAddressBean[0];
		}
		else {
			this.searchResults = locdata.toArray(new LocAddressBean[] {});
		}
		reload();
	}

	public void reload() {
		reload1();
		filter1();
		notifyDataSetInvalidated();
	}

	// if new is close to old - don't show it
	private void filter1() {
		// Walks neighbouring pairs in distance order; pairs more than 20.0 apart by
		// U.distanceBetween are kept. For a close pair, a search-result second entry is kept, and
		// any other non-favourite second entry is removed. If the second is a user POI and the
		// first is not, the first is removed. Two close user POIs both stay. After a removal pos
		// is not advanced, so the survivor is compared with its new neighbour. Example: [trip
		// start A, favourite B 5 apart] leaves [B]. Only list neighbours are compared, not every
		// close pair.
		int pos = 0;
		// On an empty list size - 1 is -1, so the loop never runs.
		while(pos < (data.size() - 1)) {
			POIWrapper o1 = data.get(pos);
			POIWrapper o2 = data.get(pos+1);
			if (U.distanceBetween(o1.lpoi.getLatitude(), o1.lpoi.getLongitude(), o2.lpoi.getLatitude(), o2.lpoi.getLongitude()) > 20.0f) {
				pos++;
				continue;
			}
			if (o2.lpoi.type == LocalPOI.TYPE_SEARCH_RESULT) {
				pos++;
				continue;
			}
			if (o2.lpoi.type != LocalPOI.TYPE_USER_POI) {
				data.remove(pos+1);
				continue;
			}
			if ((o2.lpoi.type == LocalPOI.TYPE_USER_POI) && (o1.lpoi.type != LocalPOI.TYPE_USER_POI)) {
				data.remove(pos);
				continue;
			}
			pos++;
		}
	}
	
	private void reload1() {
		// With displayUsedLocations false, TYPE_USER_TRIP_START and TYPE_USER_TRIP_END entries are
		// always skipped. So showTripStartEndPoints only lets in other non-favourite types.
		boolean displaySavedFavorites = true;
		boolean displayUsedLocations = false; 

		LocSourceBean lsb = singletonsHolder.model.getDeviceLocationLsb();
		List<LocalPOI> sdata = singletonsHolder.model.getLocalPOIPack().localpois;
		
		ArrayList<POIWrapper> wdata = new ArrayList<POIWrapper>();
		int i;
		for(i=0; i < sdata.size(); i++) {
			LocalPOI lpoi = sdata.get(i);
			if ((this.showTripStartEndPoints == false) && (lpoi.type != LocalPOI.TYPE_USER_POI)) {
				continue;
			}
			if ((displaySavedFavorites == false) && (lpoi.type == LocalPOI.TYPE_USER_POI)) {
				continue;
			}
			if ((displayUsedLocations == false) && ((lpoi.type == LocalPOI.TYPE_USER_TRIP_START) || (lpoi.type == LocalPOI.TYPE_USER_TRIP_END))) {
				continue;
			}					
			
			// Every distance is measured from the same device location lsb, which is what makes
			// the later sort meaningful.
			float distanceToDeviceLocation = U.distanceBetween(lsb.getLatitude(), lsb.getLongitude(), lpoi.getLatitude(), lpoi.getLongitude());
			POIWrapper o = new POIWrapper(lpoi, distanceToDeviceLocation);
			wdata.add(o);
		}
		
		for (i=0; i < searchResults.length; i++) {
			if (this.showOnlySpecificPointsForSearch == true) {
				if (this.searchResults[i].isNonGeneralPoi() == false) {
					continue; // skip generic results
				}
			}

			// Results flagged by isDuplicate are dropped whatever the other filter says.
			if (this.searchResults[i].isDuplicate() == true) {
				continue; // skip duplicates
			}
			
			LocalPOI lpoi = U.createLocalPOIFromLab(this.searchResults[i], LocalPOI.TYPE_SEARCH_RESULT);
			float distanceToDeviceLocation = U.distanceBetween(lsb.getLatitude(), lsb.getLongitude(), lpoi.getLatitude(), lpoi.getLongitude());
			POIWrapper o = new POIWrapper(lpoi, distanceToDeviceLocation);
			wdata.add(o);
		}
		
		// The sort is ascending by distance; Collections.sort is stable, so equal distances keep
		// insertion order, with model POIs before search results.
		Collections.sort(wdata);

		// A new list replaces data, which filter1 then trims in place.
		this.data = wdata;
	}

	/**
	 * Pairs a POI with its distance from the device location, computed once when the list is
	 * built, so sorting and display use the same value.
	 */
	public static class POIWrapper implements Comparable<POIWrapper> {
		public final LocalPOI lpoi; 
		public final float distanceToDeviceLocation;
		public final String distanceToDeviceLocationst;
		
		public POIWrapper(LocalPOI alpoi, float adistanceToDeviceLocation) {
			this.lpoi = alpoi;
			this.distanceToDeviceLocation = adistanceToDeviceLocation;
			// The float is truncated before formatting, so 153.9 is shown as the text for 153.
			this.distanceToDeviceLocationst = U.formatDistanceInMeters((int)this.distanceToDeviceLocation);
		}

		@Override
		public int compareTo(POIWrapper other) {
			float diff = this.distanceToDeviceLocation - other.distanceToDeviceLocation;
			// The sign of the float difference is compared, not a cast of it, so a difference of
			// 0.4 orders as 1 instead of collapsing to 0.
			return (diff < 0) ? -1 : (diff > 0) ? 1 : 0;
		}
	}

}
