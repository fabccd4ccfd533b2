/*
 * Two process helpers. One finds this process's name by matching its pid in the running-process
 * list. The other ends the game by finishing the activity and killing its own process.
 */
package com.callaren.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class MrAppUtil {

    /**
     * The name of this process among the running app processes, or null when it is not listed.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The first listed entry whose pid equals this process's pid supplies the name.
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static void exitGameProcess(Activity activity) {
        activity.finish();
        // finish only schedules the activity's close, and the kill follows at once, so later
        // lifecycle callbacks may not get to run.
        Process.killProcess(Process.myPid());
    }
}
