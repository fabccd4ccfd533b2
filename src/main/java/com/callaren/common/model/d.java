package com.callaren.common.model;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.request.OnlineRequestData;

/**
 * Reports the user online.
 */
public class d extends BaseModel<Void> {

    public d(MrCallback<Void> present, OnlineRequestData request) {
        super(present, request);
    }
}
