/*
 * Drives a customer taxi order on the server: creating it with app and build parameters, reading
 * it and its payment info, cancelling or clearing it, updating the position, changing or rating
 * the driver, and sending a payment code. It also queries nearby and free drivers, end-point
 * suggestions and venue info. Each method builds a relative path and calls the inherited
 * processRequest. The four-argument calls use no error channel and throwError907IfNull false,
 * while the driver queries and venue lookup pass their own method name as the error channel.
 */
package com.garnovan.taxi.customer.core_impl.service_proxy;

import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.services.mappmodel.client.AddressLocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.DriverLocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.FreeDriversBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderPaymentInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderResponseBean;
import com.garnovan.easytaxi.services.mappmodel.client.VenueClientBean;

public class ServiceProxyOrder extends ServiceProxyReports {

	public void proxiCreateOrder(OrderRequestBean order) {
		// Client identity is sent as URL-encoded query parameters; protocol_version and app_build
		// are fixed literals, and the rest come from DevConstants.
		String serviceURL = "customer/services/taxi/order?capabilities="
				+ urlEncode(DevConstants.env_capabilities)
				+ "&app_distributor_promo_code="
				+ urlEncode(DevConstants.env_app_distributor_promo_code)
				+ "&branding_code="
				+ urlEncode(DevConstants.env_branding_code)
				+ "&protocol_version="
				+ urlEncode("7") + "&app_version="
				+ urlEncode(DevConstants.env_app_version) + "&app_build="
				+ urlEncode("81") + "&app_lang="
				+ urlEncode(DevConstants.env_app_lang);
		// PUT with the order bean as the body; no result type is requested, so nothing is
		// returned.
		processRequest(serviceURL, RequestMethod.PUT, order, null);
	}

	public OrderResponseBean proxiGetOrder() {
		String serviceURL = "customer/services/taxi/order";
		return processRequest(serviceURL, RequestMethod.GET, null,
				OrderResponseBean.class);
	}

	public OrderPaymentInfoBean proxiGetOrderPaymentInfo() {
		String serviceURL = "customer/services/taxi/order/paymentInfo";
		return processRequest(serviceURL, RequestMethod.GET, null,
				OrderPaymentInfoBean.class);
	}

	public void proxiCancelOrder() {
		String serviceURL = "customer/services/taxi/order";
		processRequest(serviceURL, RequestMethod.DELETE, null, null);
	}

	public void proxiClearAllOrders() {
		// Same endpoint and method as proxiCancelOrder; the clearAllOrders query flag is what
		// separates the two calls.
		String serviceURL = "customer/services/taxi/order?clearAllOrders=true";
		processRequest(serviceURL, RequestMethod.DELETE, null, null);
	}

	public AddressLocationBean[] proxiGetSuggestionsForEndPoint(
			double startLocationLatitude, double startLocationLongitude) {
		// Each double is turned into text with "" + value before encoding, so a latitude of 42.69
		// gives latitude=42.69.
		String serviceURL = "customer/services/taxi/order/endPoints?latitude="
				+ urlEncode("" + startLocationLatitude) + "&longitude="
				+ urlEncode("" + startLocationLongitude);

		return processRequest(serviceURL, RequestMethod.GET, null,
				AddressLocationBean[].class);
	}

	public void proxiUpdatePosition(SimpleLocation position) {
		String serviceURL = "customer/services/taxi/order/position";
		processRequest(serviceURL, RequestMethod.POST, position, null);
	}

	public void proxiChangeDriver() {
		String serviceURL = "customer/services/taxi/order/changeDriver";
		processRequest(serviceURL, RequestMethod.POST, null, null);
	}

	public void proxiRateDriver(Integer orderID, double rating) {
		// Rating and order id are concatenated without urlEncode. For example, rating 4.5 and id
		// 12 give ratingValue=4.5&orderID=12.
		String serviceURL = "customer/services/taxi/order/rate?ratingValue="
				+ rating + "&orderID=" + orderID;
		processRequest(serviceURL, RequestMethod.GET, null, null);
	}

	public FreeDriversBean proxiGetFreeDriversStats(int serviceId,
			double latitude, double longitude) {
		// Developer flag: sleeps for 500 plus UC.randomInt(1000) before sending the request.
		if (DevConstants.updateDriversStatsDelays) {
			UC.sleep(500 + UC.randomInt(1000));
		}
		// Developer flag: throws a RuntimeException whenever UC.randomInt(2) returns 0, before any
		// request is made.
		if (DevConstants.updateDriversStatsErrors) {
			if (UC.randomInt(2) == 0)
				throw new RuntimeException("dummy error");
		}
		String serviceURL;

		String suffix = "";
		// A serviceId of 0 adds no area filter; serviceId 3 adds &areaServiceID=3.
		if (serviceId != 0) {
			suffix = "&areaServiceID=" + serviceId;
		}

		serviceURL = "customer/services/taxi/order/freedrivers?longitude="
				+ longitude + "&latitude=" + latitude + suffix;

		// The method name is passed as errorChannel, and throwError907IfNull stays false.
		return processRequest(serviceURL, RequestMethod.GET, null,
				FreeDriversBean.class, "proxiGetFreeDriversStats");
	}

	public DriverLocationBean[] proxiGetDriversInArea(int serviceId,
			double latitude, double longitude) {

		if (DevConstants.updateDriversStatsDelays) {
			UC.sleep(500 + UC.randomInt(1000));
		}

		if (DevConstants.updateDriversStatsErrors) {
			if (UC.randomInt(2) == 0)
				throw new RuntimeException("dummy error");
		}

		String serviceURL;

		String suffix = "";
		if (serviceId != 0) {
			suffix = "&areaServiceID=" + serviceId;
		}

		// Same developer flags and area filter as proxiGetFreeDriversStats, but this queries
		// nearbydrivers with latitude first and returns an array of driver locations.
		serviceURL = "customer/services/taxi/order/nearbydrivers?latitude="
				+ latitude + "&longitude=" + longitude + suffix;

		return processRequest(serviceURL, RequestMethod.GET, null,
				DriverLocationBean[].class, "proxiGetDriversInArea");
	}

	public void proxiSendEpaymentCode(String epaymentCode) {
		// Concatenating with "" turns a null code into the text null before it is encoded.
		String serviceURL = "customer/services/taxi/order/paymentCode?code="
				+ urlEncode("" + epaymentCode);
		processRequest(serviceURL, RequestMethod.GET, null, null);
	}

	public VenueClientBean proxiLoadVenueInfo(String venueCode) {
		String serviceURL = "customer/services/venueInfo?venueCode="
				+ urlEncode(venueCode);
		// Uses the six-argument overload to set an error channel while keeping throwError907IfNull
		// false.
		return processRequest(serviceURL, RequestMethod.GET, null,
				VenueClientBean.class, "proxiLoadVenueInfo", false);
	}

}
