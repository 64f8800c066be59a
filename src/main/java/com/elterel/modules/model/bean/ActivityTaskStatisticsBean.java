/*
 * Carries participation statistics for an activity task: student totals, a rate string, day
 * counts, start and end dates, and per-student ChildBean rows. It is a plain holder with no
 * Parcelable support. Getters replace null strings and a null child list with empty values, so
 * readers need no null checks.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskStatisticsBean {

    /**
     * stuNum : 3
     * stuPartin : 0
     * stuNoPartin : 3
     * Rate : 0%
     * child : [{"UserID":1788,"UserName":"","UserPhoto":"","Day":28,"Num":0},{"UserID":1794,"UserName":"","UserPhoto":"","Day":28,"Num":0},{"UserID":1795,"UserName":"","UserPhoto":"","Day":28,"Num":0}]
     * ExDay : 28
     * RemainDay : 0
     * StartTime : 2017-09-15
     * EndTime : 2017-10-27
     */

    private int stuNum;
    /**
     * stuPartin and stuNoPartin are stored separately from stuNum; nothing checks that they add
     * up, as they do in the sample, where 0 + 3 = 3.
     */
    private int stuPartin;
    private int stuNoPartin;
    /**
     * Kept as the received text, such as a value ending in a percent sign; nothing here parses it
     * into a number.
     */
    private String Rate;
    private int ExDay;
    private int RemainDay;
    private String StartTime;
    private String EndTime;
    private List<ChildBean> child;

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public int getStuPartin() {
        return stuPartin;
    }

    public void setStuPartin(int stuPartin) {
        this.stuPartin = stuPartin;
    }

    public int getStuNoPartin() {
        return stuNoPartin;
    }

    public void setStuNoPartin(int stuNoPartin) {
        this.stuNoPartin = stuNoPartin;
    }

    public String getRate() {
        return Rate == null ? "" : Rate;
    }

    public void setRate(String Rate) {
        this.Rate = Rate;
    }

    public int getExDay() {
        return ExDay;
    }

    public void setExDay(int ExDay) {
        this.ExDay = ExDay;
    }

    public int getRemainDay() {
        return RemainDay;
    }

    public void setRemainDay(int RemainDay) {
        this.RemainDay = RemainDay;
    }

    public String getStartTime() {
        return StartTime == null ? "" : StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime == null ? "" : EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public List<ChildBean> getChild() {
        // The empty list returned for a null field is not stored, so changes to it do not reach
        // the bean.
        return child == null ? new ArrayList<ChildBean>() : child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * One student's row; its UserID is an int, unlike the string identifiers used in the other
     * beans.
     */
    public static class ChildBean {
        /**
         * UserID : 1788
         * UserName :
         * UserPhoto :
         * Day : 28
         * Num : 0
         */

        private int UserID;
        private String UserName;
        private String UserPhoto;
        private int Day;
        private int Num;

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

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public int getDay() {
            return Day;
        }

        public void setDay(int Day) {
            this.Day = Day;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int Num) {
            this.Num = Num;
        }
    }

}
