package com.elterel.modules.model.bean;

/**
 * The circle page header of the current user: cover image, avatar, name and signature. SerID is
 * sent back when the cover or signature is changed.
 */
public class CircleBgBean {

    /**
     * Field names match the response's PascalCase keys, because Gson maps JSON by field name here.
     * Renaming a field stops it being filled.
     */
    private int SerID;
    private String BackImg;
    private String PersonSign;
    private String UserName;
    private String UserPhoto;

    public int getSerID() {
        return SerID;
    }

    public void setSerID(int SerID) {
        this.SerID = SerID;
    }

    /**
     * Getters return null for missing values, unlike the empty-string defaults of AlarmBean.
     */
    public String getBackImg() {
        return BackImg;
    }

    public void setBackImg(String BackImg) {
        this.BackImg = BackImg;
    }

    public String getPersonSign() {
        return PersonSign;
    }

    public void setPersonSign(String PersonSign) {
        this.PersonSign = PersonSign;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String UserPhoto) {
        this.UserPhoto = UserPhoto;
    }
}
