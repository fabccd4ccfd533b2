/*
 * This class is the callback for the order request. A success moves straight on to the platform
 * payment through the SDK singleton, carrying the activity, the order and the game's callback. A
 * failure ends the flow at the game's callback.
 */
package com.callaren.common.present.pay;

import android.app.Activity;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.MrPayEntity;
import com.callaren.common.entity.response.ThirdResponsePayData;

/**
 * Once the order is placed, the platform payment starts with it.
 */
public class MrThirdPayPresent implements MrCallback<ThirdResponsePayData> {
    private final Activity activity;
    private final MrPayEntity payEntity;
    private final MrCallback<Void> callback;

    public MrThirdPayPresent(Activity activity, MrPayEntity payEntity, MrCallback<Void> callback) {
        this.activity = activity;
        this.payEntity = payEntity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ThirdResponsePayData data) {
        // The game's callback is not called here on success; it is handed to thirdPay together
        // with the server's order data as the last argument.
        CommonMrSdk.getInstance().thirdPay(activity, payEntity, callback, data);
    }

    @Override
    public void onFail(MrError error) {
        callback.onFail(error);
    }
}
