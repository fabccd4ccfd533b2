/*
 * Stand-in for the channel plugin runtime's LApkManager, which caches the loaded plugin APK.
 * Here it holds the plugin's service instance and binder that the stand-in LPluginOpener created;
 * clearApk drops them so the next bind loads a fresh instance.
 */
package com.jaldara.plugin.manager;

import android.app.Service;
import android.os.IBinder;

public class LApkManager {

    private static Service service;
    private static IBinder binder;

    public static synchronized void clearApk() {
        service = null;
        binder = null;
    }

    public static synchronized Service getService() {
        return service;
    }

    public static synchronized IBinder getBinder() {
        return binder;
    }

    public static synchronized void put(Service prmService, IBinder prmBinder) {
        service = prmService;
        binder = prmBinder;
    }
}
