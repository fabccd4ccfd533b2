/*
 * Reads a login answer into a uid and an isNew flag that is true only when the field equals 1.
 */
package com.callaren.common.entity.response;

import com.callaren.common.config.MrCommonConstants;

import org.json.JSONObject;

public class ResponseLoginData {
    private String uid;
    private boolean isNew;

    public ResponseLoginData(JSONObject data) {
        // optString gives an empty string, not null, when uid is missing.
        uid = data.optString(MrCommonConstants._UID);
        // A missing or non-number field reads as 0, so the user counts as not new.
        isNew = data.optInt(MrCommonConstants._ISNEW) == 1;
    }

    public String getUid() {
        return uid;
    }

    public boolean isNew() {
        return isNew;
    }
}
