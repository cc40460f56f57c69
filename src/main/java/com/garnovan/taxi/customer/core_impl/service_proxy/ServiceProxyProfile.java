/*
 * Builds request paths for the customer profile endpoints and passes each to the inherited
 * processRequest, which returns the decoded bean, or is called only for its effect in the void
 * methods. Paths are relative and start from PROFILE_URL, CORPORATE_PROFILE_URL or a fixed string.
 * Several calls append the same block of client-description query parameters read from
 * DevConstants. POIs and order templates follow one pattern: GET the collection, PUT to the
 * collection to create, POST to the id path to update, and DELETE the id path to remove. Array
 * responses become lists, and a null array stays null.
 */
package com.garnovan.taxi.customer.core_impl.service_proxy;

import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.easytaxi.services.mappmodel.SingleValueBean;
import com.garnovan.easytaxi.services.mappmodel.client.CombinedInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.CorpEmployeeBean;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerVerificationResponse;
import com.garnovan.easytaxi.services.mappmodel.client.InvitationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderTemplateBean;
import com.garnovan.taxi.customer.core_impl.model.LocalCorpLimitsSummary;

import java.util.Arrays;
import java.util.List;

/**
 * Sits between ServiceProxyBase and ServiceProxyReports in the proxy chain and keeps no state
 * beyond the two path constants.
 */
public class ServiceProxyProfile extends ServiceProxyBase
{
	private static final String PROFILE_URL = "customer/profile/";
	private static final String CORPORATE_PROFILE_URL = "customer/corporate/profile/";

	/**
	 * Fetches the profile together with POIs, templates, last trips and service config in one GET,
	 * with the package name passed through urlEncode into pkg. Only a non-corporate account also
	 * asks for pin and balance. With isCorporateAccount false the query runs ...&pkg=<encoded
	 * name>&pin=true&balance=true&capabilities=..., while a corporate call goes straight from pkg
	 * to capabilities.
	 */
	public CombinedInfoBean proxiGetCombinedProfile(boolean isCorporateAccount, String packageName)
	{
        String serviceURL = PROFILE_URL +
                "init?poi=true&templates=true&lastTrips=true&srvCfg2=true&pkg=" +
                urlEncode(packageName);

        if (!isCorporateAccount)
            serviceURL += "&pin=true&balance=true";

        // The same parameter block is repeated in proxiGetProfile and, without platform, in
        // proxiSendInvitation, so keep the copies in step when the set of parameters changes.
        serviceURL += "&capabilities=" + urlEncode(DevConstants.env_capabilities)
                + "&app_distributor_promo_code=" + urlEncode(DevConstants.env_app_distributor_promo_code)
                + "&branding_code=" + urlEncode(DevConstants.env_branding_code)
                + "&protocol_version=" + urlEncode("7")
                + "&app_version=" + urlEncode(DevConstants.env_app_version)
                + "&app_build=" + urlEncode("81")
                + "&app_lang=" + urlEncode(DevConstants.env_app_lang)
                + "&platform=android";

        CombinedInfoBean res;
        res = processRequest(serviceURL, RequestMethod.GET, null, CombinedInfoBean.class, null, true);
        return res;
	}

	/**
	 * This is the plain profile GET. It sends the same client parameters as the combined call but
	 * none of the init flags, so it asks for no POIs, templates or trips.
	 */
	public CustomerInfoBean proxiGetProfile()
	{
        String serviceURL = PROFILE_URL
                + "?capabilities=" + urlEncode(DevConstants.env_capabilities)
                + "&app_distributor_promo_code=" + urlEncode(DevConstants.env_app_distributor_promo_code)
                + "&branding_code=" + urlEncode(DevConstants.env_branding_code)
                + "&protocol_version=" + urlEncode("7")
                + "&app_version=" + urlEncode(DevConstants.env_app_version)
                + "&app_build=" + urlEncode("81")
                + "&app_lang=" + urlEncode(DevConstants.env_app_lang)
                + "&platform=android";

        CustomerInfoBean res;
        res = processRequest(serviceURL, RequestMethod.GET, null, CustomerInfoBean.class, null, true);
        return res;
	}

	/**
	 * Decodes the corporate employee bean and wraps it in a LocalCorpLimitsSummary. The wrapper is
	 * built from whatever processRequest returns, with no null check here.
	 */
	public LocalCorpLimitsSummary proxiLoadCorporateProfile()
	{
        String serviceURL = CORPORATE_PROFILE_URL;

        CorpEmployeeBean data = processRequest(serviceURL, RequestMethod.GET, null, CorpEmployeeBean.class, null, true);
        LocalCorpLimitsSummary res = new LocalCorpLimitsSummary(data);
        return res;
	}

	public void proxiLogout()
	{
        String serviceURL = PROFILE_URL + "logout";

        // No body and no response type are given, and nothing is read back from the call.
        processRequest(serviceURL, RequestMethod.GET, null, null);
	}

