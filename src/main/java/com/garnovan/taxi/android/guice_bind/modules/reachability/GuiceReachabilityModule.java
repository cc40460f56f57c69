package com.garnovan.taxi.android.guice_bind.modules.reachability;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.garnovan.core.lib.api.net.reachability_manager.IReachabilityManager;

/**
 * Binds the one reachability manager of the process, which follows the device's connectivity.
 */
public class GuiceReachabilityModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(IReachabilityManager.class).to(AndroidReachabilityManager.class).in(Scopes.SINGLETON);
	}
}
