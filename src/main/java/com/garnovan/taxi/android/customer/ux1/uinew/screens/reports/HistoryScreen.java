/*
 * Shows a history report of trips, transactions or both for a chosen period, with a period
 * selector in the action bar. The filterMode of the report passed as screenData is fixed for the
 * screen and picks the debug prefix and the title. Selecting a period copies that filterMode into
 * it, loads a new report through tasksHelper, and redraws via updateData. showView syncs the
 * selector to the first history period and binds the current report; a row tap opens trip details
 * when the item has tripHistory and transaction details otherwise.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector.AccountPeriodSelector;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector.AccountPeriodUIInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector.IPeriodSelectionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemX;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;
import com.garnovan.taxi.customer.core_impl.model.LocalUnifiedHistoryItem;
import com.garnovan.taxi.customer.core_impl.model.LocalUnifiedHistoryReport;
import com.garnovan.taxi.customer.lib.DialogType;

public class HistoryScreen extends AbstractUXScreen implements IPeriodSelectionListener, IPanelStackItemX, HistoryScreenListAdapter.HistoryScreenListAdapterListener
{
	//##########################################################################
	//# FIELDS
	//##########################################################################

	private LocalUnifiedHistoryReport data;
	/**
	 * Taken from the first report and applied to every later load, so the screen keeps the same
	 * kind of history.
	 */
	private int filterMode;
	/**
	 * The first entry is the one the selector is synced to in showView.
	 */
	private AccountPeriodUIInfo[] periods;

	private HistoryScreenListAdapter adapter;

	//## GUI ##//
	private AccountPeriodSelector periodSelector;
	private ImageButton buttonActionBarCommand;
	private View panelListHeader;
	private TextView textViewPanelHeader1;
	private ListView listMain;

	//##########################################################################
	//# CONSTRUCTOR
	//##########################################################################

	public HistoryScreen(SingletonsHolder theSingletonsHolder, Object screenData)
	{
		super(theSingletonsHolder, R.layout.screen_history);

		//## Screen data ##//
		data = (LocalUnifiedHistoryReport)screenData;
		// screenData must be a LocalUnifiedHistoryReport with a non-null period, or this line
		// throws.
		filterMode = data.period.filterMode;
		periods = AccountPeriodUIInfo.PERIODS_FOR_HISTORY;

		//## Init fields ##//
		if(filterMode == LocalReportPeriod.FILTER_MODE_TRIPS_ONLY)
			screenDebugPrefix = "screen_trips_history";
		else if(filterMode == LocalReportPeriod.FILTER_MODE_TRANSACTIONS_ONLY)
			screenDebugPrefix = "screen_transaction_history";
		else
			screenDebugPrefix = "screen_global_history";

		//## Config ##//
		this.logScreenExit = true;
	}

	//##########################################################################
	//# CREATE VIEW
	//##########################################################################

	@Override
	protected void createView()
	{
		super.createView();

		//## Update tab offset ##//
		findById(R.id.panelSubheaderBottomOffset).setVisibility(View.GONE);

		//## Load view ##//
		panelListHeader = findById(R.id.panelListHeader);
		textViewPanelHeader1 = (TextView)findById(R.id.textViewPanelHeader1);

		adapter = new HistoryScreenListAdapter(singletonsHolder, this);
		listMain = (ListView)findById(R.id.listMain);
		listMain.setAdapter(adapter);
		listMain.setOnItemClickListener(onItemClickListener);
		// The ListView shows the no-data text whenever the adapter's count is 0.
		listMain.setEmptyView(findById(R.id.textViewNoData));

		//## Period selector ##//
		buttonActionBarCommand = (ImageButton) findById(R.id.buttonXXNewActionBarCommand);
		// The selector works from the action-bar button and the title bar and reports the chosen
		// period back through periodSelected.
		periodSelector = new AccountPeriodSelector(singletonsHolder, buttonActionBarCommand, panelTitleBar, this);

		//## Log ##//
		logScreenEvent("init");
	}

	@Override
	public void showView()
	{
	    super.showView();

		//## Period ##//
	    periodSelector.syncPeriods(periods, periods[0]);

		//## GUI ##//
		updateData();

		//## Log ##//
		logScreenEvent("install data [" + data.period.periodVisualInfo() + "] [" + adapter.getCount() + "]");
	}

	//##########################################################################
	//# EVENTS
	//##########################################################################

	@Override
	public void onPreGotScreenOwnership()
	    {adapter.notifyDataSetChanged();}

	/**
	 * Called by the adapter for a photo tap; opens the driver details view for that item.
	 */
	@Override
	public void onClickOnDriverPhoto(LocalDriverInfo info)
	     {singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_DRIVER_DETAILS, info);}

	//##########################################################################
	//# PERIOD SELECTION
	//##########################################################################

	private void syncSelectorImage(LocalReportPeriod period)
	{
		//## Get limit icon resource ##//
		int iconId = R.drawable.icon_period_custom_a;
		// Scans every entry; if several share the period's type, the last match's icon wins, and
		// the custom icon stays when none matches.
		for(int i = 0; i < periods.length; i++)
		{
			if(periods[i].type == period.type)
				iconId = periods[i].iconSelectedId;
		}

		//## Setup icon ##//
		buttonActionBarCommand.setImageResource(iconId);
	}

	/**
	 * Shared by showView and the load callback, so the title, header, selector icon and list
	 * always follow the current data field.
	 */
	private void updateData()
	{
		//## Update GUI ##//
		if(filterMode == LocalReportPeriod.FILTER_MODE_TRIPS_ONLY)
			setScreenTitle(R.string.screen_trips_history__title_allcaps);
		else if(filterMode == LocalReportPeriod.FILTER_MODE_TRANSACTIONS_ONLY)
			setScreenTitle(R.string.screen_trips_payments_transactions__title_allcaps);
		else
			setScreenTitle(R.string.screen_history__title_allcaps);

		//## Period selector ##//
		buttonActionBarCommand.setVisibility(View.VISIBLE);

		//## List ##//
		panelListHeader.setVisibility(View.VISIBLE);
		textViewPanelHeader1.setVisibility(View.VISIBLE);
		// The header shows the report's own name.
		textViewPanelHeader1.setText(data.getReportName());
		syncSelectorImage(data.period);

		// Replaces the adapter's items with the new report's items.
		adapter.reload(data.reportItems);
	}

	//##########################################################################
	//# LIST EVENTS
	//##########################################################################

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		    {implonItemClick(parent, view, position, id);}
	};

	private void implonItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// An item with tripHistory is treated as a trip even if it also has a transaction.
		LocalUnifiedHistoryItem info = adapter.getItem(position);
		if(info.tripHistory != null)
		{
			// Gives the trip a reference to the whole item array of the current report before it
			// is passed to the details action.
			info.tripHistory.xparentHistoryData = data.reportItems;
			singletonsHolder.viewActionExecutor.executeAction(ViewActions.DISPLAY_TRIP_DETAILS, info.tripHistory);
		}
		else
			singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_TRANSACTION_DETAILS, info.transaction);
	}

	//##########################################################################
	//# IPeriodSelectionListener
	//##########################################################################

	@Override
	public void periodSelected(LocalReportPeriod period)
	{
		//## Max period days exceeded ##//
		if(period.calcNumberOfDaysForFromToPeriod() > 94)
		{
			// Limit is 94 days: a 95-day range shows this error dialog and loads nothing, while a
			// 94-day range goes on to load.
			int stringId1 = R.string.period_picker__period_too_long_title;
			int stringId2 = R.string.period_picker__period_too_long_message_3_month;

			singletonsHolder.dialogManager.showDialog(null, DialogType.COMMON_ERROR_DIALOG_OK_V2, stringId1, stringId2);
		}
		else
		{
			// Writes into the period object the selector passed in, so the request asks for the
			// same kind of history as the first report.
			period.filterMode = filterMode;

			IFinishTaskCallbackX<Object> callback = new DefaultFinishTaskCallbackX<Object>(singletonsHolder)
			{
				@Override
				public void onComplete(Object taskId, Object value)
					 {load_history_report_implonComplete(value);}
			};

			// The report arrives later through the callback, which replaces data and redraws the
			// screen.
			singletonsHolder.tasksHelper.load_history_report(period, callback);
		}
	}

	//##########################################################################
	//# TASKS CALLBACKS
	//##########################################################################

	private void load_history_report_implonComplete(Object value)
	{
		// Replaces the report that updateData and later row taps read.
		data = (LocalUnifiedHistoryReport)value;
		updateData();
		// Scrolls back to the first row, since the old scroll position does not belong to the new
		// report.
		listMain.setSelection(0);

		logScreenEvent("update data [" + data.period.periodVisualInfo() + "] [" + adapter.getCount() + "]");
	}
}
