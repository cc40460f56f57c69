/*
 * Lists the failure outcomes a client payment can report, from limit and funds checks to system
 * errors.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

public enum ClientPaymentStatus {
    LIMITS_VIOLATED, NOT_ENOUGH_FUNDS, NOT_ACTIVE_ACCOUNT,  INVALID_AUTHORIZATION, INVALID_CONFIRMATION_CODE,
    INVALID_CONFIRMATION_CODE_MAX, CARD_PROCESSING_ERROR, CARD_ELPMNT_2_TOPUP, SYSTEM_ERROR;
}
