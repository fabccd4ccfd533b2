/*
 * Keeps one shared checker that reads the stored pending orders and asks the server for the state
 * of each. Every answer is handled on the main thread. A paid order is removed and passed to the
 * callback set through setCallback. Other states and failures leave the row for the next call to
 * queryPayOrders.
 */
package com.callaren.common.handler;

import android.content.Context;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.request.OrderStateRequestData;
import com.callaren.common.entity.response.ResponseOrderData;
import com.callaren.common.model.BaseModel;
import com.callaren.common.utils.MrCommonLogger;

import org.json.JSONObject;

/**
 * Checks each pending order with the SDK server; a paid one goes to the callback and leaves the
 * table, any other answer keeps it for the next check.
 */
public class MrPayOrderStatusHandler {
    private static MrPayOrderStatusHandler instance;
    private Context context;
    private MrCallback<ResponseOrderData> callback;

    /**
     * The single instance, working with the latest context it is given.
     */
    public static synchronized MrPayOrderStatusHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MrPayOrderStatusHandler();
        }
        // Storing the application context means this long-lived singleton keeps no Activity alive;
        // each call replaces the stored context.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setCallback(MrCallback<ResponseOrderData> callback) {
        this.callback = callback;
    }

    public void queryPayOrders() {
        // A new helper is made for each pass; the callbacks below reuse it to delete rows once the
        // answers arrive.
        final MrPayOrderDBHandler db = new MrPayOrderDBHandler(context);
        // One request goes out per stored row, all at once on the shared pool, so answers can come
        // back in any order.
        for (final MrPayOrderDBHandler.PayOrderEntity order : db.getPayOrders()) {
            MrCallback<ResponseOrderData> present = new MrCallback<ResponseOrderData>() {
                @Override
                public void onSuccess(ResponseOrderData data) {
                    // Any state other than 1 keeps the row, for example state 0 when the field is
                    // missing.
                    if (data.getState() != 1) return;
                    // The row is deleted before the callback runs, so a callback that starts
                    // another check does not see this order again.
                    db.deletePayOrder(order.getCno());
                    // callback is read when the answer arrives, so a callback set after
                    // queryPayOrders still receives it.
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(MrError error) {
                    // Network and server failures are only logged; the row stays for the next
                    // pass.
                    MrCommonLogger.e("query order " + order.getCno() + " failed: " + error.getMsg());
                }
            };
            new BaseModel<ResponseOrderData>(present, new OrderStateRequestData(context, order.getUid(), order.getCno())) {
                @Override
                protected ResponseOrderData parse(JSONObject data) {
                    return new ResponseOrderData(data);
                }
            }.executeTask();
        }
    }
}
