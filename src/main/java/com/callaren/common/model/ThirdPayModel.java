/*
 * Places an order through BaseModel and hands MrThirdPayPresent the cno read from the answer.
 */
package com.callaren.common.model;

import com.callaren.common.entity.request.PayRequestData;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.common.present.pay.MrThirdPayPresent;

import org.json.JSONObject;

/**
 * Places an order.
 */
public class ThirdPayModel extends BaseModel<ThirdResponsePayData> {

    public ThirdPayModel(MrThirdPayPresent present, PayRequestData request) {
        super(present, request);
    }

    @Override
    protected ThirdResponsePayData parse(JSONObject data) {
        // An answer without a cno still counts as success, with an empty cno.
        return new ThirdResponsePayData(data);
    }
}
