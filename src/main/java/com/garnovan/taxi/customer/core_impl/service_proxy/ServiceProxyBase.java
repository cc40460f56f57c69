/*
 * Holds the communicator and config provider that every proxy call needs, and turns a relative
 * service path into a full request URL before handing it to ServerRequest. setComm and
 * setConfigProvider must run before any request, because processRequest reads both fields;
 * setCredentials forwards straight to the communicator. The shorter processRequest overloads all
 * end in the six-argument form, which also turns a raised upgrade flag into an
 * AppServiceRequestFailed.
 */
package com.garnovan.taxi.customer.core_impl.service_proxy;

import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.api_impl.net.ServerRequest;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServiceProxyBase {

	protected ICommunicator comm;
	protected IConfigProvider configProvider;
	
	/**
	 * Sent as the did query parameter on every request; this class returns the fixed text N/A, and
	 * subclasses can override it.
	 */
	protected String getDeviceId() {
		return "N/A";
	}

	public void setComm(ICommunicator acommunicator) {
		comm = acommunicator;
	}

	public void setConfigProvider(IConfigProvider aconfigProvider) {
		configProvider = aconfigProvider;
	}

	public void setCredentials(String loginType, String username, String password) {
		comm.setCredentials(loginType, username, password);
	}	
	
	protected <TRequest, TResult> TResult processRequest(String url, RequestMethod method,
			TRequest dataToSend, Class<TResult> classOfResult) {
			// Defaults: no error channel, and throwError907IfNull false.
			return processRequest(url,method,dataToSend,classOfResult,null, false);
	}	

	protected <TRequest, TResult> TResult processRequest(String url, RequestMethod method,
			TRequest dataToSend, Class<TResult> classOfResult, String errorChannel) {
			return processRequest(url,method,dataToSend,classOfResult,errorChannel, false);
	}

	protected <TRequest, TResult> TResult processRequest(String url, RequestMethod method,
			TRequest dataToSend, Class<TResult> classOfResult, String errorChannel,
			boolean throwError907IfNull) {

		// Worked example: the path customer/state becomes the API base plus
		// customer/state?taxistars_random=NNNNNN&did=N%2FA. A path that already has a query gets
		// &taxistars_random instead.
		String s = configProvider.getApiBase() + url;

		// A random number offset by 100000 makes repeated calls to the same endpoint produce
		// different URLs.
		String suffix = "taxistars_random="+(100000+UC.randomInt(900000));
		if (s.indexOf("?")==-1) {
			s += "?" + suffix;
		} else {
			s += "&" + suffix;
		}

		// provide DeviceID
		s += "&did="+urlEncode(getDeviceId());

		TResult res = new ServerRequest<TRequest>(comm, s, method, dataToSend, true, false, errorChannel, throwError907IfNull).perform(classOfResult);

		// Checked after the request completes, so even a successful response is discarded once the
		// global upgrade flag is set.
		if (DevConstants.globalFlagDetectedNeedUpgrade) {
			throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__APP_UPGRADE_REQUIRED,"App version too old");
		}

		return res;
	}
	
	protected <TRequest, TResult> TResult processGetRequest(String url, Class<TResult> classOfResult) {
		return processRequest(url,RequestMethod.GET,null,classOfResult,null, true);
	}
	
	/**
	 * Every JVM supports UTF-8, so the catch only converts the checked exception into an unchecked
	 * one.
	 */
	protected static String urlEncode(String st) {
		try {
			return URLEncoder.encode(st,"UTF-8");
		} catch (UnsupportedEncodingException x) {
			L.warn("UnsupportedEncodingException in urlEncode",x);
			throw new RuntimeException("UnsupportedEncodingException");
		}
	}

	

}
