/*
 * Stand-in for NineGridImageView (com.jaeger.ninegridimageview), written from this app's calls:
 * setAdapter and setImagesData. A ViewGroup that lays out up to nine cells in a grid: one image
 * gets a single large cell (two thirds of the width), four images a 2 x 2 grid, any other count
 * rows of three. Cells come from the adapter's generateImageView, are filled by onDisplayImage
 * and report taps to onItemImageClick.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mImagesData;
    private final List<ImageView> mImageViews = new ArrayList<>();
    private int mColumns;
    private int mCellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        if (adapter != mAdapter) {
            // Cells made by another adapter may differ, so they are made again.
            mImageViews.clear();
            removeAllViews();
        }
        mAdapter = adapter;
        if (mImagesData != null) {
            setImagesData(mImagesData);
        }
    }

    public void setImagesData(List<T> list) {
        mImagesData = list;
        int count = list == null ? 0 : Math.min(list.size(), MAX_COUNT);
        if (mAdapter == null) {
            removeAllViews();
            requestLayout();
            return;
        }
        while (mImageViews.size() < count) {
            mImageViews.add(newCell(mImageViews.size()));
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        for (int i = getChildCount(); i < count; i++) {
            addView(mImageViews.get(i), generateDefaultLayoutParams());
        }
        for (int i = 0; i < count; i++) {
            mAdapter.onDisplayImage(getContext(), mImageViews.get(i), list.get(i));
        }
        requestLayout();
    }

    private ImageView newCell(final int index) {
        final ImageView imageView = mAdapter.generateImageView(getContext());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null && mImagesData != null) {
                    mAdapter.onItemImageClick(getContext(), imageView, index, mImagesData);
                }
            }
        });
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int count = getChildCount();
        int height = getPaddingTop() + getPaddingBottom();
        if (count > 0) {
            int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
            int threeCell = (inner - 2 * mGap) / 3;
            if (count == 1) {
                mColumns = 1;
                mCellSize = threeCell * 2 + mGap;
            } else {
                mColumns = count == 4 ? 2 : 3;
                mCellSize = threeCell;
            }
            int rows = (count + mColumns - 1) / mColumns;
            height += rows * mCellSize + (rows - 1) * mGap;
            int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (mCellSize + mGap);
            int top = getPaddingTop() + row * (mCellSize + mGap);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
