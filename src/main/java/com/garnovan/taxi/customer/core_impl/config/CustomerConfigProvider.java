/*
 * Builds server addresses from an injected IPAddressResolver. All URLs and the service host are
 * computed from resolver.getIP() on every call, so they follow whatever the resolver returns at
 * that moment. Server name and cached IP are passed straight through. setIpResolver must be called
 * before any getter.
 */
package com.garnovan.taxi.customer.core_impl.config;

import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api_impl.IPAddressResolver;

public class CustomerConfigProvider implements IConfigProvider {

    //#############################################################
    private IPAddressResolver ipResolver;

    //#############################################################
    @Override
    public void setIpResolver(IPAddressResolver resolver) {
        this.ipResolver = resolver;
    }

    @Override
    public String getConfigServerName() {
        return ipResolver.getServerName();
    }

    @Override
    public String getConfigResolvedIP() {
        return ipResolver.getCachedResolvedIp();
    }

    //-------------------------------------------------------------

    @Override
    public String getApiBase() {
        return "http://" + ipResolver.getIP() + "/EasyTaxi/api/";
    }

    //-------------------------------------------------------------

    @Override
    public String getImageHostBaseAddres() {
        return "http://" + ipResolver.getIP() + "/EasyTaxi";
    }

    @Override
    public String getResourcesBaseUrl() {
        return "http://" + ipResolver.getIP() + "/EasyTaxiResources";
    }

    //-------------------------------------------------------------
    private final static int SERVICE_HOST_PORT = 8079;

    @Override
    public int getS2DMServicePort() {
        return SERVICE_HOST_PORT;
    }
    @Override
    public String getS2DMServiceHost() {
        return ipResolver.getIP();
    }

}
