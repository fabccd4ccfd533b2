package com.callaren.common.model.f;

import com.callaren.common.entity.request.RoleRequestData;
import com.callaren.common.model.BaseModel;

/**
 * Reports a role.
 */
public class a extends BaseModel<Void> {

    public a(com.callaren.common.present.b.a present, RoleRequestData request) {
        super(present, request);
    }
}
