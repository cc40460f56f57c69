package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.view.View;

import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;

/**
 * A dialog as DialogManager handles it: createView builds the view, which is then placed in
 * layer getDialogZOrder().
 */
public interface IDialogView
{
    public int getDialogZOrder();

    public View getView();

    public void setDialogActionListener(IDialogActionListener listener);

    public boolean isShowing();

    public void createView();
}
