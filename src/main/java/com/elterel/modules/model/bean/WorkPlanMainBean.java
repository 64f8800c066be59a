/*
 * Wraps a list of work plans; a null list reads as a fresh empty list, so additions to it are not
 * kept.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanMainBean {
    private List<WorkPlanBean> workList;

    public List<WorkPlanBean> getWorkList() {
        return workList == null ? new ArrayList<>() : workList;
    }

    public void setWorkList(List<WorkPlanBean> workList) {
        this.workList = workList;
    }
}
