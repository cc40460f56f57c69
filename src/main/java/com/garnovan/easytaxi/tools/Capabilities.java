/*
 * Seven named capability constants, with no fields or behaviour of their own.
 */
package com.garnovan.easytaxi.tools;

public enum Capabilities {
    DRV_VOICE, DRV_EL_PAYMENT, DRV_EL_PAYMENT_ASSISTED_CODE, DRV_PREMIUM_SERVICE, CLI_VOICE, CLI_EL_PAYMENT, CLI_PREMIUM_SERVICE

}
