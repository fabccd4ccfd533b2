/*
 * Returns an integer state with a text description in one call.
 */
package com.jaldara.sdk.core.callback;

public interface MzwStaPayCallback {
    void onResult(int state, String desc);
}
