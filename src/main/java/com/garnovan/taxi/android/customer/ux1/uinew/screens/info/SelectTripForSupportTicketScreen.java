/*
 * Lets the customer pick one of their recent trips for a support ticket. The screen data is a
 * LocalHistoryPack whose last10Trips are turned into unified history items and shown through the
 * shared history list adapter. A no-data text view appears when the list is empty. Tapping a trip
 * stores its trip history in a static field of SubmitSupportTicketScreen and leaves the screen; no
 * other result is returned.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.reports.HistoryScreenListAdapter;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryPack;
import com.garnovan.taxi.customer.core_impl.model.LocalUnifiedHistoryItem;

import java.util.List;

public class SelectTripForSupportTicketScreen extends
		AbstractUXScreen implements HistoryScreenListAdapter.HistoryScreenListAdapterListener  {
	
	//--------------------------------------------------------------------------------	
	public SelectTripForSupportTicketScreen(SingletonsHolder theSingletonsHolder, Object adata) {
	    super(theSingletonsHolder, R.layout.screen_support_ticket_select);
	    
	    // The cast requires a LocalHistoryPack, and updateData reads its last10Trips during
	    // createView.
	    this.screenData = (LocalHistoryPack) adata;
	    this.screenDebugPrefix = "screen_ticket_select_trip";
	    this.logScreenExit = true;
	}	
	//--------------------------------------------------------------------------------	
	@Override
	protected void createView() {
		super.createView();

    	this.setScreenTitle(R.string.screen_select_trip_for_support_ticket__title_allcaps);

		this.adapter = new HistoryScreenListAdapter(this.singletonsHolder, null);		
		this.listMain = (ListView) this.findById(R.id.listMain);	
		this.listMain.setAdapter(adapter);
		this.listMain.setOnItemClickListener(onItemClickListener);
		// The empty view is set before the data is loaded, so an empty trip list shows the no-data
		// text.
		this.listMain.setEmptyView(this.findById(R.id.textViewNoData));
		
		this.updateData();
		
		this.logScreenEvent("init [" + adapter.getCount() + "]");
	}
	//--------------------------------------------------------------------------------	
	@Override
	public void onClickOnDriverPhoto(LocalDriverInfo driverInfo) {
		// this method will not be called;
		L.warn("   ** unexpected onClickOnDriverPhoto", new Throwable());
	}
	//--------------------------------------------------------------------------------
	private void updateData(){

		// extract converts the raw trip list into unified items, which are then handed to the
		// adapter.
		List<LocalUnifiedHistoryItem> data = LocalUnifiedHistoryItem.extract(this.screenData.last10Trips);
		this.adapter.reload(data);
	}
	//--------------------------------------------------------------------------------
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			implonItemClick(parent, view, pos, id);
		}
		
	};
	//--------------------------------------------------------------------------------
	private void implonItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		this.logScreenEvent("onItemClick [" + pos + "]");
		
		// Only items that carry trip history can be chosen; any other item throws instead of
		// giving an empty choice.
		LocalUnifiedHistoryItem info = adapter.getItem(pos);
		if(info.tripHistory == null) {
			throw new RuntimeException("unexpected case");
		}
		
		// The choice is passed on only through this static field, which outlives this screen.
		SubmitSupportTicketScreen.hack_external_selected_tripInfo = info.tripHistory;
		
		// The screen is left straight after storing the choice, so the tapped trip is this
		// screen's only result.
		this.doOnBack();
	}	
	//--------------------------------------------------------------------------------
	private HistoryScreenListAdapter adapter;
	private ListView listMain;
	private LocalHistoryPack screenData;
	//--------------------------------------------------------------------------------	
}
