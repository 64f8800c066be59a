/*
 * Models one class's read counts: total, read and unread numbers, a percentage kept as a string,
 * the class name, and Tea and Stu lists of UserID/UserName pairs. Getters replace null strings
 * with "" and null lists with a new empty list, so callers can loop and bind without null checks.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class ReadDetailsBean {

    /**
     * No method links totals, reads and unread or derives percentage from them; each holds
     * whatever was set, or 0 if nothing was.
     */
    private int totals;
    private int reads;
    private int unread;
    private String percentage;
    private String ClassName;
    private List<TeaAndStuBean> Stu;
    private List<TeaAndStuBean> Tea;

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

    public String getClassName() {
        return ClassName == null ? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    /**
     * An unset list gives a fresh empty list on every call, and that list is not stored back.
     */
    public List<TeaAndStuBean> getTea() {
        return Tea == null ? new ArrayList<TeaAndStuBean>() : Tea;
    }

    public void setTea(List<TeaAndStuBean> Tea) {
        this.Tea = Tea;
    }

    public List<TeaAndStuBean> getStu() {
        return Stu == null ? new ArrayList<TeaAndStuBean>() : Stu;
    }

    public void setStu(List<TeaAndStuBean> Stu) {
        this.Stu = Stu;
    }

    /**
     * UserID here is a String, unlike the int UserID in SchInfoReadDetailsBean's StuBean.
     */
    public static class TeaAndStuBean {

        private String UserID;
        private String UserName;

        public String getUserID() {
            return UserID == null ? "" : UserID;
        }

        public void setUserID(String UserID) {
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
