/*
 * Holds one immutable menu entry: its icons, its label as a string resource or override text,
 * debug names for event reporting, what to run when chosen, and any child entries. Every full
 * constructor funnels into the ten-argument one. That constructor wraps the action with its data
 * when data is given and turns a null child array into an empty one. Two copy constructors derive
 * a variant of an existing entry with new children or new text, and both set the action code to
 * null.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2;

import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;

public final class MenuItemDefinition
{

	/**
	 * Zero means no icon; the menu adapter then hides the image of a child row.
	 */
	public final int					menuIconId;

	public final int					menuIconId2;

	public final int					menuNameId;

	/**
	 * The action exactly as passed in, before any wrapping with action data.
	 */
	public final ViewAction		oaction;

	/*
	 * used to override the menu item text given by menuNameId
	 */
	public final String				exMenuText;

	public final ViewAction		action;

	public final String				actionCode;

	/**
	 * Records whether a child array was supplied, not whether that array is non-empty.
	 */
	public final boolean				isMenuGroup;

	public final MenuItemDefinition[]	children;

	public final String				menuDebugName;

	public final String				menuDebugName2;

	/**
	 * Takes every display field from original but uses achildren, sharing that array by reference.
	 * isMenuGroup is copied from original rather than derived from achildren. actionCode becomes
	 * null, so selecting the copy runs action.
	 */
	public MenuItemDefinition(MenuItemDefinition original, MenuItemDefinition[] achildren)
	{
		this.oaction = original.oaction;
		this.action = original.action;
		this.menuNameId = original.menuNameId;
		this.exMenuText = original.exMenuText;
		this.menuIconId = original.menuIconId;
		this.menuIconId2 = original.menuIconId2;
		this.actionCode = null;
		this.isMenuGroup = original.isMenuGroup;
		this.children = achildren;
		this.menuDebugName = original.menuDebugName;
		this.menuDebugName2 = original.menuDebugName2;
	}

	/**
	 * Same as original except that exMenuText is the new name, which the adapter and fragment show
	 * in place of menuNameId; children are shared with original, and actionCode becomes null.
	 */
	public MenuItemDefinition(MenuItemDefinition original, String anewMenuName)
	{
		this.oaction = original.oaction;
		this.action = original.action;
		this.menuNameId = original.menuNameId;
		this.exMenuText = anewMenuName;
		this.menuIconId = original.menuIconId;
		this.menuIconId2 = original.menuIconId2;
		this.actionCode = null;
		this.isMenuGroup = original.isMenuGroup;
		this.children = original.children;
		this.menuDebugName = original.menuDebugName;
		this.menuDebugName2 = original.menuDebugName2;
	}

	public MenuItemDefinition(int amenuIconId, int amenuIconId2, int amenuNameId, String amenuDebugName, String amenuDebugName2,
			ViewAction aaction)
	{
		this(amenuIconId, amenuIconId2, amenuNameId, amenuDebugName, amenuDebugName2, null, aaction, null, null, null);
	}

	public MenuItemDefinition(int amenuIconId, int amenuIconId2, int amenuNameId, String amenuDebugName, String amenuDebugName2,
			String aactionCode)
	{
		this(amenuIconId, amenuIconId2, amenuNameId, amenuDebugName, amenuDebugName2, null, null, null, null, aactionCode);
	}

	/**
	 * Constructors without a second icon id reach the full constructor through the nine-argument
	 * one, which passes 0, so those entries show no second group icon.
	 */
	public MenuItemDefinition(int amenuIconId, int amenuNameId, String amenuDebugName, String amenuDebugName2, ViewAction aaction)
	{
		this(amenuIconId, amenuNameId, amenuDebugName, amenuDebugName2, null, aaction, null, null);
	}

	public MenuItemDefinition(int amenuIconId, int amenuNameId, String amenuDebugName, String amenuDebugName2, String aactionCode)
	{
		this(amenuIconId, amenuNameId, amenuDebugName, amenuDebugName2, null, null, null, null, aactionCode);
	}

	/**
	 * Giving actiondata makes action a new ViewAction built from aaction and that data, while
	 * oaction keeps aaction itself.
	 */
	public MenuItemDefinition(int amenuIconId, int amenuNameId, String amenuDebugName, String amenuDebugName2, ViewAction aaction,
			Object actiondata)
	{
		this(amenuIconId, amenuNameId, amenuDebugName, amenuDebugName2, null, aaction, actiondata, null);
	}

	public MenuItemDefinition(int amenuIconId, int amenuNameId, String amenuDebugName, String amenuDebugName2, MenuItemDefinition[] achildren)
	{
		this(amenuIconId, amenuNameId, amenuDebugName, amenuDebugName2, null, null, null, achildren);
	}

	public MenuItemDefinition(int amenuIconId, int amenuNameId, String amenuDebugName, String amenuDebugName2,
			MenuItemDefinition[] achildren, String aactionCode)
	{
		this(amenuIconId, amenuNameId, amenuDebugName, amenuDebugName2, null, null, null, achildren, aactionCode);
	}

	public MenuItemDefinition(int amenuIconId, int amenuNameId, String amenuDebugName, String amenuDebugName2, String aexMenuText,
			ViewAction aaction, Object actiondata, MenuItemDefinition[] achildren)
	{
		this(amenuIconId, amenuNameId, amenuDebugName, amenuDebugName2, aexMenuText, aaction, actiondata, achildren, null);
	}

	public MenuItemDefinition(int amenuIconId, int amenuNameId, String amenuDebugName, String amenuDebugName2, String aexMenuText,
			ViewAction aaction, Object actiondata, MenuItemDefinition[] achildren, String aactionCode)
	{
		this(amenuIconId, 0, amenuNameId, amenuDebugName, amenuDebugName2, aexMenuText, aaction, actiondata, achildren, aactionCode);
	}

	public MenuItemDefinition(int amenuIconId, int amenuIconId2, int amenuNameId, String amenuDebugName, String amenuDebugName2,
			String aexMenuText, ViewAction aaction, Object actiondata, MenuItemDefinition[] achildren, String aactionCode)
	{
		this.menuIconId = amenuIconId;
		this.menuIconId2 = amenuIconId2;
		this.menuNameId = amenuNameId;
		this.menuDebugName = amenuDebugName;
		this.menuDebugName2 = amenuDebugName2;
		this.exMenuText = aexMenuText;
		this.oaction = aaction;
		// With null actiondata the given action is stored unchanged, so action and oaction refer
		// to the same object.
		this.action = (actiondata != null ? new ViewAction(aaction, actiondata) : aaction);
		this.actionCode = aactionCode;
		// A null achildren yields an empty array and a non-group entry, so callers can read
		// children.length without a null check; an empty non-null array still marks the entry as a
		// group.
		if (achildren == null)
		{
			this.isMenuGroup = false;
			this.children = new MenuItemDefinition[0];
		}
		else
		{
			this.isMenuGroup = true;
			this.children = achildren;
		}
	}


}
