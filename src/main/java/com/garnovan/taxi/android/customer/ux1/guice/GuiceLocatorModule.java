/*
 * Guice providers for the location source and the address resolver. Each first asks
 * TaxiCustomerApplication00.exModulesManager for an implementation and falls back to the built-in
 * one when that returns null. Because both are @Singleton, the choice is made once per injector.
 */
package com.garnovan.taxi.android.customer.ux1.guice;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider;
import com.garnovan.taxi.android.lib.locator_v2.impl.LocSourceProviderImpl;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;
import com.garnovan.taxi.android.lib.resolver_v2.impl.AddressLocResolveProviderImpl;

public class GuiceLocatorModule extends AbstractModule {


	@Override
	protected void configure() {
	}
	
	@Provides @Singleton
	public ILocSourceProvider getLocSourceBeanProvider(Context ctx) {
		ILocSourceProvider exLocSourceProvider = TaxiCustomerApplication00.exModulesManager.getExLocSourceProvider();
		if ( exLocSourceProvider == null ) {
			exLocSourceProvider = new LocSourceProviderImpl();
		}
		ILocSourceProvider provider = exLocSourceProvider;
		// Whichever provider was chosen is initialised with the application and its handler; as a
		// singleton, this runs once per injector.
		provider.init( OmgApplication.getApplication(), OmgApplication.getHandler() );
		return provider;
	}
	
	@Provides @Singleton
	public IAddressLocResolveProvider getAddressLocResolveProvider(Context ctx) {
		IAddressLocResolveProvider exAddressLocResolveProvider = TaxiCustomerApplication00.exModulesManager.getExAddressLocResolveProvider();
		if ( exAddressLocResolveProvider == null ) {
			exAddressLocResolveProvider = new AddressLocResolveProviderImpl();
		}
		IAddressLocResolveProvider provider = exAddressLocResolveProvider;
		// Unlike the location provider, the resolver receives no init call here.
		return provider;
	}
	
}
