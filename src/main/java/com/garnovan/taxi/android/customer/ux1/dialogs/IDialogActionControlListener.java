package com.garnovan.taxi.android.customer.ux1.dialogs;

/**
 * A dialog listener that can veto a confirm: while canSubmitDialogAction returns false the dialog
 * stays open and no action is reported.
 */
public interface IDialogActionControlListener extends IDialogActionListener
{
    public boolean canSubmitDialogAction(Object... data);
}
