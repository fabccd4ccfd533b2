/*
 * Runs one request against the SDK server. It posts the form-encoded parameters, reads the JSON
 * answer, checks its code and lets the subclass turn the data object into a result. Subclasses
 * supply the request and override parse when they need a typed result. executeTask queues the work
 * on a shared pool, while execute runs it on the calling thread.
 */
package com.callaren.common.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.request.RequestData;
import com.callaren.common.utils.MrCommonLogger;
import com.callaren.common.utils.MrFileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request to the SDK server off the main thread and hands the parsed answer, or the
 * error, to the present on the main thread. The present may be null.
 */
public abstract class BaseModel<T> {
    /**
     * Cached pool: idle threads are reused and new ones are made as needed, so queued requests run
     * at the same time with no fixed limit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final MrCallback<T> present;
    private final RequestData request;

    protected BaseModel(MrCallback<T> present, RequestData request) {
        this.present = present;
        this.request = request;
    }

    /**
     * Turns the "data" object of a successful answer into the present's type; answers that carry
     * nothing the caller reads give null.
     */
    protected T parse(JSONObject data) throws JSONException {
        return null;
    }

    public void executeTask() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /**
     * Sends the request on the calling thread, then posts the outcome to the main thread.
     */
    public void execute() {
        // The error starts as NULL_ERROR. An empty response, unreadable JSON or a throwing parse
        // therefore all end in onFail with that error.
        MrError error = MrCommonConstants.NULL_ERROR;
        T result = null;
        String response = post(request.getRequestUrl(), request.getRequestParams());
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // getInt throws when code is missing or not a number, which lands in the catch
                // with NULL_ERROR kept.
                int code = json.getInt(MrCommonConstants._CODE);
                if (code == MrCommonConstants.RESPONSE_SUCCESS) {
                    JSONObject data = json.optJSONObject(MrCommonConstants._DATA);
                    // A missing or non-object data field becomes an empty object, so parse never
                    // receives null.
                    result = parse(data == null ? new JSONObject() : data);
                    // The error is cleared only after parse returns; if parse throws, it stays
                    // NULL_ERROR.
                    error = null;
                } else {
                    // Any code other than RESPONSE_SUCCESS becomes an MrError, with an empty
                    // message if none is sent.
                    error = new MrError(code, json.optString(MrCommonConstants._MESSAGE));
                }
            } catch (JSONException e) {
                MrCommonLogger.e("bad response from " + request.getRequestUrl() + ": " + e.getMessage());
            }
        }
        // With no present the outcome is dropped, as in the crash upload.
        if (present == null) return;
        final MrError finalError = error;
        final T finalResult = result;
        // Results reach the present on the main thread, whichever thread ran execute.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finalError == null) {
                    present.onSuccess(finalResult);
                } else {
                    present.onFail(finalError);
                }
            }
        });
    }

    /**
     * Returns the response body as text, or null on any IOException. HttpURLConnection throws one
     * when reading the body of an error status, so 4xx and 5xx answers also yield null.
     */
    private static String post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(MrCommonConstants.TIME_OUT);
            connection.setReadTimeout(MrCommonConstants.TIME_OUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("utf-8"));
            out.close();
            return MrFileUtil.readStream(connection.getInputStream());
        } catch (IOException e) {
            MrCommonLogger.e("request " + url + " failed: " + e.getMessage());
            return null;
        }
    }
}
