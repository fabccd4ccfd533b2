/*
 * Holds the cno that ThirdRequestPayResultData sends with a pay result.
 */
package com.callaren.common.entity.pojo;

public class ThirdPayInfo {
    private String cno;

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }
}
