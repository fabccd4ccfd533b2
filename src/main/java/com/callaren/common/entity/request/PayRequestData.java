/*
 * Builds a payment request by copying each field of an MrPayEntity into the common device
 * parameters and posting them to the pay endpoint. RequestData.getRequestParams signs these values
 * together with the base fields.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.entity.MrPayEntity;
import com.callaren.common.utils.MrRequestMap;

public class PayRequestData extends RequestData {
    private MrPayEntity payEntity;

    public PayRequestData(Context context, MrPayEntity pay) {
        super(context);
        // Only the reference is kept, and the entity is read when the parameters are built, so
        // changes made to it after construction still reach the request.
        this.payEntity = pay;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestMap = super.buildRequestParams();
        requestMap.put(MrCommonConstants._UID, payEntity.getUid());
        requestMap.put(MrCommonConstants._PRODUCT_ID, payEntity.getProductid());
        requestMap.put(MrCommonConstants._PRODUCT_NAME, payEntity.getProductName());
        requestMap.put(MrCommonConstants._PRICE, payEntity.getPrice());
        requestMap.put(MrCommonConstants._GOLD, payEntity.getGold());
        requestMap.put(MrCommonConstants._GOLD_NAME, payEntity.getGoldName());
        requestMap.put(MrCommonConstants._GOLD_RATE, payEntity.getGoldRate());
        requestMap.put(MrCommonConstants._ROLE_ID, payEntity.getRoleid());
        requestMap.put(MrCommonConstants._ROLE_NAME, payEntity.getRolename());
        requestMap.put(MrCommonConstants._ROLE_LEVEL, payEntity.getRolelevel());
        requestMap.put(MrCommonConstants._VIP_LEVEL, payEntity.getVipLevel());
        requestMap.put(MrCommonConstants._EXTRA_DATA, payEntity.getExtradata());
        requestMap.put(MrCommonConstants._SERVER_ID, payEntity.getServerid());
        requestMap.put(MrCommonConstants._SERVER_NAME, payEntity.getServerName());
        requestMap.put(MrCommonConstants._GAME_CNO, payEntity.getGamecno());
        // The channel comes from the payment entity; the base map has no channel key, so no base
        // value is replaced.
        requestMap.put(MrCommonConstants._CHANNEL, payEntity.getChannel());
        requestMap.put(MrCommonConstants._NOTIFY_URL, payEntity.getNotifyurl());
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        return MrCommonConstants.PAY_URL;
    }
}
