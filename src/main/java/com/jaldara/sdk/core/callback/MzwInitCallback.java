/*
 * One callback method carrying an integer result and a text description.
 */
package com.jaldara.sdk.core.callback;

public interface MzwInitCallback {
    void onResult(int result, String desc);
}
