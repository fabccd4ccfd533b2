/*
 * Small file helpers: app-private text files read and written as UTF-8, a stream reader shared
 * with the other file helpers, and a lookup of an adapter class name from a bundled properties
 * asset. A failed read becomes "" and a failed write only a log line, so callers cannot tell a
 * missing file from an empty one.
 */
package com.callaren.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * App-private files, and the platform-to-class lookup from the asset mr_sdk_platform.properties.
 */
public class MrFileUtil {

    public static void saveAppFile(Context ctx, String name, String content) {
        try {
            OutputStream out = ctx.openFileOutput(name, Context.MODE_PRIVATE);
            out.write(content.getBytes("utf-8"));
            out.close();
        } catch (IOException e) {
            MrCommonLogger.e("save app file failed: " + e.getMessage());
        }
    }

    public static String readAppFile(Context ctx, String name) {
        try {
            return readStream(ctx.openFileInput(name));
        } catch (IOException e) {
            // A file that does not exist makes openFileInput throw FileNotFoundException, an
            // IOException, so a missing file gives "" here.
            return "";
        }
    }

    /**
     * Reads the stream to its end as UTF-8 text, and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Reads in 1 KB chunks, and only the first len bytes of each read are copied, because
            // the last read usually fills just part of the buffer.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bo.write(buffer, 0, len);
            }
            return bo.toString("utf-8");
        } finally {
            in.close();
        }
    }

    /**
     * Returns the adapter class for a platform key, or "" when the key is unknown.
     */
    public static String getPlatformClassName(Context ctx, String platform) {
        Properties properties = new Properties();
        try {
            InputStream in = ctx.getAssets().open("mr_sdk_platform.properties");
            properties.load(in);
            in.close();
        } catch (IOException e) {
            MrCommonLogger.e("read mr_sdk_platform.properties failed: " + e.getMessage());
        }
        // If the asset cannot be read, the properties stay empty and every key gives "", the same
        // answer as for an unknown key.
        return properties.getProperty(platform, "");
    }
}
