/*
 * Same shape as the init callback: an integer result plus descriptive text.
 */
package com.jaldara.sdk.core.callback;

public interface MzwLoignCallback {
    void onResult(int result, String desc);
}
