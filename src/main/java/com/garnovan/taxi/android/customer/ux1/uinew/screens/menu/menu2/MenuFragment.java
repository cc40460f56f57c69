/*
 * Hosts the expandable side menu: createView wires a MenuExpandableListAdapter and three listeners
 * to the list, and each showView reloads the items, so createView must run first. Tapping a group
 * with children expands it and collapses the group that was expanded before. Tapping a childless
 * group or any child sends three reporting events and then runs that item's action through the
 * shared view action executor.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2;

import android.view.View;
import android.widget.ExpandableListView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.A;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractBaseFragment;

public class MenuFragment extends AbstractBaseFragment
{

	private MenuExpandableListAdapter	expandableListAdapter;

	private ExpandableListView			expandableListViewMenu;

	public MenuFragment(SingletonsHolder theSingletonsHolder)
	{
		super(theSingletonsHolder, R.layout.panel_ux3_expandable_menu);
	}

	@Override
	protected void createView()
	{
		super.createView();
		expandableListAdapter = new MenuExpandableListAdapter(singletonsHolder.activityContext);
		expandableListViewMenu = (ExpandableListView) findViewById(R.id.expandableListViewMenu);
		expandableListViewMenu.setAdapter(expandableListAdapter);
		expandableListViewMenu.setOnChildClickListener(exlistItemOnClickListener);
		expandableListViewMenu.setOnGroupClickListener(onGroupClickListener);
		expandableListViewMenu.setOnGroupExpandListener(groupExpandListener);
	}

	@Override
	public void showView()
	{
		super.showView();
		// Reloading on every show picks up whatever MenuUtils returns at that moment and replaces
		// the adapter's array.
		expandableListAdapter.reload();
	}

	private ExpandableListView.OnGroupExpandListener	groupExpandListener	= new ExpandableListView.OnGroupExpandListener() {

																											@Override
																											public void onGroupExpand(int groupPosition)
																											{
																												implonGroupExpand(groupPosition);
																											}
																										};

	// auto-collapse behaviour
	private int											lastExpandedPosition	= -1;

	/**
	 * Keeps at most one group open: expanding group 4 after group 2 collapses 2 and records 4.
	 * Passing -1, as collapsAllGroups does, collapses the recorded group and resets the record to
	 * -1; with nothing recorded it does nothing.
	 */
	private void implonGroupExpand(int groupPosition)
	{
		if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition)
		{
			expandableListViewMenu.collapseGroup(lastExpandedPosition);
		}
		lastExpandedPosition = groupPosition;
	}

	public void collapsAllGroups()
	{
		implonGroupExpand(-1);
	}

	private ExpandableListView.OnChildClickListener	exlistItemOnClickListener	= new ExpandableListView.OnChildClickListener() {

																					@Override
																					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
																					{
																						return implonChildClick(parent, v, groupPosition,
																								childPosition, id);
																					}
																				};

	private boolean implonChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		// Returning true marks the click as consumed, so the list applies no default handling of
		// its own.
		MenuItemDefinition item = (MenuItemDefinition) expandableListAdapter.getChild(groupPosition, childPosition);
		executeActionForItem(item);
		return true;
	}

	private ExpandableListView.OnGroupClickListener	onGroupClickListener	= new ExpandableListView.OnGroupClickListener() {

																					@Override
																					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
																							long id)
																					{
																						return implonGroupClick(parent, v, groupPosition, id);
																					}
																				};

	/**
	 * Returning false for a group with children leaves the click to the list, which expands or
	 * collapses it. A childless group runs its action instead and returns true, so no expansion is
	 * attempted.
	 */
	private boolean implonGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		boolean handled = false;

		MenuItemDefinition item = (MenuItemDefinition) expandableListAdapter.getGroup(groupPosition);
		if (expandableListAdapter.getChildrenCount(groupPosition) == 0)
		{
			executeActionForItem(item);
			handled = true;
		}

		return handled;
	}

	private void executeActionForItem(MenuItemDefinition def)
	{
		// The resolved text is used only in the warning logs below.
		String menuText = null;
		if (def.exMenuText != null)
		{
			menuText = def.exMenuText;
		}
		else
		{
			menuText = TaxiCustomerApplication00.getApplication().getResources().getString(def.menuNameId);
		}

		// Any Throwable from reporting or from the action is caught and logged, so a menu tap
		// never throws out. If reporting throws, the action still runs.
		try
		{
			A.reportCommonEvent("menu.0");
			// With menuDebugName "21" and menuDebugName2 "history", this reports
			// "menu.1_item_21_history", and then "menu.2_item" with the value "21_history".
			A.reportCommonEvent("menu.1_item_" + def.menuDebugName + "_" + def.menuDebugName2);
			A.reportCommonEvent("menu.2_item", def.menuDebugName + "_" + def.menuDebugName2);
		}
		catch (Throwable e)
		{
			L.warn("    ** x reporting in executeActionForItem - menuText [" + menuText + "]", e);
		}
		try
		{
			// A non-null actionCode takes precedence; otherwise the action object runs, which for
			// items built with action data is the wrapping ViewAction.
			if (def.actionCode != null)
				singletonsHolder.viewActionExecutor.executeAction(def.actionCode);
			else
				singletonsHolder.viewActionExecutor.executeAction(def.action);
		}
		catch (Throwable e)
		{
			L.warn("    ** x in executeActionForItem - menuText [" + menuText + "]", e);
		}
	}


}
