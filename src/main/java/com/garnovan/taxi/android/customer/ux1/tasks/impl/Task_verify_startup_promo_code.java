/*
 * Checks a startup promo code against server settings, with no separate voucher call. It fetches
 * the server config, asks it for the code's registration value and builds a VoucherUsageBean. The
 * bean is ACCEPTED with that value, or VOUCHER_NOT_FOUND. The bean and the code are returned
 * together as a LocalPromoCodeRegistrationResponse.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.easytaxi.services.mappmodel.client.VoucherUsageBean;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.model.LocalServerConfig;

class Task_verify_startup_promo_code extends Task_abstract_base<Object> {

	private String promoCode;
	
	public Task_verify_startup_promo_code(SingletonsHolder singletonsHolder, String promoCode, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, 0, finishCallback);
		
		this.promoCode = promoCode;
	}

	@Override
	protected Object runTask() throws Exception {
		//TODO also make valid/invalid info here in the task
		LocalServerConfig config = proxy.proxiGetVisualServiceSettings();
		
		VoucherUsageBean vres;
		
		// Settings are fetched on every run, so the value always reflects the current server
		// config.
		int val=config.getRegistrationPromoCodeValue(promoCode);
		// Zero counts as accepted. Example: a value of 0 gives ACCEPTED with value 0, while -1
		// gives VOUCHER_NOT_FOUND.
		if (val >= 0) {
			vres=new VoucherUsageBean();
			vres.setVoucherUsageStatus(VoucherUsageBean.VoucherUsageStatus.ACCEPTED);
			vres.setVoucherValue(val);
		} 
		else {
			// No voucher value is set for a code that was not found.
			vres = new VoucherUsageBean();
			vres.setVoucherUsageStatus(VoucherUsageBean.VoucherUsageStatus.VOUCHER_NOT_FOUND);
		}
		
		LocalPromoCodeRegistrationResponse res = new LocalPromoCodeRegistrationResponse(promoCode, vres);
		return res;
	}

}
