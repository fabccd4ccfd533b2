/*
 * Sends a channel login request and parses the data of the answer into ThirdResponseLoginData for
 * MrThirdLoginPresent.
 */
package com.callaren.common.model;

import android.content.Context;

import com.callaren.common.entity.request.TencentLoginRequestData;
import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.common.present.login.MrThirdLoginPresent;

import org.json.JSONObject;

/**
 * Login with the channel's account.
 */
public class ThirdLoginModel extends BaseModel<ThirdResponseLoginData> {

    public ThirdLoginModel(Context context, MrThirdLoginPresent present, TencentLoginRequestData request) {
        super(present, request);
    }

    @Override
    protected ThirdResponseLoginData parse(JSONObject data) {
        // data is never null here, because BaseModel passes an empty object when the field is
        // absent. In that case uid is empty and isNew is false.
        return new ThirdResponseLoginData(data);
    }
}
