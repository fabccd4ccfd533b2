/*
 * Login request for accounts signed in through an external platform: it adds the openid, the login
 * platform name and the session tokens from a TencentLoginInfo to the common parameters and posts
 * them to the login endpoint.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.utils.MetadataHelper;
import com.callaren.common.utils.MrRequestMap;

public class TencentLoginRequestData extends RequestData {
    private TencentLoginInfo loginInfo;
    private String loginPlatform;

    public TencentLoginRequestData(Context ctx, TencentLoginInfo info) {
        super(ctx);
        this.loginInfo = info;
        // Read from app metadata once, at construction, and reused every time the parameters are
        // built.
        loginPlatform = MetadataHelper.getMrLoginPlatform(ctx);
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap map = super.buildRequestParams();
        map.put(MrCommonConstants._OPENID, loginInfo.getOpenId());
        // opentype gets that metadata value, not a value from the login info object.
        map.put(MrCommonConstants._OPENTYPE, loginPlatform);
        map.put("openkey", loginInfo.getOpenkey());
        map.put("pay_token", loginInfo.getPayToken());
        map.put("pf", loginInfo.getPf());
        map.put("pfkey", loginInfo.getPfkey());
        map.put("login_type", loginInfo.getLoginType());
        return map;
    }

    @Override
    public String getRequestUrl() {
        return MrCommonConstants.LOGIN_URL;
    }
}
