/*
 * Lists the customer transaction kinds that JAXB exposes under the schema type name
 * CustomerTransactionType.
 */
package com.garnovan.easytaxi.services.mappmodel.client.v2;

import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes each constant by its exact name, so renaming one changes the serialised value.
 */
@XmlType(name = "CustomerTransactionType")
public enum TransactionType {
	E_PAYMENT, CASH_PAYMENT, EXTERNAL_PAYMENT, ORDER_FEE, FEE, PENALTY, TOPUP_VOUCHER, TOPUP_CARD, TOPUP_CASH, TOPUP_BONUS, TOPUP_BANK_TRANSFER, TOPUP_VIRTUAL_CURRENCY, TOPUP_WALLET, TOPUP_GIFT, REFFERAL_BONUS, MASTERCARD_BONUS;
}
