/*
 * Screen where the customer builds a taxi order from a start address, an optional end address, a
 * note and a service, then confirms it. A click on an address panel stores an
 * InternalManagePOIPack in lastManagerPack and hands it to a picker screen. When this screen is
 * shown again, reloadStartEndPointsFromModel copies the picked address from that pack into the
 * shared order request model. It then refreshes the service list, the address labels, the confirm
 * button state and the nearby-driver stats. Pressing confirm runs doOnAction, which turns the
 * model into an OrderRequestBean and passes it to tasksHelper.sendNewOrder.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import android.view.View;
import android.widget.TextView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;
import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.model.LocalAreaServiceInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderRequestInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderRequestWrapper;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceCoverageInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceDriversStatsInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemX;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.configure_order.INewOrderServiceSelected;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.configure_order.NewOrderServicesChoose;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.customer.ux1.utils.ShowToast;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux3.R;

public class ConfigureOrderScreen_ux3 extends AbstractUXScreen implements INewOrderServiceSelected,IPanelStackItemX{
	private View panelSelectStartPoint;
	private View panelSelectEndPoint;
	private View panelOrderMessage;
	private TextView textViewOrderMessage;
	private View imageViewCorpLogo;
	private View panelOutOfServiceInfo;

	/**
	 * Shared by the start, end and message panels; implonClick tells them apart.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};
	
	private NewOrderServicesChoose serviceChoose;
	
	
	/**
	 * Pack given to the picker on the last start or end click. The next
	 * reloadStartEndPointsFromModelImpl reads it and clears it, so a picked address is applied at
	 * most once.
	 */
	private InternalManagePOIPack lastManagerPack;
	
	
	
	/**
	 * These initializers read singletonsHolder after the superclass constructor returns, so that
	 * constructor must have set it.
	 */
	private ITasksHelper tasksHelper=singletonsHolder.tasksHelper;
	
	private ShowToast showToast=singletonsHolder.showToast;
	
	private GetString getString=singletonsHolder.getString;
	
	public ConfigureOrderScreen_ux3(SingletonsHolder theSingletonsHolder,
			Object adata) {
		super(theSingletonsHolder,R.layout.screen_ux3_configure_order);
		
	}
	
	@Override
	public void createView() {
		super.createView();
		setScreenTitle(R.string.screen_configure_order__title_allcaps);
	
		if (DevConstants.env_is_ux3)
		{
			// Replaces the title set just above when the build is ux3.
			setScreenTitle(R.string.screen_ux3_configure_order__title_allcaps);
		}
		
		imageViewCorpLogo=findById(R.id.imageViewCorpLogo);
		
		panelOutOfServiceInfo=findById(R.id.panelOutOfServiceInfo);
		

		
		serviceChoose = new NewOrderServicesChoose(singletonsHolder,
				(TextView) view.findViewById(R.id.txtChooseService), this);
		serviceChoose.popupCorrection=-10;
		
		panelSelectStartPoint=findById(R.id.panelSelectStartPoint);
		panelSelectStartPoint.setOnClickListener(onClickListener);
		
		panelSelectEndPoint=findById(R.id.panelSelectEndPoint);
		panelSelectEndPoint.setOnClickListener(onClickListener);

		
		panelOrderMessage=findById(R.id.panelOrderMessage);
		panelOrderMessage.setOnClickListener(onClickListener);
		textViewOrderMessage=(TextView)findById(R.id.textViewOrderMessage);
				

		view.findViewById(R.id.imageViewSelectStartPointArrow).setVisibility(View.VISIBLE);
		view.findViewById(R.id.imageViewSelectEndPointArrow).setVisibility(View.VISIBLE);
		
		// Pressing this button calls doOnAction; syncUIButton turns it on and off.
		installActionButton(R.string.screen_configure_order__button_confirm);
		
	}

	@Override
	public void showView() {
		super.showView();

		if (DevConstants.isCorporateAccount)
			imageViewCorpLogo.setVisibility(View.VISIBLE);
		else
			imageViewCorpLogo.setVisibility(View.GONE);
		
		
		// Called both here and in onPreGotScreenOwnership, so coming back from a picker shows the
		// new address.
		reloadStartEndPointsFromModel();	
	}

	@Override
	public void onPreGotScreenOwnership() {
		reloadStartEndPointsFromModel();
	}

	@Override
	public void onGotScreenOwnership() {
	}

	@Override
	public void onLostScreenOwnership() {
	}
	
	private void reloadStartEndPointsFromModel()
	{
		String orderMessage=model.getLocalOrderRequestInfo().getOrderMessage();
		// getOrderMessage must not be null; an empty note shows the hint text.
		if (orderMessage.length()>0)
			textViewOrderMessage.setText(orderMessage);
		else
			textViewOrderMessage.setText(R.string.screen_configure_order__order_note_hint);
		
		// The picked address is applied first, so the service setup, labels, button and stats all
		// use it.
		reloadStartEndPointsFromModelImpl();		
		setupService();
		syncUIStartEndLabels();
		requestNewNearbyStats("showView");
	}

	private void reloadStartEndPointsFromModelImpl()
	{
		InternalManagePOIPack mpack=lastManagerPack;
		// Cleared before the checks, so a pack with no selected address is dropped as well.
		lastManagerPack=null;
		
		if (mpack==null)
			return;
		
		if (mpack.responseSelectedLab==null)
			return;
		
		if (mpack.selectMode==InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT)
		{
			model.getLocalOrderRequestInfo().setFirstLab(mpack.responseSelectedLab);
			return;
		}
		
		if (mpack.selectMode==InternalManagePOIPack.MODE_SELECT_ORDER_END_POINT)
		{
			model.getLocalOrderRequestInfo().setSecondLab(mpack.responseSelectedLab);
			return;
		}
		
		// Only the start and end modes are created by implonClick; any other mode throws.
		throw new RuntimeException("unexpected mode ["+mpack.selectMode+"]");
	}
	
	private void setupService()
	{
		// Same fixed process id as in onOrderConfirmPressed.
		int processId=1;
		
		LocalAreaServiceInfo prevSelectedService=model.getLocalOrderRequestInfo().getSelectedService();
		
	    LocalAreaServiceInfo services[]=((LocalServiceCoverageInfo)model.getLocalServiceCoverageInfo()).getAreaServicesForProcess(processId);
		
	    // A default is chosen only when there are two or more services. With 3 services and none
	    // selected, services[0] is passed. With exactly 1, null is passed and setServices decides.
	    if (prevSelectedService==null && services!=null)
	    	if (services.length>=2)
	    		prevSelectedService=services[0];
	    
	    
	    serviceChoose.setServices(services, prevSelectedService);
	    // The model stores what serviceChoose resolved, which may differ from prevSelectedService.
	    model.getLocalOrderRequestInfo().setSelectedService(serviceChoose.getSelected());
		
	    
	    // A null or empty list counts as no service here and shows the out-of-service panel.
	    if (services==null || services.length==0)
	    	panelOutOfServiceInfo.setVisibility(View.VISIBLE);
	    else
	    	panelOutOfServiceInfo.setVisibility(View.GONE);
	    
		syncUIButton();
	}

	@Override
	public void refresh() {
		super.refresh();
		
		// Updates the driver counts from the latest stats in the model.
		syncDriverStatsInfo();
	}

	private void syncUIStartEndLabels() 
	{
		TextView textViewStart=	(TextView) panelSelectStartPoint.findViewById(R.id.txtNewOrderFrom);
		TextView textViewEnd=	(TextView) panelSelectEndPoint.findViewById(R.id.txtNewOrderTo);
		
		if (model.getLocalOrderRequestInfo().getFirstLab()!=null)
			textViewStart.setText(model.getLocalOrderRequestInfo().getFirstLab().getProcessedResolvedAddress());
		else
			textViewStart.setText(getString.getStringByID(R.string.screen_configure_order__from_address_hint));
		
		if (model.getLocalOrderRequestInfo().getSecondLab()!=null)
			textViewEnd.setText(model.getLocalOrderRequestInfo().getSecondLab().getProcessedResolvedAddress());
		else
			textViewEnd.setText(getString.getStringByID(R.string.screen_configure_order__to_address_hint));
	}

	private void syncUIButton()
	{
		boolean canSubmit=false;
	
		// By default a start point, an end point and a service are all needed.
		if (model.getLocalOrderRequestInfo().getFirstLab()!=null && model.getLocalOrderRequestInfo().getSecondLab()!=null && model.getLocalOrderRequestInfo().getSelectedService()!=null)
			canSubmit=true;
		
	    // When single-point orders are allowed, this replaces the result above: a start point and
	    // a service are enough, and the end point is ignored.
	    if (UIConfigData.config_ux3_allow_single_point_orders)
	    {
	    	if (model.getLocalOrderRequestInfo().getFirstLab()!=null  && model.getLocalOrderRequestInfo().getSelectedService()!=null)
				canSubmit=true;
	    	else
	    		canSubmit=false;
	    }
		
		if (canSubmit)
		{
			buttonAction_setEnabled(true);
			
		}
		else
		{
			buttonAction_setEnabled(false);
		}
	}
	
	/** get last stats info */
	private void syncDriverStatsInfo() {
		
		
	
		LocalServiceDriversStatsInfo stats = model.getLocalNearbyStats().getCurrentDriverStats();
		
		// "..." stays visible until stats arrive.
		String freeDriversArea = "...";
		String freeDriversTotal="...";
		if (stats!=null) {
			freeDriversArea = ""+stats.nearbyCarsCount;
			freeDriversTotal = ""+stats.onlineCarsCount;
		}

		TextView txtNewOrderTaxiCountArea = (TextView)findById(R.id.txtNewOrderTaxiCountArea);
		TextView txtNewOrderTotalTaxiCount = (TextView)findById(R.id.txtNewOrderTotalTaxiCount);			
		
		txtNewOrderTaxiCountArea.setText(freeDriversArea);
		txtNewOrderTotalTaxiCount.setText(freeDriversTotal);
		
		
	}

	
	@Override
	public void serviceSelected(LocalAreaServiceInfo selected) {
		model.getLocalOrderRequestInfo().setSelectedService(selected);

		// The selected-service row is hidden when the selection is cleared.
		view.findViewById(R.id.llNewOrderSelectedServices).setVisibility(selected == null ? View.GONE : View.VISIBLE);
		syncUIButton();
		
		requestNewNearbyStats("serviceSelected");
	}
	
	private void requestNewNearbyStats(String reason) 
	{
	
		LocAddressBean lab=model.getLocalOrderRequestInfo().getFirstLab();
		if (lab!=null)
		{
			// The stats centre moves only when a start point exists; otherwise the earlier centre
			// stays.
			model.setStatsCenterPos(new SimpleLocation(lab.getLatitude(), lab.getLongitude()));
		}
		
		// 0 is sent when no service is selected.
		int serviceId=0;
		if (serviceId==0)
		{
			if (model.getLocalOrderRequestInfo().getSelectedService()!=null)
			{
				serviceId=model.getLocalOrderRequestInfo().getSelectedService().getServiceId();
			}
		}
		
		tasksHelper.update_drivers_info(serviceId);
	}
	
	
	
	private void implonClick(View v) {
		if (v.getId()==R.id.panelSelectStartPoint)
		{
			
			LocAddressBean lab=model.getLocalOrderRequestInfo().getFirstLab();
			// Stored before dispatch so reloadStartEndPointsFromModelImpl can read the reply on
			// return.
			lastManagerPack=new InternalManagePOIPack(lab, InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT);
			
			// ux3 builds use a dedicated start-point screen; other builds use the generic address
			// picker.
			if (DevConstants.env_is_ux3)
				singletonsHolder.viewActionExecutor.executeAction("SHOW_UX3_UPDATE_ORDER_START_POINT",lastManagerPack);
			else				
				singletonsHolder.viewActionExecutor.executeAction("SHOW_SELECT_ADDRESS",lastManagerPack);
			return;
		}
		
		if (v.getId()==R.id.panelSelectEndPoint)
		{
			LocAddressBean lab=model.getLocalOrderRequestInfo().getSecondLab();
			lastManagerPack=new InternalManagePOIPack(lab, InternalManagePOIPack.MODE_SELECT_ORDER_END_POINT);
			
			if (DevConstants.env_is_ux3)
				singletonsHolder.viewActionExecutor.executeAction("SHOW_UX3_UPDATE_ORDER_END_POINT",lastManagerPack);
			else				
				singletonsHolder.viewActionExecutor.executeAction("SHOW_SELECT_ADDRESS",lastManagerPack);
			return;
		}
		
		//panelOrderMessage
		if (v==panelOrderMessage)
		{
			singletonsHolder.viewActionExecutor.executeAction("SHOW_UX4_CONFIGURE_ORDER_MESSAGE"); 
		}
		
	}

	@Override
	protected void doOnAction() {
		onOrderConfirmPressed();
	}
	
	private void onOrderConfirmPressed() {
		LocalOrderRequestInfo localRequest=model.getLocalOrderRequestInfo();
		
		OrderRequestBean order=new OrderRequestBean();

		// Missing start point: a toast is shown and nothing is sent.
		if (localRequest.getFirstLab()==null)
		{
			showToast.ShowToastWithString(ctx.getString(R.string.screen_configure_order__missing_start_point));
			return;
		}
			
				
		LocAddressBean lab=localRequest.getFirstLab();
		// LocationBean takes longitude first, while SimpleLocation in requestNewNearbyStats takes
		// latitude first.
		order.setStart(new LocationBean(lab.getLongitude(),lab.getLatitude()));
		order.setStartAddressResolved(lab.getProcessedResolvedAddress());
		
		if (localRequest.getSecondLab()!=null)
		{
			lab=localRequest.getSecondLab();
			order.setEnd(new LocationBean(lab.getLongitude(),lab.getLatitude()));
			order.setEndAddressResolved(lab.getProcessedResolvedAddress());
		}
		else
			if (!UIConfigData.config_ux3_allow_single_point_orders)
			{ 
				showToast.ShowToastWithString(ctx.getString(R.string.screen_configure_order__missing_end_point));
				return;
			}
			
		
		// With no selected service, the area service id keeps the bean's default.
		if (localRequest.getSelectedService()!=null)
		{
			LocalAreaServiceInfo service=localRequest.getSelectedService();
			order.setAreaServiceID(service.getServiceId());
		}
		
		order.setServiceParameters(null);
		
		order.setNote(localRequest.getOrderMessage());
		order.setOrderPreferences("");
		
		int processId=1;
		
			
		// Logs server, user, service, area and device location before sending, for tracing the
		// order.
		U.logOrderEvent("[configure_screen] call sendNewOrder [server: "+ DevConstants.env_server_name  +", user: "+ singletonsHolder.preferences.getCustomerUsername() +"]");
		U.logOrderEvent("[configure_screen] serviceId: "+ order.getAreaServiceID()+", processId: "+processId+", area: "+  ((LocalServiceCoverageInfo)model.getLocalServiceCoverageInfo()).getCityDebugInfoForProcess(processId) + ", services: " + ((LocalServiceCoverageInfo)model.getLocalServiceCoverageInfo()).getAreaServicesDebugInfoForProcess(processId));
		U.logOrderEvent("[configure_screen] getDeviceLocationLsb: "+ model.getDeviceLocationLsb());
		U.dumpEnvInfo();
		
		// Scheduled before sending, so the next time this screen is shown the stack resets.
		scheduleStackResetOnNextShow();
		tasksHelper.sendNewOrder(new LocalOrderRequestWrapper(order));
			
	}
	
	
	
}
