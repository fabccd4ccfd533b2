/*
 * Builds the device and app query parameters sent with SDK requests, URL-encodes them into a query
 * string, and derives a request key from the server URL and those encoded parameters. HttpUtils
 * calls getGeneralParams, then initGeneralKey, then encodeParams on the map that now also holds
 * the key.
 */
package com.jaldara.sdk.dynamic.utils;

import android.content.Context;
import android.os.Build;

import com.jaldara.sdk.common.utils.MzwSDKManagerUtils;
import com.jaldara.sdk.common.utils.OSInfoManagerUtils;
import com.jaldara.sdk.common.utils.StringManagerUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ParamsUtils {
    
    /**
     * Returns a new map on each call, so callers may add entries. A blank network type, or the
     * text null, is sent as other. The sdkversion and version keys hold the same value.
     */
    public static synchronized HashMap<String,String> getGeneralParams(Context context){
        String netType = OSInfoManagerUtils.getCurrentNetType(context);
        if("".equals(netType) || "null".equals(netType)){
            netType = "other";
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", Build.MODEL);
        params.put("brand", Build.MANUFACTURER);
        params.put("fingerprint", Build.FINGERPRINT);
        params.put("uniqueid", OSInfoManagerUtils.getUniqueID(context));
        params.put("packagename", context.getPackageName());
        params.put("versioncode", String.valueOf(MzwSDKManagerUtils.getVersionCode(context)));
        params.put("sdkversion", String.valueOf(MzwSDKManagerUtils.getSDKVersion(context)));
        params.put("version", String.valueOf(MzwSDKManagerUtils.getSDKVersion(context)));
        params.put("imei", OSInfoManagerUtils.getIMEI(context));
        params.put("mac", OSInfoManagerUtils.getMacAddress(context));
        params.put("systemversion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("channel", MzwSDKManagerUtils.getChannel(context));
        params.put("appkey", MzwSDKManagerUtils.getAppKey(context));
        params.put("cpu", OSInfoManagerUtils.getCpuType(context));
        params.put("country", Locale.getDefault().getCountry());
        params.put("cps", MzwSDKManagerUtils.getCps(context));
        params.put("network", netType);
        return params;
    }
    
    /**
     * Joins key=value pairs with ampersands and encodes only the values, as UTF-8; keys are
     * appended unchanged. Pair order follows HashMap iteration, which is not sorted. A null or
     * empty map gives an empty string. Example: a map holding a=x y gives a=x+y.
     */
    public static String encodeParams(HashMap<String,String> params) throws Throwable{
        StringBuilder sb = new StringBuilder();
        if(params != null && params.size() > 0){
            Set<Map.Entry<String, String>> set = params.entrySet();  
            for (Entry<String, String> e : set) {
                // A null value becomes the text null through String.valueOf.
                String value = String.valueOf(e.getValue());
                if(value == null) {
                    value = "null";
                }
                value = URLEncoder.encode(value,"UTF-8");
                sb.append(e.getKey()).append("=").append(value).append("&");  
            }
            // The loop appended at least one pair here, so there is always a trailing ampersand to
            // drop.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Computes MD5 of (MD5 of host plus path) followed by the encoded parameters, hashing both as
     * UTF-8. The scheme, port and query of serverUrl play no part. On any failure the error is
     * printed and no hash is produced.
     */
    public static String initGeneralKey(String serverUrl,HashMap<String,String> params) {
        String key = "";
        try {
            String encodeParams = encodeParams(params);
            URI uri = new URI(serverUrl);
            String host = uri.getHost();
            String path = uri.getPath();
            key = StringManagerUtils.getMd5(StringManagerUtils.getMd5(host + path, "UTF-8") + encodeParams,"UTF-8");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return key;
   }
    
}
