/*
 * Full-width popup holding two three-column grids of MessageClassStuBean, one of classes (type 1)
 * and one of children (type 2). A tap leaves exactly one item across both grids marked selected.
 * initViews looks up the sections and builds both adapters. setNewData then shows or hides each
 * section, marks a default item and reports it. Each tap refreshes both grids, reports the type
 * and item to the listener and closes the popup; setNewData relies on the views and adapters that
 * initViews assigns.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.widget.ppw.adapter.SelectMessageTopAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

/**
 * 推送消息 选择 班级/子女 Popup
 */

public class MessageTopSelectPopup extends BaseCustomPopup {

    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListChlid;

    public MessageTopSelectPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_message_top);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        initView();
        initClassRvList();
        initChildRvList();
    }

    private void initView() {
        mIdLLayoutClass = getView(R.id.id_lLayout_class);
        mIdRvListClass = getView(R.id.id_rv_list_class);
        mIdLLayoutChlid = getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = getView(R.id.id_rv_list_chlid);
    }

    /**
     * Created in initClassRvList; the child grid's handler also reads it to clear class flags.
     */
    private SelectMessageTopAdapter mClassAdapter;

    private void initClassRvList() {
        // type 1: class
        mClassAdapter = new SelectMessageTopAdapter(1);
        mIdRvListClass
                .setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Three columns, with gaps of 30 dp and 15 dp converted to pixels by DensityUtil.
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 30),
                DensityUtil.dip2px(getContext(), 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MessageClassStuBean> data = mClassAdapter.getData();
                MessageClassStuBean bean = data.get(position);
                // Clearing every class flag before marking the tapped item keeps a single class
                // selected.
                for (MessageClassStuBean selectBean : data) {
                    selectBean.setSelect(false);
                }
                bean.setSelect(true);

                // mChildAdapter is built by initChildRvList, which initViews runs right after this
                // method, so it exists before any tap. Clearing its flags makes class and child
                // choices exclusive.
                List<MessageClassStuBean> childData = mChildAdapter.getData();
                for (MessageClassStuBean selectBean : childData) {
                    selectBean.setSelect(false);
                }
                // Both grids are redrawn because flags changed in each list.
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    // Type 1 tells the listener the bean came from the class grid.
                    dataChangedListener.onSelectChanged(1, bean);
                }
                dismiss();
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    /**
     * Created in initChildRvList; the class grid's handler also reads it to clear child flags.
     */
    private SelectMessageTopAdapter mChildAdapter;

    private void initChildRvList() {
        // type 2: child
        mChildAdapter = new SelectMessageTopAdapter(2);
        mIdRvListChlid
                .setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 30),
                DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MessageClassStuBean> data = mChildAdapter.getData();
                MessageClassStuBean bean = data.get(position);
                for (MessageClassStuBean selectBean : data) {
                    selectBean.setSelect(false);
                }
                bean.setSelect(true);
                // Mirrors the class handler: class flags are cleared so that a child choice
                // excludes any class.
                List<MessageClassStuBean> classData = mClassAdapter.getData();
                for (MessageClassStuBean selectBean : classData) {
                    selectBean.setSelect(false);
                }
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    // Type 2 marks a child selection.
                    dataChangedListener.onSelectChanged(2, bean);
                }
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * Picks the visible sections and a default from the two list sizes. With only classes it
     * selects the first class as type 1, and with only children the first child as type 2. With
     * both non-empty it shows both and selects the first class as type 1. With both empty it hides
     * both and reports type 0 with a null bean. Only the first item is flagged; other flags stay
     * as supplied, and an empty list's adapter keeps its earlier data.
     */
    public void setNewData(List<MessageClassStuBean> classList, List<MessageClassStuBean> childList) {
        int selectType = 0;
        MessageClassStuBean selectBean = null;
        if (classList.size() > 0 && childList.size() == 0) {
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            selectBean = classList.get(0);
            selectBean.setSelect(true);
            selectType = 1;
            mClassAdapter.setNewData(classList);
        } else if (classList.size() == 0 && childList.size() > 0) {
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            selectBean = childList.get(0);
            selectBean.setSelect(true);
            selectType = 2;
            mChildAdapter.setNewData(childList);
        } else if (classList.size() > 0 && childList.size() > 0) {
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            selectBean = classList.get(0);
            selectBean.setSelect(true);
            selectType = 1;
            mClassAdapter.setNewData(classList);
            mChildAdapter.setNewData(childList);
        } else {
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.GONE);
        }

        // Reached from every branch, so the listener must accept type 0 and a null bean.
        if (dataChangedListener != null) {
            dataChangedListener.onSelectChanged(selectType,selectBean);
        }
    }

    /**
     * Read by both tap handlers and by setNewData; set it before setNewData to receive the default
     * selection.
     */
    private onDataChangedListener dataChangedListener;

    /**
     * Returns this so that calls can be chained; passing null stops all callbacks.
     */
    public MessageTopSelectPopup setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        dataChangedListener = listener;
        return this;
    }

    public interface onDataChangedListener {
        void onSelectChanged(int selectType,MessageClassStuBean selectBean);
    }
}
