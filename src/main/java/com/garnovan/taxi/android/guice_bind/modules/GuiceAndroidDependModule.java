package com.garnovan.taxi.android.guice_bind.modules;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.lib.lang.LangManager;

/**
 * Android-side bindings: the Context every provider asks for is the application context, and
 * the one LangManager of the process.
 */
public class GuiceAndroidDependModule extends AbstractModule {

	@Override
	protected void configure() {
		// The application context, filled in OmgApplication.onCreate before the injector exists.
		bind(Context.class).toInstance(OmgApplication.getContext());

		// Created once: the app start forces it and the singletons holder gets the same object.
		bind(LangManager.class).in(Scopes.SINGLETON);
	}
}
