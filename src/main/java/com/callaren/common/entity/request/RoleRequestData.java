/*
 * Role report request: it adds the game role's identity, level, server, party and other profile
 * fields from an MrRoleEntity to the common device parameters and posts them to the role endpoint.
 * Most keys are literals in this class and mix snake case, such as role_name, with camel case,
 * such as roleArea. Their exact spelling decides both the payload names and their place in the
 * sorted signature order.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.utils.MrRequestMap;

public class RoleRequestData extends RequestData {
    private MrRoleEntity roleEntity;

    public RoleRequestData(Context context, MrRoleEntity role) {
        super(context);
        this.roleEntity = role;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestMap = super.buildRequestParams();
        requestMap.put("ip", roleEntity.getIp());
        requestMap.put(MrCommonConstants._ROLE_ID, roleEntity.getRoleid());
        // Role name and level go under role_name and role_level here, while PayRequestData sends
        // the same kind of values under rolename and rolelevel.
        requestMap.put("role_name", roleEntity.getRoleName());
        requestMap.put("role_level", roleEntity.getRoleLevel());
        requestMap.put("vip_level", roleEntity.getVipLevel());
        requestMap.put("roleArea", roleEntity.getRoleArea());
        requestMap.put("roleCareerLevel", roleEntity.getRoleCareerLevel());
        requestMap.put("roleCreateTime", roleEntity.getRoleCreateTime());
        requestMap.put("rolePass", roleEntity.getRolePass());
        requestMap.put("roleOnlineTime", roleEntity.getRoleOnlineTime());
        // Apart from roleid, serverid and serverName are the only keys here taken from
        // MrCommonConstants.
        requestMap.put(MrCommonConstants._SERVER_ID, roleEntity.getServerId());
        requestMap.put("createServerId", roleEntity.getCreateServerId());
        requestMap.put(MrCommonConstants._SERVER_NAME, roleEntity.getServerName());
        requestMap.put("partyName", roleEntity.getPartyName());
        requestMap.put("partyId", roleEntity.getPartyId());
        requestMap.put("partyRoleId", roleEntity.getPartyRoleId());
        requestMap.put("partyRoleName", roleEntity.getPartyRoleName());
        requestMap.put("fightvalue", roleEntity.getFightvalue());
        requestMap.put("moneynum", roleEntity.getMoneynum());
        requestMap.put("gender", roleEntity.getGender());
        requestMap.put("profession", roleEntity.getProfession());
        requestMap.put("professionid", roleEntity.getProfessionid());
        requestMap.put("type", roleEntity.getType());
        // The same literal key that OnlineRequestData uses for the user id.
        requestMap.put("userid", roleEntity.getUserid());
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        return MrCommonConstants.ROLE_INFO_URL;
    }
}
