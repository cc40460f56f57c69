/*
 * Builds an order-for-venue pack for a venue code. runTask starts an asynchronous address resolve
 * for the device location, loads the venue info from the server meanwhile, then polls until the
 * resolve listener reports completion. It then combines the venue data, a fixed venue address and
 * the device location into a LocalOrderForVenuePack. The listener and runTask share the
 * gotResolveDone flag, guarded by locking on the task instance; if the server returns no venue,
 * null is returned without waiting.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocAddressBeanFixed;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.ResolveLocAddressParams;
import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.services.mappmodel.client.VenueClientBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderForVenuePack;
import com.garnovan.taxi.android.customer.ux1.model.LocalVenueInfo;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveListener;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;
import com.garnovan.taxi.customer.core_impl.model.LocAddressBeanExternalData;

class Task_info_for_venue_code extends Task_abstract_base<Object>
{

	/**
	 * Written only by the resolve callback and read only by runTask's polling loop, both under a
	 * lock on this task, so the write is seen across threads.
	 */
	private boolean gotResolveDone;
	private String venueCode;
	private IAddressLocResolveProvider addressLocResolveProvider;
	private LocSourceBean deviceLsb;
	private ResolveLocAddressParams searchTextParams;

	/**
	 * Forwards to implonResolveDone so that the flag update locks on the outer task object, the
	 * same monitor runTask polls with.
	 */
	private IAddressLocResolveListener resolveListener = new IAddressLocResolveListener()
	{
		@Override
		public void onResolveDone(final ResolveLocAddressRequest lar, LocAddressBean lab)
		{
			Task_info_for_venue_code.this.implonResolveDone(lar, lab);
		}
	};

	public Task_info_for_venue_code(SingletonsHolder singletonsHolder, String venueCode, IFinishTaskCallbackX<Object> finishCallback)
	{
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);

		this.venueCode = venueCode;
		// The device location and the search parameters are both captured at construction, so
		// runTask resolves the location as it was when the task was created.
		deviceLsb = singletonsHolder.model.getDeviceLocationLsb();
		searchTextParams = model.getLocalCityCountryInfo().getResolveLocAddressParams(DevConstants.env_app_lang);
		addressLocResolveProvider = singletonsHolder.addressLocResolveProvider;
	}

	@Override
	protected Object runTask() throws Exception
	{
		//
		// 1) resolve address of the device location
		//
		final double[] maxServicedArea = null;
		final ResolveLocAddressRequest lar = new ResolveLocAddressRequest(deviceLsb.getLatitude(), deviceLsb.getLongitude(), searchTextParams, singletonsHolder.application, singletonsHolder.communicator, maxServicedArea);
		// The LocAddressBean returned here, not the one later delivered to the listener, is the
		// one placed in the result pack.
		LocAddressBean lab = addressLocResolveProvider.asyncResolve(lar, resolveListener);
		U.sleep(1000L); // sleep small amount of time before next server call
		
		//
		// 2) load data
		//
		VenueClientBean venueInfo = proxy.proxiLoadVenueInfo(venueCode);
		// When no venue comes back, the method returns null at once and does not wait for the
		// address resolve to finish.
		if(venueInfo != null) {
			LocalVenueInfo data = new LocalVenueInfo(venueInfo);

			//
			// 3) wait for resolve done
			//
			while (true) {
				// The loop has no upper bound; it exits only after the callback has set the flag,
				// checking every 131 ms.
				synchronized (this) {
					if (gotResolveDone)
						break;
				}
				UC.sleep(131L);
			}

			//
			// 4) compose venue address with null external data
			//
			final LocAddressBean venueLab = new LocAddressBeanFixed(data.getLatitude(), data.getLongitude(), data.getVenueName(), LocAddressBeanExternalData.createNullExternalData());
			return new LocalOrderForVenuePack(venueCode, data, venueLab, deviceLsb, lab);
		}
		else
			return null;
	}

	/**
	 * Both arguments are ignored; only the fact that resolution completed matters to runTask.
	 */
	private void implonResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab)
	{
		synchronized (this) {
			gotResolveDone = true;
		}
	}

}
