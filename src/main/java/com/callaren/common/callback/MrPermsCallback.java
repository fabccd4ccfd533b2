/*
 * No-argument callback for permissions; it passes no grant result to the listener.
 */
package com.callaren.common.callback;

public interface MrPermsCallback {
    void onPermissions();
}
