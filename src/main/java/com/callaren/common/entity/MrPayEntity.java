/*
 * Mutable holder for the order details the game passes to SdkApi.pay. Every field is a String that
 * starts as null. The setters store whatever they are given with no checks or parsing, so amounts
 * and levels must already be formatted as text.
 */
package com.callaren.common.entity;

public class MrPayEntity {
    private String uid;
    private String productid;
    private String productName;
    /**
     * Price is kept as text, so no rounding or conversion happens here; a value such as "6.00" is
     * passed on exactly as set.
     */
    private String price;
    /**
     * gold, goldName and goldRate are separate fields; gold is not computed here from price and
     * goldRate.
     */
    private String gold;
    private String goldName;
    private String goldRate;
    /**
     * These role fields repeat data that MrRoleEntity also carries. The two objects are not
     * linked, so each must be filled on its own.
     */
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String vipLevel;
    /**
     * Stored as opaque text; nothing here reads or splits it.
     */
    private String extradata;
    /**
     * serverid and serverName are set separately; nothing keeps them consistent.
     */
    private String serverid;
    private String serverName;
    private String gamecno;
    private String channel;
    /**
     * Stored as given; no URL format is checked.
     */
    private String notifyurl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGoldName() {
        return goldName;
    }

    public void setGoldName(String goldName) {
        this.goldName = goldName;
    }

    public String getGoldRate() {
        return goldRate;
    }

    public void setGoldRate(String goldRate) {
        this.goldRate = goldRate;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getExtradata() {
        return extradata;
    }

    public void setExtradata(String extradata) {
        this.extradata = extradata;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGamecno() {
        return gamecno;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }
}
