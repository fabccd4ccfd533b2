/*
 * Immutable code and message describing a failed request; there are no setters after construction.
 */
package com.callaren.common.entity;

public class MrError {
    private int code;
    private String msg;

    public MrError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
