/*
 * Map-based end-point picker for the order wizard, built on CommonPointSelectScreen_newux3. The
 * constructor seeds an end-point pack from the current end address. syncUI writes the map's
 * address into the model once it settles. onAllWorkDone stores the chosen POI and goes back to the
 * configure-order screen.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;

public class EndPointWizardSelectScreen_newux3 extends CommonPointSelectScreen_newux3
{
	public EndPointWizardSelectScreen_newux3(SingletonsHolder theSingletonsHolder,
			Object adata) {
		super(theSingletonsHolder, adata);
		
		
		LocAddressBean lab=model.getLocalOrderRequestInfo().getSecondLab();
		inreqpack=new InternalManagePOIPack(lab,InternalManagePOIPack.MODE_SELECT_ORDER_END_POINT,true);
	}
	

	@Override
	protected void syncUI()
	{
		super.syncUI();
		


		boolean isInfoOk=curMapAddressConnector.isCurrentLabOk();
		boolean isMapMoving=curMapAddressConnector.isMapMoving();
		
		// Only a resolved address on a map that is not moving is written, so addresses from
		// mid-drag are skipped.
		if (isInfoOk && !isMapMoving)
		{
			LocAddressBean lab=curMapAddressConnector.getCurrentLocAddressBean();
			model.getLocalOrderRequestInfo().setSecondLab(lab);
		}
		
	}


	@Override
	public void onAllWorkDone(LocalPOI lpoi, boolean wasSavedOnServer) {
		
		// The chosen POI replaces any address syncUI wrote earlier.
		model.getLocalOrderRequestInfo().setSecondLab(U.createFromPOI(lpoi));
		
		singletonsHolder.viewActionExecutor.executeAction("SHOW_UX3_CONFIGURE_ORDER",null,UIConstants.REMOVE_ONE_BELOW_AFTER_ANIMATION_COMPLETES);
		
	}
	
	
	
	
}
