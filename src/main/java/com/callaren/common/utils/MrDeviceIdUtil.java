/*
 * Gathers device identifiers and facts. The device id is kept in two copies, an app-private file
 * and a file under external storage, so either one can restore the other. Apart from getDeviceId,
 * each getter returns "" when its call throws.
 */
package com.callaren.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.callaren.common.config.MrCommonConstants;

import java.io.File;
import java.util.UUID;

public class MrDeviceIdUtil {

    /**
     * Read from the app file first, then from the SD card copy; a new id is saved to both.
     */
    public static String getDeviceId(Context context) {
        String appFileName = MrCommonConstants.getDeviceIdAppSaveFileName();
        String sdCardPath = MrCommonConstants.getDeviceIdSdCardSaveFilePath(context);
        String deviceId = MrFileUtil.readAppFile(context, appFileName);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SdCardFileHelper.getContent(context, sdCardPath);
            // If the app file is empty but the external copy holds an id, that id is kept. Only
            // when both are empty is a random UUID made and written to external storage.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                SdCardFileHelper.saveContent(context, sdCardPath, deviceId);
            }
            // This runs both for an id found externally and for a new one, so the next call is
            // answered from the app file alone.
            MrFileUtil.saveAppFile(context, appFileName, deviceId);
        }
        return deviceId;
    }

    public static String getOperator(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageSize(Context context) {
        try {
            // The size is the byte length of the installed APK at sourceDir, as text; File.length
            // gives 0 for a missing file rather than an error.
            return String.valueOf(new File(context.getApplicationInfo().sourceDir).length());
        } catch (Exception e) {
            return "";
        }
    }
}
