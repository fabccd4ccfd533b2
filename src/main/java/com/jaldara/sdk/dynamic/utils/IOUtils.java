/*
 * Provides file helpers for the plugin update. It gives fixed paths under the app's files
 * directory for the temporary download and the installed plugin jar. It also has a stream copy
 * that closes both ends and a copy of a bundled core file into the plugin path. HttpUtils
 * downloads to getTempPath and then calls writeToFile into getDestPath, while copyCore fills the
 * same destination from a packaged asset or raw resource.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    


    /**
     * Looked up first as an asset name, then as a raw resource name, by copyCore.
     */
    public static String CORE_NAME = "olsdk_core";
    
    
	/**
	 * Copies until end of stream and closes both streams in every case, so the caller hands over
	 * both of them. A read or write error is printed and rethrown, while errors on close are only
	 * printed.
	 */
	public static void in2out(InputStream is, OutputStream os) throws IOException {
		try {
			byte[] buffer  = new byte[1024];
	        int len;
	        while ((len = is.read(buffer)) != -1) {
	        	os.write(buffer, 0, len);
	        }  
		} catch (IOException t) {
			t.printStackTrace();
			throw t;
		} finally {
			
			if(os != null){
				try {
					os.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The source is opened first, so a missing source throws before any directory is made. Missing
	 * parent directories of the destination are then created, and the destination is overwritten,
	 * not appended to.
	 */
	public static void writeToFile(String fromFilePath, String desFilePath) throws Throwable{
		FileInputStream fis = new FileInputStream(fromFilePath);
		File desFile = new File(desFilePath);
		File parFile = desFile.getParentFile();
		if(!parFile.exists()){
			parFile.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(desFilePath);
		
		in2out(fis, fos);
	}
	
	/**
	 * Prefers an asset named CORE_NAME and falls back to a raw resource of that name if opening it
	 * throws. When neither exists it returns quietly. Copy failures are printed, not thrown.
	 */
	public static void copyCore(Activity activity){
	    
	    InputStream is = null;
	    try {
	        
            is = activity.getAssets().open(CORE_NAME);
	    } catch (Throwable t) {
            try {
                int resId = activity.getResources().getIdentifier(CORE_NAME, "raw", activity.getPackageName());
                is = activity.getResources().openRawResource(resId);
            } catch (Throwable t2) {
                t2.printStackTrace();
                return;
            }
        }
	    
	    try{
	        String desFilePath = getDestPath(activity);
	        File desFile = new File(desFilePath);
	        File parFile = desFile.getParentFile();
	        if(!parFile.exists()){
	            parFile.mkdirs();
	        }
	        FileOutputStream fos = new FileOutputStream(desFilePath);
	        in2out(is, fos);
	    } catch (Throwable t) {
	        t.printStackTrace();
	    }
	}
	
	/**
	 * Both path helpers ensure the updates directory exists, then return fixed file names in it;
	 * the temporary download and the final jar sit side by side.
	 */
	public static String getTempPath(Context activity){
		File updatesFile = new File(activity.getFilesDir().getAbsolutePath() + "/mzwres/updates/temp");
		File parentFile = updatesFile.getParentFile();
		if (!parentFile.exists()) {
			updatesFile.mkdirs();
		}
		return activity.getFilesDir().getAbsolutePath() + "/mzwres/updates/temp.patch";
	}
	
	public static String getDestPath(Context activity){
		File destFile = new File(activity.getFilesDir().getAbsolutePath() + "/mzwres/updates/temp");
		File parFile = destFile.getParentFile();
		if (!parFile.exists()) {
			destFile.mkdirs();
		}
		
		return activity.getFilesDir().getAbsolutePath() + "/mzwres/updates/mzw.jar";
	}

    /**
     * Ignores null and swallows any exception from close, so it can sit in finally blocks without
     * hiding an earlier error.
     */
    public static void closeCloseable(Closeable co) {
        if (co == null)
            return;
        try {
            co.close();
        } catch (Exception err) {
        }
    }

}
