/*
 * Covers session setup, app version lookup, OAuth and self registration, password reset and
 * distributor-invitation checks, each as a single relative-path call through processRequest. It
 * also adds processXRequestAbsoluteURL, which skips the URL building in processRequest: the URL is
 * used exactly as given, without the API base, the random suffix or the device id. Requests on
 * that route are handled as a foreign protocol rather than the service's own. Both routes share
 * the same check of the global upgrade flag after the request.
 */
package com.garnovan.taxi.customer.core_impl.service_proxy;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.api_impl.net.ServerRequest;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.ResponseBean;
import com.garnovan.easytaxi.services.mappmodel.SingleValueBean;
import com.garnovan.easytaxi.services.mappmodel.client.AppVersionBean;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerRegistrationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OAuthCustomerRegistrationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OAuthPasswordBean;
import com.garnovan.taxi.customer.core_impl.model.LocalAppVersionBean;

public abstract class ServiceProxyMain extends ServiceProxyVoice {

	public void executeFirstSessionEstablishmentRequest() {
		// The pseudo-path is treated like any other path here, so it gets the API base and the
		// random and did parameters before ServerRequest sees it; no result type is given.
		String serviceURL = "_internal_first_session_establshment_request_";
		processRequest(serviceURL, RequestMethod.GET, null, null);
	}

	public void callAnyAPIToResestablishSession() {
		String serviceURL = "customer/state";
		// The config flag chooses between the legacy customer/state endpoint and check_session.
		// The returned bean is not used afterwards.
		if (!DevConstants.config_use_old_load_profile) {
			serviceURL = "customer/profile/check_session";
		}
		SingleValueBean bean = processRequest(serviceURL, RequestMethod.GET,
				null, SingleValueBean.class,null,true);
	}

    public LocalAppVersionBean getVersionInfo(String packageName) {
        // The package name is URL-encoded; dots pass through unchanged and reserved characters are
        // escaped.
        String serviceURL = "registration/customer/version?pkg="+urlEncode(packageName);
        AppVersionBean sresp = processRequest(serviceURL, RequestMethod.GET, null, AppVersionBean.class, null,true);
        return new LocalAppVersionBean(sresp);
    }
	
	public String getPasswordByEIToken(String token,String provider) {
		
		String serviceURL = "registration/customer_oauth/get_pass";

		OAuthPasswordBean pb = new OAuthPasswordBean();
		pb.setToken(token);
		pb.setProvider(provider);
		
		// throwError907IfNull is true here, and the result is dereferenced right away to return
		// the password value.
		SingleValueBean pass = processRequest(serviceURL, RequestMethod.PUT, pb, SingleValueBean.class,null,true);
		return pass.getValue();
	}

	public ResponseBean proxiOAuthRegistration(OAuthCustomerRegistrationBean regBean) {
		String serviceURL = "registration/oath";
		ResponseBean res = processRequest(serviceURL, RequestMethod.PUT, regBean, ResponseBean.class,null,true);
		return res;
	}


	
	public void proxiResetPassword(SingleValueBean email) {

		String serviceURL = "registration/reset/customer";
		processRequest(serviceURL, RequestMethod.PUT, email, null);

	}

	public ResponseBean proxiCheckDistributorRegistrationState(String promoCode) {
		
		// The promo code is appended as a path segment as given, without urlEncode.
		String serviceURL = "registration/self/invitation/"+promoCode;

		ResponseBean res = processRequest(serviceURL, RequestMethod.GET, null,
				ResponseBean.class,null,true);

		return res;
	}

	public ResponseBean proxiRegisterTaxistarsAccount(CustomerRegistrationBean regBean) {
		String serviceURL = "registration/self";
		ResponseBean res = processRequest(serviceURL, RequestMethod.PUT, regBean, ResponseBean.class,null,true);
		return res;
	}

	
	protected <TRequest, TResult> TResult processXRequestAbsoluteURL(String url, RequestMethod method, Class<TResult> classOfResult) {
		// Default variant: connects directly only, with no proxy retry.
		return processXRequestAbsoluteURL(url, method, classOfResult,false);
	}

	protected <TRequest, TResult> TResult processXRequestAbsoluteURL_retry_via_proxy(String url, RequestMethod method, Class<TResult> classOfResult) {
		return processXRequestAbsoluteURL(url, method, classOfResult,true);
	}


	protected <TRequest, TResult> TResult processXRequestAbsoluteURL(String url, RequestMethod method, Class<TResult> classOfResult,boolean retryViaProxy) {

		// Uses the absolute URL, with no request body and no error channel.
		ServerRequest<TRequest> req = new ServerRequest<TRequest>(comm, url, method, null,false /* do not use Taxistars API base */,false /* do not propogate network exceptions */,null,false /* do not throw 907 empty response error */);	
		CommonRequestPack pack = req.getCommonRequestPack();
		pack.ownServerProtocol = true; // avoid Taxistars error checks
		// With the service's own checks turned off, this pack flag asks for a 9xxx error on any
		// non-2xx response.
		pack.throwError9xxxIfResponseIsNot2yy = true;

		if (retryViaProxy) {
			// Allows both direct HTTP and proxy connection modes; without retryViaProxy the pack
			// keeps whatever modes it already had.
			pack.allConnModes = CommonRequestPack.MODE_HTTP_DIRECT_AND_PROXY;
		}

		TResult res = req.perform(classOfResult);

		if (DevConstants.globalFlagDetectedNeedUpgrade) {
			throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__APP_UPGRADE_REQUIRED,"App version too old");
		}

		return res;
	}


}
