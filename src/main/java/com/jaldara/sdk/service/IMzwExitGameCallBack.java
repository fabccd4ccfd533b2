/*
 * A single callback method that takes only an integer result code.
 */
package com.jaldara.sdk.service;

public interface IMzwExitGameCallBack {
    void onResult(int result);
}
