/*
 * Each result goes straight through to the wrapped callback, unchanged and unchecked, so the
 * wrapped callback sees exactly what this one receives.
 */
package com.callaren.common.present.login;

import android.content.Context;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.response.ThirdResponseLoginData;

/**
 * Hands the SDK server's login answer on to the platform's callback.
 */
public class MrThirdLoginPresent implements MrCallback<ThirdResponseLoginData> {
    private final MrCallback<ThirdResponseLoginData> callback;

    /**
     * The context is accepted but neither kept nor used; only the callback is stored.
     */
    public MrThirdLoginPresent(Context context, MrCallback<ThirdResponseLoginData> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ThirdResponseLoginData data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFail(MrError error) {
        callback.onFail(error);
    }
}
