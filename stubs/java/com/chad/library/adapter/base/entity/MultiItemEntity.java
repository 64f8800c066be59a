// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), written from this app's calls.
package com.chad.library.adapter.base.entity;

/** A row that tells a multi-type adapter which registered layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
