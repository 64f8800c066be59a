/*
 * Pairs the group kinds Buddy and App with codes 0 and 1.
 */
package com.elterel.elterel.message.model;

public enum MsgGroupType {
    Buddy(0), App(1);
    private int code;

    private MsgGroupType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
