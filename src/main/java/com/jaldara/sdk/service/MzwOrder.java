/*
 * A mutable order bean with five fields and plain getters and setters. Nothing is validated, so
 * the string fields start null and money starts at 0.0 until set.
 */
package com.jaldara.sdk.service;

public class MzwOrder {
    private String productname;
    private String productdesc;
    private String productid;
    /**
     * money is a binary double, so a value such as 0.1 is held only approximately.
     */
    private double money;
    private String extern;

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getExtern() {
        return extern;
    }

    public void setExtern(String extern) {
        this.extern = extern;
    }
}
