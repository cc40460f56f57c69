/*
 * Computes a checksum string for a PPRequest using a supplied secret key.
 */
package com.seltemex.android.request;

public interface ICheckSumBuilder {
    String buildCheckSum(PPRequest ppRequest, String secretKey);
}
