/*
 * Stand-in for the device-identifier (MSA) SDK, which no registry serves. It only records that
 * the game started it, so that CommonMrSdk.applicationOnCreate runs.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry " + context.getPackageName());
    }
}
