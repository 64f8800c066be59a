/*
 * Holds one IsShow flag string; getIsShow returns "" when it was never set.
 */
package com.elterel.modules.model.bean;

public class HomeWorkReplyAnthorityBean {

    private String IsShow;

    public String getIsShow() {
        return IsShow == null ? "" : IsShow;
    }

    public void setIsShow(String IsShow) {
        this.IsShow = IsShow;
    }
}
