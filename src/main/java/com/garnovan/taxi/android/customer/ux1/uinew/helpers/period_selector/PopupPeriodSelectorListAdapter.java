/*
 * List adapter holding the period entries and the current choice, drawing each row as a label plus
 * an icon that shows whether the row is the chosen one.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

class PopupPeriodSelectorListAdapter extends BaseAdapter {

	void syncPeriods(AccountPeriodUIInfo[] aperiods, AccountPeriodUIInfo aselectedPeriod) {
		periods = aperiods; 
		selectedPeriod = aselectedPeriod; 
		// Invalidation makes an attached list rebuild its rows, so the highlight follows a changed
		// selection.
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() { 
		// Null periods give an empty list; getItem and getView index the array directly and rely
		// on positions below this count.
		return periods == null ? 0 : periods.length;
	}

	@Override
	public AccountPeriodUIInfo getItem(int pos) { 		
		return periods[pos];
	}

	@Override
	public long getItemId(int pos) { 		
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup arg2) {		
		final ViewHolder vh;
		if (v == null) {
			// Inflated from the application context with no parent; the ViewHolder tag lets a
			// recycled row skip the id lookups.
			v = LayoutInflater.from(TaxiCustomerApplication00.getApplication()).inflate(R.layout.popup_period_selector_list_item, null);
			vh = new ViewHolder(v);
			v.setTag(vh);			
		} else {
			vh = (ViewHolder)v.getTag(); 
		}
		final AccountPeriodUIInfo obj = periods[pos]; 
		vh.textViewPeriodType.setText(obj.textId); 
 
		// A null selection leaves every row with its normal icon.
		if (selectedPeriod != null && periods[pos].type == selectedPeriod.type) {
			vh.imageViewSelectedIcon.setImageResource(obj.iconSelectedId);
		} else {
			vh.imageViewSelectedIcon.setImageResource(obj.iconNormalId);
		} 
		return v;
	}

	static class ViewHolder {
		TextView textViewPeriodType;
		ImageView imageViewSelectedIcon;

		public ViewHolder(View view) {
			textViewPeriodType = (TextView) view.findViewById(R.id.textViewPeriodType);
			imageViewSelectedIcon = (ImageView) view.findViewById(R.id.imageViewSelectedIcon);
		}
	}

	private AccountPeriodUIInfo[] periods; 
	private AccountPeriodUIInfo selectedPeriod; 
 
}
