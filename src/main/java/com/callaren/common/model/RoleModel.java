/*
 * Sends a role report; MrRolePresent gets null on success, since parse is not overridden.
 */
package com.callaren.common.model;

import com.callaren.common.entity.request.RoleRequestData;
import com.callaren.common.present.role.MrRolePresent;

/**
 * Reports a role.
 */
public class RoleModel extends BaseModel<Void> {

    public RoleModel(MrRolePresent present, RoleRequestData request) {
        super(present, request);
    }
}
