/*
 * Contract for sections that are placed in a host, shown, hidden, refreshed and queried for
 * visibility, including per named state.
 */
package com.garnovan.taxi.android.lib.ui;

import android.view.ViewGroup;

public interface IFragment {

    void setHost(ViewGroup host);

    ViewGroup getHost();

    void teardown();

    void showView();

    void refresh();

    boolean isVisible();

    boolean isVisible(String state);
}
