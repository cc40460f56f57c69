/*
 * Adapts an array of MenuItemDefinition objects to an expandable list: each top-level item is a
 * group row, and its children array supplies that group's child rows. The array starts empty, so
 * the list shows nothing until reload fetches the top-level items from MenuUtils and invalidates
 * the data set. Both row builders reuse a passed-in view when there is one and otherwise inflate
 * their own layout. They then set text, icons and indicator on every call, so a recycled row never
 * keeps another item's state.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;

public class MenuExpandableListAdapter extends BaseExpandableListAdapter
{
	/**
	 * Replaced as a whole by reload; every getter indexes straight into it, so a position outside
	 * it throws ArrayIndexOutOfBoundsException.
	 */
	private MenuItemDefinition[]	menu_items	= new MenuItemDefinition[0];

	private Context							context;

	public MenuExpandableListAdapter(Context ctx)
	{
		context = ctx;
	}

	public void reload()
	{
		menu_items = MenuUtils.getTopLevelMenuItems();
		notifyDataSetInvalidated();
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		MenuItemDefinition def = menu_items[groupPosition];
		return def.children[childPosition];
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.menu_expandable_list_child_item, null);
		}

		MenuItemDefinition group = menu_items[groupPosition];
		MenuItemDefinition child = group.children[childPosition];

		TextView textView = (TextView) convertView.findViewById(R.id.listItemTextView);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.listItemImageView);

		// exMenuText, when set, takes precedence over the menuNameId string resource; getGroupView
		// applies the same rule.
		if (child.exMenuText != null)
			textView.setText(child.exMenuText);
		else
			textView.setText(child.menuNameId);

		// A child with icon id 0 has its image view set to GONE, so it takes no space in the row.
		if (child.menuIconId != 0)
		{
			imageView.setImageResource(child.menuIconId);
			imageView.setVisibility(View.VISIBLE);
		}
		else
		{
			imageView.setImageResource(child.menuIconId);
			imageView.setVisibility(View.GONE);
		}

		return convertView;
	}

	public int getChildrenCount(int groupPosition)
	{
		MenuItemDefinition def = menu_items[groupPosition];
		return def.children.length;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return menu_items[groupPosition];
	}

	@Override
	public int getGroupCount()
	{
		return menu_items.length;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.menu_expandable_list_group_item, null);
		}

		MenuItemDefinition def = menu_items[groupPosition];
		TextView textView = (TextView) convertView.findViewById(R.id.listItemTextView);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.listItemImageView);
		ImageView imageView2 = (ImageView) convertView.findViewById(R.id.listItemImageView2);

		if (def.exMenuText != null)
			textView.setText(def.exMenuText);
		else
			textView.setText(def.menuNameId);

		imageView.setImageResource(def.menuIconId);

		// Only a positive second icon id shows the second image; MenuItemDefinition constructors
		// that take no second icon store 0, so those groups hide it.
		if (def.menuIconId2 > 0)
		{
			imageView2.setImageResource(def.menuIconId2);
			imageView2.setVisibility(View.VISIBLE);
		}
		else
		{
			imageView2.setVisibility(View.GONE);
		}

		ImageView listItemExpandedIndicator = (ImageView) convertView.findViewById(R.id.listItemExpandedIndicator);
		// A group with no children hides its arrow with INVISIBLE, which still keeps the arrow's
		// space in the layout. Otherwise the arrow points up while the group is expanded and down
		// while it is collapsed.
		if (getChildrenCount(groupPosition) == 0)
		{
			listItemExpandedIndicator.setVisibility(View.INVISIBLE);
		}
		else
		{
			listItemExpandedIndicator.setVisibility(View.VISIBLE);
			listItemExpandedIndicator.setImageResource(isExpanded ? R.drawable.icon_common_arrow_up : R.drawable.icon_common_arrow_down);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, which change when reload swaps the array, so they are declared
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

}
