/*
 * Guice wiring for server communication. configure binds ITicker to a singleton SingleThreadTicker
 * and the login type to the fixed CLIENT value. The providers form a chain: an IP resolver built
 * from DevConstants.env_server_name feeds the config provider, the config provider and
 * communicator feed ServiceProxy, and the communicator feeds the route generator.
 */
package com.garnovan.taxi.android.customer.ux1.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api.IRouteGenerator;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.s2dm.S2DMLoginType;
import com.garnovan.core.lib.api.ticker.ITicker;
import com.garnovan.core.lib.api_impl.IPAddressResolver;
import com.garnovan.core.lib.api_impl.geo.routegenerators.RouteGenerator;
import com.garnovan.core.lib.api_impl.ticker.SingleThreadTicker;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.customer.core_impl.config.ConfigProviderProxy;
import com.garnovan.taxi.customer.core_impl.config.CustomerConfigProvider;
import com.garnovan.taxi.customer.core_impl.service_proxy.ServiceProxyMain;

public class GuiceNetCommunicationModule extends AbstractModule {


	@Override
	protected void configure() {
	
		bind(ITicker.class).to(SingleThreadTicker.class).in(Scopes.SINGLETON);
		
		bind(S2DMLoginType.class).toInstance(S2DMLoginType.CLIENT);
	}
	
	
	@Provides @Singleton
	public ICommunicator getCommunicator(IConfigProvider config) {
		// Guice resolves the IConfigProvider argument before calling this method, so the config
		// proxy is already installed when UIConfigData's factory creates the communicator.
		ICommunicator comm = UIConfigData.communicatorFactory.createCommunicator();
		return comm;
	}

	@Provides @Singleton
	public IRouteGenerator getRouteGenerator(ICommunicator communicator) {
		IRouteGenerator routeGenerator = new RouteGenerator(communicator);
		return routeGenerator;
	}
	
	@Provides @Singleton
	public IPAddressResolver getIPAddressResolver() {
		IPAddressResolver ipResolver = new IPAddressResolver(DevConstants.env_server_name);
		return ipResolver;
	}	

	
	@Provides @Singleton
	public IConfigProvider getConfigProvider(IPAddressResolver ipResolver) {
		IConfigProvider realConfig = new CustomerConfigProvider();
		
		// ** very important!!! **
		realConfig.setIpResolver(ipResolver);
		
		// Installed only after the resolver is set above, so the provider is complete by the time
		// the proxy holds it.
		ConfigProviderProxy proxyProvider = ConfigProviderProxy.getInstance();
		proxyProvider.installConfigProvider(realConfig);
		// Callers get the shared ConfigProviderProxy instance, not the CustomerConfigProvider
		// itself.
		return proxyProvider;
	}
	
	@Provides @Singleton
	public ServiceProxy getServiceProxy(ICommunicator comm, IConfigProvider configProvider) {
		ServiceProxy proxy = new ServiceProxy();
		proxy.setComm(comm);
		proxy.setConfigProvider(configProvider);
		return proxy;
	}
	
	@Provides
	public ServiceProxyMain getServiceProxyMain(ICommunicator comm, IConfigProvider configProvider) {
		// Calls the method directly rather than through the injector, and this provider has no
		// scope, so each injection of ServiceProxyMain gets a new ServiceProxy, separate from the
		// singleton ServiceProxy.
		ServiceProxy proxy = getServiceProxy(comm, configProvider);
		ServiceProxyMain proxy_main = proxy;
		return proxy_main;
	}	
	
}
