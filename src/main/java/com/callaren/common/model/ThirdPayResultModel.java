/*
 * Sends the pay-result report built from ThirdRequestPayResultData; success carries null to
 * MrThirdPayResultPresent.
 */
package com.callaren.common.model;

import com.callaren.common.entity.request.ThirdRequestPayResultData;
import com.callaren.common.present.pay.MrThirdPayResultPresent;

/**
 * Reports the pay result.
 */
public class ThirdPayResultModel extends BaseModel<Void> {

    public ThirdPayResultModel(MrThirdPayResultPresent present, ThirdRequestPayResultData request) {
        super(present, request);
    }
}
