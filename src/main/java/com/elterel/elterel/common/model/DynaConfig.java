/*
 * Holds one dynamic service configuration record as a plain mutable bean: each field is read and
 * written only through its matching getter and setter, with no validation, copying or derived
 * values. Object fields that are never set stay null, and numeric fields that are never set stay
 * zero.
 */
package com.elterel.elterel.common.model;

import java.util.List;

/**
 * 动态服务配置数据类
 */
public class DynaConfig {
    /**
     * 记录ID
     */
    private int id;
    /**
     * 服务名称
     */
    private String serviceName;
    /**
     * 单点登录系统地址，即认证系统地址
     */
    private String ssoAddr;
    /**
     * 服务基础地址
     */
    private String bschBaseAddr;
    /**
     * 学校Web应用的服务地址
     */
    private String homeSchHost;
    /**
     * Parent Web应用下包含的所有子应用ID
     */
    private List<Integer> parentHomeApp;
    /**
     * IM即时通讯系统服务地址
     */
    private String imServerHost;
    /**
     * IM即时通讯系统服务端口
     */
    private int imServerPort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSsoAddr() {
        return ssoAddr;
    }

    public void setSsoAddr(String ssoAddr) {
        this.ssoAddr = ssoAddr;
    }

    public String getBschBaseAddr() {
        return bschBaseAddr;
    }

    public void setBschBaseAddr(String bschBaseAddr) {
        this.bschBaseAddr = bschBaseAddr;
    }

    public String getHomeSchHost() {
        return homeSchHost;
    }

    public void setHomeSchHost(String homeSchHost) {
        this.homeSchHost = homeSchHost;
    }

    /**
     * Returns the same list instance that was passed to the setter, so any change a caller makes
     * through it shows up in this object.
     */
    public List<Integer> getParentHomeApp() {
        return parentHomeApp;
    }

    /**
     * Stores the reference as given, including null; the list is not copied.
     */
    public void setParentHomeApp(List<Integer> parentHomeApp) {
        this.parentHomeApp = parentHomeApp;
    }

    public String getImServerHost() {
        return imServerHost;
    }

    public void setImServerHost(String imServerHost) {
        this.imServerHost = imServerHost;
    }

    public int getImServerPort() {
        return imServerPort;
    }

    /**
     * No range check is made, so any int value is kept, including zero or a negative number.
     */
    public void setImServerPort(int imServerPort) {
        this.imServerPort = imServerPort;
    }
}
