/*
 * A four-column grid of module items whose cell size depends on the owner frame read from XML. On
 * attach it posts show, which sets the column width to a quarter of the view's width and builds a
 * ModuleGridAdapter. The cell height is a third of the view's height for the home frame, or
 * wrap-content for the module frame. For the module frame, autoHeight resizes the grid to fit its
 * rows. setItems and freshMsgCount update the shared item list and push it to the adapter once it
 * exists. Item clicks are passed to the listener by position.
 */
package com.elterel.elterel.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elterel.autolayout.BschAutoLayoutConifg;
import com.elterel.elterel.R;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.utils.BschLog;

import java.util.List;
import java.util.Map;

public class ModuleGrid extends GridView implements AdapterView.OnItemClickListener {

    private static final int OWNER_FRAME_HOME = 0;
    private static final int OWNER_FRAME_MODULE = 1;

    private List<ModuleItem> mItems;
    private ModuleGridAdapter mAdapter;
    private OnModuleSelectedListener mOnModuleSelectedListener;
    private int mOwnerFrame = 0;

    public interface OnModuleSelectedListener {
        void onModuleSelected(ModuleItem item);
    }

    public ModuleGrid(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ModuleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ModuleGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ModuleMutiGrid, defStyle, 0);

        // Reads attribute index 0 of the ModuleMutiGrid styleable; when it is absent, the grid
        // behaves as the home frame.
        mOwnerFrame = a.getInt(0, OWNER_FRAME_HOME);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setVerticalScrollBarEnabled(false);
        setOnItemClickListener(this);
        // show is posted because it divides getWidth and getHeight, which are only known after
        // layout.
        listenShow();
    }

    /**
     * Before show has run, mAdapter is null and the list is only stored; show hands it to the new
     * adapter later.
     */
    public void setItems(List<ModuleItem> items) {
        mItems = items;
        autoHeight();
        if (mAdapter != null) {
            mAdapter.setItems(mItems);
        }
    }

    public void freshMsgCount(Map<Integer, Integer> msgCountMap) {
        if (mItems == null) {
            return;
        }
        for (ModuleItem item : mItems) {
            // Items with id 0 are skipped; the adapter draws them as invisible placeholder cells.
            // Other items whose id is absent from the map are reset to 0.
            if (item.getId() != 0) {
                Integer count = msgCountMap.get(item.getId());
                if (count != null) {
                    item.setMsgCount(count);
                } else {
                    item.setMsgCount(0);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.setItems(mItems);
        }
    }

    private void autoHeight() {
        if (mOwnerFrame == OWNER_FRAME_MODULE && getWidth() != 0) {
            // Scales a 187px design row to the screen. Example: screen height 1920 and design
            // height 1334 give 187 * 1920 / 1334 = 269. Multiplying before dividing keeps the
            // integer result from losing precision early.
            int perCellHeight = 187 * BschAutoLayoutConifg.Inst.getScreenHeight()/BschAutoLayoutConifg.Inst.getDesignHeight();
            int lineCount = 0;
            if (mItems != null) {
                // Rounds partial rows up, so 10 items take 3 rows and a height of 3 * 269 = 807.
                lineCount = (int)Math.ceil((double) mItems.size()/4);
            }
            int newHeight = lineCount * perCellHeight;
            ViewGroup.LayoutParams param = getLayoutParams();
            param.height = newHeight;
            setLayoutParams(param);
        }
    }

    private void show() {
        int cellWidth = getWidth() / 4;
        int cellHeight = getHeight() / 3;
        if (mOwnerFrame == OWNER_FRAME_MODULE) {
            cellHeight = LayoutParams.WRAP_CONTENT;
        } else if (mOwnerFrame == OWNER_FRAME_HOME) {
            cellHeight = getHeight() / 3;
        }

        setColumnWidth(cellWidth);
        autoHeight();

        // A new adapter replaces any earlier one each time show runs.
        mAdapter = new ModuleGridAdapter(cellWidth, cellHeight);
        setAdapter(mAdapter);
        mAdapter.setItems(mItems);
    }

    private void listenShow() {
        post(()->show());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnModuleSelectedListener != null) {
            try {
                // The adapter maps position i to mItems.get(i), so the click position indexes the
                // same list.
                mOnModuleSelectedListener.onModuleSelected(mItems.get(position));
            } catch (Exception e) {
                e.printStackTrace();
                BschLog.logi(e.getMessage());
                BschLog.logi(e.getCause()+ "");
                BschLog.logi(e.getCause()+ "");
            }
        }
    }

    public void setOnModuleSelectedListener(OnModuleSelectedListener listener) {
        mOnModuleSelectedListener = listener;
    }
}
