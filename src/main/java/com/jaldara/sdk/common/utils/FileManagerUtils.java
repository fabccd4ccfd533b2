package com.jaldara.sdk.common.utils;

import android.content.Context;
import android.os.Environment;

import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileManagerUtils {

    /**
     * Where the channel config fetched at init is kept, in the app's files dir.
     */
    public static String getInitConfigSavePath(Context context) {
        // Kept in the files dir, so it needs no storage permission and is removed with the app's
        // data.
        return context.getFilesDir().getAbsolutePath() + "/mzwres/config/init_config";
    }

    /**
     * An absolute path is used as it is; a relative one (e.g. "data/.systemhost") lies under
     * external storage.
     */
    private static File getFile(String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }
        return file;
    }

    public static void writeFile(String path, String text) {
        try {
            File file = getFile(path);
            // Parent folders are made first, or the FileOutputStream throws.
            file.getParentFile().mkdirs();
            IOUtils.in2out(new ByteArrayInputStream(text.getBytes("UTF-8")), new FileOutputStream(file));
        } catch (Throwable t) {
            // Any failure is only printed, so callers cannot tell that a write failed.
            t.printStackTrace();
        }
    }

    /**
     * The file's text, or "" when it is missing or cannot be read.
     */
    public static String readFile(String path) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            IOUtils.in2out(new FileInputStream(getFile(path)), bo);
            return bo.toString("UTF-8");
        } catch (Throwable t) {
            // Any Throwable, not only an IOException, reads as "".
            return "";
        }
    }
}
