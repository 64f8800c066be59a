package com.elterel.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The server's reply wrapper {"code":0,"msg":"","data":...}: code 0 is success, 7 an expired
 * session. data stays as parsed JSON until a caller asks for it as an object or a list.
 */
public class BschResponse {
    private int code;
    private String msg;
    private Object data;
    private String rawRespStr;
    private Object userInfo;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public <T> T getObjectData(Class<T> clazz) {
        return data == null ? null : JSON.parseObject(JSON.toJSONString(data), clazz);
    }

    public <T> List<T> getArrayData(Class<T> clazz) {
        return data == null ? null : JSON.parseArray(JSON.toJSONString(data), clazz);
    }

    public String getRawRespStr() {
        return rawRespStr;
    }

    public void setRawRespStr(String rawRespStr) {
        this.rawRespStr = rawRespStr;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }
}
