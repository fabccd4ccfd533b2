/*
 * Checks runtime permissions for this process, and sends the user to the app's system settings
 * page, where permissions can be granted by hand.
 */
package com.callaren.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

public class MrPermissionUtil {
    /**
     * The permissions every game asks for.
     */
    public static final String[] DEFAULT_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // The check uses this process's own pid and uid. One permission not granted makes the
            // whole answer false, and an empty list gives true.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's details screen in the system settings.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // The flag is needed when the context is not an Activity, since starting an activity from
        // any other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
