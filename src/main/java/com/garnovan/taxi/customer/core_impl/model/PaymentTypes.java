package com.garnovan.taxi.customer.core_impl.model;

/**
 * How a finished trip was paid, as the server confirms it.
 */
public enum PaymentTypes {
	CASH,
	ELECTRONIC,
	UNKNOWN
}
