package com.elterel.modules.model.http.exception;

/**
 * A reply whose code is not success: the server's code and message.
 */
public class ApiException extends Exception {
    private final int code;

    /**
     * msg becomes the exception message; code stays readable through getCode.
     */
    public ApiException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
