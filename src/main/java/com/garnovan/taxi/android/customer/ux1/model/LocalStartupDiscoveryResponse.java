/*
 * Carries the result of a startup discovery of a LocSourceBean: a provider status code, the bean
 * that was found, and a settings result assigned afterwards.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.taxi.android.lib.locator_v2.LocSourceSettingsResult;

/**
 * Model for the result of a used
 * {@link LocSourceBean}
 * discovery.
 */
public class LocalStartupDiscoveryResponse {

    /**
     * Not final and not set by the constructor, so it stays null until assigned.
     */
    public LocSourceSettingsResult locSourceSettingsResult;
    public final int locProvidersStatus;
    public final LocSourceBean discoveryLsb;

    public LocalStartupDiscoveryResponse(int locProvidersStatus, LocSourceBean discoveryLsb) {
        this.locProvidersStatus = locProvidersStatus;
        this.discoveryLsb = discoveryLsb;
    }

}
