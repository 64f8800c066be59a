/*
 * Group row for an expandable list, reporting item type 0 and level 0. It is labelled by a date
 * string and holds WorkPlanBean children, which report item type 1.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WorkArrangeLevel0 extends AbstractExpandableItem<WorkPlanBean> implements MultiItemEntity {
    public String date;

    public WorkArrangeLevel0(String date) {
        this.date = date;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
