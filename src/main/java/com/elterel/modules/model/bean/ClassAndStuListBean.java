/*
 * Groups two lists of ClassAndStuBean entries under the keys Tea and Stu. The getters return the
 * lists as stored, so either one is null when absent.
 */
package com.elterel.modules.model.bean;

import java.io.Serializable;
import java.util.List;

public class ClassAndStuListBean implements Serializable {

    private List<ClassAndStuBean> Tea;
    private List<ClassAndStuBean> Stu;

    public List<ClassAndStuBean> getTea() {
        return Tea;
    }

    public void setTea(List<ClassAndStuBean> Tea) {
        this.Tea = Tea;
    }

    public List<ClassAndStuBean> getStu() {
        return Stu;
    }

    public void setStu(List<ClassAndStuBean> Stu) {
        this.Stu = Stu;
    }
}
