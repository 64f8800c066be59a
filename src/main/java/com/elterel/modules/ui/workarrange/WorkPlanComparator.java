/*
 * Orders work plans by the start time they show for the current day. getShowBeginTime turns each
 * plan into either "全天" or an HH:mm string. compare puts all-day plans after timed ones, treats
 * them as equal to each other, and orders timed plans by parsing both strings as LocalTime.
 */
package com.elterel.modules.ui.workarrange;

import android.text.TextUtils;

import com.elterel.modules.model.bean.WorkPlanBean;

import java.util.Comparator;

import org.joda.time.LocalTime;

public class WorkPlanComparator implements Comparator<WorkPlanBean> {

    @Override
    public int compare(WorkPlanBean plan1, WorkPlanBean plan2) {
        String time1 = getShowBeginTime(plan1);
        String time2 = getShowBeginTime(plan2);
        int res;
        if (!TextUtils.equals("全天", time1) && TextUtils.equals("全天", time2)) {
            res = -1;
        } else if (TextUtils.equals("全天", time1) && !TextUtils.equals("全天", time2)) {
            res = 1;
        } else if (TextUtils.equals("全天", time1) && TextUtils.equals("全天", time2)) {
            res = 0;
        } else {
            // Both values are HH:mm here, so "09:30" sorts before "14:00".
            LocalTime localTime1 = LocalTime.parse(time1);
            LocalTime localTime2 = LocalTime.parse(time2);
            res = localTime1.compareTo(localTime2);
        }
        return res;
    }

    private String getShowBeginTime(WorkPlanBean plan) {
        String time;
        if (TextUtils.equals("1", plan.getIsWholeDay())) {
            time = "全天";
        } else if (TextUtils.equals(plan.getCurDate(), plan.getStartDate().substring(0, 10))) {
            time = plan.getStartDate().substring(11, 16);
        } else if (TextUtils.equals(plan.getCurDate(), plan.getEndDate().substring(0, 10))) {
            time = "00:00";
        } else {
            time = "全天";
        }
        return time;
    }
}
