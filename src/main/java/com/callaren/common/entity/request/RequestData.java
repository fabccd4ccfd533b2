/*
 * Base for every SDK request: it gathers device, app and locale fields into a map, lets each
 * subclass add its own fields and target URL, then signs and encodes the result as a single form
 * field. getRequestParams drives the flow by calling signRequestParams, which calls the
 * overridable buildRequestParams, hashes the values and adds the sign. The signed map is then
 * written as JSON, Base64-encoded and URL-encoded. Each call rebuilds the map, so each request
 * gets a fresh timestamp and signature.
 */
package com.callaren.common.entity.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.utils.MetadataHelper;
import com.callaren.common.utils.MrBase64Util;
import com.callaren.common.utils.MrCommonLogger;
import com.callaren.common.utils.MrDeviceIdUtil;
import com.callaren.common.utils.MrMd5Util;
import com.callaren.common.utils.MrRequestMap;
import com.callaren.common.utils.emulator.DeviceInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

public abstract class RequestData {
    // 签名密钥
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    protected Context mCtx;

    /**
     * getImei returns null unless setImei is called before the parameters are built.
     */
    private String imei;

    public abstract String getRequestUrl();

    public String getRequestMethod() {
        return "POST";
    }

    /**
     * Subclasses override this, call super first, then add their own keys; the key names come from
     * MrCommonConstants or are literals in the subclass.
     */
    protected MrRequestMap buildRequestParams() {
        MrRequestMap requestMap = new MrRequestMap();
        requestMap.put(MrCommonConstants._DEVICE_ID, getDeviceId());
        requestMap.put(MrCommonConstants._GAME_ID, getGameId());
        requestMap.put(MrCommonConstants._PLATFORM, getPlatform());
        requestMap.put(MrCommonConstants._AD_ID, getAdId());
        requestMap.put(MrCommonConstants._OS, getOs());
        requestMap.put(MrCommonConstants._OS_VERSION, getOsVersion());
        requestMap.put(MrCommonConstants._APP_VERSION, getAppVersion());
        requestMap.put(MrCommonConstants._SDK_VERSION, getSDKVersion());
        requestMap.put(MrCommonConstants._BRAND, getBrand());
        requestMap.put(MrCommonConstants._LANG, getLang());
        // Read when the map is built, so a request built later gets a later time, and its
        // signature changes with it.
        requestMap.put(MrCommonConstants._TIME, getTimestamp());
        requestMap.put(MrCommonConstants._IMEI, getImei());
        requestMap.put(MrCommonConstants._OPERATORS, MrDeviceIdUtil.getOperator(mCtx));
        requestMap.put(MrCommonConstants._MAC, MrDeviceIdUtil.getMac(mCtx));
        requestMap.put(MrCommonConstants._PACKAGE_NAME, MrDeviceIdUtil.getPackageName(mCtx));
        requestMap.put(MrCommonConstants._PACKAGE_SIZE, MrDeviceIdUtil.getPackageSize(mCtx));
        requestMap.put(MrCommonConstants._DEVICE_INFO, DeviceInfoUtil.getInstance().getDeviceInfo(mCtx));
        return requestMap;
    }

    /**
     * The signature joins the values (not the keys) in sorted key order and appends the secret,
     * e.g. {a:"1",b:"2"} gives "12"+secret, and the result is hashed with MrMd5Util.md5.
     */
    private MrRequestMap signRequestParams() {
        MrRequestMap requestParams = buildRequestParams();
        ArrayList<String> paramKeyList = new ArrayList<String>(requestParams.keySet());
        Collections.sort(paramKeyList);

        String totalParamSequence = "";
        for (String key : paramKeyList) {
            String paramValue = requestParams.get(key);
            // The password is Base64-encoded before it joins the sequence and is written back into
            // the map, so the server receives the encoded form and the sign covers that form, not
            // the plain text.
            if (MrCommonConstants._PASSWORD.equals(key)) {
                MrBase64Util passwordEncoder = new MrBase64Util();
                paramValue = passwordEncoder.encode(paramValue);
                requestParams.put(key, paramValue);
            }
            totalParamSequence = totalParamSequence + paramValue;
        }
        totalParamSequence += APP_SECRET;
        String sign = MrMd5Util.md5(totalParamSequence);
        // The sign is added only after hashing, so it is not part of the sequence it signs.
        requestParams.put(MrCommonConstants._SIGN, sign);
        return requestParams;

    }

    public String getRequestParams() {
        MrRequestMap requestParams = signRequestParams();
        String rawRequestData = new JSONObject(requestParams).toString();
        MrCommonLogger.d("rawRequest : " + rawRequestData);
        String dataKey = "data";
        String encodedRequestData = "";
        try {
            // The JSON text becomes UTF-8 bytes, then Base64 without line breaks, then URL-encoded
            // so that characters such as + / = survive in a form body.
            encodedRequestData = URLEncoder.encode(new String(android.util.Base64.encode(rawRequestData.getBytes("utf-8"), android.util.Base64.NO_WRAP), "utf-8"), "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The whole request travels as one form field named data; if encoding throws, the field is
        // sent empty.
        return dataKey + "=" + encodedRequestData;
    }

    protected String getDeviceId() {
        return MrDeviceIdUtil.getDeviceId(mCtx);
    }

    protected String getAdId() {
        return MetadataHelper.getMrAdId(mCtx);
    }

    protected String getOs() {
        return "android";
    }

    protected String getLang() {
        return Locale.getDefault().getLanguage();
    }

    protected String getTimestamp() {
        // Milliseconds are divided by 1000 with integer division, e.g. 1234567890 ms gives
        // "1234567".
        return System.currentTimeMillis() / 1000 + "";
    }

    protected String getGameId() {
        return MetadataHelper.getMrGameId(mCtx);
    }

    protected String getPlatform() {
        return MetadataHelper.getMrPlatform(mCtx);
    }

    protected String getBrand() {
        String brand = "";
        try {
            // Build.MODEL is the device model string, and it is sent under the brand key.
            brand = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    protected String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osVersion;
    }

    protected String getAppVersion() {
        PackageInfo packageInfo;
        // Stays -1 if the package lookup fails, so the server then receives "-1".
        int appVersion = -1;
        PackageManager packageManager = mCtx.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(mCtx.getPackageName(), 0);
            appVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion + "";
    }

    protected String getSDKVersion() {
        return MrCommonConstants.SDK_VERSION;
    }

    /**
     * The context is kept for the life of the request and used by each getter when the parameters
     * are built.
     */
    public RequestData(Context ctx) {
        this.mCtx = ctx;
    }

    public Context getCtx() {
        return mCtx;
    }

    protected String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
