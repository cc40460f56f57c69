/*
 * Groups the numeric and string codes used across the model: transaction types, payment operation
 * results, payment instrument types, driver list types and commands, driver and beloved statuses,
 * and payment status strings. Interface fields are implicitly public static final, so the explicit
 * final keyword adds nothing.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;

public interface ServiceConstantsCore extends ServiceConstantsBase {
	/**
	 * These transaction type codes are compile-time constants, which lets LocalUnifiedHistoryStats
	 * use them as switch case labels; only the voucher and card codes feed its totals.
	 */
	final int TRANSACTION_TYPE_UNKNOWN = 7080;
	final int TRANSACTION_TYPE_TOPUP_VOUCHER = 7081;
	final int TRANSACTION_TYPE_TOPUP_CARD = 7082;
	final int TRANSACTION_TYPE_TOPUP_BONUS = 7083;
	final int TRANSACTION_TYPE_TOPUP_GIFT = 7084;
	final int TRANSACTION_TYPE_MASTERCARD_BONUS = 7085;
	final int TRANSACTION_TYPE_REFFERAL_BONUS = 7086;

	int SERVER_PAYMENT_OPERATION_NOT_TRIED = 0;
	int SERVER_PAYMENT_OPERATION_SUCCESS = 1;
	int SERVER_PAYMENT_OPERATION_ERROR = 2;

	int SERVER_PAYMENT_INSTRUMENT_TYPE_NONE = 0;
	int SERVER_PAYMENT_INSTRUMENT_TYPE_CARD_VIA_EPAYBG = 1;
	int SERVER_PAYMENT_INSTRUMENT_TYPE_EPAYBG_MICROACCOUNT = 2;

	int DRIVER_LIST_TYPE_FAV = 825;
	int DRIVER_LIST_TYPE_UNFAV = 826;
	int DRIVER_LIST_COMMAND_ADD = 801;
	int DRIVER_LIST_COMMAND_REMOVE = 802;

	// static driver status constants
	String CONST_DRIVER_STATUS_NONE = "";
	String CONST_DRIVER_STATUS_BLACKLIST = "BLACKLIST";
	String CONST_DRIVER_STATUS_FAVOURITE = "FAVOURITE";

	// static beloved status constants
	int CONST_BELOVED_STATUS_NONE = 501;
	/**
	 * Beloved statuses are int codes while the driver statuses above are strings, so values from
	 * the two sets cannot be compared with each other directly.
	 */
	int CONST_BELOVED_STATUS_FAVOURITE = 502;
	int CONST_BELOVED_STATUS_BLACKLIST = 503;

	
	/**
	 * Payment statuses are plain strings, so checks against them must use equals; == compares
	 * object identity, not content.
	 */
	final String PAYMENT_STATUS__PROCESSING_PAYMENT = "EPAYMENT_PROCESSING";
	final String PAYMENT_STATUS__EPAYMENT_ERROR_SYSTEM_ERROR = "SYSTEM_ERROR";
	final String PAYMENT_STATUS__EPAYMENT_ERROR_CARD_PROCESSING_ERROR = "CARD_PROCESSING_ERROR";
	final String PAYMENT_STATUS__EPAYMENT_ERROR_LIMITS_VIOLATED = "LIMITS_VIOLATED";
	final String PAYMENT_STATUS__EPAYMENT_ERROR_NOT_ENOUGH_FUNDS = "NOT_ENOUGH_FUNDS";
	final String PAYMENT_STATUS__EPAYMENT_ERROR_CARD_ELPMNT_2_TOPUP = "CARD_ELPMNT_2_TOPUP";
	final String PAYMENT_STATUS__EPAYMENT_CANCELED_BY_DRIVER = "EPAYMENT_CANCELED_BY_DRIVER";
	final String PAYMENT_STATUS__EPAYMENT_ERROR_INVALID_CONFIRMATION_CODE = "INVALID_CONFIRMATION_CODE";
	final String PAYMENT_STATUS__EPAYMENT_ERROR_INVALID_CONFIRMATION_CODE_MAX = "INVALID_CONFIRMATION_CODE_MAX";
	final String PAYMENT_STATUS__TRIP_ENDED = "TRIP_ENDED";
}
