/*
 * Holds one student's bound family members: the student's id and name, an invite code, and a list
 * of FamBean entries, each with a code, name and photo. Getters map null strings and a null list
 * to empty values, so readers need no null checks.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class BindFamListBean {

    private int UserStuSerID;
    private String StuName;
    private String invitecode;
    private List<FamBean> Fam;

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

    public String getInvitecode() {
        return invitecode == null ? "" : invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public List<FamBean> getFam() {
        // When Fam is null, a new empty list is returned rather than stored, so changes to it are
        // lost.
        return Fam == null ? new ArrayList<FamBean>() : Fam;
    }

    public void setFam(List<FamBean> fam) {
        Fam = fam;
    }

    /**
     * Plain family-member row that supports neither Parcelable nor Serializable.
     */
    public static class FamBean {
        /**
         * UserCode : AFK97I
         * UserName :
         * UserPhoto :
         */

        private String UserCode;
        private String UserName;
        private String UserPhoto;

        public String getUserCode() {
            return UserCode == null ? "" : UserCode;
        }

        public void setUserCode(String userCode) {
            UserCode = userCode;
        }

        public String getUserName() {
            return UserName == null ? "" : UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            UserPhoto = userPhoto;
        }
    }
}
