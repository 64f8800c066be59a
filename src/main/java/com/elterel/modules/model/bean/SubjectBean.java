/*
 * Selectable subject option: SubID and SubName come back as "" when null, and select marks the
 * chosen entry.
 */
package com.elterel.modules.model.bean;

public class SubjectBean {


    /**
     * SubID :
     * SubName : 全部
     */
    private boolean select;
    private String SubID;
    private String SubName;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * A null SubID reads the same as one set explicitly to "", so callers cannot tell the two
     * apart through this getter.
     */
    public String getSubID() {
        return SubID == null ? "" : SubID;
    }

    public void setSubID(String SubID) {
        this.SubID = SubID;
    }

    public String getSubName() {
        return SubName == null ? "" : SubName;
    }

    public void setSubName(String SubName) {
        this.SubName = SubName;
    }
}
