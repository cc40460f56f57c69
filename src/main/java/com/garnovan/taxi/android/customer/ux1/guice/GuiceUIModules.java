package com.garnovan.taxi.android.customer.ux1.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Scopes;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The modules of the UI helpers, added last to the injector.
 */
public class GuiceUIModules {

	public static Collection<? extends Module> getUIModules() {
		List<Module> modules = new ArrayList<Module>();
		modules.add(new GuiceUITextModule());
		return modules;
	}

	/**
	 * The screens and dialogs share one text helper.
	 */
	static class GuiceUITextModule extends AbstractModule {

		@Override
		protected void configure() {
			bind(GetString.class).in(Scopes.SINGLETON);
		}
	}
}
