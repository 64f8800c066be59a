/*
 * Shows up to a fixed number of module items as a four-column grid of tiles inside a FrameLayout,
 * placing each tile by setting its left and top margins. Each item is held by an inner
 * ItemViewWrapper that creates its view, binds name and icon, and moves it; the panel keeps the
 * wrappers in mItems, whose order is the grid order. Cell size is only known once doLayout runs
 * after attach, so tiles added earlier get their views then. A long press starts a drag that
 * reorders mItems as the finger crosses cells, and releasing without a drag removes the tile under
 * the finger. Each change reports the ordered ids to the listener and animates the panel height to
 * fit the rows.
 */
package com.elterel.elterel.module.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.elterel.R;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * edit显示板
 * 形式：展示多个模块
 * 数据结构：{@link ModuleItem}
 *
 */
public class ModuleEditPanel extends FrameLayout implements View.OnLongClickListener {

    /**
     * Cap on the number of tiles; addItem and doAddItem refuse items once the list holds this
     * many, so setItem drops any surplus without notice.
     */
    private static final int MODULE_MAX_COUNT = 11;

    private Context mContext;
    /**
     * Full expanded height read from the styled attribute; a third of it is the height of one grid
     * row.
     */
    private float mExpandHeight;
    /**
     * Cell size, set by doLayout to a quarter of the panel width and a third of mExpandHeight; it
     * stays zero until then, and layoutItem uses that to put off creating views.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Wrappers in display order; the wrapper at index i sits at the cell given by
     * postionByIndex(i).
     */
    private List<ItemViewWrapper> mItems = new ArrayList<ItemViewWrapper>();
    /**
     * Touch point of the last ACTION_DOWN, read by onLongClick to find which tile was pressed.
     */
    private int mDownX;
    private int mDownY;
    /**
     * Index of the dragged tile in mItems, or -1 with mMoveItem null when no drag is in progress.
     */
    private int mCurIndex = -1;
    private ItemViewWrapper mMoveItem;
    private OnModuleEditPanelChangedListener mListener;

