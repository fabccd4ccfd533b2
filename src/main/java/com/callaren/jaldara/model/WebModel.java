/*
 * Each execute starts a new thread for one GET, and deliver posts the outcome to the main looper.
 * Exactly one of onSuccess and onFail is then called per request.
 */
package com.callaren.jaldara.model;

import android.os.Handler;
import android.os.Looper;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.entity.MrError;
import com.callaren.common.utils.MrFileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET to the channel's server off the main thread; an HTTP 200 with a JSON body goes to
 * onSuccess on the main thread, anything else to onFail.
 */
public class WebModel {
    private final MrCallback<JSONObject> callback;

    public WebModel(MrCallback<JSONObject> callback) {
        this.callback = callback;
    }

    public void execute(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                MrError error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(MrCommonConstants.TIME_OUT);
                    connection.setReadTimeout(MrCommonConstants.TIME_OUT);
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = new JSONObject(MrFileUtil.readStream(connection.getInputStream()));
                    }
                    // The error is built for every response code, including 200, but is used only
                    // when result stayed null. For example, a 404 reaches onFail with code 404 and
                    // "http 404".
                    error = new MrError(code, "http " + code);
                } catch (IOException | JSONException e) {
                    // A timeout, a connection failure, or a body that is not a JSON object lands
                    // here, and onFail then carries the exception's message.
                    error = new MrError(MrCommonConstants.RESPONSE_FAIL_CODE.NULL, e.getMessage());
                }
                deliver(result, error);
            }
        }).start();
    }

    private void deliver(final JSONObject result, final MrError error) {
        // A new Handler on the main looper is made for each delivery. Posting to it hands the
        // outcome across threads, so callback code may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(error);
                }
            }
        });
    }
}
