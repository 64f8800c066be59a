/*
 * Holds one schedule record read from JSON: an int SerID plus school, class, image, creator and
 * time fields kept as strings. Every String getter turns null into "", so callers never get null
 * from them. The class is neither Serializable nor Parcelable, so it cannot be put into an Intent
 * extra as it is.
 */
package com.elterel.modules.model.bean;

public class ClassscheduleBean {

    /**
     * An int, so it reads 0 when never set rather than "".
     */
    private int SerID;
    private String SchSerID;
    private String ClassID;
    private String ImgUrl;
    private String CreateTime;
    private String UserID;
    private String ClassName;
    private String SchName;

    public int getSerID() {
        return SerID;
    }

    public void setSerID(int SerID) {
        this.SerID = SerID;
    }

    public String getSchSerID() {
        return SchSerID == null ? "" : SchSerID;
    }

    public void setSchSerID(String SchSerID) {
        this.SchSerID = SchSerID;
    }

    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    /**
     * ImgUrl comes back as "" when absent, so a check for the empty string covers the missing
     * case.
     */
    public String getImgUrl() {
        return ImgUrl == null ? "" : ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getCreateTime() {
        return CreateTime == null ? "" : CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUserID() {
        return UserID == null ? "" : UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getClassName() {
        return ClassName == null ? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getSchName() {
        return SchName == null ? "" : SchName;
    }

    public void setSchName(String SchName) {
        this.SchName = SchName;
    }
}
