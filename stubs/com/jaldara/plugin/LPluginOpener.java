/*
 * Stand-in for the channel plugin runtime's LPluginOpener, which loads the dex plugin file and
 * binds a service inside it. Dex cannot load on the JVM, so this one requires only that the plugin
 * file exists, loads the service class through the host class loader recorded by
 * HostClassLoaderUtils.patch, and runs the service in process: it creates it once (until
 * LApkManager.clearApk), attaches the application context, calls onCreate and onBind, and delivers
 * onServiceConnected on the main thread, as Android does.
 */
package com.jaldara.plugin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.jaldara.plugin.classloader.HostClassLoaderUtils;
import com.jaldara.plugin.manager.LApkManager;

import java.io.File;
import java.lang.reflect.Method;

public class LPluginOpener {

    private static final String TAG = "LPluginOpener";

    private static ServiceConnection boundConnection;
    private static Intent boundIntent;

    /**
     * Returns false, and never connects, when the plugin file is missing or the service cannot be
     * created, like a failed bind.
     */
    public static synchronized boolean bindService(Context ctx, String pluginPath, String serviceClass, Intent intent, final ServiceConnection conn, int flags) {
        if (pluginPath == null || !new File(pluginPath).isFile()) {
            Log.e(TAG, "plugin not found: " + pluginPath);
            return false;
        }
        try {
            Service service = LApkManager.getService();
            IBinder binder = LApkManager.getBinder();
            if (service == null || !service.getClass().getName().equals(serviceClass)) {
                ClassLoader loader = HostClassLoaderUtils.getHostClassLoader();
                if (loader == null) {
                    loader = LPluginOpener.class.getClassLoader();
                }
                Class<?> clazz = Class.forName(serviceClass, true, loader);
                service = (Service) clazz.newInstance();
                Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(service, ctx.getApplicationContext());
                service.onCreate();
                binder = service.onBind(intent);
                LApkManager.put(service, binder);
            }
            boundConnection = conn;
            boundIntent = intent;
            final ComponentName name = new ComponentName(ctx, serviceClass);
            final IBinder connected = binder;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    conn.onServiceConnected(name, connected);
                }
            });
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "bind failed: " + serviceClass, t);
            return false;
        }
    }

    /**
     * Unbinds the connection bound last: the service gets onUnbind and onDestroy and is forgotten.
     * As on Android, onServiceDisconnected is not called.
     */
    public static synchronized void unBindService(Context ctx, ServiceConnection conn) {
        if (conn == null || conn != boundConnection) {
            return;
        }
        Service service = LApkManager.getService();
        if (service != null) {
            service.onUnbind(boundIntent);
            service.onDestroy();
        }
        LApkManager.clearApk();
        boundConnection = null;
        boundIntent = null;
    }
}
