/*
 * Contract for the add-on module manager: init loads the stored modules, the getters expose the
 * loaded providers, and processLoadExModuleServerRequests applies server version requests, which
 * needs setSingletonsHolder called first.
 */
package com.garnovan.taxi.android.customer.ux1.ex_modules;

import android.app.Application;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;

import java.util.ArrayList;

public interface IExModulesManager {

    public abstract void init(Application app);

    public abstract void setSingletonsHolder(
            SingletonsHolder singletonsHolder);

    public abstract ILocSourceProvider getExLocSourceProvider();

    public abstract IAddressLocResolveProvider getExAddressLocResolveProvider();

    public abstract void processLoadExModuleServerRequests(
            ArrayList<ExModuleServerReq> requests);

}
