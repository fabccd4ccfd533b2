/*
 * Adds the crash text to the common request fields and sends it to the crash upload address.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.utils.MrRequestMap;

/**
 * Uploads the stack trace of a crash.
 */
public class CrashRequestData extends RequestData {
    /**
     * The full printed stack trace built by MrCrashHandler, sent as one string.
     */
    private String crashInfo;

    public CrashRequestData(Context ctx, String crashInfo) {
        super(ctx);
        this.crashInfo = crashInfo;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        // Starting from the base fields gives the crash report the same common data as other
        // requests.
        MrRequestMap requestMap = super.buildRequestParams();
        requestMap.put("crashinfo", crashInfo);
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        return MrCommonConstants.UPLOAD_CRASH_INFO_URL;
    }
}
