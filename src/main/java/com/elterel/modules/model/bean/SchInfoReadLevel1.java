/*
 * Child row under SchInfoReadLevel0 holding a class name and a count; item type 1 selects its
 * layout, and it has no children of its own.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SchInfoReadLevel1 implements MultiItemEntity {
    public String classname;
    public int noReadNumber;

    public SchInfoReadLevel1(String classname, int noReadNumber) {
        this.classname = classname;
        this.noReadNumber = noReadNumber;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
