package com.elterel.modules.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The notice selector data: the teacher side (Tea, with its grades) and the children of a parent
 * (Fam). Serializable because it is kept in the ACache; every nested type must stay Serializable.
 */
public class GradeAndStuListBean implements Serializable {

    /**
     * Gson leaves Tea or Fam null when the response omits it, so check both before use.
     */
    private TeaBean Tea;
    private List<FamBean> Fam;

    public TeaBean getTea() {
        return Tea;
    }

    public void setTea(TeaBean Tea) {
        this.Tea = Tea;
    }

    public List<FamBean> getFam() {
        return Fam;
    }

    public void setFam(List<FamBean> Fam) {
        this.Fam = Fam;
    }

    /**
     * The teacher with the school and the grades the teacher can address.
     */
    public static class TeaBean implements Serializable {

        /**
         * TeaBean and FamBean are static nested classes, so serializing them writes no reference
         * to an outer GradeAndStuListBean.
         */
        private int UserID;
        private String SchSerID;
        private List<GradeBean> Grade;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getSchSerID() {
            return SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public List<GradeBean> getGrade() {
            return Grade;
        }

        public void setGrade(List<GradeBean> Grade) {
            this.Grade = Grade;
        }

        /**
         * One grade; select is client UI state only.
         */
        public static class GradeBean implements Serializable {

            private int ID;
            private String Name;
            /**
             * Not transient, so a selection is written into the ACache with the data and restored
             * on the next read. The same holds for FamBean.select.
             */
            private boolean select;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * One child of the parent, with its school and grade; select is client UI state only.
     */
    public static class FamBean implements Serializable {

        private int UserID;
        private String UserName;
        private String SchSerID;
        /**
         * Refers to FamBean.GradeBean, which has only ID, not to TeaBean.GradeBean or the
         * top-level GradeBean.
         */
        private GradeBean Grade;
        private boolean select;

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

        public String getSchSerID() {
            return SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public GradeBean getGrade() {
            return Grade;
        }

        public void setGrade(GradeBean Grade) {
            this.Grade = Grade;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * The child's grade. This nested type shadows the top-level GradeBean inside FamBean.
         */
        public static class GradeBean implements Serializable {

            /**
             * Only the ID is kept; Gson ignores any other keys of the child's grade object.
             */
            private int ID;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }
        }
    }
}
