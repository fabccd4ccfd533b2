/*
 * Each getter wraps its system call in a catch of Throwable and maps null to "" through nonNull,
 * so callers always get a string and never an exception. A missing permission or service therefore
 * looks the same as a genuinely empty value.
 */
package com.jaldara.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with the config request; each gives "" when it cannot be read.
 */
public class OSInfoManagerUtils {

    public static String getCurrentNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, gives "".
            if (info == null || !info.isConnected()) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            // Other network types fall back to the type name in lowercase, so "ETHERNET" becomes
            // "ethernet".
            return nonNull(info.getTypeName()).toLowerCase();
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getUniqueID(Context context) {
        try {
            return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable t) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs READ_PHONE_STATE and throws SecurityException for ordinary apps on
            // recent Android releases; the catch turns that into "".
            return nonNull(tm.getDeviceId());
        } catch (Throwable t) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // On recent releases the system returns a fixed placeholder instead of the real
            // address, and that placeholder is passed through as it is.
            return info == null ? "" : nonNull(info.getMacAddress());
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getCpuType(Context context) {
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null && abis.length > 0) {
                // SUPPORTED_ABIS is ordered by preference, so the first entry is the device's
                // primary ABI, for example "arm64-v8a".
                return nonNull(abis[0]);
            }
        } catch (Throwable t) {
        }
        return "";
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