    /**
     * Builds an animator that writes each intermediate int into this panel's layout height, so the
     * panel grows or shrinks frame by frame; the caller sets the interpolator and duration.
     */
    private ValueAnimator createAnimator(int startV, int endV) {
        ValueAnimator va = ValueAnimator.ofInt(startV, endV);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                ViewGroup.LayoutParams lp = ModuleEditPanel.this.getLayoutParams();
                lp.height = (Integer) animator.getAnimatedValue();
                ModuleEditPanel.this.setLayoutParams(lp);
            }
        });

        return va;
    }

    /**
     * Binds one ModuleItem to its tile view, and also receives the icon download callback so the
     * icon can be set once the file exists.
     */
    class ItemViewWrapper implements DownloadTask.DownloadListener {
        private View mView;
        private ModuleItem mItem;
        private ModuleEditPanel mOwner;

        public ItemViewWrapper(ModuleEditPanel owner) {
            mOwner = owner;
        }

        public ModuleItem getModItem() {
            return mItem;
        }

        public void setModItem(ModuleItem mItem) {
            this.mItem = mItem;
            setContent();
        }

        public View getView() {
            return mView;
        }

        /**
         * 布局view到wrapper，如果view为null，会创建view
         *
         * @param l
         * @param t
         * @param w
         * @param h
         */
        public void inflater(int l, int t, int w, int h) {
            // The view is created only on the first call; later calls just move it. addView gives
            // it the panel's default params, which for a FrameLayout are MarginLayoutParams, so
            // the cast holds and the margins can place it.
            if (mView == null) {
                mView = LayoutInflater.from(mContext).inflate(R.layout.module_edit_item, null);
                addView(mView);
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.MarginLayoutParams(w, h);
                }
                layoutParams.width = w;
                layoutParams.height = h;

                mView.setLayoutParams(layoutParams);
                // Content is bound here too because setModItem may have run before the view
                // existed, in which case setContent returned early.
                setContent();
            }

            translate(l, t, false);
        }

        /**
         * Positions the tile by its margins inside the panel; nothing is changed when the margins
         * already match.
         */
        public void translate(int x, int y, boolean animation) {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mView.getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams.leftMargin != x || layoutParams.topMargin != y) {
                    if (animation) {
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        mView.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        mView.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        /**
         * Does nothing until both the item and the view exist, so setModItem and inflater can call
         * it in either order.
         */
        private void setContent() {
            if (mItem == null || mView == null) {
                return;
            }
            TextView tvContent = (TextView) mView.findViewById(R.id.tv_mod_edit_item);
            tvContent.setText(mItem.getName());

            ImageView ivIcon = (ImageView) mView.findViewById(R.id.iv_mod_edit_item);
            setIcon(mItem, ivIcon);
        }

        private void setDeleteIconVisiable(boolean visiable) {
            ImageView ivIcon = (ImageView) mView.findViewById(R.id.iv_delete_icon);
            if (visiable) {
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Picks the icon in this order: the cached bitmap; then the file at getIconFileName,
         * decoded and cached on the item; then a download of getIconUrl into that file; then the
         * resource id, where 0 or less clears the image. While a download is queued the icon is
         * left unchanged, until onDownloadTaskFinished calls this again and the file branch finds
         * the file.
         */
        private void setIcon(ModuleItem item, ImageView ivIcon) {
            if (item.getIconBitmap() != null) {
                ivIcon.setImageBitmap(item.getIconBitmap());
                return;
            }
            if (item.getIconUrl() != null && item.getIconFileName() != null) {
                File f = new File(item.getIconFileName());
                if (f.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(item.getIconFileName());
                    item.setIconBitmap(bm);
                    ivIcon.setImageBitmap(bm);
                    return;
                }

                DownloadTask task = new DownloadTask();
                task.setUrl(item.getIconUrl());
                task.setFileName(item.getIconFileName());
                task.setListener(this);

                Downloader.Inst.addTask(task);
                return;
            }

            if (item.getIconSource() > 0) {
                ivIcon.setImageResource(item.getIconSource());
            } else {
                ivIcon.setImageResource(0);
            }
        }

        public void remove() {
            if (mView != null) {
                mOwner.removeView(mView);
            }
        }

        @Override
        public void onDownloadTaskFinished(DownloadTask task) {
            ImageView ivIcon = (ImageView) mView.findViewById(R.id.iv_mod_edit_item);
            setIcon(mItem, ivIcon);
        }
    }

    public ModuleEditPanel(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ModuleEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ModuleEditPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Reads index 0 of the ModEditPanel styleable as a dimension (default 0) and scales it with
     * DimenUtils. It also registers the panel as its own long-click listener, which is what starts
     * a drag.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ModEditPanel, defStyle, 0);
        mExpandHeight = a.getDimension(0, 0);
        mExpandHeight = DimenUtils.getPercentHeightSize(mExpandHeight);
        a.recycle();

        setOnLongClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Layout is posted so that getWidth is known when doLayout sizes the cells.
        listenLayout();
    }

    /**
     * Reuses wrappers by position: surplus wrappers are removed from the end, existing ones are
     * rebound to the item at the same index, and the rest are appended. Example: with 5 wrappers
     * and 3 items, indexes 4 and 3 are removed, then wrappers 0 to 2 are rebound. The listener is
     * not notified here.
     */
    public void setItem(List<ModuleItem> items) {
        for (int i = mItems.size() - 1; i >= items.size(); i--) {
            ItemViewWrapper iv = mItems.get(i);
            iv.remove();
            mItems.remove(i);
        }

        for (int i = 0; i < items.size(); i++) {
            if (mItems.size() > i) {
                ItemViewWrapper iv = mItems.get(i);
                iv.setModItem(items.get(i));
            } else {
                doAddItem(items.get(i));
            }
        }

        checkReHeight();
    }

    public boolean addItem(ModuleItem aItem) {
        if (mItems.size() >= MODULE_MAX_COUNT) {
            return false;
        }

        doAddItem(aItem);
        callBack();
        checkReHeight();

        return true;
    }

    /**
     * Rejects an item whose id is already shown, as well as any item past the cap. The new tile
     * takes the next free cell, and its view is created only if the cell size is known.
     */
    private boolean doAddItem(ModuleItem aItem) {
        if (mItems.size() >= MODULE_MAX_COUNT)
            return false;

        for (ItemViewWrapper iv : mItems) {
            if (iv.getModItem().getId() == aItem.getId())
                return false;
        }

        ItemViewWrapper iv = new ItemViewWrapper(this);
        iv.setModItem(aItem);

        mItems.add(iv);
        layoutItem(iv, mItems.size() - 1);

        return true;
    }

    /**
     * Removes the first tile with that id and notifies the listener. The remaining tiles shift up
     * to fill the gap, and the height is rechecked even when no id matched.
     */
    public void deleteItem(int aItemId) {
        for (int i = 0; i < mItems.size(); i++) {
            ItemViewWrapper curItem = mItems.get(i);
            if (aItemId == curItem.getModItem().getId()) {
                curItem.remove();
                mItems.remove(i);
                callBack();
                break;
            }
        }

        translateAllItem();
        checkReHeight();

    }

    /**
     * Rows are item count / 4 + 1, each a third of mExpandHeight. Example: mExpandHeight 300 with
     * 5 items gives 5/4+1 = 2 rows and a target of 200; 4 items also give 2 rows, 3 items give 1.
     * It animates from the current layout height over 300 ms only when the two differ, and it
     * needs the panel to already have layout params.
     */
    private void checkReHeight() {
        final int COL_COUNT = 4;

        int rowCount = mItems.size() / COL_COUNT + 1;
        int willHeight = (int) (mExpandHeight / 3.0f * rowCount);

        ViewGroup.LayoutParams lp = getLayoutParams();
        int curHeight = lp.height;

        if (willHeight != curHeight) {
            ValueAnimator va = createAnimator(curHeight, willHeight);
            va.setInterpolator(new DecelerateInterpolator());
            va.setDuration(300).start();
        }
    }

    private void listenLayout() {
        post(()-> doLayout());
    }

    /**
     * Skipped while the panel has no width; otherwise it recomputes the cell size and creates or
     * moves every tile to its cell.
     */
    private void doLayout() {
        if (getWidth() == 0) {
            return;
        }

        final int COL_COUNT = 4;

        itemWidth = getWidth() / COL_COUNT;
        itemHeight = (int)(mExpandHeight / 3.0f);

        for (int i = 0; mItems != null && i < mItems.size(); i++) {
            ItemViewWrapper iv = mItems.get(i);
            layoutItem(iv, i);
        }
    }

    private void layoutItem(ItemViewWrapper iv, int index) {
        if (itemWidth != 0) {
            int[] pos = postionByIndex(index);
            iv.inflater(pos[0], pos[1], itemWidth, itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN only records the point; the super.onTouchEvent call at the end is what lets
        // the view detect the long press that starts a drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();

                break;

            case MotionEvent.ACTION_UP:
                // Ending a drag restores the delete icon hidden in onLongClick and clears the drag
                // state, so translateAllItem below also snaps the dragged tile to its cell.
                if (mMoveItem != null) {
                    mMoveItem.setDeleteIconVisiable(true);
                    mCurIndex = -1;
                    mMoveItem = null;
                } else {
                    // With no drag, releasing over a tile removes it; cells past the last tile are
                    // ignored.
                    int index = indexByPostion(event.getX(), event.getY());
                    if (index >= 0 && index < mItems.size()) {
                        ItemViewWrapper iv = mItems.get(index);
                        iv.remove();
                        mItems.remove(index);
                        callBack();
                    }
                }

                translateAllItem();
                checkReHeight();

                break;

            case MotionEvent.ACTION_MOVE:
                if (mMoveItem != null) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Keeps the dragged tile centred under the finger.
                    mMoveItem.translate(x - itemWidth / 2, y - itemHeight / 2, false);

                    int index = indexByPostion(x, y);
                    // When the finger enters another occupied cell, the dragged wrapper moves to
                    // that index and the others shift by one; for example, dragging from 1 to 3
                    // turns A B C D into A C D B. The listener gets the new order at once.
                    if (index >= 0 && index < mItems.size() && index != mCurIndex) {
                        mItems.remove(mCurIndex);
                        mItems.add(index, mMoveItem);
                        mCurIndex = index;

                        translateAllItem();
                        callBack();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps a point to a cell index in row-major order. Example: with 100-pixel cells, point (250,
     * 130) gives col 2, row 1, index 6. A point right of the last column still yields a column of
     * 4 or more, so callers check the index against the list size.
     */
    private int indexByPostion(float x, float y) {
        final int COL_COUNT = 4;

        int col = (int) x / itemWidth;
        int row = (int) y / itemHeight;
        int index = row * COL_COUNT + col;

        return index;
    }

    /**
     * Inverse of indexByPostion, giving the cell's top-left corner: index 6 with 100-pixel cells
     * is row 1, col 2, so left 200 and top 100.
     */
    private int[] postionByIndex(int index) {
        final int COL_COUNT = 4;

        int row = index / COL_COUNT;
        int top = row * itemHeight;

        int col = index % COL_COUNT;
        int left = col * itemWidth;

        return new int[]{left, top};
    }

    /**
     * Snaps every tile except the one being dragged to the cell for its index.
     */
    private void translateAllItem() {
        for (int i = 0; i < mItems.size(); i++) {
            ItemViewWrapper iv = mItems.get(i);
            if (iv == mMoveItem) {
                continue;
            }

            int[] pos = postionByIndex(i);
            iv.translate(pos[0], pos[1], true);
        }
    }

    /**
     * Takes the tile under the ACTION_DOWN point as the drag target, raises its view above the
     * others, centres it on the finger and hides its delete icon. Returning false leaves the long
     * click unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        final int COL_COUNT = 4;

        int col = mDownX / itemWidth;
        int row = mDownY / itemHeight;
        mCurIndex = row * COL_COUNT + col;
        if (mCurIndex < mItems.size()) {
            mMoveItem = mItems.get(mCurIndex);

            mMoveItem.getView().bringToFront();
            mMoveItem.translate(mDownX - itemWidth / 2, mDownY - itemHeight / 2, false);

            mMoveItem.setDeleteIconVisiable(false);
        } else {
            mMoveItem = null;
            mCurIndex = -1;
        }

        return false;
    }

    /**
     * Sends the ids of all tiles in grid order; it runs on add, delete, tap removal and each
     * reorder during a drag, but not from setItem.
     */
    public void callBack() {
        if (mListener != null) {
            List<Integer> ids = new ArrayList<Integer>();

            for (ItemViewWrapper iv : mItems) {
                ids.add(iv.getModItem().getId());
            }

            mListener.onModuleEditPanelChanged(ids);
        }
    }

    public List<Integer> getItemIds() {
        List<Integer> ids = new ArrayList<Integer>();

        for (ItemViewWrapper iv : mItems) {
            ids.add(iv.getModItem().getId());
        }

        return ids;
    }

    public void setOnModuleEditPanelChangedListener(OnModuleEditPanelChangedListener aListener) {
        mListener = aListener;
    }

    public interface OnModuleEditPanelChangedListener {
        void onModuleEditPanelChanged(List<Integer> ModIds);
    }
}
