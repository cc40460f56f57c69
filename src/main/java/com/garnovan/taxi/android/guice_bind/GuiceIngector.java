package com.garnovan.taxi.android.guice_bind;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

/**
 * Process-wide holder of the one Guice injector. The application creates it once in onCreate;
 * every later lookup, from any thread, goes through getInstance(Class).
 */
public class GuiceIngector {

	private static final GuiceIngector instance = new GuiceIngector();

	private volatile Injector injector;

	private GuiceIngector() {
	}

	public static GuiceIngector getInstance() {
		return instance;
	}

	/**
	 * Builds the injector from the modules in the given order. A second call replaces the
	 * injector, and with it every singleton it held.
	 */
	public void createInjector(Module... modules) {
		injector = Guice.createInjector(modules);
	}

	public Injector getInjector() {
		Injector res = injector;
		if (res == null) {
			throw new IllegalStateException("GuiceIngector: injector not created yet (createInjector must run first)");
		}
		return res;
	}

	public static <T> T getInstance(Class<T> type) {
		return instance.getInjector().getInstance(type);
	}
}
