/*
 * Reports a user's online status: it adds the user id under the key userid to the common device
 * fields and targets the online-status endpoint.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.utils.MrRequestMap;

public class OnlineRequestData extends RequestData {
    private String userId;

    public OnlineRequestData(Context ctx, String userId) {
        super(ctx);
        this.userId = userId;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap requestMap = super.buildRequestParams();
        requestMap.put("userid", userId);
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        return MrCommonConstants.USER_ONLINE;
    }
}
