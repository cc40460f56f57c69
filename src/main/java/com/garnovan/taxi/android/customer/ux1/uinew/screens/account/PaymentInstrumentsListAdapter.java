/*
 * Adapter for the user's list of payment instruments. Each row shows a type icon, the name, the
 * expiry as MM/yy in the application timezone, and a check mark for the default instrument. The
 * row background depends first on whether the row's popup is open and then on whether the
 * instrument is the default. A tap on a row's popup button reports the row position, the
 * instrument and the row view to AdapterListener. The owner reports the open row back through
 * setPopupPos, which redraws the list. getDefaultInstrumentIndex gives the default row or a
 * negative code.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentInfo;

import java.util.ArrayList;
import java.util.List;

public class PaymentInstrumentsListAdapter extends BaseAdapter {

	/**
	 * reload may replace this list with null, and getCount treats null as zero rows.
	 */
	private List<LocalPaymentInstrumentInfo> data = new ArrayList<LocalPaymentInstrumentInfo>();
	/**
	 * -1 matches no row, so no popup background is shown.
	 */
	private int popupPos = -1;
	private AdapterListener listener;

	PaymentInstrumentsListAdapter(AdapterListener listener) {
		this.listener = listener;
	}

	public List<LocalPaymentInstrumentInfo> getData() {
		return this.data;
	}

	void setPopupPos(int popupPos) {
		this.popupPos = popupPos;
		notifyDataSetChanged();
	}

	public void reload(List<LocalPaymentInstrumentInfo> newData) {
		// The given list is kept as it is, not copied.
		data = newData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public LocalPaymentInstrumentInfo getItem(int pos) {
		return data.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(TaxiCustomerApplication00.getApplication())
			.inflate(R.layout.screen_payment_instruments_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			// The button's tag holds the same holder, so a click can find its row. The listener is
			// attached only once for each inflated view.
			holder.panelPopupButton.setTag(holder);
			holder.panelPopupButton.setOnClickListener(onClickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LocalPaymentInstrumentInfo obj = data.get(pos);
		// pos and info are refreshed on every bind because recycled views move between rows, and
		// the click handler reads them.
		holder.info = obj;
		holder.pos = pos;

		fillViewData(holder, convertView, obj, pos, this.popupPos);
		return convertView;
	}

	public void fillViewData(ViewHolder holder, View convertView, LocalPaymentInstrumentInfo obj, int pos, int popupPos) {
		int typeImageResId = ViewHelperCommon.getIconForPaymentInstrument(obj);
		holder.imageViewInstrumentType.setImageResource(typeImageResId);

		String expiresFormat = "MM/yy";
		String expireInfo;
		// A stamp of zero or less leaves the expiry text empty.
		if (obj.expiresGMTStamp > 0) {
			expireInfo = U.formatDateTimeInAppTz(obj.expiresGMTStamp, expiresFormat); // application timezone
		} else {
			expireInfo = "";
		}

		holder.textViewInstrumentName.setText(obj.name);
		holder.textViewInstrumentExpireInfo.setText(expireInfo);

		// view state
		if (pos == popupPos) {
			convertView.setBackgroundResource(R.drawable.common_open_list_popup_button_bg1);
		} else {
			if (obj.isDefault) {
				convertView.setBackgroundResource(R.drawable.common_list_item_bg_green_checked);
			} else {
				convertView.setBackgroundResource(R.drawable.common_list_item_row_bgr);
			}
		}
		if (obj.isDefault) {
			holder.imageViewInstrumentSelected.setVisibility(View.VISIBLE);
		} else {
			holder.imageViewInstrumentSelected.setVisibility(View.GONE);
		}
	}

	/**
	 * - popup menu button clicked
	 * <p>
	 * passes the row's position, data and view to the listener
	 * 
	 * @param v
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};

	private void implonClick(View v) {
		// The holder comes from the tag set on the button in getView.
		PaymentInstrumentsListAdapter.ViewHolder holder = ((ViewHolder) v.getTag());
		listener.popupButtonPressed(holder.pos, holder.info, holder.wholeListItemView);
	}

	/**
	 * Returns -2 for null data, -1 for an empty list, -3 when no instrument is default, and
	 * otherwise the first default index. For example, with rows a, b (default) and c (default) it
	 * returns 1.
	 */
	public int getDefaultInstrumentIndex() {
		final int indexMeansNoData = -1;
		final int indexMeansNoDataFromServer = -2;
		final int indexMeansDataWithoutDefault = -3;
		int index;
		// no data
		if (data == null) {
			index = indexMeansNoDataFromServer;

		} else {
			if (data.size() == 0) {
				index = indexMeansNoData;
			} else {
				index = indexMeansDataWithoutDefault;
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).isDefault) {
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}

	public static class ViewHolder {

		public TextView textViewInstrumentName;
		public TextView textViewInstrumentType;
		public TextView textViewInstrumentExpireInfo;
		public TextView textViewInstrumentAdded;
		public ImageView imageViewInstrumentSelected;
		public ImageView imageViewInstrumentType;

		public View panelPopupButton;
		public View wholeListItemView;

		public ViewHolder(View convertView) {
			wholeListItemView = convertView;
			textViewInstrumentName = (TextView) V.findById(convertView, R.id.textViewInstrumentName);
			textViewInstrumentType = (TextView) V.findById(convertView, R.id.textViewInstrumentType);
			textViewInstrumentExpireInfo = (TextView) V.findById(convertView, R.id.textViewInstrumentExpireInfo);
			textViewInstrumentAdded = (TextView) V.findById(convertView, R.id.textViewInstrumentAdded);
			imageViewInstrumentSelected = (ImageView) V.findById(convertView, R.id.imageViewInstrumentSelected);
			imageViewInstrumentType = (ImageView) V.findById(convertView, R.id.imageViewInstrumentType);

			panelPopupButton = V.findById(convertView, R.id.panelPopupButton);
		}

		/**
		 * Set in getView on every bind.
		 */
		public int pos;
		public LocalPaymentInstrumentInfo info;
	}

	/**
	 * Implemented by the owner of the list to open its popup for the tapped row.
	 */
	public static interface AdapterListener {
		public void popupButtonPressed(int pos, LocalPaymentInstrumentInfo popupConfig, View convertView);
	}
}
