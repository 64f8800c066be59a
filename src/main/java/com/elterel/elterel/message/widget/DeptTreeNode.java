/*
 * Base type for department tree nodes: subclasses supply id, parent id, label and leaf status,
 * while this class holds the parent link, child list, cached depth, expanded flag and icon.
 * Helper.sortNodes links a flat list into trees by matching parent ids to ids and returns only the
 * roots. The adapter then walks the child lists.
 */
package com.elterel.elterel.message.widget;

import com.elterel.elterel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形控件实体类
 */
public abstract class DeptTreeNode<T> {


    /**
     * 当前的节点级别，-1就是没有值，传入下一个节点的时候加1
     */
    private int _level = -1;

    /**
     * 该节点的父节点
     */
    private DeptTreeNode _parent;

    /***
     * 该节点的子节点
     */
    private List<DeptTreeNode> _childrenList = new ArrayList<DeptTreeNode>();

    public int get_level() {
        // Depth is computed once and cached: a node without a parent is level 1 and each child is
        // one deeper. A set_parent after the first call does not change it unless set_level(-1)
        // resets the cache.
        if (_level == -1) {

            _level = (_parent == null ? 1 : _parent.get_level() + 1);

        }
        return _level;
    }

    public void set_level(int _level) {
        this._level = _level;
    }

    public List<DeptTreeNode> get_childrenList() {
        return _childrenList;
    }

    public void set_childrenList(List<DeptTreeNode> _childrenList) {
        this._childrenList = _childrenList;
    }

    public DeptTreeNode get_parent() {
        return _parent;
    }

    public void set_parent(DeptTreeNode _parent) {
        this._parent = _parent;
    }


    public int get_icon() {
        return _icon;
    }

    public void set_icon(int _icon) {
        this._icon = _icon;
    }

    /*** 获取该item的图片样式*/
    private int _icon;

    public abstract boolean parent(DeptTreeNode pNode);

    /**
     * 判断是否是子节点的属性
     *
     * @param pNode
     * @return
     */
    public abstract boolean child(DeptTreeNode pNode);

    /**
     * 节点的Id的属性
     *
     * @return
     */
    public abstract T get_id();

    /***
     * 节点的父id的属性
     *
     * @return
     */
    public abstract T get_parentId();

    /**
     * 展开的状态
     */
    private boolean isExpand = false;

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 是否是展开的状态
     */
    public void setIsExpand(boolean pIs) {
        isExpand = pIs;
        // The icon tracks the flag: an expanded node shows the collapse image and a closed one the
        // expand image.
        if (isExpand) {
            _icon = R.mipmap.collapse;
        } else {
            _icon = R.mipmap.expand;
        }
    }


    public abstract boolean isLeaf();

    public abstract String get_label();

    public boolean isRoot() {
        return _parent == null;
    }

    /**
     * 对整个queue进行节点对象的整理
     */
    public static class Helper {
        public static List<DeptTreeNode> sortNodes(List<DeptTreeNode> nodeList) {
            List<DeptTreeNode> rootNodes = new ArrayList<DeptTreeNode>();

            Map<String, DeptTreeNode> nodeMap = new HashMap<String, DeptTreeNode>();
            // Single pass: a parent is found only if it came earlier in the list, so a child
            // listed before its parent becomes a root. Ids are cast to String, so this helper
            // needs T to be String. A repeated id replaces the earlier map entry for later
            // lookups.
            for (DeptTreeNode n : nodeList) {
                nodeMap.put((String) n.get_id(), n);

                DeptTreeNode pNode = nodeMap.get((String) n.get_parentId());
                if (pNode == null) {
                    rootNodes.add(n);
                } else {
                    n.set_parent(pNode);
                    pNode.get_childrenList().add(n);
                }

                setNodeIcon(n);
            }
            return rootNodes;
        }

        private static void setNodeIcon(DeptTreeNode pNode) {

            if (!pNode.isLeaf()) {

                if (pNode.isExpand()) {
                    pNode.set_icon(R.mipmap.collapse);
                } else {
                    pNode.set_icon((R.mipmap.expand));
                }
            } else {
                // Leaves get -1, which the adapter does not read because it sets icons only for
                // non-leaf rows.
                pNode.set_icon(-1);
            }

        }
    }
}
