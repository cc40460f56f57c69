/*
 * Holds the list of area services and the current choice for a new order, shows that choice as the
 * text of a parent TextView, and serves as the adapter for a dropdown popup list. setServices
 * replaces the list, hides the parent when fewer than two services exist, restores the previous
 * choice by service id and always notifies the listener. Tapping the parent builds the PopupWindow
 * on first use and toggles it; tapping a row selects it, notifies the listener and closes the
 * popup. The expand and collapse icons on the parent follow whether the popup is open.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.configure_order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalAreaServiceInfo;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class NewOrderServicesChoose extends BaseAdapter {

    private SingletonsHolder singletonsHolder;
    private Context ctx;

    private TextView popUpParent;
    private LocalAreaServiceInfo[] services;
    private LocalAreaServiceInfo selectedService;
    private PopupWindow popUp;

    /**
     * Vertical offset in pixels passed to showAsDropDown.
     */
    public int popupCorrection = -6;

    private INewOrderServiceSelected selectionListener;

    private Drawable serviceIcon;
    private Drawable serviceListExpande;
    private Drawable serviceListCollapse;


    public NewOrderServicesChoose( SingletonsHolder singletonsHolder, TextView parentView, INewOrderServiceSelected listener ) {

        this.singletonsHolder = singletonsHolder;
        this.ctx = singletonsHolder.activityContext;

        this.popUpParent = parentView;
        this.selectionListener = listener;

        this.serviceIcon = U.deprecated_getDrawable(ctx, R.drawable.icon_order_select_service);
        this.serviceListExpande = U.deprecated_getDrawable(ctx, R.drawable.icon_common_expand);
        this.serviceListCollapse = U.deprecated_getDrawable(ctx, R.drawable.icon_common_collapse);

        if( this.popUpParent != null ){
            this.popUpParent.setOnClickListener( onClickListener );
        }
    }

    @Override
    public int getCount() { return this.services == null ? 0 : this.services.length; }

    @Override
    public LocalAreaServiceInfo getItem(int pos) { return this.services[pos]; }

    @Override
    public long getItemId(int pos) { return pos; }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        // A recycled row is reused; a new one is inflated without a parent.
        if ( convertView == null ) {
            final LayoutInflater inflater = LayoutInflater.from(ctx);
            convertView = inflater.inflate(R.layout.services_dropdown_list_item, null);
        }

        TextView txtServiceName = (TextView) convertView.findViewById(R.id.txtServiceName);
        txtServiceName.setText(this.services[pos].getServiceVisualName());

        // Matching is by service id, not identity, so a selection kept from an earlier list still
        // highlights the matching row.
        if ( this.selectedService != null && this.services[pos].getServiceId() == this.selectedService.getServiceId()) {
            convertView.setBackgroundColor( U.deprecated_resources_getColor( ctx.getResources(), R.color.color_menu_list_services_item_selected) );
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    public void setServices( LocalAreaServiceInfo[] services, LocalAreaServiceInfo lastSelectedService ) {
        this.services = services;

        int selectedServiceIndex = -1;
        // With zero or one service there is nothing to choose, so the parent is hidden.
        if (this.services.length < 2) {
            this.setPopUpParentVisibility(View.GONE);
        } else {
            this.setPopUpParentVisibility(View.VISIBLE);
        }

        // The first entry with the same service id as the previous choice wins.
        if(lastSelectedService != null) {
            for (int i = 0; i < this.services.length; i++) {
                if (this.services[i].getServiceId() == lastSelectedService.getServiceId()) {
                    selectedServiceIndex = i;
                    break;
                }
            }
        }

        // A single service is always selected, even if the previous choice was different.
        if (this.services.length == 1) {
            selectedServiceIndex = 0;
        }

        if (selectedServiceIndex == -1) {
            this.setSelected(null);
        } else {
            // setSelected notifies the listener even when the choice is unchanged or null.
            this.setSelected(this.services[selectedServiceIndex]); //invokes listener
        }

        // Invalidates the list so an open popup redraws rows and highlight for the new list.
        this.notifyDataSetInvalidated();
    }

    private void setPopUpParentVisibility( int visibility ) {
        // Visibility is only written when it actually changes.
        if( this.popUpParent != null && this.popUpParent.getVisibility() != visibility ) {
            this.popUpParent.setVisibility(visibility);
        }
    }

    public LocalAreaServiceInfo getSelected() {
        return this.selectedService;
    }

    private void setSelected(LocalAreaServiceInfo selected) {
        this.selectedService = selected;
        if (this.popUpParent != null) {
            if( this.selectedService == null ){
                this.popUpParent.setText(R.string.screen_configure_order__select_service);
            } else {
                this.popUpParent.setText(this.selectedService.getServiceVisualName());
            }
        }
        if (this.selectionListener != null) {
            this.selectionListener.serviceSelected(this.selectedService);
        }
    }

    public void setSelectionListener(INewOrderServiceSelected listener) {
        this.selectionListener = listener;
    }

    private void initPopup() {
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        final View viewPopUp = inflater.inflate(R.layout.services_dropdown_list, null);

        // The popup spans the parent width and is created focusable, so it takes input while open.
        popUp = new PopupWindow(viewPopUp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        U.resetBackgroundDrawable(popUp);

        popUp.setFocusable(true);
        // A touch outside dismisses it, and onDismiss then restores the expand icon.
        popUp.setOutsideTouchable(true);
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popUpParent.setCompoundDrawablesWithIntrinsicBounds(serviceIcon, null, serviceListExpande, null);
            }
        });

        ListView listServices = (ListView) viewPopUp.findViewById(R.id.listServices);
        listServices.setAdapter(this);
        listServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (services != null) {

                    // Tapping the already selected service closes the popup without notifying
                    // the listener again.
                    if ( selectedService != null && selectedService.getServiceId() == services[position].getServiceId()) {
                        popUp.dismiss();
                        return;
                    }

                    // A different service is selected and the listener notified before the popup
                    // closes.
                    setSelected(services[position]); //invokes listener
                }
                popUp.dismiss();
            }
        });
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewOrderServicesChoose.this.implonClick( v );
        }
    };


    private void implonClick(View v) {
        if (v == popUpParent) {

            // Built on the first tap only; later taps reuse the same popup.
            if (popUp == null) {
                this.initPopup();
                if (popUp == null) {
                    return;
                }
            }

            // A tap while open closes it; otherwise the collapse icon is shown and the list drops
            // down under the parent, shifted right by its left edge.
            if (popUp.isShowing()) {
                popUp.dismiss();
            } else {
                popUpParent.setCompoundDrawablesWithIntrinsicBounds(serviceIcon, null, serviceListCollapse, null);
                popUp.showAsDropDown(v, v.getLeft(), popupCorrection);
            }

        }
    }


}
