/*
 * Lists receiver kinds. Only User, with code 0, is defined.
 */
package com.elterel.elterel.message.model;

public enum MsgRecvType {
    User(0);
    private int code;

    private MsgRecvType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
