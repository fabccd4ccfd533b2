/*
 * Reports the user as online through BaseModel; parse is not overridden, so success carries null.
 */
package com.callaren.common.model;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.request.OnlineRequestData;

/**
 * Reports the user online.
 */
public class OnlineModel extends BaseModel<Void> {

    public OnlineModel(MrCallback<Void> present, OnlineRequestData request) {
        super(present, request);
    }
}
