/*
 * Transforms one input string into an encoded output string.
 */
package com.seltemex.android.request;

public interface IEncoder {
    String encode(String inValue);
}
