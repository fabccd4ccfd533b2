/*
 * Reads and writes UTF-8 text under the external storage root; neither method uses its context
 * parameter. A failed read gives "" and a failed write only logs.
 */
package com.callaren.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Text files under the external storage directory, addressed by a relative path.
 */
public class SdCardFileHelper {

    public static String getContent(Context context, String relPath) {
        try {
            // readStream closes the file stream itself, so no close is needed here.
            return MrFileUtil.readStream(new FileInputStream(new File(Environment.getExternalStorageDirectory(), relPath)));
        } catch (IOException e) {
            return "";
        }
    }

    public static void saveContent(Context context, String relPath, String content) {
        File file = new File(Environment.getExternalStorageDirectory(), relPath);
        // The parent directories are made first because FileOutputStream does not create them; the
        // result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            out.write(content.getBytes("utf-8"));
            out.close();
        } catch (IOException e) {
            MrCommonLogger.e("save sd card file failed: " + e.getMessage());
        }
    }
}
