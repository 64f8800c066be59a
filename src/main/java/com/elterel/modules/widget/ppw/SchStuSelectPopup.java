/*
 * Full-width popup with a school grid and a student grid of ClassAndStuBean, three columns each. A
 * tap leaves exactly one item across both grids marked selected. initViews looks up the sections
 * and builds both adapters, and setNewData shows the sections that have data, marks a default and
 * reports it. Every selection, default or tapped, reaches the listener with a title that getTitle
 * builds from the bean's user type. setNewData relies on the views and adapters that initViews
 * assigns.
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
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.ui.publics.adapter.SelectSchStuAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

/**
 * 学校 选择 班级/子女 Popup
 */

public class SchStuSelectPopup extends BaseCustomPopup {

    private LinearLayout mIdLLayoutSch;
    private RecyclerView mIdRvListSch;
    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListChlid;

    public SchStuSelectPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_sch_stu_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        initView();
        initSchRvList();
        initStuRvList();
    }

    private void initView() {
        mIdLLayoutSch = getView(R.id.id_lLayout_sch);
        mIdRvListSch = getView(R.id.id_rv_list_sch);
        mIdLLayoutChlid = getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = getView(R.id.id_rv_list_chlid);
    }

    /**
     * Assigned in initSchRvList; the student grid's handler also reads it to clear school flags.
     */
    private SelectSchStuAdapter mSchAdapter;

    private void initSchRvList() {
        mSchAdapter = new SelectSchStuAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListSch
                .setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Same grid setup as the student list: three columns, with gaps of 35 dp and 15 dp
        // converted to pixels.
        mIdRvListSch.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 35),
                DensityUtil.dip2px(getContext(), 15), false));
        mSchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ClassAndStuBean> data = mSchAdapter.getData();
                ClassAndStuBean bean = data.get(position);
                // Clearing all school flags before marking the tapped one keeps a single school
                // selected.
                for (ClassAndStuBean selectBean : data) {
                    selectBean.setSelect(false);
                }
                bean.setSelect(true);

                // mStuAdapter is built by initStuRvList, which initViews runs right after this
                // method, so it exists before any tap. Clearing its flags makes school and student
                // choices exclusive.
                List<ClassAndStuBean> childData = mStuAdapter.getData();
                for (ClassAndStuBean selectBean : childData) {
                    selectBean.setSelect(false);
                }
                // Both grids are redrawn because flags changed in each list.
                mStuAdapter.notifyDataSetChanged();
                mSchAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(bean, getTitle(bean));
                }
                dismiss();
            }
        });
        mIdRvListSch.setAdapter(mSchAdapter);
    }

    /**
     * Created in initStuRvList; the school grid's handler also reads it to clear student flags.
     */
    private SelectSchStuAdapter mStuAdapter;

    private void initStuRvList() {
        mStuAdapter = new SelectSchStuAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid
                .setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(getContext(), 35),
                DensityUtil.dip2px(getContext(), 15), false));
        mStuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ClassAndStuBean> data = mStuAdapter.getData();
                ClassAndStuBean bean = data.get(position);
                for (ClassAndStuBean selectBean : data) {
                    selectBean.setSelect(false);
                }
                bean.setSelect(true);
                // Mirrors the school handler: school flags are cleared so that a student choice
                // excludes any school.
                List<ClassAndStuBean> schData = mSchAdapter.getData();
                for (ClassAndStuBean selectBean : schData) {
                    selectBean.setSelect(false);
                }
                mStuAdapter.notifyDataSetChanged();
                mSchAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(bean, getTitle(bean));
                }
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mStuAdapter);
    }

    /**
     * Branches like the class/child popup but carries no type. With only schools, or with both
     * lists non-empty, it selects the first school. With only students it selects the first
     * student. With both empty it hides both sections and reports a null bean with an empty title.
     * Only the first item is flagged; other flags stay as supplied, and an empty list's adapter
     * keeps its earlier data.
     */
    public void setNewData(List<ClassAndStuBean> schList, List<ClassAndStuBean> stuList) {
        ClassAndStuBean selectBean = null;
        if (schList.size() > 0 && stuList.size() == 0) {
            mIdLLayoutSch.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            selectBean = schList.get(0);
            selectBean.setSelect(true);
            mSchAdapter.setNewData(schList);
        }  else if (schList.size() == 0 && stuList.size() > 0) {
            mIdLLayoutSch.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            selectBean = stuList.get(0);
            selectBean.setSelect(true);
            mStuAdapter.setNewData(stuList);
        } else if (schList.size() > 0 && stuList.size() > 0) {
            mIdLLayoutSch.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            selectBean = schList.get(0);
            selectBean.setSelect(true);
            mSchAdapter.setNewData(schList);
            mStuAdapter.setNewData(stuList);
        } else {
            mIdLLayoutSch.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.GONE);
        }

        // Called from every branch, so the listener must handle a null bean.
        if (dataChangedListener != null) {
            dataChangedListener.onSelectChanged(selectBean,getTitle(selectBean));
        }
    }

    /**
     * Builds the title passed to the listener. A null bean gives "", user type "1" gives the fixed
     * 我的学校 text, and user type "3" gives the bean's user name. Any other type, null included,
     * gives null. For example, a bean with type "3" and user name X yields X.
     */
    private String getTitle(ClassAndStuBean selectBean) {
        if (selectBean == null) {
            return "";
        }

        String title = null;
        String userType = selectBean.getUserType();
        if ("1".equals(userType)) {
            title = "我的学校";
        } else if ("3".equals(userType)) {
            title = selectBean.getUserName();
        }

        return title;
    }

    /**
     * Read by both tap handlers and by setNewData; set it before setNewData to receive the default
     * selection.
     */
    private onDataChangedListener dataChangedListener;

    /**
     * Returns this for chaining; passing null turns off all callbacks.
     */
    public SchStuSelectPopup setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        dataChangedListener = listener;
        return this;
    }

    public interface onDataChangedListener {
        void onSelectChanged(ClassAndStuBean selectBean,String title);
    }
}
