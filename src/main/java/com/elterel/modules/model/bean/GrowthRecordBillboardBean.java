/*
 * Holds a class ranking: school and class identifiers, a count Num, and a list of students with
 * their StuNum. Both classes are Serializable, and StuRankBean must stay so, because serializing
 * the outer bean also serializes every element of stuRank.
 */
package com.elterel.modules.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrowthRecordBillboardBean implements Serializable{

    private String SchSerID;
    private String ClassID;
    private String ClassName;
    /**
     * Num is an int and reads 0 when never set.
     */
    private int Num;
    private List<StuRankBean> stuRank;

    public String getSchSerID() {
        return SchSerID==null?"":SchSerID;
    }

    public void setSchSerID(String SchSerID) {
        this.SchSerID = SchSerID;
    }

    public String getClassID() {
        return ClassID==null?"":ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return ClassName==null?"":ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    /**
     * A null list yields a new empty ArrayList that is not stored, so adding to it leaves the bean
     * unchanged. Call setStuRank to keep a list.
     */
    public List<StuRankBean> getStuRank() {
        return stuRank==null? new ArrayList<StuRankBean>():stuRank;
    }

    public void setStuRank(List<StuRankBean> stuRank) {
        this.stuRank = stuRank;
    }

    public static class StuRankBean implements Serializable{

        private String UserID;
        private String UserName;
        private String UserPhoto;
        /**
         * StuNum is kept as given; nothing here sorts stuRank by it, so the list keeps the order
         * it was received in.
         */
        private int StuNum;

        public String getUserID() {
            return UserID==null?"":UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName==null?"":UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserPhoto() {
            return UserPhoto==null?"":UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public int getStuNum() {
            return StuNum;
        }

        public void setStuNum(int StuNum) {
            this.StuNum = StuNum;
        }
    }
}
