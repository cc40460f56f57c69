/*
 * Sends each dialog action to one of three empty hooks by its type, passing the varargs on
 * unchanged. A subclass overrides only the actions it handles.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs;

public class BaseDialogActionListener implements IDialogActionListener
{
    @Override
    public void onDialogAction(ActionType actionType, Object... args)
    {
        // An action type other than these three matches no branch and is ignored.
        if(actionType == ActionType.ACTION_BACK) {
            onDialogActionBack(args);
        } else if(actionType == ActionType.ACTION_CONFIRM) {
            onDialogActionConfirm(args);
        } else if(actionType == ActionType.ACTION_X_CONFIRM) {
            onDialogActionXConfirm(args);
        }
    }

    protected void onDialogActionBack(Object... args)
    {
    }

    protected void onDialogActionConfirm(Object... args)
    {
    }

    protected void onDialogActionXConfirm(Object... args)
    {
    }
}
