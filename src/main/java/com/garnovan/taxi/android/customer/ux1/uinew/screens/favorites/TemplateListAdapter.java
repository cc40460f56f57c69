/*
 * Supplies rows for a list of customer templates; each row shows up to two points with their
 * distances from the device. reload reads the templates and the device location from the model,
 * wraps each template with distances and formatted strings worked out in advance, sorts the
 * wrappers and replaces the data. The constructor calls reload, so the model must be ready when
 * the adapter is built. getView binds a wrapper to a recycled row and marks the row whose popup is
 * open. The popup button, shown only in edit mode, hands its row's position, template and view to
 * the listener.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateListAdapter extends BaseAdapter {

	public static interface AdapterListener {
		public void popupButtonPressed(int pos, LocalTemplate info, View listItemView);
	}

	private List<TemplateWrapper> data;
	private SingletonsHolder singletonsHolder;

	private AdapterListener listener;

	/**
	 * -1 means no row has an open popup, since positions start at 0.
	 */
	private int popupPos = -1;
	private boolean isEditMode;

	private Context context;

	public TemplateListAdapter(SingletonsHolder theSingletonsHolder, AdapterListener alistener, boolean aisEditMode) {
		super();
		singletonsHolder = theSingletonsHolder;
		this.listener = alistener;
		this.isEditMode = aisEditMode;
		this.context = singletonsHolder.activityContext;
		reload();
	}

	/**
	 * Redraws the list so the highlighted background moves to the new position.
	 */
	void setPopupPos(int apopupPos) {
		popupPos = apopupPos;
		notifyDataSetChanged();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};


	private void implonClick(View v) {
		// The holder that getView stored as the button's tag supplies the row's current position
		// and template.
		ViewHolder holder = (ViewHolder)v.getTag();
		listener.popupButtonPressed(holder.pos, holder.info, holder.wholeListItemView);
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
	public TemplateWrapper getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		TemplateListAdapter.ViewHolder holder;
		// A new row gets a holder stored on both the row and its popup button; a recycled row
		// reuses its holder and is bound again below.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.screen_template_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

			holder.panelPopupButton.setTag(holder);
			holder.panelPopupButton.setOnClickListener(onClickListener);
		} else {
			holder = (TemplateListAdapter.ViewHolder) convertView.getTag();
		}

		TemplateWrapper wrapper = data.get(pos);
		LocalTemplate template = wrapper.template;
		// pos and info must be refreshed on every bind, because a recycled holder still carries
		// the values of its previous row.
		holder.info = template;
		holder.pos = pos;

		// Both branches set the background, so a recycled row never keeps the highlight from its
		// earlier position.
		if(pos == popupPos) {
			convertView.setBackgroundResource(R.drawable.common_open_list_popup_button_bg1);
		} else {
			convertView.setBackgroundResource(R.drawable.common_list_item_row_bgr);
		}

		LocalPOI lpoi = singletonsHolder.model.getFirstPOIForTemplate(template);
		// The point is looked up in the model again here; when it is missing, "N/A" and empty
		// fields replace the previous row's text.
		if(lpoi != null) {
			holder.textViewPOIName1.setText(lpoi.getServerPOIName());
			holder.textViewPOIAddress1.setText(lpoi.getResolvedAddress());
			holder.textViewDistance1.setText(wrapper.distanceToDeviceLocation1st);
		} else {
			holder.textViewPOIName1.setText("N/A");
			holder.textViewPOIAddress1.setText("");
			holder.textViewDistance1.setText("");
		}

		lpoi = singletonsHolder.model.getSecondPOIForTemplate(template);
		if(lpoi != null) {
			holder.textViewPOIName2.setText(lpoi.getServerPOIName());
			holder.textViewPOIAddress2.setText(lpoi.getResolvedAddress());
			holder.textViewDistance2.setText(wrapper.distanceToDeviceLocation2st);
		} else {
			holder.textViewPOIName2.setText("N/A");
			holder.textViewPOIAddress2.setText("");
			holder.textViewDistance2.setText("");
		}

		// GONE rather than INVISIBLE, so the button takes no space when not in edit mode.
		if(isEditMode) {
			holder.panelPopupButton.setVisibility(View.VISIBLE);
		} else {
			holder.panelPopupButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	public static class ViewHolder {

		public LocalTemplate info;
		public int pos;
		public View wholeListItemView;
		public TextView textViewPOIName1, textViewPOIAddress1, textViewDistance1;
		public TextView textViewPOIName2, textViewPOIAddress2, textViewDistance2;
		public View panelPopupButton;
		public View panelTemplateInfo;

		public ViewHolder(View convertView) {
			wholeListItemView = convertView;
			textViewPOIName1 = (TextView) V.findById(convertView, R.id.textViewPOIName1);		
			textViewPOIAddress1 = (TextView) V.findById(convertView, R.id.textViewPOIAddress1);		
			textViewDistance1 = (TextView) V.findById(convertView, R.id.textViewDistance1);		
			textViewPOIName2 = (TextView) V.findById(convertView, R.id.textViewPOIName2);
			textViewPOIAddress2 = (TextView) V.findById(convertView, R.id.textViewPOIAddress2);		
			textViewDistance2 = (TextView) V.findById(convertView, R.id.textViewDistance2);
			panelTemplateInfo = V.findById(convertView, R.id.panelTemplateInfo);	
			panelPopupButton = V.findById(convertView, R.id.panelPopupButton);	
		}
	}

	public void reload() {
		List<LocalTemplate> templates = singletonsHolder.model.getCustomerTemplates();
		LocSourceBean lsb = singletonsHolder.model.getDeviceLocationLsb();

		List<TemplateWrapper> wrappers = new ArrayList<TemplateWrapper>();
		for(int i = 0; i < templates.size(); i++) {

			LocalTemplate template = templates.get(i);

			// Distances from the device's location, as in AddressListAdapter. A missing point keeps
			// Float.MAX_VALUE, which sorts last; getView shows no distance for it.
			LocalPOI lpoi1 = singletonsHolder.model.getFirstPOIForTemplate(template);
			LocalPOI lpoi2 = singletonsHolder.model.getSecondPOIForTemplate(template);
			float distanceToDeviceLocation1 = lpoi1 == null ? Float.MAX_VALUE : U.distanceBetween(lsb.getLatitude(), lsb.getLongitude(), lpoi1.getLatitude(), lpoi1.getLongitude());
			float distanceToDeviceLocation2 = lpoi2 == null ? Float.MAX_VALUE : U.distanceBetween(lsb.getLatitude(), lsb.getLongitude(), lpoi2.getLatitude(), lpoi2.getLongitude());

			TemplateWrapper wrapper = new TemplateWrapper(template, distanceToDeviceLocation1, distanceToDeviceLocation2);
			wrappers.add(wrapper);
		}
		// Sorts in ascending order of first-point distance, so the nearest template comes first
		// and templates with no first point come last.
		Collections.sort(wrappers);

		this.data = wrappers;
		notifyDataSetInvalidated();
	}

	public static class TemplateWrapper implements Comparable<TemplateWrapper> {

		public final float distanceToDeviceLocation1;
		public final String distanceToDeviceLocation1st;

		public final float distanceToDeviceLocation2;
		public final String distanceToDeviceLocation2st;
 
		public final LocalTemplate template;

		public TemplateWrapper(LocalTemplate order, float distanceToDeviceLocation1, float distanceToDeviceLocation2) {
			super();
			this.template = order;
			this.distanceToDeviceLocation1 = distanceToDeviceLocation1;
			this.distanceToDeviceLocation2 = distanceToDeviceLocation2;

			// For a missing point, casting Float.MAX_VALUE to int gives Integer.MAX_VALUE, so a
			// string is still made, but getView never shows it.
			this.distanceToDeviceLocation1st = U.formatDistanceInMeters((int)distanceToDeviceLocation1);
			this.distanceToDeviceLocation2st = U.formatDistanceInMeters((int)distanceToDeviceLocation2);
		}

		@Override
		public int compareTo(TemplateWrapper another) {
			// Only the first distance is compared: 120.5 against 300.0 gives a diff of -179.5 and
			// returns -1. Two missing first points give MAX_VALUE minus MAX_VALUE, which is 0;
			// Collections.sort is stable, so tied templates keep the model's order.
			float diff = (this.distanceToDeviceLocation1 - another.distanceToDeviceLocation1);
			if(diff < 0)
				return -1;
			else if(diff > 0)
				return 1;
			else
				return 0;
		}

	}

}
