package com.elterel.bschautho;

/**
 * One entry of the server list fetched from the service url: its id, the title shown for choosing
 * it and the address of its dynamic config.
 */
public class RemoteServer {
    /**
     * Fields stay 0 or null until set. Nothing here checks them.
     */
    private int id;
    private String title;
    private String configAddr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfigAddr() {
        return configAddr;
    }

    public void setConfigAddr(String configAddr) {
        this.configAddr = configAddr;
    }
}
