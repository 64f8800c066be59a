package com.elterel.elterel.message.model;

import com.elterel.elterel.message.widget.DeptTreeNode;

/**
 * A department of the contact list: its id, the id of its parent department and its name. As a
 * group node of the department tree its node id is "g_" + id and its parent's "g_" + parentId,
 * the same key a Buddy uses for its department.
 */
public class ContactGroup extends DeptTreeNode<String> {
    private int id;
    private int parentId;
    private String name;

    @Override
    public String get_id() {
        return "g_" + id;
    }

    @Override
    public String get_parentId() {
        // Never null: an unset parentId gives "g_0".
        return "g_" + parentId;
    }

    @Override
    public String get_label() {
        // A missing name shows as an empty label.
        return name == null ? "" : name;
    }

    @Override
    public boolean parent(DeptTreeNode dest) {
        // True when dest's parent key is this department's node id. A null parent key never
        // matches.
        Object destParentId = dest.get_parentId();
        return destParentId != null && destParentId.equals(get_id());
    }

    @Override
    public boolean child(DeptTreeNode dest) {
        // True when dest is this department's own parent.
        return get_parentId().equals(dest.get_id());
    }

    @Override
    public boolean isLeaf() {
        // A department is always a group node, even with no members.
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
