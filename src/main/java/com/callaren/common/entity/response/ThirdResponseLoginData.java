/*
 * Channel login answer; it parses exactly like ResponseLoginData and adds nothing.
 */
package com.callaren.common.entity.response;

import org.json.JSONObject;

public class ThirdResponseLoginData extends ResponseLoginData {

    public ThirdResponseLoginData(JSONObject data) {
        super(data);
    }
}
