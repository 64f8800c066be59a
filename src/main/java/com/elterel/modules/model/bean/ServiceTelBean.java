package com.elterel.modules.model.bean;

/**
 * The customer service phone number shown on the bind-code screen.
 */
public class ServiceTelBean {

    /**
     * getServiceTel returns a list of these, each holding one number.
     */
    private String Tel;

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }
}
