/*
 * Names two message kinds, Buddy with code 0 and App with code 1.
 */
package com.elterel.elterel.message.model;

public enum BschMsgType {
    Buddy(0), App(1);
    private int code;

    private BschMsgType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
