/*
 * One shared instance builds a fresh JSON object from Build fields on each call and returns it as
 * text; the context argument is unused.
 */
package com.callaren.common.utils.emulator;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A short JSON description of the device, with a flag for a likely emulator.
 */
public class DeviceInfoUtil {
    private static final DeviceInfoUtil INSTANCE = new DeviceInfoUtil();

    public static DeviceInfoUtil getInstance() {
        return INSTANCE;
    }

    public String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("hardware", Build.HARDWARE);
            info.put("fingerprint", Build.FINGERPRINT);
            // The emulator flag is a heuristic. It is true when the fingerprint starts with
            // "generic" or the hardware name contains "goldfish" or "ranchu", names used by the
            // stock Android emulator.
            info.put("emulator", Build.FINGERPRINT.startsWith("generic")
                    || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
