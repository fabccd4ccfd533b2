package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.config.MrCommonConstants;

/**
 * Activates the device, with the common fields only.
 */
public class ActivateRequestData extends RequestData {

    public ActivateRequestData(Context ctx) {
        super(ctx);
    }

    /**
     * Only the URL differs; the body is just the common parameters.
     */
    @Override
    public String getRequestUrl() {
        return MrCommonConstants.ACTIVATE_URL;
    }
}
