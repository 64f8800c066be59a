package com.elterel.elterel.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.module.widget.ModuleEditPanel;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;
import com.elterel.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * "我的常用" settings: the selected modules in a ModuleEditPanel (tap removes, long press drags to
 * reorder) above all of the user's modules by category (tap adds or removes). 完成 saves the order
 * through ModuleService.setMySeledModule and returns RESULT_CODE; the caller's activity gets the
 * result under REQUEST_CODE, which ModuleFragment rebuilds its first group on.
 */
public class ModSettingActivity extends BaseActivity implements ModuleEditPanel.OnModuleEditPanelChangedListener {

    /**
     * Both codes are 11. A back press without saving never calls setResult, so the caller gets
     * RESULT_CANCELED and must check for RESULT_CODE before rebuilding.
     */
    public static final int REQUEST_CODE = 11;
    public static final int RESULT_CODE = 11;

    /**
     * Cells per row in the all-modules list; it also sets how many spacers pad the last row.
     */
    private static final int COL_COUNT = 4;

    /**
     * Started for a result so the caller learns through REQUEST_CODE whether the order was saved.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ModSettingActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private ModuleEditPanel editPanel;
    private LinearLayout allModulePanel;

    /**
     * Order as first shown; onBackPressed compares against it, so it must stay the panel's list,
     * not the service's.
     */
    private List<Integer> savedIds = new ArrayList<>();
    /**
     * Mirror of the panel's ids, used only for cell states; replaced as a whole on every panel
     * change.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    /** Cell views of the all-modules list by module id; a module in two categories has two cells. */
    private Map<Integer, List<View>> cellViews = new HashMap<>();
    /**
     * Set in onDestroy so an icon download that ends after the screen closes leaves its views
     * alone.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editPanel = (ModuleEditPanel) findViewById(R.id.mod_edit_panel);
        allModulePanel = (LinearLayout) findViewById(R.id.ll_all_modules);

        // Selected ids no longer matching a loaded module are left out, as the grid does.
        Map<Integer, ModuleItem> idMap = ModuleService.Inst.getMyModuleToIdMap();
        List<ModuleItem> selected = new ArrayList<>();
        for (Integer id : ModuleService.Inst.getMySeledModIds()) {
            ModuleItem item = idMap.get(id);
            if (item != null) {
                selected.add(item);
            }
        }
        editPanel.setItem(selected);
        // The panel drops duplicates and anything past its maximum, so its own list is the start.
        savedIds = editPanel.getItemIds();
        selectedIds = new HashSet<>(savedIds);
        editPanel.setOnModuleEditPanelChangedListener(this);

        // Runs after selectedIds is filled, because createCell reads it to show each cell's
        // initial state.
        buildAllModules();

        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_mod_setting);
    }

    @Override
    public void onBackPressed() {
        // List.equals also compares order, so a drag that only reorders counts as a change and
        // asks first.
        if (editPanel.getItemIds().equals(savedIds)) {
            super.onBackPressed();
        } else {
            // Cancel keeps the screen open; confirm leaves without saving.
            DialogUtils.Inst.confirm(this, "放弃本次修改吗？", (args) -> finish());
        }
    }

    private void save() {
        // Stores the panel's current order as is; RESULT_CODE tells the caller to rebuild its
        // first group.
        ModuleService.Inst.setMySeledModule(editPanel.getItemIds());
        setResult(RESULT_CODE);
        finish();
    }

    @Override
    public void onModuleEditPanelChanged(List<Integer> modIds) {
        // Every cell is refreshed, so a module shown in two categories changes in both places.
        selectedIds = new HashSet<>(modIds);
        for (Map.Entry<Integer, List<View>> entry : cellViews.entrySet()) {
            for (View cell : entry.getValue()) {
                showCellState(cell, selectedIds.contains(entry.getKey()));
            }
        }
    }

    /**
     * One block per category (header plus rows of four cells) for every category of the user's
     * modules.
     */
    private void buildAllModules() {
        LayoutInflater inflater = LayoutInflater.from(this);
        List<ModuleCategoryItem> categories = ModuleService.Inst.getMyModule();
        boolean any = false;

        for (ModuleCategoryItem category : categories) {
            List<ModuleItem> items = category.getApp();
            // Null or empty categories get no block; tv_no_module shows only when every category
            // was skipped.
            if (items == null || items.isEmpty()) {
                continue;
            }
            any = true;

            View block = inflater.inflate(R.layout.mod_setting_category, allModulePanel, false);
            ((TextView) block.findViewById(R.id.tv_cat_name)).setText(category.getName());
            LinearLayout rowsPanel = (LinearLayout) block.findViewById(R.id.ll_cat_modules);

            LinearLayout row = null;
            for (int i = 0; i < items.size(); i++) {
                // A new row starts every four items: 6 items give a row of 4 and a row of 2.
                if (i % COL_COUNT == 0) {
                    row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    rowsPanel.addView(row, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                // Zero width with weight 1 splits the row into equal cells.
                row.addView(createCell(inflater, row, items.get(i)),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            // The last row is padded with empty space so its cells keep the same width.
            int rest = items.size() % COL_COUNT;
            // row is never null here because items is not empty. With 6 items, rest is 2 and two
            // spacers are added.
            if (rest != 0) {
                for (int i = rest; i < COL_COUNT; i++) {
                    row.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
                }
            }

            allModulePanel.addView(block);
        }

        findViewById(R.id.tv_no_module).setVisibility(any ? View.GONE : View.VISIBLE);
    }

    private View createCell(LayoutInflater inflater, LinearLayout row, ModuleItem item) {
        View cell = inflater.inflate(R.layout.mod_setting_grid_item, row, false);
        ((TextView) cell.findViewById(R.id.tv_mod_name)).setText(item.getName());
        ((ImageView) cell.findViewById(R.id.iv_mod_state)).setImageResource(R.drawable.add);
        setIcon(item, (ImageView) cell.findViewById(R.id.iv_mod_icon));

        cell.setOnClickListener(v -> onCellClicked(item));

        // Collects every cell of one id, so either cell's state can follow the panel.
        List<View> views = cellViews.get(item.getId());
        if (views == null) {
            views = new ArrayList<>();
            cellViews.put(item.getId(), views);
        }
        views.add(cell);
        showCellState(cell, selectedIds.contains(item.getId()));
        return cell;
    }

    /**
     * An unselected cell shows the add mark; a selected one is dimmed without it.
     */
    private void showCellState(View cell, boolean selected) {
        cell.findViewById(R.id.iv_mod_state).setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        cell.setAlpha(selected ? 0.4f : 1.0f);
    }

    private void onCellClicked(ModuleItem item) {
        // Either cell of a module removes it. addItem returning false means the panel is full, and
        // the toast says so.
        if (selectedIds.contains(item.getId())) {
            editPanel.deleteItem(item.getId());
        } else if (!editPanel.addItem(item)) {
            Toast.makeText(this, "常用模块已满，请先移除一些", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same order as the edit panel: cached bitmap, icon file on disk, download of the icon url
     * (the cell is set again when it arrives), the built-in icon, then the default icon.
     */
    private void setIcon(ModuleItem item, ImageView ivIcon) {
        if (item.getIconBitmap() != null) {
            ivIcon.setImageBitmap(item.getIconBitmap());
            return;
        }
        // A download is only started when the file is missing. A file that exists but fails to
        // decode falls through to the built-in or default icon.
        if (item.getIconUrl() != null && item.getIconFileName() != null) {
            File f = new File(item.getIconFileName());
            if (f.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(item.getIconFileName());
                if (bm != null) {
                    item.setIconBitmap(bm);
                    ivIcon.setImageBitmap(bm);
                    return;
                }
            } else {
                DownloadTask task = new DownloadTask();
                task.setUrl(item.getIconUrl());
                task.setFileName(item.getIconFileName());
                task.setListener(finishedTask -> {
                    // errCode 0 means success. On success the file is decoded by the recursive
                    // call, which finds it on disk this time.
                    if (!destroyed && finishedTask.getErrCode() == 0 && new File(item.getIconFileName()).exists()) {
                        setIcon(item, ivIcon);
                    }
                });
                Downloader.Inst.addTask(task);
            }
        }

        // Also the image shown while a download is still pending.
        if (item.getIconSource() > 0) {
            ivIcon.setImageResource(item.getIconSource());
        } else {
            ivIcon.setImageResource(R.drawable.defappicon);
        }
    }
}
