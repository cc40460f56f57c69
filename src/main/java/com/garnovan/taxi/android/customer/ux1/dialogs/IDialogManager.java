package com.garnovan.taxi.android.customer.ux1.dialogs;

import android.app.Activity;
import android.view.ViewGroup;

import com.garnovan.taxi.customer.lib.DialogType;

/**
 * Shows the app's dialogs, progress overlays and system (no GPS / no network) dialogs in the
 * dialog layers of the main activity. All methods run on the main thread.
 */
public interface IDialogManager
{
    public void init(Object singletonsHolder);

    public void installPanelHosts(ViewGroup parent);

    public void showServerStateChangeDialog(DialogType type);

    public void dismissOldServerStateChangeDialog();

    public void showProgressDialog(int zOrderOffset, int progressMessageId);

    public void hideProgressDialog(int zOrderOffset);

    public void showStandardErrorDialog(Throwable x);

    public void showStandardErrorDialog(int zOrderOffset, Throwable x);

    public void showDialog(IDialogActionListener listener, DialogType type, Object... formatArgs);

    public void showDialog(int zOrderOffset, IDialogActionListener listener, DialogType type, Object... formatArgs);

    public void refresh();

    public boolean onKeyboardBackKey();

    public void showNoGPSOrNetworkDialog(Activity activity, DialogType dialogType);

    public boolean isNoGPSOrNetworkDialogVisible();

    public void hideNoGPSOrNetworkDialog();

    public void showS2DMProgress(String message);

    public boolean isS2DMProgressShowing();

    public void dismissS2DMProgress();

    public Object getDialogAtInjectedLayer();
}
