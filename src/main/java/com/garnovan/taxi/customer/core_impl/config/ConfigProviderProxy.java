/*
 * Lazily created, process-wide singleton that forwards every IConfigProvider call to a provider
 * installed at runtime. Callers can keep one stable object while the real configuration source is
 * swapped behind it. installConfigProvider must run before any forwarding method is used; until
 * then provider is null and each delegated call throws NullPointerException.
 */
package com.garnovan.taxi.customer.core_impl.config;

import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api_impl.IPAddressResolver;

public class ConfigProviderProxy implements IConfigProvider {

    //#############################################################
    private static ConfigProviderProxy instance;
    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    synchronized public static ConfigProviderProxy getInstance() {
        if (instance == null) {
            instance = new ConfigProviderProxy();
        }
        return instance;
    }

    //#############################################################
    private IConfigProvider provider;
    /**
     * Replaces any provider installed earlier; every later forwarded call goes to the new one.
     */
    synchronized public void installConfigProvider(IConfigProvider provider) {
        this.provider = provider;
    }

    //#############################################################
    @Override
    public void setIpResolver(IPAddressResolver resolver) {
        provider.setIpResolver(resolver);
    }
    @Override
    public String getConfigServerName() {
        return provider.getConfigServerName();
    }
    @Override
    public String getConfigResolvedIP() {
        return provider.getConfigResolvedIP();
    }

    @Override
    public String getImageHostBaseAddres() {
        return provider.getImageHostBaseAddres();
    }

    @Override
    public String getResourcesBaseUrl() {
        return provider.getResourcesBaseUrl();
    }

    @Override
    public int getS2DMServicePort() {
        return provider.getS2DMServicePort();
    }
    @Override
    public String getS2DMServiceHost() {
        return provider.getS2DMServiceHost();
    }

    @Override
    public String getApiBase() {
        return provider.getApiBase();
    }
}
