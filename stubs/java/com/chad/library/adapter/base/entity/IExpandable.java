// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), written from this app's calls.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A row whose sub rows the adapter can insert after it (expand) and remove again (collapse). */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    /** The sub rows, or null when the row has none. */
    List<T> getSubItems();

    /** Depth in the tree, 0 for the top level. */
    int getLevel();
}
