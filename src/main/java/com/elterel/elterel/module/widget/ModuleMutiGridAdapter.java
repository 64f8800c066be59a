/*
 * Builds one list row per module category: a header with the category name and a right-hand
 * button, above a ModuleGrid holding the category's modules. Category id 0 gets a button that
 * calls the set-often listener, while other categories get a collapse toggle, and a collapsed
 * category shows only its first four modules. In edit mode the toggles are hidden, collapsing is
 * ignored, and each grid is padded to full rows of four.
 */
package com.elterel.elterel.module.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.home.widget.ModuleGrid;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.utils.BschLog;

import java.util.ArrayList;
import java.util.List;

public class ModuleMutiGridAdapter extends BaseAdapter {

    private boolean editMode = false;

    @Override
    public int getCount() {
        // No items gives an empty list rather than an error.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mItems != null && position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; every position reports 0.
        return 0;
    }

    @Override
    public View getView(int inx, View contentView, ViewGroup parentView) {
        if (contentView == null) {
            contentView = LayoutInflater.from(BschApplication.inst()).inflate(R.layout.module_list_item, null);
        }

        try {
            ModuleCategoryItem item = mItems.get(inx);

            TextView tvCatName = (TextView) contentView.findViewById(R.id.tv_cat_name);
            tvCatName.setText(item.getName());

            TextView tvRightBtn = (TextView) contentView.findViewById(R.id.tv_right_btn);
            // The button text and colour for id 0 are set whether or not edit mode is on.
            if (item.getId() == 0) {
                tvRightBtn.setVisibility(View.VISIBLE);
                tvRightBtn.setText("设置");
                tvRightBtn.setTextColor(Color.argb(0xff, 0x35, 0x98, 0xfa));
            } else {
                if (editMode) {
                    tvRightBtn.setVisibility(View.GONE);
                } else {
                    // Hidden when there are four or fewer modules, since collapsing to four would
                    // show the same modules.
                    if (item.getApp().size() <= 4) {
                        tvRightBtn.setVisibility(View.GONE);
                    } else {
                        tvRightBtn.setVisibility(View.VISIBLE);
                    }

                    if (item.isCollapse())
                        tvRightBtn.setText("展开");
                    else
                        tvRightBtn.setText("收起");
                }
                tvRightBtn.setTextColor(Color.argb(0xff, 0x98, 0x98, 0x98));
            }

            tvRightBtn.setOnClickListener(
                    view -> {
                        BschLog.logi("right btn touched:" + item.getName());

                        if (item.getId() == 0) {
                            if (mOnSetOftenListener != null) {
                                mOnSetOftenListener.onSetOften();
                            }
                        } else {
                            // Collapse state lives on the category item, so it survives view reuse
                            // and reloads that pass the same objects.
                            item.setCollapse(!item.isCollapse());
                            notifyDataSetChanged();
                        }
                    }
            );

            ModuleGrid modGrid = (ModuleGrid) contentView.findViewById(R.id.grid_module);
            modGrid.setOnModuleSelectedListener(mOnModuleSelectedListener);
            // Only categories with id above 0 collapse, and only outside edit mode; for example, 7
            // modules collapsed show indexes 0 to 3.
            if (item.getId() > 0 && item.isCollapse() && !editMode) {
                List<ModuleItem> apps = new ArrayList<ModuleItem>();

                List<ModuleItem> itemApp = item.getApp();
                for (int i = 0; itemApp != null &&  i < itemApp.size() && i < 4; i++ ) {
                    apps.add(itemApp.get(i));
                }
                modGrid.setItems(apps);
            } else {
                if (editMode) {
                    List<ModuleItem> apps = new ArrayList<ModuleItem>();
                    apps.addAll(item.getApp());
                    // pad the last row with empty placeholders
                    int count = item.getApp().size() % 4;
                    // Example: 6 modules give 6 % 4 = 2, so 4 - 2 = 2 fillers with id 0 bring the
                    // grid to 8; a multiple of 4 adds none.
                    if (count > 0) {
                        count = 4 - count;
                        for (int i = 0; i < count; i++) {
                            ModuleItem fillItem = new ModuleItem();
                            fillItem.setId(0);
                            apps.add(fillItem);
                        }
                    }
                    modGrid.setItems(apps);
                } else {
                    modGrid.setItems(item.getApp());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentView;
    }

    private List<ModuleCategoryItem> mItems;

    /**
     * Stores the list without copying and redraws the rows.
     */
    public void setItems(List<ModuleCategoryItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }


    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    private ModuleGrid.OnModuleSelectedListener mOnModuleSelectedListener;

    /**
     * Redraws so that grids in visible rows pick up the new listener.
     */
    public void setOnModuleSelectedListener(ModuleGrid.OnModuleSelectedListener aListener) {
        mOnModuleSelectedListener = aListener;

        notifyDataSetChanged();
    }


    private ModuleMutiGrid.OnSetOftenListener mOnSetOftenListener;

    public void setOnSetOftenListener(ModuleMutiGrid.OnSetOftenListener aListener) {
        mOnSetOftenListener = aListener;
    }
}
