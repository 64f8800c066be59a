/*
 * Top row of a nested expandable list: it holds a display name and, through
 * AbstractExpandableItem, its SelectParticipantLv1Bean children, reporting both item type and
 * level as 0.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SelectParticipantLv0Bean extends AbstractExpandableItem<SelectParticipantLv1Bean> implements MultiItemEntity {
    public String name;

    public SelectParticipantLv0Bean(String name) {
        this.name = name;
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
