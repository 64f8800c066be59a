package com.elterel.modules.model.bean;

/**
 * Contact details of one user, used to build a message Buddy: id, name, two phone numbers and the
 * photo url.
 */
public class UserContactBean {

    /**
     * UserID reads 0 when it was never set.
     */
    private int UserID;
    private String UserName;
    /**
     * Tel and Tel2 are separate strings, and either one is null if it was never set.
     */
    private String Tel;
    private String Tel2;
    /**
     * A url string.
     */
    private String Photo;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getTel2() {
        return Tel2;
    }

    public void setTel2(String Tel2) {
        this.Tel2 = Tel2;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }
}
