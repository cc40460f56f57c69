/*
 * Turns a trigger view into a popup-menu button. A click opens a CommonPopup listing the current
 * actions, anchored at the align view. The caller supplies the action list and current selection
 * through syncActions, and each show copies them into the shared adapter. The popup calls back
 * into this object: the trigger is marked selected while the popup is open, and a chosen item
 * becomes the new selection and goes on to the selection listener.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

import android.content.Context;
import android.view.View;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;

public class CommonPopupButtonHelper
        implements
        CommonPopupActionListener<CommonPopupActionUIInfo> {

    private Context ctx;

    private SingletonsHolder singletonsHolder;

    private View viewPopupClickTrigger;

    private View viewPopupAlign;

    private CommonPopupActionUIInfo[] actions;

    private CommonPopupActionUIInfo selectedAction;

    private CommonPopupActionSelectedListener<CommonPopupActionUIInfo> selectionListener;

    /**
     * Created on the first click and reused afterwards; it always draws its rows from the adapter
     * created in the constructor.
     */
    private CommonPopup<CommonPopupActionUIInfo> popupp;

    private CommonPopupListAdapter adapter;

    public
    CommonPopupButtonHelper(SingletonsHolder theSingletonsHolder,
                            View aviewPopupClickTrigger,
                            View aviewPopupAlign,
                            CommonPopupActionSelectedListener<CommonPopupActionUIInfo> aselectionListener) {
        singletonsHolder = theSingletonsHolder;
        viewPopupClickTrigger = aviewPopupClickTrigger;
        viewPopupAlign = aviewPopupAlign;
        selectionListener = aselectionListener;
        ctx = singletonsHolder.activityContext;
        adapter = new CommonPopupListAdapter(R.layout.popup_common_action_list_item);
        // With no separate align view the popup anchors to the trigger itself; the three-argument
        // constructor always takes this path.
        if (viewPopupAlign == null) {
            viewPopupAlign = viewPopupClickTrigger;
        }
        // The popup can open as soon as the helper exists, so call syncActions first; otherwise
        // the adapter receives a null array and shows zero rows.
        viewPopupClickTrigger.setOnClickListener(onClickListener);
    }

    public
    CommonPopupButtonHelper(SingletonsHolder theSingletonsHolder,
                            View aviewPopupClickTrigger,
                            CommonPopupActionSelectedListener<CommonPopupActionUIInfo> aselectionListener) {
        this(theSingletonsHolder, aviewPopupClickTrigger, null, aselectionListener);
    }

    public void
    syncActions(CommonPopupActionUIInfo[] aactions, CommonPopupActionUIInfo aselectedAction) {
        // Only stored here; the adapter sees the new list and selection at the next showPopup, not
        // while a popup is already open.
        actions = aactions;
        selectedAction = aselectedAction;
    }

    public CommonPopupActionUIInfo
    getSelected() {
        return selectedAction;
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void
        onClick(View v) {
            implonClick(v);
        }
    };

    private void
    implonClick(View v) {
        showPopup(viewPopupAlign);
    }

    private void
    showPopup(View v) {
        if (popupp == null) {
            popupp = new CommonPopup<CommonPopupActionUIInfo>(ctx, adapter, this);
        }
        // Re-synced on every show, so the row icons reflect the selection chosen in the previous
        // popup.
        adapter.syncActions(actions, selectedAction);
        popupp.showPopup(v);
    }

    private void
    setSelected(CommonPopupActionUIInfo aselected) {
        // The selection is stored before the listener runs, so getSelected called inside the
        // callback already returns the new action.
        selectedAction = aselected;
        if (selectionListener != null) {
            selectionListener.onPopupActionSelected(selectedAction);
        }
    }

    @Override
    public void
    onPopupShown() {
        viewPopupClickTrigger.setSelected(true);
    }

    @Override
    public void
    onPopupDismissed() {
        viewPopupClickTrigger.setSelected(false);
    }

    @Override
    public void
    onPopupItemSelected(CommonPopupActionUIInfo obj) {
        setSelected(obj);
    }
}
