/*
 * Works out the empty space around each cell of a vertical grid from the cell's adapter position.
 * The column is position % spanCount, and each cell gets a share of hSpacing based on that column.
 * With includeEdge the outer edges also get a gap, and every cell has a bottom gap. Without it,
 * only the inner gaps are kept.
 */
package com.elterel.modules.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: horizontal and vertical spacing, and with includeEdge
 * the same gap around the grid's outer edge.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int hSpacing;
    private final int vSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int hSpacing, int vSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that has no adapter position yet, or no longer has one, returns -1 and is left
        // with its offsets unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // This is the true column only if every item takes one span. spanCount must be above zero,
        // or % throws ArithmeticException.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and hSpacing 30 this gives left/right 30/10, 20/20 and 10/30, so
            // each inner gap is 10+20 or 20+10, which is 30.
            outRect.left = hSpacing - column * hSpacing / spanCount;
            outRect.right = (column + 1) * hSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = vSpacing;
            }
            outRect.bottom = vSpacing;
        } else {
            // With spanCount 3 and hSpacing 30 this gives 0/20, 10/10 and 20/0, so inner gaps are
            // 30 and the outer edges are 0. Integer division can be off by one when hSpacing is
            // not a multiple of spanCount.
            outRect.left = column * hSpacing / spanCount;
            outRect.right = hSpacing - (column + 1) * hSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = vSpacing;
            }
        }
    }
}
