/*
 * A single method giving an integer result and its description.
 */
package com.jaldara.sdk.core.callback;

public interface MzwPostGiftCodeCallback {
    void onResult(int result, String desc);
}
