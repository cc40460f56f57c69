/*
 * List adapter behind the popup. It holds the action array and the selected action, and builds one
 * row per action showing its label and either its selected or its normal icon. Rows are inflated
 * from the layout id given at construction. Recycled rows are reused through a ViewHolder kept in
 * the view tag, so each row is looked up only once.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.V;

public class CommonPopupListAdapter
        extends BaseAdapter {

    private CommonPopupActionUIInfo[] actions;

    private CommonPopupActionUIInfo selectedAction;

    private int listItemLayoutId;

    public
    CommonPopupListAdapter(int alistItemLayoutId) {
        listItemLayoutId = alistItemLayoutId;
    }

    public void
    syncActions(CommonPopupActionUIInfo[] aactions, CommonPopupActionUIInfo aselectedAction) {
        actions = aactions;
        selectedAction = aselectedAction;
        // Tells attached lists that the old data is no longer valid, so they redraw from the new
        // array and selection.
        notifyDataSetInvalidated();
    }

    @Override
    public int
    getCount() {
        // A null array counts as empty, so a popup shown before any sync has no rows instead of
        // failing here.
        return actions == null ? 0 : actions.length;
    }

    @Override
    public CommonPopupActionUIInfo
    getItem(int pos) {
        return actions[pos];
    }

    @Override
    public long
    getItemId(int pos) {
        // The position doubles as the id, so an id names a row slot, not a particular action.
        return pos;
    }

    @Override
    public View
    getView(final int pos, View convertView, ViewGroup arg2) {

        ViewHolder holder;

        // Only new rows are inflated and given a holder; a recycled row keeps the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(TaxiCustomerApplication00.getApplication()).
                    inflate(listItemLayoutId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommonPopupActionUIInfo obj = actions[pos];

        fillinView(holder, obj);

        return convertView;
    }

    private void
    fillinView(ViewHolder holder, CommonPopupActionUIInfo obj) {

        holder.textViewActionName.setText(obj.textId);

        // Matched by actionId, not by identity, so a separately built entry with the same id still
        // shows as selected; with no selection every row shows its normal icon.
        if (selectedAction != null && obj.actionId == selectedAction.actionId) {
            holder.imageViewActionIcon.setImageResource(obj.iconSelectedId);
        } else {
            holder.imageViewActionIcon.setImageResource(obj.iconNormalId);
        }

    }

    static class ViewHolder {
        TextView textViewActionName;
        ImageView imageViewActionIcon;

        public
        ViewHolder(View convertView) {
            textViewActionName = (TextView) V.findById(convertView, R.id.textViewActionName);
            imageViewActionIcon = (ImageView) V.findById(convertView, R.id.imageViewActionIcon);
        }

    }

}
