/*
 * Every lookup goes through getIdentifier with the context's own package name, which returns 0
 * when no resource of that name and type exists.
 */
package com.callaren.common.utils;

import android.content.Context;

/**
 * Looks resources up by name in the game's package.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResource(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIdIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableResource(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static String findStringByName(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getString(getIdentifier(context, name, "string"));
    }
}
