/*
 * Declares the settings that other code reads to reach its servers: the S2DM host and port, base
 * URLs, a resolved IP and a server name.
 */
package com.garnovan.core.lib.api;

import com.garnovan.core.lib.api_impl.IPAddressResolver;

public interface IConfigProvider {

	String getS2DMServiceHost();

	int getS2DMServicePort();

	void setIpResolver(IPAddressResolver ipAddressResolver);

	String getResourcesBaseUrl();

	String getApiBase();

	String getConfigResolvedIP();

	String getConfigServerName();

	String getImageHostBaseAddres();

}
