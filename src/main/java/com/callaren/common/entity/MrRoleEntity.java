/*
 * Mutable holder for the role details passed to the SdkApi role reports (create, level, VIP level
 * and login). All 24 fields are Strings that start as null and are set through plain setters with
 * no checks, so numbers and times are kept as text. clone gives a copy that can be changed without
 * touching the original.
 */
package com.callaren.common.entity;

public class MrRoleEntity implements Cloneable {
    private String ip;
    private String roleid;
    private String roleName;
    /**
     * Level as text; nothing here parses it, so "10" and "010" stay distinct values.
     */
    private String roleLevel;
    private String vipLevel;
    private String roleArea;
    private String roleCareerLevel;
    /**
     * No time format is enforced; the value is passed on exactly as set.
     */
    private String roleCreateTime;
    private String rolePass;
    private String roleOnlineTime;
    /**
     * serverId and createServerId are independent fields; neither is filled from the other.
     */
    private String serverId;
    private String createServerId;
    private String serverName;
    private String partyName;
    private String partyId;
    private String partyRoleId;
    private String partyRoleName;
    /**
     * Kept as text like the other numeric fields, so no range or sign is checked.
     */
    private String fightvalue;
    private String moneynum;
    private String gender;
    private String profession;
    private String professionid;
    /**
     * Free text; no set of allowed values is checked here.
     */
    private String type;
    /**
     * Separate from roleid; setting one leaves the other unchanged.
     */
    private String userid;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleArea() {
        return roleArea;
    }

    public void setRoleArea(String roleArea) {
        this.roleArea = roleArea;
    }

    public String getRoleCareerLevel() {
        return roleCareerLevel;
    }

    public void setRoleCareerLevel(String roleCareerLevel) {
        this.roleCareerLevel = roleCareerLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRolePass() {
        return rolePass;
    }

    public void setRolePass(String rolePass) {
        this.rolePass = rolePass;
    }

    public String getRoleOnlineTime() {
        return roleOnlineTime;
    }

    public void setRoleOnlineTime(String roleOnlineTime) {
        this.roleOnlineTime = roleOnlineTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getCreateServerId() {
        return createServerId;
    }

    public void setCreateServerId(String createServerId) {
        this.createServerId = createServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getFightvalue() {
        return fightvalue;
    }

    public void setFightvalue(String fightvalue) {
        this.fightvalue = fightvalue;
    }

    public String getMoneynum() {
        return moneynum;
    }

    public void setMoneynum(String moneynum) {
        this.moneynum = moneynum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Object.clone copies each field reference. Every field is an immutable String, so calling
     * setters on the copy leaves the original unchanged.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so this branch cannot be reached; the
            // AssertionError marks it as impossible.
            throw new AssertionError(e);
        }
    }
}
