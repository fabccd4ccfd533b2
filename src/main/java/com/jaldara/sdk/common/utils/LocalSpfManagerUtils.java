/*
 * Thin wrappers over private SharedPreferences, where file names the preferences file and key
 * names the entry. The getters return defValue when the key is absent.
 */
package com.jaldara.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSpfManagerUtils {

    private static SharedPreferences getShared(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getStringShared(Context context, String file, String key, String defValue) {
        return getShared(context, file).getString(key, defValue);
    }

    public static void putStringShared(Context context, String file, String key, String value) {
        // commit writes synchronously on the calling thread and blocks until the write is done,
        // unlike apply.
        getShared(context, file).edit().putString(key, value).commit();
    }

    public static int getIntShared(Context context, String file, String key, int defValue) {
        // getInt throws ClassCastException if the key holds a value of another type, such as a
        // string saved with putStringShared.
        return getShared(context, file).getInt(key, defValue);
    }

    public static void putIntShared(Context context, String file, String key, int value) {
        getShared(context, file).edit().putInt(key, value).commit();
    }
}
