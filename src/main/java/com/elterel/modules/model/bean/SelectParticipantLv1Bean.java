/*
 * Middle row under SelectParticipantLv0Bean, reporting item type 1 and level 1, with a name, a
 * selected flag and its own SelectParticipantLv2Bean children.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SelectParticipantLv1Bean extends AbstractExpandableItem<SelectParticipantLv2Bean> implements MultiItemEntity {
    public String name;
    /**
     * Public and writable, so any holder can toggle it directly; its initial value is whatever the
     * constructor receives.
     */
    public boolean selected;

    public SelectParticipantLv1Bean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
