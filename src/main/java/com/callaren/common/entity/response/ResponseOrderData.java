/*
 * Reads an order-state answer into cno, state and price. Missing fields give empty strings or 0.
 */
package com.callaren.common.entity.response;

import com.callaren.common.config.MrCommonConstants;

import org.json.JSONObject;

/**
 * The order-state answer; state 1 means the order is paid.
 */
public class ResponseOrderData {
    private String cno;
    private int state;
    private String price;

    public ResponseOrderData(JSONObject data) {
        cno = data.optString(MrCommonConstants._CNO);
        // A missing state reads as 0, which MrPayOrderStatusHandler treats as not yet paid, so the
        // order is kept.
        state = data.optInt(MrCommonConstants._STATE);
        price = data.optString(MrCommonConstants._PRICE);
    }

    public String getCno() {
        return cno;
    }

    public int getState() {
        return state;
    }

    public String getPrice() {
        return price;
    }
}
