package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Leaf level of the participant list: one user inside a Lv2 group, with a selection flag.
 */
public class SelectParticipantLv3Bean implements MultiItemEntity {
    /**
     * Implements only MultiItemEntity, not the expandable base, so a leaf row can never hold
     * children.
     */
    public String name;
    public int id;
    public boolean selected;

    public SelectParticipantLv3Bean(String name, int id, boolean selected) {
        this.name = name;
        this.id = id;
        this.selected = selected;
    }

    /**
     * Type 3 must match the view type registered for leaf rows in the adapter.
     */
    @Override
    public int getItemType() {
        return 3;
    }
}
