/*
 * Builds relative URLs for account-level payment reports, voucher redemption and referral codes,
 * and sends each through the inherited processRequest with throwError907IfNull set to true, either
 * directly or through processGetRequest. Results come back as the deserialized beans.
 * proxiGetAccountBalance is the one method that wraps its bean in a local model, and it gets that
 * bean by calling proxiAccountBalancev2 first.
 */
package com.garnovan.taxi.customer.core_impl.service_proxy;

import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.client.RefCodeRegistrationResponse;
import com.garnovan.easytaxi.services.mappmodel.client.VoucherUsageBean;
import com.garnovan.easytaxi.services.mappmodel.client.v2.AccountBalanceBeanV2;
import com.garnovan.easytaxi.services.mappmodel.client.v2.TransactionBean;
import com.garnovan.taxi.customer.core_impl.model.LocalAccountBalanceInfo;

public class ServiceProxyAccountReport extends ServiceProxyReportDrivers {

	/**
	 * Shared prefix for the balance and transaction-report endpoints; it is private, so a subclass
	 * that needs it must declare its own.
	 */
	private static final String PAYMENT_URL = "customer/payment/";
	private static final String VOUCHER_URL = "customer/voucher_usage/";

	public AccountBalanceBeanV2 proxiAccountBalancev2() {

		String serviceURL = PAYMENT_URL + "reports/v2/balance?currency=";

		AccountBalanceBeanV2 res = processRequest(serviceURL, RequestMethod.GET, null,
				AccountBalanceBeanV2.class, null, true);

		return res;
	}

	/**
	 * Redeems with the standard restrictions left in force by delegating with disableVoucherChecks
	 * set to false.
	 */
	public VoucherUsageBean proxiRegisterVoucher(String voucherCode) {
		return proxiRegisterVoucher(voucherCode,false);
	}

	/**
	 * The code is URL-encoded as a path segment, so a code such as AB 12 becomes AB+12. When
	 * disableVoucherChecks is true the flag is appended with ?, which works because the path has
	 * no query yet. The request is a PUT with no body.
	 */
	public VoucherUsageBean proxiRegisterVoucher(String voucherCode, boolean disableVoucherChecks) {

		String serviceURL = VOUCHER_URL + urlEncode(voucherCode);
		if (disableVoucherChecks) {
			serviceURL += "?dont_enforce_standard_restrictions=true";
		}

		VoucherUsageBean res = processRequest(serviceURL, RequestMethod.PUT, null,
				VoucherUsageBean.class, null, true);

		return res;
	}

	public LocalAccountBalanceInfo proxiGetAccountBalance() {
		AccountBalanceBeanV2 data = proxiAccountBalancev2();
		// The balance bean is fetched through proxiAccountBalancev2 first, so this call makes the
		// same request and only changes the returned type.
		LocalAccountBalanceInfo res = new LocalAccountBalanceInfo(data);
		return res;
	}

	public TransactionBean[] proxiGetTransactionReport(long fromDate, long toDate) {

		// fromDate and toDate are appended as plain long numbers, for example
		// fromDate=1000&toDate=2000; nothing here checks their order or range.
		String serviceURL = PAYMENT_URL + "reports/v2/all_non_trip/transactions" + "?fromDate="+fromDate+"&toDate="+toDate+"&currency=";

		TransactionBean[] data = processRequest(serviceURL, RequestMethod.GET, null,
				TransactionBean[].class, null, true);

		return data;
	}

	public TransactionBean[] proxiGetTransactionReportByLastCount(int count) {

		// Same endpoint as the date-range report, selected by a count instead of a pair of dates.
		String serviceURL = PAYMENT_URL + "reports/v2/all_non_trip/transactions" + "?count="+count+"&currency=";

		TransactionBean[] data = processRequest(serviceURL, RequestMethod.GET, null,
				TransactionBean[].class, null, true);

		return data;
	}

    /**
     * Registers the referral code with a GET. The code and the distributor promo code are both
     * URL-encoded, and processGetRequest applies throwError907IfNull true.
     */
    public RefCodeRegistrationResponse registerReferrerCode(String referralCode) {
		String serviceURL = "customer/invitation/referral?referralCode="
                + urlEncode(referralCode) + "&promoCode="
                + urlEncode(DevConstants.env_app_distributor_promo_code);
        RefCodeRegistrationResponse res = processGetRequest(serviceURL, RefCodeRegistrationResponse.class);
        return res;
    }


    /**
     * Same endpoint and parameters as registerReferrerCode; the added validate_code_only=true is
     * the only difference between the two calls.
     */
    public RefCodeRegistrationResponse verifyReferrerCode(String referralCode) {
        String serviceURL = "customer/invitation/referral?referralCode="
                + urlEncode(referralCode) + "&promoCode="
                + urlEncode(DevConstants.env_app_distributor_promo_code)
                + "&validate_code_only="
                + urlEncode("true");
        RefCodeRegistrationResponse res = processGetRequest(serviceURL, RefCodeRegistrationResponse.class);
        return res;
    }


}
