/*
 * Models read counts nested three levels deep: overall counts, then a GradeListBean per grade,
 * each holding a ClassListBean per class, each holding StuBean entries with a student id and name.
 * Every list getter returns a new empty list when unset, so nested loops over grades, classes and
 * students run without null checks. Counts are stored as given, and nothing here recomputes them
 * from the lists.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class SchInfoReadDetailsBean {

    /**
     * totals, reads and unread are independent ints, and percentage is a preformatted string that
     * nothing here checks against them.
     */
    private int totals;
    private int reads;
    private int unread;
    private String percentage;
    private List<GradeListBean> GradeList;

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public int getReads() {
        return reads;
    }

    public void setReads(int reads) {
        this.reads = reads;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getPercentage() {
        return percentage == null ? "" : percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public List<GradeListBean> getGradeList() {
        return GradeList == null ? new ArrayList<GradeListBean>() : GradeList;
    }

    public void setGradeList(List<GradeListBean> GradeList) {
        this.GradeList = GradeList;
    }

    public static class GradeListBean {

        private int GradeID;
        private String GradeName;
        /**
         * Per-grade count as supplied; it is not derived from ClassList or its students.
         */
        private int num;
        private List<ClassListBean> ClassList;

        public int getGradeID() {
            return GradeID;
        }

        public void setGradeID(int GradeID) {
            this.GradeID = GradeID;
        }

        public String getGradeName() {
            return GradeName == null ? "" : GradeName;
        }

        public void setGradeName(String gradeName) {
            GradeName = gradeName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<ClassListBean> getClassList() {
            // When unset, each call returns a new empty list, so anything added to it is lost; use
            // setClassList instead.
            return ClassList == null ? new ArrayList<ClassListBean>() : ClassList;
        }

        public void setClassList(List<ClassListBean> ClassList) {
            this.ClassList = ClassList;
        }

        public static class ClassListBean {

            private String ClassID;
            private String ClassName;
            /**
             * Per-class count as supplied; it need not equal the size of Stu.
             */
            private int num;
            private List<StuBean> Stu;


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

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public List<StuBean> getStu() {
                return Stu == null ? new ArrayList<StuBean>() : Stu;
            }

            public void setStu(List<StuBean> Stu) {
                this.Stu = Stu;
            }

            public static class StuBean {

                /**
                 * An int id that is 0 when absent, unlike the String UserID in ReadDetailsBean.
                 */
                private int UserID;
                private String UserName;

                public int getUserID() {
                    return UserID;
                }

                public void setUserID(int UserID) {
                    this.UserID = UserID;
                }

                public String getUserName() {
                    return UserName == null ? "" : UserName;
                }

                public void setUserName(String UserName) {
                    this.UserName = UserName;
                }
            }
        }
    }
}
