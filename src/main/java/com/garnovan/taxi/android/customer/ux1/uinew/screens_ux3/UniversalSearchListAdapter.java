/*
 * Exposes the groups and children of a UniversalSearchReportInfo to an expandable list. Each group
 * header shows its text resource. Each child row gets a layout chosen by the child's runtime
 * class: a POI, a template, a searched address or the enter-a-search-term placeholder. The adapter
 * reads info.groups on every call and keeps no copy, so the report's lists must not change while
 * the list shows them, and new content needs a new report. Template rows ask the Model for their
 * two POIs each time they are bound. getChildType and getChildTypeCount split children into four
 * view types, so the list only hands back a recycled row for a child of the same type.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux3.R;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;

public class UniversalSearchListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Sole source of group and child data; every count, lookup and bind goes through its groups
     * list.
     */
    private UniversalSearchReportInfo info;
    /**
     * Used only to resolve the start and end POIs of template rows.
     */
    private Model model;

    public UniversalSearchListAdapter(Context ctx, Model model, UniversalSearchReportInfo info) {
        this.context = ctx;
        this.model = model;
        this.info = info;
    }

    @Override
    public int getGroupCount() {
        // Can be zero: search-only mode with no results builds no groups, so the list is empty.
        return info.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return info.groups.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group built with an empty children list, such as a no-data title, shows its header
        // with no rows under it.
        UniversalSearchGroupInfo def = info.groups.get(groupPosition);
        return def.children.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh view is inflated only when no recycled view is offered; a recycled header
            // already has the right layout because every group uses the same one.
            convertView = inflater.inflate(R.layout.universal_search_ux3_list_group_item, null);
        }
        UniversalSearchGroupInfo def = info.groups.get(groupPosition);
        TextView textView = (TextView) convertView.findViewById(R.id.listItemTextView);
        // textId is a string resource id, so setText resolves it to the localized text.
        textView.setText(def.textId);
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        UniversalSearchGroupInfo def = info.groups.get(groupPosition);
        return def.children.get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same lookup as getChild, done inline; the class of this object picks the branch below.
        Object def = info.groups.get(groupPosition).children.get(childPosition);

        // POI rows show name and address. Server suggestions reach this branch too, because the
        // report stores them as LocalPOI.
        if (def instanceof LocalPOI) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.universal_search_ux3_list_child_item_poi, null);
            }

            LocalPOI bean = (LocalPOI) def;
            String text1 = bean.getServerPOIName();
            String text2 = bean.getResolvedAddress();
            // Missing name or address shows "N/A" instead of an empty line.
            if (text1 == null) text1 = "N/A";
            if (text2 == null) text2 = "N/A";
            // Every POI row gets the favorite indicator, whether it came from the favorites group
            // or the server suggestions group.
            int imageId = R.drawable.icon_universal_search_list_indicator_fav;

            ((TextView) convertView.findViewById(R.id.listItemTextView1)).setText(text1);
            ((TextView) convertView.findViewById(R.id.listItemTextView2)).setText(text2);
            ((ImageView) convertView.findViewById(R.id.listItemImageView1)).setImageResource(imageId);

        } else if (def instanceof LocalTemplate) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.universal_search_ux3_list_child_item_template, null);
            }

            LocalTemplate template = (LocalTemplate) def;
            // Both endpoints are looked up in the Model at bind time, so a deleted POI shows "N/A"
            // for that side.
            LocalPOI startPOI = model.getFirstPOIForTemplate(template);
            LocalPOI endPOI = model.getSecondPOIForTemplate(template);

            String text1;
            if (startPOI == null) {
                text1 = "N/A";
            } else {
                text1 = startPOI.getServerPOIName();
            }
            String text2;
            if (endPOI == null) {
                text2 = "N/A";
            } else {
                text2 = endPOI.getServerPOIName();
            }

            ((TextView) convertView.findViewById(R.id.listItemTextView1)).setText(text1);
            ((TextView) convertView.findViewById(R.id.listItemTextView2)).setText(text2);

        } else if (def instanceof LocAddressBean) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.universal_search_ux3_list_child_item_search, null);
            }

            // Search result rows show one processed address line plus the search indicator icon.
            LocAddressBean lab = (LocAddressBean) def;
            String text1 = lab.getProcessedResolvedAddress();

            if (text1 == null) text1 = "N/A";
            ((TextView) convertView.findViewById(R.id.listItemTextView1)).setText(text1);
            ((ImageView) convertView.findViewById(R.id.listItemImageView1)).setImageResource(R.drawable.icon_universal_search_list_indicator_search);

            if (info.overlayMode == UniversalSearchListConstants.OVERLAY_MODE_SEARCH_AND_FAVS) {
            }

        } else if (def instanceof DummyEnterSearchTerm) {
            // Placeholder child reuses the search-result layout and shows a fixed prompt in its
            // first text view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.universal_search_ux3_list_child_item_search, null);
            }

            String text1 = "Please enter address in text field above";
            ((TextView) convertView.findViewById(R.id.listItemTextView1)).setText(text1);

        } else {
            // For any other class nothing is inflated or bound, and convertView is returned
            // exactly as received.
            L.warn("unexpected case in UniversalSearchListAdapter.getChildView [" + def + "]");
        }

        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        Object def = getChild(groupPosition, childPosition);
        // Maps DummyEnterSearchTerm to 0, LocalPOI to 1, LocalTemplate to 2, and everything else
        // to 3. For example, a LocAddressBean child gets 3.
        return (def instanceof DummyEnterSearchTerm) ? 0 : ((def instanceof LocalPOI) ? 1 : ((def instanceof LocalTemplate) ? 2 : 3));
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct values getChildType can return, which is four.
        return 4;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change when groups or children move.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is reported as clickable, including the placeholder row.
        return true;
    }

}
