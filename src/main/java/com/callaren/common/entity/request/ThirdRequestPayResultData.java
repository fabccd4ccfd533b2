/*
 * Reports a pay result for one order. It sends the cno held in a ThirdPayInfo that the caller
 * fills in through getThirdPayInfo.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.entity.pojo.ThirdPayInfo;
import com.callaren.common.utils.MrRequestMap;

/**
 * Reports the platform's pay result for an order.
 */
public class ThirdRequestPayResultData extends RequestData {
    /**
     * Created together with the request, so getThirdPayInfo never returns null; the caller sets
     * the cno on it.
     */
    private ThirdPayInfo thirdPayInfo = new ThirdPayInfo();

    public ThirdRequestPayResultData(Context ctx) {
        super(ctx);
    }

    public ThirdPayInfo getThirdPayInfo() {
        return thirdPayInfo;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap requestMap = super.buildRequestParams();
        // cno is read only here, when the parameters are built. It must therefore be set on the
        // ThirdPayInfo before the request goes out.
        requestMap.put(MrCommonConstants._CNO, thirdPayInfo.getCno());
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        return MrCommonConstants.PAY_RESPONSE_URL;
    }
}
