package com.callaren.common.model;

import com.callaren.common.entity.request.ThirdRequestPayResultData;

/**
 * Reports the pay result.
 */
public class c extends BaseModel<Void> {

    public c(com.callaren.common.present.a.b present, ThirdRequestPayResultData request) {
        super(present, request);
    }
}
