package com.garnovan.taxi.android.customer.ux1.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.garnovan.taxi.android.customer.ux1.model.Model;

public class GuiceCustomerModelModule extends AbstractModule {


	@Override
	protected void configure() {
		
		// One Model per injector: the singletons holder and PlaySound must share the app state.
		bind(Model.class).in(Scopes.SINGLETON);
	}
	
}
