/*
 * Holds a list of teacher entries read from JSON, each linking teacher, subject and contact fields
 * to a class and school. ResultCount and Result are returned as stored, so Result is null when
 * absent, while every getter inside ResultBean turns null into "". Neither class is Serializable
 * or Parcelable.
 */
package com.elterel.modules.model.bean;

import java.util.List;

public class CourseTeacherListBean {

    private int ResultCount;
    /**
     * Returned as stored, so check it for null before iterating.
     */
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * One teacher entry. The fields are declared in a different order from the getters, which has
     * no effect, since JSON binding matches by name.
     */
    public static class ResultBean {

        /**
         * There are two phone fields, Tel2 and TeaTel, each with its own getter that returns ""
         * when absent; neither falls back to the other.
         */
        private String Tel2;
        private String ClassName;
        private String ClassID;
        private String SchName;
        private String SchSerID;
        private String SubName;
        private String PersonSign;
        private String TeaName;
        private String UserPhoto;
        /**
         * TeaSerID is a String here, unlike the int SerID fields of the other beans, so compare it
         * as text.
         */
        private String TeaSerID;
        private String TeaTel;

        public String getTeaName() {
            return TeaName == null ? "" : TeaName;
        }

        public void setTeaName(String teaName) {
            TeaName = teaName;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            UserPhoto = userPhoto;
        }

        public String getSubName() {
            return SubName == null ? "" : SubName;
        }

        public void setSubName(String subName) {
            SubName = subName;
        }

        public String getPersonSign() {
            return PersonSign == null ? "" : PersonSign;
        }

        public void setPersonSign(String personSign) {
            PersonSign = personSign;
        }


        public String getTeaSerID() {
            return TeaSerID == null ? "" : TeaSerID;
        }

        public void setTeaSerID(String teaSerID) {
            TeaSerID = teaSerID;
        }

        public String getTeaTel() {
            return TeaTel == null ? "" : TeaTel;
        }

        public void setTeaTel(String teaTel) {
            TeaTel = teaTel;
        }

        public String getTel2() {
            return Tel2 == null ? "" : Tel2;
        }

        public void setTel2(String tel2) {
            Tel2 = tel2;
        }

        public String getSchName() {
            return SchName == null ? "" : SchName;
        }

        public void setSchName(String schName) {
            SchName = schName;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String schSerID) {
            SchSerID = schSerID;
        }

        public String getClassName() {
            return ClassName == null ? "" : ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public String getClassID() {
            return ClassID == null ? "" : ClassID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }
    }
}
