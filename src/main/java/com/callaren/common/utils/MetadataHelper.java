/*
 * Every getter goes through getString, which asks the PackageManager for this package's
 * ApplicationInfo with GET_META_DATA on each call, with nothing cached. The boolean getters parse
 * that same text.
 */
package com.callaren.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the manifest meta-data; numeric values come back as Integer, so each value is read with
 * get() and turned into text. A missing key gives "" or false.
 */
public class MetadataHelper {

    private static String getString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, so it is checked
            // before the lookup.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMrLoginPlatform(Context context) {
        return getString(context, "MR_LOGIN_PLATFORM");
    }

    public static String getMrPlatform(Context context) {
        return getString(context, "MR_PLATFORM");
    }

    public static String getMrGameId(Context context) {
        return getString(context, "MR_GAME_ID");
    }

    public static String getMrAdId(Context context) {
        return getString(context, "MR_AD_ID");
    }

    public static boolean isMsaSdkEnable(Context context) {
        // Boolean.parseBoolean is true only for "true" in any letter case; "" from a missing key,
        // "1" or "yes" all give false.
        return Boolean.parseBoolean(getString(context, "MR_MSA_SDK_ENABLE"));
    }

    public static boolean isCloseSplashDialog(Context context) {
        return Boolean.parseBoolean(getString(context, "MR_CLOSE_SPLASH_DIALOG"));
    }
}
