/*
 * A logger with a single tag. Errors always reach logcat, but debug lines only do so after init
 * has seen a debuggable app; before init, debug stays false and d prints nothing.
 */
package com.callaren.common.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class MrCommonLogger {
    private static final String TAG = "MrCommonLogger";
    private static boolean debug = false;

    /**
     * Debug lines are printed only when the game is debuggable.
     */
    public static void init(Activity activity) {
        debug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null", as Log refuses a null
            // message.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
