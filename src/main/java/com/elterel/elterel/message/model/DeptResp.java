/*
 * Holds one response's two lists, Buddy users and ContactGroup departments, with plain accessors.
 * Either list is null until its setter runs.
 */
package com.elterel.elterel.message.model;

import java.util.List;

public class DeptResp {
    private List<Buddy> user;
    private List<ContactGroup> dept;

    public List<Buddy> getUser() {
        return user;
    }

    public void setUser(List<Buddy> user) {
        this.user = user;
    }

    public List<ContactGroup> getDept() {
        return dept;
    }

    public void setDept(List<ContactGroup> dept) {
        this.dept = dept;
    }
}
