/*
 * Reads the cno from the answer to a placed order. A missing cno gives an empty string, not null.
 */
package com.callaren.common.entity.response;

import com.callaren.common.config.MrCommonConstants;

import org.json.JSONObject;

public class ThirdResponsePayData {
    private String cno;

    public ThirdResponsePayData(JSONObject data) {
        cno = data.optString(MrCommonConstants._CNO);
    }

    public String getCno() {
        return cno;
    }
}
