/*
 * Expandable top row holding a grade label and a count, with SchInfoReadLevel1 children; level 0
 * and item type 0 let the adapter tell it apart from child rows.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SchInfoReadLevel0 extends AbstractExpandableItem<SchInfoReadLevel1> implements MultiItemEntity {
    public String grade;
    public int noReadNumber;

    public SchInfoReadLevel0(String grade, int noReadNumber) {
        this.grade = grade;
        this.noReadNumber = noReadNumber;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
