/*
 * Lets the customer pick a start point, an end point and a service, then sends a new order built
 * from those choices. Tapping a point panel stores a selection pack in lastManagerPack and asks
 * the view action executor to open an address screen. When this screen regains ownership, the
 * address found in that pack is copied into the shared order request model, the service list is
 * rebuilt, the labels are refreshed and driver stats are requested. NewOrderServicesChoose reports
 * service changes back through serviceSelected, which updates the model, the confirm button and
 * the stats. Confirming reads the model, checks the points, and passes an OrderRequestBean to the
 * tasks helper.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.configure_order;

import android.view.View;
import android.widget.TextView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;
import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.R;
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
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.customer.ux1.utils.ShowToast;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class ConfigureOrderScreen extends AbstractUXScreen implements INewOrderServiceSelected, IPanelStackItemX {

    private View panelSelectStartPoint;
    private View panelSelectEndPoint;
    private View imageViewCorpLogo;
    private NewOrderServicesChoose serviceChoose;

    /**
     * Pack handed to the address screen for the panel last tapped; it is read back and cleared on
     * the next reload.
     */
    private InternalManagePOIPack lastManagerPack;

    private ITasksHelper tasksHelper;
    private ShowToast showToast;
    private GetString getString;


    public ConfigureOrderScreen( SingletonsHolder theSingletonsHolder, Object data ) {
        super(theSingletonsHolder, R.layout.screen_configure_order);

        // A non-null data must be a LocAddressBean, otherwise the cast throws ClassCastException;
        // it seeds the start point before any view exists.
        if ( data != null ){
            LocAddressBean firstLabResolvedOnCreate = (LocAddressBean) data;
            this.model.getLocalOrderRequestInfo().setFirstLab( firstLabResolvedOnCreate );
        }

        this.tasksHelper = singletonsHolder.tasksHelper;
        this.showToast = singletonsHolder.showToast;
        this.getString = singletonsHolder.getString;
    }


    @Override
    public void createView() {
        super.createView();
        this.setScreenTitle(R.string.screen_configure_order__title_allcaps);

        this.imageViewCorpLogo = this.findById(R.id.imageViewCorpLogo);

        // This screen is the listener, so every setServices or popup choice on serviceChoose calls
        // back into serviceSelected.
        this.serviceChoose = new NewOrderServicesChoose(this.singletonsHolder, (TextView) view.findViewById(R.id.txtChooseService), this);

        this.panelSelectStartPoint = this.findById(R.id.panelSelectStartPoint);
        this.panelSelectEndPoint = this.findById(R.id.panelSelectEndPoint);

        // The ux3 title replaces the one set at the top of this method.
        if(DevConstants.env_is_ux3) {
            setScreenTitle(R.string.screen_ux3_configure_order__title_allcaps);
        }

        view.findViewById(R.id.imageViewSelectStartPointArrow).setVisibility(View.VISIBLE);
        view.findViewById(R.id.imageViewSelectEndPointArrow).setVisibility(View.VISIBLE);
        // Both panels share one listener; implonClick tells them apart by view id.
        this.panelSelectStartPoint.setOnClickListener(onClickListener);
        this.panelSelectEndPoint.setOnClickListener(onClickListener);

        this.installActionButton(R.string.screen_configure_order__button_confirm);
    }


    // called upon screen show
    @Override
    public void showView() {
        super.showView();
        // The corporate logo flag is checked on each show rather than once when the view is
        // created.
        if (DevConstants.isCorporateAccount){
            this.imageViewCorpLogo.setVisibility(View.VISIBLE);
        } else {
            this.imageViewCorpLogo.setVisibility(View.GONE);
        }
    }


    /**
     * Reloads the start and end points, picking up a point newly selected on an address selection screen.
     */
    @Override
    public void onPreGotScreenOwnership() {
        this.reloadStartEndPointsFromModel();
    }

    @Override
    public void onGotScreenOwnership() {

    }

    @Override
    public void onLostScreenOwnership() {

    }


    ///////////////////////////////      update UI


    /**
     * This only ensures that internal state is consistent
     *
     */
    private void reloadStartEndPointsFromModel() {

        // The pack is applied first so that setupService, the labels and the stats request all see
        // the new addresses; stats come last so they use the new start point and the restored
        // service.
        this.reloadStartEndPointsFromModelImpl();

        this.setupService();  /* first  */
        this.syncUIStartEndLabels();

        this.requestNewNearbyStats("showView");
    }



    private void reloadStartEndPointsFromModelImpl() {
        InternalManagePOIPack mpack = this.lastManagerPack;
        // Cleared before use so one selection is applied at most once; a later reload without a
        // new tap leaves the model as it is.
        this.lastManagerPack = null;
        // A pack whose responseSelectedLab is still null changes nothing.
        if ( mpack != null && mpack.responseSelectedLab != null ){
            // 17221 selects the start point, 17222 the end point
            if ( mpack.selectMode == InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT ){
                model.getLocalOrderRequestInfo().setFirstLab(mpack.responseSelectedLab);
            } else if ( mpack.selectMode == InternalManagePOIPack.MODE_SELECT_ORDER_END_POINT ){
                model.getLocalOrderRequestInfo().setSecondLab(mpack.responseSelectedLab);
            } else {
                // Only the two modes set in implonClick are accepted; any other value throws.
                throw new RuntimeException("unexpected mode ["+mpack.selectMode+"]");
            }
        }
    }




    private void setupService() {

        // The model's selection is cleared first and the old one kept, so it can be matched again
        // by service id in the new list; if serviceChoose does not exist yet, the model is left
        // with no service.
        LocalAreaServiceInfo prevSelectedService = model.getLocalOrderRequestInfo().getSelectedService();
        model.getLocalOrderRequestInfo().setSelectedService(null);

        if (serviceChoose == null) { return; }

        // Process id is fixed at 1 here and in the logging on confirm.
        int processId = 1;
        LocalServiceCoverageInfo coverageInfo = (LocalServiceCoverageInfo) model.getLocalServiceCoverageInfo();
        LocalAreaServiceInfo[] services = coverageInfo.getAreaServicesForProcess(processId);

        // setServices calls serviceSelected synchronously, which already writes the model; the
        // next line writes getSelected again. Example: the old service has id 5 and id 5 is in the
        // new list, so it is reselected; if it is absent and the list has 3 entries, the result is
        // null and the button is disabled; a list of 1 always selects that entry.
        this.serviceChoose.setServices(services, prevSelectedService);
        model.getLocalOrderRequestInfo().setSelectedService( serviceChoose.getSelected() );

        this.syncUIButton();
    }


    @Override
    public void refresh() {
        super.refresh();
        // Driver stats are re-read from the model on every refresh.
        this.syncDriverStatsInfo();
    }



    private void syncUIStartEndLabels() {
        TextView textViewStart = (TextView) panelSelectStartPoint.findViewById(R.id.txtNewOrderFrom);
        TextView textViewEnd = (TextView) panelSelectEndPoint.findViewById(R.id.txtNewOrderTo);

        // A missing point shows the hint string instead of an address.
        if (model.getLocalOrderRequestInfo().getFirstLab() != null) {
            textViewStart.setText(model.getLocalOrderRequestInfo().getFirstLab().getProcessedResolvedAddress());
        }else {
            textViewStart.setText(getString.getStringByID(R.string.screen_configure_order__from_address_hint));
        }

        if (model.getLocalOrderRequestInfo().getSecondLab() != null) {
            textViewEnd.setText(model.getLocalOrderRequestInfo().getSecondLab().getProcessedResolvedAddress());
        }else {
            textViewEnd.setText(getString.getStringByID(R.string.screen_configure_order__to_address_hint));
        }
    }



    private void syncUIButton() {

        boolean canSubmit;
        // By default start point, end point and service are all required.
        if (model.getLocalOrderRequestInfo().getFirstLab() == null
                || model.getLocalOrderRequestInfo().getSecondLab() == null
                || model.getLocalOrderRequestInfo().getSelectedService() == null) {
            canSubmit = false;
        } else {
            canSubmit = true;

        }

        // single point orders need only a start point and a service
        if (UIConfigData.config_ux3_allow_single_point_orders){

            canSubmit = false;

            if(model.getLocalOrderRequestInfo().getFirstLab() != null
                    && model.getLocalOrderRequestInfo().getSelectedService() != null) {
                canSubmit = true;
            }
        }


        if (canSubmit) {
            this.buttonAction_setEnabled(true);
        } else {
            this.buttonAction_setEnabled(false);
        }

    }


    private void syncDriverStatsInfo() {

        LocalServiceDriversStatsInfo stats = model.getLocalNearbyStats().getCurrentDriverStats();

        // "..." stays until stats exist; nearbyCarsCount fills the area field and onlineCarsCount
        // the total field.
        String freeDriversArea = "...";
        String freeDriversTotal = "...";

        if (stats != null) {
            freeDriversArea = "" + stats.nearbyCarsCount;
            freeDriversTotal = "" + stats.onlineCarsCount;
        }

        TextView txtNewOrderTaxiCountArea = (TextView) this.findById(R.id.txtNewOrderTaxiCountArea);
        TextView txtNewOrderTotalTaxiCount = (TextView) this.findById(R.id.txtNewOrderTotalTaxiCount);

        txtNewOrderTaxiCountArea.setText(freeDriversArea);
        txtNewOrderTotalTaxiCount.setText(freeDriversTotal);

    }




    @Override
    public void serviceSelected(LocalAreaServiceInfo selected) {
        model.getLocalOrderRequestInfo().setSelectedService(selected);
        // The selected-services row is hidden when no service is chosen.
        this.view.findViewById(R.id.llNewOrderSelectedServices).setVisibility( selected == null ? View.GONE : View.VISIBLE );
        this.syncUIButton();
        // Each change of service asks for fresh stats for that service.
        this.requestNewNearbyStats("serviceSelected");
    }




    private void requestNewNearbyStats(String reason) {

        {
            // The stats center follows the start point only when one is set; otherwise the earlier
            // center stays.
            LocAddressBean lab = model.getLocalOrderRequestInfo().getFirstLab();
            if (lab != null) {
                model.setStatsCenterPos(new SimpleLocation(lab.getLatitude(), lab.getLongitude()));
            }
        }

        // With no service selected, 0 is passed as the service id.
        int serviceId = 0;
        if (model.getLocalOrderRequestInfo().getSelectedService() != null) {
            serviceId = model.getLocalOrderRequestInfo().getSelectedService().getServiceId();
        }

        this.tasksHelper.update_drivers_info( serviceId );
    }



    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ConfigureOrderScreen.this.implonClick( v );
        }
    };



    private void implonClick(View v) {

        if (v.getId() == R.id.panelSelectStartPoint){

            LocAddressBean lab = model.getLocalOrderRequestInfo().getFirstLab();
            // The pack carries the current start point, possibly null, and the mode;
            // reloadStartEndPointsFromModelImpl later reads its responseSelectedLab when this
            // screen regains ownership.
            this.lastManagerPack = new InternalManagePOIPack(lab, InternalManagePOIPack.MODE_SELECT_ORDER_START_POINT);

            if (DevConstants.env_is_ux3) {
                // ux3 uses a separate action per point; the other path uses one action for both,
                // and the pack's mode tells the points apart.
                singletonsHolder.viewActionExecutor.executeAction( "SHOW_UX3_UPDATE_ORDER_START_POINT", lastManagerPack );
            } else {
                singletonsHolder.viewActionExecutor.executeAction( "SHOW_SELECT_ADDRESS", lastManagerPack );
            }

        } else if (v.getId() == R.id.panelSelectEndPoint){

            LocAddressBean lab = model.getLocalOrderRequestInfo().getSecondLab();
            this.lastManagerPack = new InternalManagePOIPack(lab, InternalManagePOIPack.MODE_SELECT_ORDER_END_POINT);

            if (DevConstants.env_is_ux3) {
                singletonsHolder.viewActionExecutor.executeAction( "SHOW_UX3_UPDATE_ORDER_END_POINT", lastManagerPack );
            } else {
                singletonsHolder.viewActionExecutor.executeAction( "SHOW_SELECT_ADDRESS", lastManagerPack );
            }

        }
    }




    //////     confirm order


    @Override
    protected void doOnAction() {
        this.onOrderConfirmPressed();
    }

    private void onOrderConfirmPressed() {

        final LocalOrderRequestInfo localRequest = model.getLocalOrderRequestInfo();

        OrderRequestBean order;
        LocAddressBean lab;

        order = new OrderRequestBean();

        // A missing start point, or a missing end point without single point orders, shows a toast
        // and returns before anything is logged or sent.
        if (localRequest.getFirstLab() != null) {

            lab = localRequest.getFirstLab();
            order.setStart(   new LocationBean(  lab.getLongitude(), lab.getLatitude()  )   );
            order.setStartAddressResolved(lab.getProcessedResolvedAddress());

            if (localRequest.getSecondLab() != null) {
                lab = localRequest.getSecondLab();
                order.setEnd(new LocationBean(lab.getLongitude(), lab.getLatitude()));
                order.setEndAddressResolved(lab.getProcessedResolvedAddress());
            } else {

                // an end point is required unless single point orders are allowed
                if (!UIConfigData.config_ux3_allow_single_point_orders) {
                    showToast.ShowToastWithString(ctx.getString(R.string.screen_configure_order__missing_end_point));
                    return;
                }

            }

        } else {
            showToast.ShowToastWithString(ctx.getString(R.string.screen_configure_order__missing_start_point));
            return;
        }

        // The service id is set only when a service is selected; otherwise the bean keeps whatever
        // it was created with.
        if (this.model.getLocalOrderRequestInfo().getSelectedService() != null) {
            final LocalAreaServiceInfo service = this.model.getLocalOrderRequestInfo().getSelectedService();
            order.setAreaServiceID(service.getServiceId()); // areaServiceId for given MAP point
        }

        order.setServiceParameters(null);

        int processId = 1;
        // Logs the server, user, service, process, area and device location before sending, for
        // tracing the order.
        U.logOrderEvent( "[configure_screen] call sendNewOrder [server: "+DevConstants.env_server_name+", user: "+ singletonsHolder.preferences.getCustomerUsername() +"]");
        U.logOrderEvent( "[configure_screen] serviceId: "+order.getAreaServiceID()+", processId: "+processId+", area: "+ ((LocalServiceCoverageInfo)model.getLocalServiceCoverageInfo()).getCityDebugInfoForProcess(processId)+", services: "+ ((LocalServiceCoverageInfo)model.getLocalServiceCoverageInfo()).getAreaServicesDebugInfoForProcess(processId));
        U.logOrderEvent( "[configure_screen] getDeviceLocationLsb: "+model.getDeviceLocationLsb()+"");
        U.dumpEnvInfo();

        // The stack reset is scheduled before the order is sent, so it takes effect the next time
        // the screen is shown.
        this.scheduleStackResetOnNextShow();

        this.createHistoryPOIsForOrder(order);

        this.tasksHelper.sendNewOrder( new LocalOrderRequestWrapper(order) );
    }



    private void createHistoryPOIsForOrder(OrderRequestBean order) {
        if (! DevConstants.selectFromStartEndPoints ) return;
    }


}
