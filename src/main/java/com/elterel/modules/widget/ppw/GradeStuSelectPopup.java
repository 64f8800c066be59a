/*
 * Shows a popup for filtering by grade or child: an all button, a grade grid and a child grid,
 * with one choice across the whole popup. It loads nothing itself; the caller fills it through
 * setNewData once the views exist, which selects all and shows the sections that have items. Each
 * tap on all, a grade or a child clears the other selections, reports the chosen grade or child
 * with a display title to the optional listener, and dismisses the popup.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.ui.schsysinfo.adapter.SelectChildAdapter;
import com.elterel.modules.ui.schsysinfo.adapter.SelectGradeAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

public class GradeStuSelectPopup extends BaseCustomPopup implements View.OnClickListener {

    private SelectGradeAdapter mGradeAdapter;
    private SelectChildAdapter mChildAdapter;
    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private LinearLayout mIdLLayoutGrade;
    private ImageView mIdImgGrade;
    private RecyclerView mIdRvListGrade;
    private LinearLayout mIdLLayoutChlid;
    private ImageView mIdImgChild;
    private RecyclerView mIdRvListChlid;
    /**
     * Optional; every notification is skipped while it is null.
     */
    private onDataChangedListener mListener;

    public GradeStuSelectPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_grade_stu_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        // Both adapters must exist before setNewData or any tap, since each of those touches both.
        initView();
        initChildRvList();
        initClassRvList();
    }

    private void initView() {
        mIdLLayoutAll = (LinearLayout) getView(R.id.id_lLayout_all);
        mIdBtnAll = (Button) getView(R.id.id_btn_all);
        mIdLLayoutGrade = (LinearLayout) getView(R.id.id_lLayout_grade);
        mIdImgGrade = (ImageView) getView(R.id.id_img_grade);
        mIdRvListGrade = (RecyclerView) getView(R.id.id_rv_list_grade);
        mIdLLayoutChlid = (LinearLayout) getView(R.id.id_lLayout_chlid);
        mIdImgChild = (ImageView) getView(R.id.id_img_child);
        mIdRvListChlid = (RecyclerView) getView(R.id.id_rv_list_chlid);
        mIdBtnAll.setOnClickListener(this);
    }

    /**
     * Every load starts with all selected. mSutList is read on every path, so it must be non-null,
     * and a non-null gradeList must return a non-null grade list. Example: 2 grades and 0 children
     * shows only the grade grid, 0 grades and 3 children only the child grid, 2 and 3 both grids.
     * With no grades and no children no branch runs, so visibility and adapter contents stay as
     * before.
     */
    public void setNewData(GradeAndStuListBean.TeaBean gradeList, List<GradeAndStuListBean.FamBean> mSutList) {
        setAllBtnState(true);
        mIdLLayoutAll.setVisibility(View.VISIBLE);
        if (gradeList != null && gradeList.getGrade().size() > 0 && mSutList.size() == 0) {//教师默认显示全部按钮和班级列表
            mIdLLayoutGrade.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            mGradeAdapter.setNewData(gradeList.getGrade());
        } else if ((gradeList == null || gradeList.getGrade().size()==0) && mSutList.size() > 0) {
            //家长只显示学生列表
            mIdLLayoutGrade.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mChildAdapter.setNewData(mSutList);
        } else if (gradeList != null && gradeList.getGrade().size() > 0 && mSutList.size() > 0) {
            //教师和家长都显示全部按钮，班级列表，学生列表
            mIdLLayoutGrade.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mGradeAdapter.setNewData(gradeList.getGrade());
            mChildAdapter.setNewData(mSutList);
        }

        // The listener is told nothing is selected, with the all title from getTitle.
        if (mListener != null) {
            mListener.onSelectChanged(null,null, getTitle(null, null));
        }
    }

    private void initClassRvList() {
        mGradeAdapter = new SelectGradeAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListGrade.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Three columns with 35 dp and 15 dp spacing converted to pixels.
        mIdRvListGrade.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        //单选
        mGradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped grade becomes the only selected item: all grades and children are
                // cleared, this one is set, and the all button is drawn unselected.
                List<GradeAndStuListBean.TeaBean.GradeBean> gradeList = mGradeAdapter.getData();
                GradeAndStuListBean.TeaBean.GradeBean selectGradeBean = gradeList.get(position);
                for (GradeAndStuListBean.TeaBean.GradeBean gradeBean : gradeList) {
                    gradeBean.setSelect(false);
                }
                selectGradeBean.setSelect(true);
                for (GradeAndStuListBean.FamBean stuBean : mChildAdapter.getData()) {
                    stuBean.setSelect(false);
                }
                setAllBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mGradeAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    // Reports the grade with a null child, titled with the grade's name.
                    mListener.onSelectChanged(selectGradeBean,null, getTitle(selectGradeBean, null));
                }
                dismiss();
            }
        });
        mIdRvListGrade.setAdapter(mGradeAdapter);
    }

    private void initChildRvList() {
        mChildAdapter = new SelectChildAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mirror of the grade handler: the tapped child becomes the only selected item and
                // every grade is cleared.
                List<GradeAndStuListBean.FamBean> stuList = mChildAdapter.getData();
                GradeAndStuListBean.FamBean selectStuBean = stuList.get(position);
                for (GradeAndStuListBean.FamBean stuBean : stuList) {
                    stuBean.setSelect(false);
                }
                selectStuBean.setSelect(true);

                for (GradeAndStuListBean.TeaBean.GradeBean gradeBean: mGradeAdapter.getData()) {
                    gradeBean.setSelect(false);
                }
                setAllBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mGradeAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    // Reports the child with a null grade, titled with the child's user name.
                    mListener.onSelectChanged(null, selectStuBean, getTitle(null, selectStuBean));
                }
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * A grade wins over a child if both are given; with neither, the title is the fixed all label
     * used by setNewData and the all button.
     */
    private String getTitle(GradeAndStuListBean.TeaBean.GradeBean selectGradeBean,
                                      GradeAndStuListBean.FamBean selectStuBean) {
        if (selectGradeBean != null) {
            return selectGradeBean.getName();
        } else if (selectStuBean != null) {
            return selectStuBean.getUserName();
        } else {
            return "全部";
        }
    }

    //设置全部按钮的显示状态 true选中，false未选中
    private void setAllBtnState(boolean isSelect) {
        if (isSelect) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_text_white));
        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_grey_999));
        }
    }

    /**
     * Tapping all clears both grids' selections, so the listener receives two nulls, the same as
     * right after setNewData.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_all) {
            //全部
            for (GradeAndStuListBean.FamBean classBean : mChildAdapter.getData()) {
                classBean.setSelect(false);
            }
            for (GradeAndStuListBean.TeaBean.GradeBean stuBean : mGradeAdapter.getData()) {
                stuBean.setSelect(false);
            }
            setAllBtnState(true);
            mChildAdapter.notifyDataSetChanged();
            mGradeAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onSelectChanged(null,null, getTitle(null, null));
            }
            dismiss();
        }
    }

    /**
     * Two nulls mean all; each call from this popup passes at most one non-null bean.
     */
    public interface onDataChangedListener {
        void onSelectChanged(GradeAndStuListBean.TeaBean.GradeBean selectGradeBean,
                             GradeAndStuListBean.FamBean selectStuBean,
                             String title);
    }

    /**
     * Not chainable, unlike the ContactSelectPopup setter; null turns notifications off.
     */
    public void setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        mListener = listener;
    }
}
