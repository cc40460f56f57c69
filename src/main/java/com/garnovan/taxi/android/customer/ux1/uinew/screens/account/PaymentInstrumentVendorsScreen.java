/*
 * Lists the payment instrument vendors passed in as action data and lets the user pick one to
 * register. Tapping a row opens RegisterInstrumentViaExternalViewIntro with the chosen vendor.
 * Each time the screen regains ownership it asks RegisterPaymentInstrumentHelper to reload. A
 * negative result closes the screen, and a positive result with data hands the summary to
 * PaymentInstrumentsScreen through a static field and then closes. createView increments a shared
 * DevConstants counter and teardown decrements it, so the two calls must come in pairs. An
 * optional Mastercard promo banner opens a promo info action.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.model.LocalPaymentInstrumentVendorInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalPaymentInstrumentVendorSummary;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsSummary;

public class PaymentInstrumentVendorsScreen extends AbstractUXScreen {

	private boolean gotonGotScreenOwnership;
	private LocalPaymentInstrumentVendorSummary data;
	private PaymentInstrumentsListAdapter adapter;
	private RegisterPaymentInstrumentHelper helper;
	private View panelMasterCardPromo;

	private LocalPaymentInstrumentVendorInfo selectedVendor;
	private int selectedPos;

	public PaymentInstrumentVendorsScreen(SingletonsHolder singletonsHolder, Object actionData) {
		super(singletonsHolder, R.layout.screen_payment_instruments_vendor_list);

		// actionData must be a LocalPaymentInstrumentVendorSummary. Any other type fails the cast,
		// and null fails when data.vendors is read.
		data = (LocalPaymentInstrumentVendorSummary) actionData;

		this.helper = new RegisterPaymentInstrumentHelper(singletonsHolder, this);

		// Each new screen overwrites the static field, so it always refers to the helper of the
		// most recently built screen.
		hack_last_helper = this.helper;

		adapter = new PaymentInstrumentsListAdapter(data.vendors);

		screenDebugPrefix = "screen_payment_instrument_vendors";

		logScreenExit = true;

	}

	@Override
	protected void createView() {
		super.createView();
		// Paired with the decrement in teardown.
		DevConstants.hack_hideRegisterCardButtonInMastercardInfo++;

		View panelBottomStatusNew = findById(R.id.panelBottomStatusNew);
		panelBottomStatusNew.setVisibility(View.VISIBLE);

		ListView listMain = (ListView) findById(R.id.listMain);
		listMain.setAdapter(adapter);
		listMain.setOnItemClickListener(onItemClickListener);
		setListEmptyMessage(R.string.info_common_list_no_data);

		this.panelMasterCardPromo = findById(R.id.panelMasterCardPromo);
		panelMasterCardPromo.setOnClickListener(onClickListener);

		// The banner is shown only when the promo flag is on and the hide flag is off. Otherwise
		// the visibility from the layout stays.
		if (DevConstants.isMasterCardPromo && !DevConstants.hack_hideMastercardBanner) {
			panelMasterCardPromo.setVisibility(View.VISIBLE);
		}

		setScreenTitle(R.string.screen_register_payment_instrument__title_allcaps);

		logScreenEvent("init [" + adapter.getCount() + "] [" + UIConfigData.global__feature_unlock_mode_debugst + "]");

	}

	@Override
	public void onGotScreenOwnership() {
		super.onGotScreenOwnership();
		// The first ownership only sets the flag. Each later one is logged as a re-display.
		if (!gotonGotScreenOwnership)
			gotonGotScreenOwnership = true;
		else
			logScreenEvent("re-display");

		RegisterPaymentInstrumentHelper.OnReloadResultListener onReloadResultListener = new RegisterPaymentInstrumentHelper.OnReloadResultListener() {

			@Override
			public void onReloadResult(int result, LocalPaymentInstrumentsSummary operationData) {
				logScreenEvent("onReloadResult: " + result);
				// A negative result closes the screen with code 2. A positive result with data
				// closes it normally. A zero result, or a positive one with null data, leaves the
				// screen open.
				if (result < 0) {
					doOnBack(2, "auto close screen (on error)");

				} else if (result > 0 && operationData != null) {

					// success, hand the result over to the instruments screen
					PaymentInstrumentsScreen.hack_external_data = operationData;
					// The static field is already set at this point, so it is in place when
					// control goes back.
					doOnBack("auto close screen");
				}
			}
		};
		// A new listener is registered on every ownership, and the helper reports to it.
		helper.onReloadAfterReturn(onReloadResultListener);

	}

	@Override
	public void teardown() {
		super.teardown();
		// Reverses the increment made in createView.
		DevConstants.hack_hideRegisterCardButtonInMastercardInfo--;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};
	static RegisterPaymentInstrumentHelper hack_last_helper;

	private void implonClick(View v) {
		// Only the banner uses this listener.
		if (v == panelMasterCardPromo) {
			this.logScreenEvent("onAction - banner click");
			// The origin is recorded before the promo action runs.
			DevConstants.hack_mastercardPromoOpenedFrom = "register_payment_instrument";
			singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_MASTERCARD_PROMO_INFO);

		}
	}

	/**
	 * - click on payment vendor on list
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			implonItemClick(parent, view, pos, id);
		}
	};

	private void implonItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The row position indexes straight into the vendor array, and the selection is kept in
		// fields.
		selectedVendor = adapter.getItem(pos);
		selectedPos = pos;

		logScreenEvent("implonItemClick [pos: " + pos + ", vendor: "
				+ LocalPaymentInstrumentVendorInfo.typeToString(selectedVendor) + "] - display intro screen");

		// The chosen vendor becomes the action data of the intro screen.
		singletonsHolder.viewActionExecutor.executeAction(new ViewAction(RegisterInstrumentViaExternalViewIntro.class), selectedVendor,
				0);
	};

	private static class PaymentInstrumentsListAdapter extends BaseAdapter {

		private LocalPaymentInstrumentVendorInfo[] dataModel;

		PaymentInstrumentsListAdapter(LocalPaymentInstrumentVendorInfo[] data) {
			this.dataModel = data;
		}

		@Override
		public int getCount() {
			// A null vendor array gives an empty list.
			return dataModel == null ? 0 : dataModel.length;
		}

		@Override
		public LocalPaymentInstrumentVendorInfo getItem(int pos) {
			return dataModel == null ? null : dataModel[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows keep their ViewHolder in the tag, so recycled rows skip the view
			// lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(TaxiCustomerApplication00.getApplication())
				.inflate(R.layout.screen_payment_instruments_vendor_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LocalPaymentInstrumentVendorInfo obj = dataModel[pos];
			fillinView(holder, obj);
			return convertView;
		}

		private void fillinView(ViewHolder holder, LocalPaymentInstrumentVendorInfo obj) {
			// Both the logo and the name come from resource ids stored in the vendor info.
			holder.imageViewVendorLogo.setImageResource(obj.logoResourceId);
			holder.textViewVendorName.setText(obj.vendorNameResourceId);
		}

	}

	private static class ViewHolder {
		public ViewHolder(View v) {
			imageViewVendorLogo = (ImageView) V.findById(v, R.id.imageViewVendorLogo);
			textViewVendorName = (TextView) V.findById(v, R.id.textViewVendorName);
		}
		private ImageView imageViewVendorLogo;
		private TextView textViewVendorName;
	}

}
