package com.elterel.modules.model.bean;

/**
 * One entry of the leave-message selector: a class (teacher side, labelled by SubClassName) or a
 * person (labelled by UserName), with an unread message count. select is client UI state only.
 */
public class MessageClassStuBean {

    /**
     * Field names keep the service's capitalised spelling. ClassID is a string, while UserID is an
     * int.
     */
    private String ClassID;
    private String SubClassName;
    /**
     * An int that is never set reads 0, so 0 cannot be told apart from a missing user id.
     */
    private int UserID;
    private String UserName;
    private String UserPhoto;
    /**
     * Reads 0 both when there are no unread messages and when the count was never set.
     */
    private int MsgCount;
    /**
     * Starts false on every new instance, so a freshly loaded list drops any earlier selection.
     */
    private boolean select;

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getSubClassName() {
        return SubClassName;
    }

    public void setSubClassName(String SubClassName) {
        this.SubClassName = SubClassName;
    }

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

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String UserPhoto) {
        this.UserPhoto = UserPhoto;
    }

    public int getMsgCount() {
        return MsgCount;
    }

    public void setMsgCount(int MsgCount) {
        this.MsgCount = MsgCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
