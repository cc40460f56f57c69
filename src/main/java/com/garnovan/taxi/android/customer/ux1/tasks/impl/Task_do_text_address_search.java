package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.ResolveLocAddressParams;
import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallback;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveListener;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;

/**
 * Searches a typed address: resolves the text to locations, limited to the serviced area and
 * completed with the current city and country, and returns the resolved LocAddressBean (its
 * status and all its results) to the caller.
 */
class Task_do_text_address_search extends Task_abstract_base<Object> {

	private boolean gotResolveDone;
	private String text;
	private int searchByNameMode;
	private IAddressLocResolveProvider addressLocResolveProvider;
	private LocSourceBean deviceLsb;
	private ResolveLocAddressParams searchTextParams;
	private double[] maxServicedArea;

	private IAddressLocResolveListener resolveListener = new IAddressLocResolveListener() {
		@Override
		public void onResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
			Task_do_text_address_search.this.implonResolveDone(lar, lab);
		}
	};

	public Task_do_text_address_search(SingletonsHolder singletonsHolder, String text, int searchByNameMode, int progressMessageId, IFinishTaskCallback<Object> finishCallback) {
		super(singletonsHolder, progressMessageId, finishCallback);
		this.text = text;
		this.searchByNameMode = searchByNameMode;
		// The model is read here, on the UI thread, not in runTask.
		this.deviceLsb = model.getDeviceLocationLsb();
		this.searchTextParams = model.getLocalCityCountryInfo().getResolveLocAddressParams(DevConstants.env_app_lang);
		this.maxServicedArea = model.getLocalServiceCoverageInfo().getMaxServicedArea();
		this.addressLocResolveProvider = singletonsHolder.addressLocResolveProvider;
	}

	@Override
	protected Object runTask() throws Exception {
		final ResolveLocAddressRequest lar = new ResolveLocAddressRequest(text, searchByNameMode, searchTextParams, singletonsHolder.application, singletonsHolder.communicator, maxServicedArea, deviceLsb);
		// The bean is filled by the resolve thread before the listener is called.
		LocAddressBean lab = addressLocResolveProvider.asyncResolve(lar, resolveListener);

		while (true) {
			synchronized (this) {
				if (gotResolveDone)
					break;
			}
			UC.sleep(131L);
		}

		return lab;
	}

	private void implonResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
		synchronized (this) {
			gotResolveDone = true;
		}
	}
}
