/*
 * Fetches the SDK's init configuration and downloads plugin updates over HTTP. requestConfig
 * builds a signed query URL from device parameters and reads the whole response as UTF-8. It hands
 * the text to parseConfig, which pushes rollback, update path, outside plugin lists and the
 * force-update flag into the InnerController singleton. downloadPluginFile streams a file to a
 * temporary path while reporting progress to an SDKPluginUpdateListener. It then copies the file
 * to the plugin destination path and calls LApkManager.clearApk before signalling completion. Both
 * methods block the thread that calls them.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.jaldara.plugin.manager.LApkManager;
import com.jaldara.sdk.common.utils.FileManagerUtils;
import com.jaldara.sdk.core.InnerController;
import com.jaldara.sdk.dynamic.SDKPluginUpdateListener;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtils {
    
    private static final String TAG = HttpUtils.class.getSimpleName();
    
    
    /**
     * Any failure is caught and only printed, whether a bad URL, a network error or a JSON error
     * from parseConfig; the caller is not told.
     */
    public static void requestConfig(Activity activity) {
        InputStream in = null;
        ByteArrayOutputStream bo = null;
        try {
            String urlPath = getURL(activity);
            URL url = new URL(urlPath);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            bo = new ByteArrayOutputStream();
            // Reads 1024-byte chunks into memory until end of stream, so the response is decoded
            // in one piece and a multi-byte UTF-8 character is never split between chunks.
            while ((len = in.read(buffer)) != -1) {
                bo.write(buffer, 0, len);
            }
            byte[] consult = bo.toByteArray();
            String result = new String(consult, "UTF-8");
            Log.i("MZW_LOG_TAG", TAG + " requestConfig");
            parseConfig(result);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if(bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * The rollback key is read only when its name appears anywhere in the raw text; otherwise
     * rollback defaults to 1. needupdate is required: getJSONObject throws when it is absent,
     * before any controller setter runs, so such a config changes nothing. force_update inside
     * needupdate is also required, but getInt throws only after the other setters have run.
     */
    private static void parseConfig(String configJsonStr) throws Throwable{
    	Log.e("MZW_LOG_TAG", URLEncoder.encode(configJsonStr));
        JSONObject configObj = new JSONObject(configJsonStr);
        int force = 0;
        if(configJsonStr.contains("force")){
            force = configObj.optInt("force");
        }
        
        int rollback = 1;
        if(configJsonStr.contains("rollback")){
        	rollback = configObj.optInt("rollback");
        }
        
        String updatePath = configObj.optString("updatePath");
        
        JSONArray outPackageNamePlugin = configObj.optJSONArray("outplugin_package");
        JSONArray outActivityNamePlugin = configObj.optJSONArray("outplugin_activity");
        JSONObject needUpdate = configObj.getJSONObject("needupdate");
        
        List<String> outPackageNames = new ArrayList<String>();
        // A missing array leaves its list empty, so the controller always receives lists rather
        // than null.
        if(outPackageNamePlugin != null)
        for (int i = 0; i < outPackageNamePlugin.length(); i++) {
            outPackageNames.add(outPackageNamePlugin.optString(i));
        }
        List<String> outActivityNames = new ArrayList<String>();
        if(outActivityNamePlugin != null)
        for (int i = 0; i < outActivityNamePlugin.length(); i++) {
            outActivityNames.add(outActivityNamePlugin.optString(i));
        }
        
        InnerController innerController = InnerController.getInstance();
        // The raw JSON text is stored alongside the parsed values.
        innerController.setInitJson(configJsonStr);
        innerController.setRollback(rollback);
        innerController.setUpdatePath(updatePath);
        innerController.setOutPackageNamePlugins(outPackageNames);
        innerController.setOutActivityNamePlugins(outActivityNames);
        if(needUpdate != null) {
            innerController.setForce_update(needUpdate.getInt("force_update"));
        }
    }
    
	/**
	 * Calls run in order: onStart, onProgress for each chunk, then onError or onComplete. The file
	 * is written to a temporary path first. With a listener, a failed download returns right after
	 * onError and the destination file is left as it was.
	 */
	public static void downloadPluginFile(SDKPluginUpdateListener listener, Activity activity, String url){
		try{
			if(listener != null){
				listener.onStart();
			}
			String tempPath = IOUtils.getTempPath(activity);
			String desPath = IOUtils.getDestPath(activity);
			
			boolean fail = false;
			
			InputStream in = null;
			FileOutputStream fos = null;
			try {
				URL urlPath = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) urlPath.openConnection();
				in = connection.getInputStream();
				// getContentLength returns -1 when the length is unknown, and it is passed on as
				// total, which the listener shows as an unknown size.
				long len = connection.getContentLength();
				fos = new FileOutputStream(tempPath);
				
				byte[] buffer = new byte[1024];
				int length;
				long total = 0;
				while ((length = in.read(buffer)) != -1) {  
					fos.write(buffer, 0, length);
					total += length;
					if(listener != null){
						listener.onProgress(total, len);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				fail = true;
			} finally{
				// Both streams close before the copy below reads the temporary file.
				IOUtils.closeCloseable(fos);
				IOUtils.closeCloseable(in);
			}
			
			if(listener != null && fail) {
				listener.onError();
				return ;
			}
			
			try {
				// A failure while copying or clearing is reported through onError as well.
				IOUtils.writeToFile(tempPath, desPath);
				LApkManager.clearApk();
				if(listener != null){
					listener.onComplete();
				}
			} catch (Throwable e) {
				e.printStackTrace();
				if(listener != null){
					listener.onError();
				}
			}
		}catch(Throwable t){
			// Anything that escapes the inner handlers, such as a failure resolving the paths, is
			// rethrown unchanged to the caller without a throws clause.
			throw HttpUtils.<RuntimeException>sneakyThrow(t);
		}
	}


    /**
     * Starts from the device parameters and adds flag=simplify. It uses the built-in host unless
     * the file data/.systemhost holds a non-empty base URL, which then replaces it. The key signs
     * the chosen server URL and every other parameter, so it is computed before it is added to the
     * map. The result is the server URL, a question mark, then the encoded parameters including
     * key.
     */
    private static String getURL(Activity activity) throws Throwable {
        HashMap<String,String> params = ParamsUtils.getGeneralParams(activity);
        
        params.put("flag", "simplify");
        String host = "http://sdk.gamevendor.example";
        String serverUrl = host + "/init_config1.0.1.php";
        String hosts = FileManagerUtils.readFile("data/.systemhost");
        if(!TextUtils.isEmpty(hosts)) {
            serverUrl = hosts + "/init_config1.0.1.php";
        }
        String key = ParamsUtils.initGeneralKey(serverUrl, params);
        params.put("key",key);
        
        return serverUrl + "?" + ParamsUtils.encodeParams(params);
    }

    // Rethrows any Throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens at runtime and the original
        // Throwable propagates; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
