/*
 * Spinner adapter listing dialing codes from KnownCountryCodes. Rows are read as [name, code]. It
 * puts the +359 entry first and then every entry in table order, so that code also appears again
 * at its own position.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.Model;

import java.util.ArrayList;

class CountryCodeSpinnerAdapter extends BaseAdapter {

	private SingletonsHolder singletonsHolder;
	
	private ArrayList<CountryCodeOption> options;
	
	public CountryCodeSpinnerAdapter(SingletonsHolder asingletonsHolder, Model amodel) {
		singletonsHolder = asingletonsHolder;
		reload();
	}
	
	/**
	 * Rebuilds the list from scratch. The +359 row goes first, with a fixed name when env_app_lang
	 * is "bg", then every row in table order.
	 */
	public void reload(){
		final String[][] data = KnownCountryCodes.KNOWN_COUNTRY_CODES;
		options = new ArrayList<>();
		int i;
		for(i = 0; i < data.length; i++){
			if("+359".equals(data[i][1])){
				String defCountryName = data[i][0];
				if("bg".equals(DevConstants.env_app_lang)){
					defCountryName = "България";
				}
				options.add(new CountryCodeOption(data[i][1], defCountryName));
			}
		}
		for(i = 0; i < data.length; i++){
			options.add(new CountryCodeOption(data[i][1], data[i][0]));
		}			
	}
	
	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public CountryCodeOption getItem(int pos) {
		return options.get(pos);
	}

	@Override
	public long getItemId(int pos) {		
		return pos;
	}

	/**
	 * Reuses the recycled view when given, and renders each row as "name (code)".
	 */
	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		if(v == null){
			final LayoutInflater li = LayoutInflater.from(singletonsHolder.activityContext);
			v = li.inflate(R.layout.country_code_list_item, null);
		}
		final TextView listItemTextView1 = (TextView) v.findViewById(R.id.listItemTextView1);
		final CountryCodeOption obj = getItem(pos);
		final String text = obj.countryName + " (" + obj.countryCode + ")";
		listItemTextView1.setText(text);
		return v;
	}

}
