/*
 * Binds module items to grid cells of a fixed size. For each cell, getView sets the name, the
 * icon, the message badge and the edit-mode overlay. setIcon tries, in order, an icon bitmap
 * already held by the item, then the icon file on disk, then a background download into that file,
 * then a resource id, and finally a default icon. A bitmap decoded from a file is stored back on
 * the item so later binds use it directly. setItems replaces the list and triggers a redraw.
 */
package com.elterel.elterel.home.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;
import com.elterel.elterel.widget.BadgeView;

import java.util.List;

public class ModuleGridAdapter extends BaseAdapter {
    private List<ModuleItem> mItems;
    /**
     * The constructor replaces these defaults with the grid's computed cell width and height.
     */
    private int mCellWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mCellHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ModuleGridAdapter(int cellWidth, int cellHeight) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mItems != null && i >= 0 && i < mItems.size() ? mItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        // Only newly inflated cells get the fixed cell size; recycled cells keep the size they got
        // when first inflated.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(BschApplication.inst());
            v = inflater.inflate(R.layout.home_module_item, null);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(mCellWidth, mCellHeight);
            v.setLayoutParams(param);
            View bgView = v.findViewById(R.id.mod_bg_panel);
        }

        try {
            ModuleItem moduleItem = mItems.get(i);

            TextView tvContentView = v.findViewById(R.id.tv_module_item);
            tvContentView.setText(moduleItem.getName());

            ImageView imgView = v.findViewById(R.id.iv_module_item);
            setIcon(moduleItem, imgView);

            BadgeView badgeView = v.findViewById(R.id.v_badge);
            // Recycled cells keep what the previous item set, so each branch resets the
            // background, the delete icon and the badge. Edit status 0 shows the badge; 1 shows
            // the add icon; any other value shows the delete icon, with the badge cleared.
            if (moduleItem.getEditStatus() == 0) {
                View bgView = v.findViewById(R.id.mod_bg_panel);
                int bgColor = BschApplication.inst().getResources().getColor(R.color.colorTransparent);
                bgView.setBackgroundColor(bgColor);
                ImageView imageDelView = v.findViewById(R.id.iv_delete_icon);
                imageDelView.setVisibility(View.GONE);
                badgeView.setBadgeCount(moduleItem.getMsgCount());
            } else {
                View bgView = v.findViewById(R.id.mod_bg_panel);
                int bgColor = BschApplication.inst().getResources().getColor(R.color.colorModItemBg);
                bgView.setBackgroundColor(bgColor);
                ImageView imageDelView = v.findViewById(R.id.iv_delete_icon);
                if (moduleItem.getEditStatus() == 1) {
                    imageDelView.setImageResource(R.drawable.add);
                } else {
                    imageDelView.setImageResource(R.drawable.delete);
                }
                imageDelView.setVisibility(View.VISIBLE);
                badgeView.setBadgeCount(0);
            }

            // INVISIBLE rather than GONE keeps an id-0 placeholder cell holding its space in the
            // grid.
            if (moduleItem.getId() == 0) {
                tvContentView.setVisibility(View.INVISIBLE);
                imgView.setVisibility(View.INVISIBLE);
            } else {
                tvContentView.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any error while binding, such as a null list, is printed and the cell is returned as
            // it stands.
            e.printStackTrace();
        }

        return v;
    }

    private void setIcon(ModuleItem item, ImageView imgView) {
        if (item.getIconBitmap() != null) {
            imgView.setImageBitmap(item.getIconBitmap());
        } else if (item.getIconUrl()!=null && item.getIconFileName() != null) {
            // Both URL and file name must be set; the file on disk is tried before any download.
            Bitmap bitmap = BitmapFactory.decodeFile(item.getIconFileName());
            if (bitmap != null) {
                item.setIconBitmap(bitmap);
                imgView.setImageBitmap(bitmap);
            } else {
                // The default icon shows until the download finishes.
                imgView.setImageResource(R.drawable.defappicon);

                DownloadTask task = new DownloadTask();
                task.setUrl(item.getIconUrl());
                task.setFileName(item.getIconFileName());
                // After a successful download the file is decoded again, and the bitmap is stored
                // on the item and set on the ImageView captured here.
                task.setListener((senderTask)->{
                    if (senderTask.getErrCode() == 0) {
                        Bitmap bitmap1 = BitmapFactory.decodeFile(item.getIconFileName());
                        if (bitmap1!=null) {
                            item.setIconBitmap(bitmap1);
                            imgView.setImageBitmap(bitmap1);
                        }
                    }
                });
                Downloader.Inst.addTask(task);
            }
        } else if (item.getIconSource()>0) {
            // A positive resource id is used only when the item has neither a bitmap nor a URL
            // with a file name.
            imgView.setImageResource(item.getIconSource());
        } else {
            imgView.setImageResource(R.drawable.defappicon);
        }
    }

    public void setItems(List<ModuleItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }
}
