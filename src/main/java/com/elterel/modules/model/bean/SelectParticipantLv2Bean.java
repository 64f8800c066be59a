package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Third level of the participant list: a group (with SelectParticipantLv3Bean users as children)
 * or, when it has no children, a user directly under a Lv1 entry. id is the group or user id.
 */
public class SelectParticipantLv2Bean extends AbstractExpandableItem<SelectParticipantLv3Bean> implements MultiItemEntity {
    /**
     * These are public fields with no accessors, so any code holding the row can change them
     * directly.
     */
    public String name;
    public int id;
    public boolean selected;

    /**
     * selected takes the value passed in. Children are added separately through the
     * AbstractExpandableItem sub-item list.
     */
    public SelectParticipantLv2Bean(String name, int id, boolean selected) {
        this.name = name;
        this.id = id;
        this.selected = selected;
    }

    /**
     * The type and level 2 must match the view type registered for these rows in the adapter.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * Only this level implements getLevel. Lv3 rows are not expandable and have no level of their
     * own.
     */
    @Override
    public int getLevel() {
        return 2;
    }
}
