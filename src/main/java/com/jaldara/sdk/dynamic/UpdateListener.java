/*
 * Four progress events; onProgress carries an amount done and a total, both as long.
 */
package com.jaldara.sdk.dynamic;

public interface UpdateListener {
    void onStart();

    void onProgress(long progress, long total);

    void onError();

    void onComplete();
}
