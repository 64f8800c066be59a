/*
 * Lists module categories in a pull-to-refresh list, one row per category, through a
 * ModuleMutiGridAdapter. The adapter is built in show(), posted after attach, so items, edit mode
 * and listeners set earlier are kept in fields and applied there; later setters forward them
 * straight to the adapter. Message counts and edit states are written onto the shared ModuleItem
 * objects themselves, and then the adapter is reloaded.
 */
package com.elterel.elterel.module.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elterel.elterel.home.widget.ModuleGrid;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.widget.PullToRefreshListView;

import java.util.List;
import java.util.Map;

/**
 * 模块多宫格
 * 形式：带分组的多宫格
 * 数据结构：{@link com.elterel.elterel.module.model.ModuleCategoryItem}
 *
 */
public class ModuleMutiGrid extends PullToRefreshListView {
    public interface OnSetOftenListener {
        void onSetOften();
    }

    private List<ModuleCategoryItem> mItems;

    private ModuleMutiGridAdapter mAdapter;
    private ModuleGrid.OnModuleSelectedListener mOnModuleSelectedListener;
    private OnSetOftenListener mOnSetOftenListener;

    public ModuleMutiGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModuleMutiGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        post(() -> show());
    }

    /**
     * Stores the list without copying; it is the same list that freshMsgCount and the edit-status
     * methods change in place.
     */
    public void setItems(List<ModuleCategoryItem> items) {
        this.mItems = items;
        if (mAdapter != null) {
            mAdapter.setItems(mItems);
        }
    }

    public void fresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public List<ModuleCategoryItem> getItems() {
        return mItems;
    }

    /**
     * Each module gets its count from the map by id, or 0 when the map has no entry. Any exception
     * during the pass is printed, and the adapter is then not refreshed.
     */
    public void freshMsgCount(Map<Integer, Integer> infoNums) {
        if (mItems != null) {
            try {
                for (ModuleCategoryItem item : mItems) {
                    for (ModuleItem mod : item.getApp()) {
                        Integer num = infoNums.get(mod.getId());
                        if (num != null) {
                            mod.setMsgCount(num);
                        } else {
                            mod.setMsgCount(0);
                        }
                    }
                }

                if (mAdapter != null) {
                    mAdapter.setItems(mItems);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean editMode;

    /**
     * Turns on edit mode, setting status 2 on modules whose id is in ids and 1 on all others; it
     * does nothing while no items are set.
     */
    public void setItemEditStatus(List<Integer> ids) {
        if (mItems != null) {
            editMode = true;

            for (ModuleCategoryItem cat : mItems) {
                for (ModuleItem mod : cat.getApp()) {
                    if (ids.contains(mod.getId())) {
                        mod.setEditStatus(2);
                    } else {
                        mod.setEditStatus(1);
                    }
                }
            }

            if (mAdapter != null) {
                mAdapter.setEditMode(editMode);
                mAdapter.setItems(mItems);
            }
        }
    }

    /**
     * Leaves edit mode and resets every module's status to 0.
     */
    public void setItemEditStatusNone() {
        if (mItems != null) {
            editMode = false;

            for (ModuleCategoryItem cat : mItems) {
                for (ModuleItem mod : cat.getApp()) {
                    mod.setEditStatus(0);
                }
            }

            if (mAdapter != null) {
                mAdapter.setEditMode(editMode);
                mAdapter.setItems(mItems);
            }
        }
    }

    /**
     * Runs after each attach and creates a fresh adapter. Edit mode and items are applied after
     * setAdapter, so the first rows already reflect them.
     */
    private void show() {
        mAdapter = new ModuleMutiGridAdapter();
        mAdapter.setOnModuleSelectedListener(mOnModuleSelectedListener);
        mAdapter.setOnSetOftenListener(mOnSetOftenListener);

        setAdapter(mAdapter);

        mAdapter.setEditMode(editMode);
        mAdapter.setItems(mItems);
    }

    public void setOnModuleSelectedListener(ModuleGrid.OnModuleSelectedListener aListener) {
        mOnModuleSelectedListener = aListener;
        if (mAdapter != null) {
            mAdapter.setOnModuleSelectedListener(mOnModuleSelectedListener);
        }
    }

    public void setOnSetOftenListener(OnSetOftenListener aListener) {
        mOnSetOftenListener = aListener;
        if (mAdapter != null) {
            mAdapter.setOnSetOftenListener(mOnSetOftenListener);
        }
    }
}