    public void proxiChangePassword(String newPassword)
    {
        String serviceURL = PROFILE_URL + "credentials";

        // The new password travels as the PUT body, wrapped in a SingleValueBean, rather than in
        // the URL.
        SingleValueBean password = new SingleValueBean(newPassword);
        processRequest(serviceURL, RequestMethod.PUT, password, null);
    }

    public List<POIBean> proxiGetCorporatePOIList()
    {
        // This path is a fixed string outside PROFILE_URL. It returns the same POIBean array shape
        // as proxiGetPOIList.
        String serviceURL = "corporation/web_order/0/poi";

        POIBean[] poiList = processRequest(serviceURL, RequestMethod.GET, null, POIBean[].class);
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove entries. A null response stays null instead of becoming an empty list.
        return poiList != null ? Arrays.asList(poiList) : null;

    }

    public List<POIBean> proxiGetPOIList()
    {
        String serviceURL = PROFILE_URL + "poi";

        POIBean[] poiList = processRequest(serviceURL, RequestMethod.GET, null, POIBean[].class);
        return poiList != null ? Arrays.asList(poiList) : null;
    }

    public void proxiDeletePOI(int id)
    {
        String serviceURL = PROFILE_URL + "poi/" + id;
        processRequest(serviceURL, RequestMethod.DELETE, null, null);
    }

    public void proxiUpdatePOI(POIBean poi)
    {
        // The id in the path comes from poi itself, so a null poi throws before any request is
        // made.
        String serviceURL = PROFILE_URL + "poi/" + poi.getPoiID();
        processRequest(serviceURL, RequestMethod.POST, poi, null);
    }

    public SingleValueBean proxiSavePOI(POIBean poi)
    {
        String serviceURL = PROFILE_URL + "poi";
        // Creating uses PUT on the collection path and returns the response SingleValueBean,
        // unlike proxiUpdatePOI, which POSTs to the id path and returns nothing.
        SingleValueBean res = processRequest(serviceURL, RequestMethod.PUT, poi, SingleValueBean.class, null, true);
        return res;
    }

    public List<OrderTemplateBean> proxiGetTemplateList()
    {
        String serviceURL = PROFILE_URL + "templates";
        OrderTemplateBean[] templates = processRequest(serviceURL, RequestMethod.GET, null, OrderTemplateBean[].class);
        return templates != null ? Arrays.asList(templates) : null;
    }

    public void proxiDeleteTemplate(int id)
    {
        String serviceURL = PROFILE_URL + "templates/" + id;
        processRequest(serviceURL, RequestMethod.DELETE, null, null);
    }

    public void proxiUpdateTemplate(OrderTemplateBean template)
    {
        // Follows the same pattern as proxiUpdatePOI, keyed by getOrderTemplateID, so a null
        // template also throws here.
        String serviceURL = PROFILE_URL + "templates/" + template.getOrderTemplateID();
        processRequest(serviceURL, RequestMethod.POST, template, null);
    }

    public SingleValueBean proxiSaveTemplate(OrderTemplateBean template)
    {
        String serviceURL = PROFILE_URL + "templates";
        SingleValueBean res = processRequest(serviceURL, RequestMethod.PUT, template, SingleValueBean.class, null, true);
        return res;
    }

    public void proxiSendInvitation(InvitationBean data)
    {
        // Sends the same client parameters as the profile calls except platform, with the
        // invitation as the POST body.
        String serviceURL = "customer/invitation" +
                "?capabilities=" + urlEncode(DevConstants.env_capabilities)
                + "&app_distributor_promo_code=" + urlEncode(DevConstants.env_app_distributor_promo_code)
                + "&branding_code=" + urlEncode(DevConstants.env_branding_code)
                + "&protocol_version=" + urlEncode("7")
                + "&app_version=" + urlEncode(DevConstants.env_app_version)
                + "&app_build=" + urlEncode("81")
                + "&app_lang=" + urlEncode(DevConstants.env_app_lang);
        processRequest(serviceURL, RequestMethod.POST, data, null);
    }

    public CustomerVerificationResponse requestPhoneVerification(String countryCode, String phoneNumber)
    {
        // Country code and phone number go as encoded query values on a GET. verifyPhoneNumber
        // sends the same pair plus the code.
        String serviceURL = PROFILE_URL
                + "requestPhoneVerification?countryCode=" + urlEncode(countryCode)
                + "&phoneNumber=" + urlEncode(phoneNumber);

        CustomerVerificationResponse res;
        res = processRequest(serviceURL, RequestMethod.GET, null, CustomerVerificationResponse.class, null, true);
        return res;
    }

    public CustomerVerificationResponse verifyPhoneNumber(String countryCode, String phoneNumber, String verificationCode)
    {
        String serviceURL = PROFILE_URL
                + "verifyPhoneNumber?countryCode=" + urlEncode(countryCode)
                + "&phoneNumber=" + urlEncode(phoneNumber)
                + "&code=" + urlEncode(verificationCode);

        CustomerVerificationResponse res;
        res = processRequest(serviceURL, RequestMethod.GET, null, CustomerVerificationResponse.class, null, true);
        return res;
    }
}
