/*
 * Asks the server for the state of one order by adding uid and cno to the common fields.
 * MrPayOrderStatusHandler sends one of these for each stored order.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.utils.MrRequestMap;

/**
 * Asks for the state of a placed order.
 */
public class OrderStateRequestData extends RequestData {
    private String uid;
    private String cno;

    public OrderStateRequestData(Context ctx, String uid, String cno) {
        super(ctx);
        this.uid = uid;
        this.cno = cno;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        // The common fields come first, then uid and cno, both taken from the stored order row.
        MrRequestMap requestMap = super.buildRequestParams();
        requestMap.put(MrCommonConstants._UID, uid);
        requestMap.put(MrCommonConstants._CNO, cno);
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        return MrCommonConstants.QUERY_PAY_ORDER_STATUS;
    }
}
