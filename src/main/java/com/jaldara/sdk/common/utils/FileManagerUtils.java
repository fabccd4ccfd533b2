package com.jaldara.sdk.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManagerUtils {

    /**
     * Where the channel config fetched at init is kept, in the app's files dir.
     */
    public static String getInitConfigSavePath(Context context) {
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
        OutputStream os = null;
        try {
            File file = getFile(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            os = new FileOutputStream(file);
            os.write((text == null ? "" : text).getBytes("UTF-8"));
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file's text, or "" when it is missing or cannot be read.
     */
    public static String readFile(String path) {
        InputStream is = null;
        try {
            File file = getFile(path);
            if (!file.isFile()) {
                return "";
            }
            is = new FileInputStream(file);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bo.write(buffer, 0, len);
            }
            return new String(bo.toByteArray(), "UTF-8");
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
