/*
 * Holds two lists of MessageClassStuBean, Tea and Stu, filled through setters. Each getter returns
 * the stored list, or a new empty list when none was set.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageTopBean {
    private List<MessageClassStuBean> Tea;
    private List<MessageClassStuBean> Stu;

    /**
     * The empty list returned for a null field is not stored, so adding to it does not change the
     * bean.
     */
    public List<MessageClassStuBean> getTea() {
        return Tea == null ? new ArrayList<MessageClassStuBean>() : Tea;
    }

    public void setTea(List<MessageClassStuBean> Tea) {
        this.Tea = Tea;
    }

    public List<MessageClassStuBean> getStu() {
        return Stu == null ? new ArrayList<MessageClassStuBean>() : Stu;
    }

    public void setStu(List<MessageClassStuBean> Stu) {
        this.Stu = Stu;
    }
}
