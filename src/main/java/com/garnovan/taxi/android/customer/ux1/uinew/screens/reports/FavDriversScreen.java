/*
 * Shows two tabs of drivers, one filled from favouriteList and one from blackList of a
 * LocalDriversBelovedLists kept in the model, each with its own FavDriversListAdapter. The
 * constructor puts the screen data into the model, reloadScreenData reads it back, and teardown
 * clears it, so the adapters can be filled only between construction and teardown. Tapping a photo
 * opens driver details. Tapping the popup button opens a DefaultPopup of status actions, and both
 * adapters highlight the tapped position while it is shown. Choosing an action runs
 * BelovedStatusChangeHelper, whose callback stores the new lists in the model and refreshes both
 * tabs.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.AllUIActions;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.CommonPopupActionUIInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.DefaultPopup;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.DefaultPopupActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.BelovedStatusChangeHelper;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;

public class FavDriversScreen extends AbstractUXScreen
{
	//##########################################################################
	//# FIELDS
	//##########################################################################

	//## Screen fields ##//
	private TabHost tabHost;
	private ListView listViewFav;
	private ListView listViewUnfav;
	private FavDriversListAdapter listViewFavAdapter;
	/**
	 * The two adapters share one adapterListener, so a callback does not say which tab it came
	 * from.
	 */
	private FavDriversListAdapter listViewUnfavAdapter;

	//## Popup ##//
	private LocalDriverInfo objectForPopup;
	/**
	 * Only a position is stored, not which tab it came from.
	 */
	private int objectForPopupPos;

	/**
	 * Set after createView has filled the lists, so the first onPreGotScreenOwnership skips a
	 * second, identical reload; every later ownership reloads from the model.
	 */
	private boolean ignoreNextReload;

	//##########################################################################
	//# CONSTRUCTOR
	//##########################################################################

	public FavDriversScreen(SingletonsHolder theSingletonsHolder, Object screenData)
	{
		// The layout must contain the TabHost, both lists and their no-data views that createView
		// looks up.
		super(theSingletonsHolder, R.layout.screen_report_drivers);

		//## Init fields ##//
		model.setTempLocalDriversBelovedLists((LocalDriversBelovedLists)screenData);
		dialogManager = singletonsHolder.dialogManager;
		tasksHelper = singletonsHolder.tasksHelper;

		//## Screen data ##//
		screenDebugPrefix = "screen_fav_drivers";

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

		//## Screen title ##//
		setScreenTitle(R.string.screen_fav_drivers__title_allcaps);

		//## Load GUI ##//
		initTabs();

		//## List ##//
		listViewFav = (ListView)findById(R.id.listViewFav);
		listViewUnfav = (ListView)findById(R.id.listViewUnfav);

		//## List adapter ##//
		listViewFavAdapter = new FavDriversListAdapter(singletonsHolder, adapterListener);
		// Both adapters are built before reloadScreenData runs, since it calls reload on each.
		listViewUnfavAdapter = new FavDriversListAdapter(singletonsHolder, adapterListener);

		//## List data ##//
		listViewFav.setAdapter(listViewFavAdapter);
		listViewUnfav.setAdapter(listViewUnfavAdapter);

		//## List: Empty view ##//
		TextView textViewFavNoData = (TextView)findById(R.id.textViewFavNoData);
		TextView textViewUnfavNoData = (TextView)findById(R.id.textViewUnfavNoData);
		textViewFavNoData.setText(R.string.info_common__fav_driver_list__no_data);
		textViewUnfavNoData.setText(R.string.info_common__unfav_driver_list__no_data);
		// Each ListView shows its text view instead of rows whenever its adapter's count is 0.
		listViewFav.setEmptyView(textViewFavNoData);
		listViewUnfav.setEmptyView(textViewUnfavNoData);

		//## List events ##//
		AbsListView.OnScrollListener onScrollListener = singletonsHolder.imageFetcher.getScrollListener();
		// One scroll listener from the image fetcher serves both lists.
		listViewFav.setOnScrollListener(onScrollListener);
		listViewUnfav.setOnScrollListener(onScrollListener);

		reloadScreenData();

		this.ignoreNextReload = true;

		// Logs both counts, for example "[screen_fav_drivers] init [3|1]" for three favourites and
		// one blacklisted driver.
		L.warn("[" + screenDebugPrefix + "] init [" + listViewFavAdapter.getCount() + "|" + listViewUnfavAdapter.getCount() + "]");
	}

	//##########################################################################
	//# EVENTS
	//##########################################################################

	@Override
	public void onPreGotScreenOwnership()
	{
		if(ignoreNextReload)
			ignoreNextReload = false;
		else
			reloadScreenData();
	}

	@Override
	public void teardown()
	{
		super.teardown();

		// Clears the lists held in the model; reloadScreenData dereferences that value, so it must
		// not run after teardown.
		model.setTempLocalDriversBelovedLists(null);
	}

	//##########################################################################
	//# UPDATE DATA
	//##########################################################################

	public void reloadScreenData()
	{
		// Reads the current lists from the model on each call, so it also picks up lists stored by
		// implonDriverStatusChanged.
		LocalDriversBelovedLists screenData = model.getTempLocalDriversBelovedLists();
		listViewFavAdapter.reload(screenData.favouriteList);
		listViewUnfavAdapter.reload(screenData.blackList);
	}

	//##########################################################################
	//# GUI DEFINITION
	//##########################################################################

	private void initTabs()
	{
		tabHost = (TabHost) findById(android.R.id.tabhost);
		// setup must run before any tab is added when the TabHost is not hosted by a TabActivity.
		tabHost.setup();

		FrameLayout tabContent = tabHost.getTabContentView();
		// Every content child starts hidden; the TabHost then shows only the view of the current
		// tab.
		for(int index = 0; index < tabContent.getChildCount(); index++)
			tabContent.getChildAt(index).setVisibility(View.GONE);

		// The first content child becomes the favourites tab and the second the blacklist tab, so
		// the layout must hold them in that order.
		setupTab(tabContent.getChildAt(0), "tab_0", R.drawable.icon_report_drivers_fav);
		setupTab(tabContent.getChildAt(1), "tab_1", R.drawable.icon_report_drivers_unfav);
	}

	private void setupTab(final View view, final String tag, int imageId)
	{
		View tabview = createTabView(tabHost.getContext(), imageId);

		// The content factory returns the existing child view, so each tab reuses the list already
		// in the layout instead of creating a new one.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory()
		{
			@Override
			public View createTabContent(String tag) {return view;}
		});

		tabHost.addTab(tabSpec);
	}

	private static View createTabView(Context context, int imageId)
	{
		// Builds the tab indicator from a single-icon layout and puts the given image into it.
		View view = LayoutInflater.from(context).inflate(R.layout.common_single_tab_icon, null);
		ImageView imageViewTabIcon = (ImageView) V.findById(view, R.id.imageViewTabIcon);
		imageViewTabIcon.setImageResource(imageId);

		return view;
	}

	//##########################################################################
	//# LIST EVENTS
	//##########################################################################

	private FavDriversListAdapter.AdapterListener adapterListener = new FavDriversListAdapter.AdapterListener()
	{
		@Override
		public void onClickOnDriverPhoto(int pos, LocalDriverInfo info, View listItemView)
			{implonClickOnDriverPhoto(pos, info, listItemView);}

		@Override
		public void popupButtonPressed(int pos, LocalDriverInfo info, View listItemView)
			{implpopupButtonPressed(pos, info, listItemView);}
	};

	/**
	 * Opens driver details for the tapped item; the position and row view are not needed here.
	 */
	private void implonClickOnDriverPhoto(int pos, LocalDriverInfo info, View listItemView)
		 {singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_DRIVER_DETAILS, info);}

	//##########################################################################
	//# POPUP OPEN
	//##########################################################################

	private void implpopupButtonPressed(int pos, LocalDriverInfo info, View listItemView)
	{
		// Kept in fields because the popup callbacks and executeAction run later and receive
		// neither the item nor its position.
		objectForPopup = info;
		objectForPopupPos = pos;

		// The actions offered depend on the driver's current beloved status.
		CommonPopupActionUIInfo[] actions = AllUIActions.getActionsForFavStatus(info.getBelovedStatus());
		DefaultPopup popup = new DefaultPopup(ctx, popupActionListener, actions);

		// The popup is anchored to the whole row view that the adapter passed in.
		popup.showPopup(listItemView);
	}

	private void implonPopupShown()
	{
		// Both adapters get the same index, so the row at that position in each tab shows the
		// popup background.
		listViewFavAdapter.setPopupPos(objectForPopupPos);
		listViewUnfavAdapter.setPopupPos(objectForPopupPos);
	}

	private void implonPopupDismissed()
	{
		// Passing -1 removes the highlight in both tabs.
		listViewFavAdapter.setPopupPos(-1);
		listViewUnfavAdapter.setPopupPos(-1);
	}

	//##########################################################################
	//# POPUP EVENTS
	//##########################################################################

	private DefaultPopupActionListener popupActionListener = new DefaultPopupActionListener()
	{
		@Override
		public void onPopupShown()
			{implonPopupShown();}

		@Override
		public void onPopupDismissed()
			{implonPopupDismissed();}

		@Override
		public void onPopupItemSelected(CommonPopupActionUIInfo action)
			{implonPopupItemSelected(action);}
	};

	private void implonPopupItemSelected(CommonPopupActionUIInfo action)
		 {executeAction(action);}

	//##########################################################################
	//# EXECUTE ACTION
	//##########################################################################

	private void executeAction(CommonPopupActionUIInfo action)
	{
		BelovedStatusChangeHelper.DriverStatusChangeListener driverStatusChangeListener = new BelovedStatusChangeHelper.DriverStatusChangeListener()
		{
			@Override
			public void onDriverStatusChanged(LocalDriversBelovedLists value, int toastTextId)
				{implonDriverStatusChanged(value, toastTextId);}
		};

		int reloadMode = 202;
		// Acts on objectForPopup, the driver stored when the popup was opened.
		BelovedStatusChangeHelper helper = new BelovedStatusChangeHelper(singletonsHolder, objectForPopup, action.actionId, driverStatusChangeListener, reloadMode);
		helper.execute();
	}

	private void implonDriverStatusChanged(LocalDriversBelovedLists value, int toastTextId)
	{
		// Stores the new lists before reloading, so reloads on later ownership also show them.
		model.setTempLocalDriversBelovedLists(value);
		reloadScreenData();
	}
}
