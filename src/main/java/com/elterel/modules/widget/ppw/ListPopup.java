/*
 * Shows a list of strings in a dimmed, focusable popup with a white triangle arrow, and reports
 * the tapped string. The constructor keeps the caller's list. initAttributes sets the layout and
 * window flags, and initViews binds the list to a vertical RecyclerView through the inner adapter.
 * A tap passes the item, its view and its position to the listener when one is set, then closes
 * the popup.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.modules.R;
import com.elterel.modules.widget.TriangleDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

public class ListPopup extends BaseCustomPopup {
    private static final String TAG = "ListPopup";

    /**
     * The caller's list, kept as given and handed to the adapter in initViews; nothing reads it
     * before then.
     */
    private final List<String> mListData;
    private RecyclerView mIdRvList;
    private View mIdVArrow;

    public ListPopup(Context context, List<String> pandas) {
        super(context);
        mListData = pandas;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
        setAnimationStyle(R.style.leu_RightPopAnim);
    }

    @Override
    protected void initViews(View view) {
        mIdRvList = getView(R.id.id_rv_list);
        mIdVArrow = getView(R.id.v_arrow);
        mIdVArrow.setBackground(new TriangleDrawable(12, Color.WHITE));

        mAdapter = new ListAdpter(R.layout.leu_item_list_text, mListData);
        mIdRvList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener a tap still closes the popup.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mAdapter.getItem(position), view, position);
                }
                dismiss();
            }
        });
        mIdRvList.setAdapter(mAdapter);
    }

    /**
     * Assigned in initViews; the tap handler reads the tapped string back from it by position.
     */
    private ListAdpter mAdapter;

    private class ListAdpter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ListAdpter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.id_txt, item);
            // setGone hides the divider when its flag is false, so the divider shows on every row
            // but the last. With three items, rows 0 and 1 show it and row 2 does not.
            helper.setGone(R.id.id_view_divider, helper.getAdapterPosition()
                    != getItemCount() - 1);
        }
    }


    /**
     * Null until setOnItemClickListener is called; the tap handler checks for null before using
     * it.
     */
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(String panda, View view, int position);
    }
}
