/*
 * Static info screen with no input: it inflates its layout, sets the title and logs init; the
 * adata argument is not used.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

public class NeedOneEpaymentInfoScreen extends AbstractUXScreen {


	public NeedOneEpaymentInfoScreen(SingletonsHolder theSingletonsHolder, Object adata){
		super(theSingletonsHolder, R.layout.screen_info_need_one_epayment);
		screenDebugPrefix = "screen_info_need_one_epayment";
		logScreenExit = true;
	}

	@Override
	protected void createView() {
		super.createView();
		
		setScreenTitle(R.string.screen_need_one_epayment_info__title_allcaps);    
		
		logScreenEvent("init");
	}
	
	@Override
	public void onGotScreenOwnership() {
		super.onGotScreenOwnership();
	}
}
