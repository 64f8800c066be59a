/*
 * Carries a work-plan date range and plan list; its getters replace a null field with an empty
 * string or a fresh empty list.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanListBean {
    private String end_date;
    private String start_date;

    private List<WorkPlanBean> workList;

    public String getEnd_date() {
        return end_date == null ? "" : end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_date() {
        return start_date == null ? "" : start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public List<WorkPlanBean> getWorkList() {
        // When the field is null, items added to the returned list are not kept, so call
        // setWorkList first.
        return workList == null ? new ArrayList<>() : workList;
    }

    public void setWorkList(List<WorkPlanBean> workList) {
        this.workList = workList;
    }

}
