/*
 * Holds one child entry with school, class, name and photo fields plus a selection flag; String
 * getters map null fields to "", and Gson fills subClassName from the JSON key ClassName.
 */
package com.elterel.modules.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 成长档案，家长端孩子Bean
 */
public class GrowthRecordStuBean {

    private int UserStuSerID;
    private String SchSerID;
    private String SchName;
    private String ClassID;
    /**
     * The JSON key stays ClassName while the Java field is subClassName, so renaming the field
     * leaves parsing intact but changing the annotation value does not.
     */
    @SerializedName("ClassName")
    private String subClassName;
    private String StuName;
    private String StuPhoto;
    /**
     * Starts true, so a freshly built entry counts as selected; Gson keeps this default when the
     * key is absent and it builds the object through the no-argument constructor.
     */
    private boolean select = true;

    public int getUserStuSerID() {
        return UserStuSerID;
    }

    public void setUserStuSerID(int userStuSerID) {
        UserStuSerID = userStuSerID;
    }

    public String getStuName() {
        return StuName == null ? "" : StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }

    public String getStuPhoto() {
        return StuPhoto == null ? "" : StuPhoto;
    }

    public void setStuPhoto(String stuPhoto) {
        StuPhoto = stuPhoto;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSchSerID() {
        return SchSerID == null ? "" : SchSerID;
    }

    public void setSchSerID(String schSerID) {
        SchSerID = schSerID;
    }

    public String getSchName() {
        return SchName == null ? "" : SchName;
    }

    public void setSchName(String schName) {
        SchName = schName;
    }

    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getSubClassName() {
        return subClassName == null ? "" : subClassName;
    }

    public void setSubClassName(String subClassName) {
        this.subClassName = subClassName;
    }
}
