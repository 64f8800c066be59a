/*
 * Lists four user actions, each bound to a fixed integer code from 0 to 3 that getCode returns.
 */
package com.elterel.elterel.common.model;

public enum UserAction {
    Login(0),
    Logout(1),
    Start(2),
    Stop(3);

    private int code;

    UserAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
