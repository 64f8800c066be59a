/*
 * Holds one update entry with getters and setters only; nothing is checked or defaulted here, so a
 * field the data leaves out reads as 0, null or false.
 */
package com.elterel.elterel.common.model;

/**
 * 版本信息数据类
 */
public class VersionInfo {
    /**
     * 版本号，与当前App的版本号比较
     */
    private int code;
    /**
     * 版本名称
     */
    private String name;
    /**
     * 版本说明
     */
    private String info;
    /**
     * apk文件下载地址
     */
    private String url;
    /**
     * 是否强制更新
     */
    private boolean force;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
