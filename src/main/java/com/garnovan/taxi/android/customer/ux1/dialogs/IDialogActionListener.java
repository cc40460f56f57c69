package com.garnovan.taxi.android.customer.ux1.dialogs;

/**
 * Receives the button actions of a dialog. data holds whatever the dialog reports with the
 * action (for example the text entered into it).
 */
public interface IDialogActionListener
{
    public enum ActionType {
        /** the back / cancel button or the hardware back key */
        ACTION_BACK,
        /** the main action button */
        ACTION_CONFIRM,
        /** the second action button */
        ACTION_X_CONFIRM
    }

    public void onDialogAction(ActionType action, Object... data);
}
