package com.elterel.modules.model.http.response;

/**
 * The server's reply wrapper {"code":0,"msg":"...","data":...}: code 0 is success and data is the
 * payload; any other code comes with the server's message.
 */
public class MyHttpResponse<T> {
    private int code;
    private String msg;
    /**
     * T is picked per request; read data only after code has been checked against 0.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
