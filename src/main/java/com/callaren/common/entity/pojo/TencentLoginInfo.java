/*
 * Holds the channel login details as text, each field starting as null. openId, openkey and
 * loginType can be set here, while payToken, pf and pfkey are read-only.
 */
package com.callaren.common.entity.pojo;

public class TencentLoginInfo {
    private String openId;
    private String openkey;
    private String payToken;
    private String pf;
    private String pfkey;
    private String loginType;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenkey() {
        return openkey;
    }

    public void setOpenkey(String openkey) {
        this.openkey = openkey;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getPf() {
        return pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
