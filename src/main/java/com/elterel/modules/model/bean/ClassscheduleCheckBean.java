/*
 * Holds a class entry with its school ID and an isshow flag; all four getters return "" in place
 * of null.
 */
package com.elterel.modules.model.bean;

public class ClassscheduleCheckBean {

    private String ClassID;
    private String ClassName;
    private String SchSerID;
    /**
     * isshow is text, not a boolean, so callers compare its string value; an absent value reads as
     * "".
     */
    private String isshow;


    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return ClassName == null ? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getSchSerID() {
        return SchSerID == null ? "" : SchSerID;
    }

    public void setSchSerID(String SchSerID) {
        this.SchSerID = SchSerID;
    }

    public String getIsshow() {
        return isshow == null ? "" : isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }
}
