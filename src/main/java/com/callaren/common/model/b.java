package com.callaren.common.model;

import com.callaren.common.entity.request.PayRequestData;
import com.callaren.common.entity.response.ThirdResponsePayData;

import org.json.JSONObject;

/**
 * Places an order.
 */
public class b extends BaseModel<ThirdResponsePayData> {

    public b(com.callaren.common.present.a.a present, PayRequestData request) {
        super(present, request);
    }

    @Override
    protected ThirdResponsePayData parse(JSONObject data) {
        return new ThirdResponsePayData(data);
    }
}
