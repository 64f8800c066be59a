// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), written from this app's calls.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Picks a view type per item and maps each registered view type to its layout. Set on a
 * BaseQuickAdapter with setMultiTypeDelegate.
 */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    /** The view type of one item; it must be one passed to registerItemType. */
    protected abstract int getItemType(T item);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    public final int getLayoutId(int viewType) {
        int index = layouts.indexOfKey(viewType);
        // Unregistered types throw here; the library returns a not-found value.
        if (index < 0) {
            throw new IllegalArgumentException("No layout registered for item type " + viewType);
        }
        return layouts.valueAt(index);
    }
}
