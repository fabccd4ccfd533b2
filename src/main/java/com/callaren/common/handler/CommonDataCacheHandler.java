/*
 * Keeps the registered listeners in static fields, so they are shared across the process and
 * outlive any one Activity.
 */
package com.callaren.common.handler;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.response.ResponseLoginData;

/**
 * Holds the listeners that the game registers for account switch and logout.
 */
public class CommonDataCacheHandler {
    /**
     * Each call to a setter replaces the earlier listener; passing null clears it.
     */
    private static MrCallback<ResponseLoginData> switchAccListener;
    private static MrCallback<Void> logoutListener;

    public static void setSwitchAccListener(MrCallback<ResponseLoginData> listener) {
        switchAccListener = listener;
    }

    public static void setLogoutListener(MrCallback<Void> listener) {
        logoutListener = listener;
    }

    /**
     * Returns null until a logout listener has been set.
     */
    public static MrCallback<Void> getLogoutListener() {
        return logoutListener;
    }
}
