/*
 * Resolves one host name to an IP address string and keeps the first accepted address for the life
 * of the object. getIP returns the cached address if there is one. If a development flag is on, it
 * may use a fixed mapping. Otherwise it starts a background thread that calls
 * InetAddress.getByName, then polls until that thread publishes an address, reports an error, or
 * about 5000 ms pass. resolvedIp is shared with the thread under this object's monitor, and the
 * error flag is volatile.
 */
package com.garnovan.core.lib.api_impl;

import android.util.Patterns;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;

/**
 * Additional functionality: check for correct DNS responses
 * 
 */
public class IPAddressResolver {

	/**
	 * Holds the same string as originalserverName; lookups and log lines use this one, while
	 * getServerName returns the other.
	 */
	private final String serverName;
	private final String originalserverName;
	/**
	 * Null until an address is accepted, and never cleared afterwards in this class; every read
	 * and write happens under this object's monitor.
	 */
	private String resolvedIp;
	/**
	 * Last rejected address: the same bad value is warned about only once in a row, and a later
	 * good result is logged as a recovery.
	 */
	private String lastBadResolvedIp;

	/**
	 * Written by the resolver thread and read by the polling loop in getIP without a lock, so it
	 * is volatile.
	 */
	private volatile boolean gotErrorOnResolve;
	/**
	 * Used only to number resolver thread names.
	 */
	private int staticCounter;

	private static final long dnsResolveTimeoutMillis = 5000L;
	private static final boolean throwExceptionOnResolveTimeout = true;

	public IPAddressResolver(String aserverName) {
		if (aserverName == null) {
			throw new RuntimeException("(aserverName == null)");
		}
		originalserverName=aserverName;
		String tmpservername = aserverName;
		this.serverName = tmpservername;
	}

	public String getServerName()
	{
		return originalserverName;
	}

	/**
	 * Never starts a lookup; returns null until getIP has succeeded once.
	 */
	public String getCachedResolvedIp()
	{
		String res;
		synchronized (this) 
		{
			res=resolvedIp;
		}
		return res;
	}



	/**
	 * Returns the cached address, or waits for a fresh lookup and throws AppNetworkException on
	 * timeout or on a lookup error; each uncached call starts a new thread.
	 */
	public String getIP() {
		String res = null;
		synchronized (this) {
			if (resolvedIp != null) {
				res = resolvedIp;
				return res;
			}

			if (DevConstants.useHardcodedDNSResolving) 
			{
				if("node1.backend.example".equals(serverName))
				{
					resolvedIp="203.0.113.10";
				}
				if("node2.backend.example".equals(serverName))
				{
					resolvedIp="203.0.113.11";
				}

				if (resolvedIp != null) 
				{
					L.warn("[resolver] use hardcoded DNS resolving ["+serverName+" => "+resolvedIp+"]");
					res = resolvedIp;
					return res;
				}
			}
		}

		// not resolved: resolve and wait outside the lock
		if (DevConstants.dumpNetworkTraffic) {
			L.log("[resolver] getIP ["+serverName+"] - in1 (not resolved)");			
		}

		// Cleared before the new thread starts, so the loop reacts only to an error reported after
		// this point.
		gotErrorOnResolve = false;

		startResolving();

		{
			if (DevConstants.dumpNetworkTraffic) {
				L.log("[resolver] getIP [" + serverName + "] - in2");
			}
			long a1 = System.currentTimeMillis();
			// Sleeps 27 ms between checks and holds the monitor only for the check, so the
			// resolver thread can take it to publish.
			while (true) {
				UC.sleep(27L);
				synchronized (this) {
					if (resolvedIp != null) {
						if (DevConstants.dumpNetworkTraffic) {
							L.log("[resolver] getIP - return resolvedIp [" + resolvedIp + "]");
						}
						res = resolvedIp;
						break;
					}
				}
				long a2 = System.currentTimeMillis();
				long diffres = (a2 - a1);
				if (throwExceptionOnResolveTimeout) {
					// A rejected address sets neither resolvedIp nor the error flag, so in that
					// case the caller leaves here after just over 5000 ms.
					if (diffres > dnsResolveTimeoutMillis) {
						if (DevConstants.dumpNetworkTraffic) {
							L.log("[resolver] getIP - timeout detected");
						}
						throw new AppNetworkException(new IOException("Could not resolve_2 - timeout [" + serverName + "] in (" + diffres + " millis)"));
					}
				}

				if (gotErrorOnResolve) {
					if (DevConstants.dumpNetworkTraffic) {
						L.log("[resolver] getIP - gotErrorOnResolve detected");
					}
					throw new AppNetworkException(new IOException("Could not resolve_1 - gotErrorOnResolve [" + serverName + "] in (" + diffres + " millis)"));
				}
			}

			return res;
		}
	}

	private void startResolving() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					L.registerThread("ip_resolver_" + staticCounter++);
					if (DevConstants.dumpNetworkTraffic) {
						L.log("[resolver_thread] serverName: [" + serverName + "] - resolve start");
					}
					InetAddress addr = InetAddress.getByName(serverName);
					String ip = addr.getHostAddress();
					if (DevConstants.dumpNetworkTraffic) {
						L.log("[resolver_thread] serverName: [" + serverName + "] - resolve done");
					}

					if ( ip == null 
							|| ip.trim().length()==0 
							|| !ip.trim().equals(ip))
					{
						L.warn("    * [resolver_thread] bad ip received1 - ip ["+ip+"]");	
					}else
					{
						// the received address must look like an IP address
						Matcher mtch = Patterns.IP_ADDRESS.matcher(ip);
						if (!mtch.matches())
						{		
							if (!ip.equals(lastBadResolvedIp)) {
								L.warn("    * [resolver_thread] bad ip received2 - ip ["+ip+"]");
							}
							// A rejected address is not stored, and the next getIP call starts
							// another lookup.
							lastBadResolvedIp=ip;
						}else if (ip.startsWith("192.168.")) 
						{
							// Addresses in the 192.168. range are treated as bad answers and are
							// not cached.
							if (!ip.equals(lastBadResolvedIp)) {
								L.warn("    * [resolver_thread] bad ip received3 - ip ["+ip+"]");
							}
							lastBadResolvedIp=ip;
						}else
						{
							// warn when a known host resolves to an unexpected address
							{
								// These checks only log; the address is still accepted below.
								if("api.fleet.example".equals(serverName) && !"203.0.113.20".equals(ip))
								{
									L.warn("    * [resolver_thread] unexpected ip received - ip ["+ip+"]");
								}
								if("api2.fleet.example".equals(serverName) && !"203.0.113.11".equals(ip))
								{
									L.warn("    * [resolver_thread] unexpected ip received - ip ["+ip+"]");
								}
							}

							if (lastBadResolvedIp!=null) 
							{
								L.warn("    * [resolver_thread] bad ip resolved to good one - new ip ["+ip+"]");
								lastBadResolvedIp=null;
							}

							// Published under the same monitor that getIP polls, which ends its
							// loop on the next check.
							synchronized (IPAddressResolver.this) {
								resolvedIp = ip;
							}
						}
					}
				}
				catch (UnknownHostException x) {
					L.warn("[resolver_thread] UnknownHostException in InetAddress.getByName - x: " +x);
					// Makes getIP throw on its next poll instead of waiting for the timeout.
					gotErrorOnResolve = true;
				}
				catch (Throwable x) {
					L.warn("[resolver_thread] Throwable in InetAddress.getByName - x: " +x);
					gotErrorOnResolve = true;
				}
			}
		});
		thread.start();
	}

}
