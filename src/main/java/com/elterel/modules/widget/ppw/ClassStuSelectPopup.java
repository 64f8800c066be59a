/*
 * Shows a popup with a grid of classes, a grid of students and an "all" button, and reports which
 * entry is chosen. After injection in initAttributes, initViews builds both grids and asks the
 * presenter for data, and the presenter answers through showSelect or showError. showSelect trims
 * the lists by mShowType, then setNewData decides which sections are visible and which entry
 * starts selected, and reports that entry. Tapping a grid item or the all button clears every
 * other selection, reports the new choice and dismisses the popup. The optional BaseView, when
 * set, receives loading, empty, error and no-network states.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.base.contract.publics.ClassStuSelectView;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.di.component.DaggerPublicComponent;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

import javax.inject.Inject;

/**
 * 选择班级学生
 *
 */

public class ClassStuSelectPopup extends BaseCustomPopup implements ClassStuSelectView, View.OnClickListener {

    /**
     * Error code that switches the host view to its no-network state in showError; LOADERROR is
     * the only other code handled there.
     */
    public static final int NO_NETWORK = 1;
    private SelectStuClassAdapter mClassAdapter;
    private SelectStuClassAdapter mChildAdapter;
    private RecyclerView mIdRvListClass;
    private RecyclerView mIdRvListChlid;
    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private LinearLayout mIdLLayoutClass;
    private LinearLayout mIdLLayoutChlid;
    /**
     * Title reported when the selection is null; it comes from the first constructor argument,
     * which the type "4" case also uses as the initial user ID.
     */
    private String mTitle = "";
    private BaseView mView;
    private boolean mShowAll;
    /**
     * Decides which lists survive showSelect: 1 keeps both, 2 keeps only classes, 3 keeps only
     * students.
     */
    private int mShowType;
    /**
     * When non-empty, setNewData preselects the student with this user ID instead of the default;
     * mInitClassId plays the same role for classes.
     */
    private String mInitUserId;
    private String mInitClassId;
    public static final int LOADERROR = 2;
    private onDataChangedListener dataChangedListener;

    @Inject
    protected ClassStuSelectPresenter mPresenter;

    /**
     * Maps userType to mShowAll and mShowType. For example, "4" hides the all button, shows only
     * students and preselects the student whose ID is userIdOrTitle; "7" hides the all button but
     * keeps both lists; any other value, including null, shows the all button and both lists.
     */
    public ClassStuSelectPopup(Context context, String userIdOrTitle, String userType) {
        super(context);
        this.mTitle = userIdOrTitle;
        if (TextUtils.equals(userType, "3")) {
            this.mShowAll = true;
            this.mShowType = 3;
        } else if (TextUtils.equals(userType, "4")) {
            this.mShowAll = false;
            this.mShowType = 3;
            this.mInitUserId = userIdOrTitle;
        } else if (TextUtils.equals(userType, "6")) {
            this.mShowAll = true;
            this.mShowType = 2;
        } else if (TextUtils.equals(userType, "7")) {
            this.mShowAll = false;
            this.mShowType = 1;
        } else if (TextUtils.equals(userType, "8")) {
            this.mShowAll = false;
            this.mShowType = 2;
        } else {
            this.mShowAll = true;
            this.mShowType = 1;
        }
    }

    public ClassStuSelectPopup(Context context, boolean mShowAll, int mShowType) {
        super(context);
        this.mShowAll = mShowAll;
        this.mShowType = mShowType;
    }

    /**
     * Optional. Without it no loading, empty or error state is shown, and an empty result falls
     * through to the listener callback.
     */
    public void setmView(BaseView mView) {
        this.mView = mView;
    }


    @Override
    protected void initAttributes() {
        // The presenter has to be injected and attached here because initViews calls it without a
        // null check.
        DaggerPublicComponent.builder()
                .appComponent(ApplicationEnum.instance.getAppComponent())
                .build()
                .inject(this);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        setContentView(R.layout.leu_ppw_class_stu_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        // Views and adapters must exist before the request, because the presenter's reply reaches
        // setNewData, which uses both adapters and the section layouts.
        initView();
        initChildRvList();
        initClassRvList();
        if (mView != null) {
            mView.stateLoading();
        }
        mPresenter.getClassAndChildList();
    }

    /**
     * Releases the presenter's reference to this popup; the popup never calls this itself, so the
     * owner has to.
     */
    public void detachPresenter() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }


    private void initView() {
        mIdLLayoutAll = (LinearLayout) getView(R.id.id_lLayout_all);
        mIdBtnAll = (Button) getView(R.id.id_btn_all);
        mIdLLayoutClass = (LinearLayout) getView(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) getView(R.id.id_rv_list_class);
        mIdLLayoutChlid = (LinearLayout) getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = (RecyclerView) getView(R.id.id_rv_list_chlid);

        // Only the all button uses the popup as its click listener; grid items use the adapter
        // listeners set below.
        mIdBtnAll.setOnClickListener(this);
    }

    /**
     * Chooses the visible sections from which lists have items, then the initial selection: an
     * entry matching a preset ID if one is found, otherwise multipleSelect's default. Example:
     * classes empty, students [A, B], mShowAll false, no preset user ID, so only the student grid
     * shows and A is marked and reported with its title.
     */
    public void setNewData(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
        ClassAndStuBean selectBean = null;
        if (classList.size() > 0 && stuList.size() == 0) {
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            mIdLLayoutAll.setVisibility(this.mShowAll ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(mInitClassId)) {
                selectBean = multipleSelect(classList);
            } else {
                boolean isCheck = false;
                // The loop does not stop at a match, so every class with this ID is marked and
                // selectBean ends as the last one.
                for (ClassAndStuBean classAndStuBean : classList) {
                    if (TextUtils.equals(classAndStuBean.getClassID(), mInitClassId)) {
                        selectBean = classAndStuBean;
                        selectBean.setSelect(true);
                        isCheck = true;
                    }
                }
                if (!isCheck) {
                    selectBean = multipleSelect(classList);
                }
            }
            mClassAdapter.setNewData(classList);
        } else if (classList.size() == 0 && stuList.size() > 0) {
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mIdLLayoutAll.setVisibility(this.mShowAll ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(mInitUserId)) {
                selectBean = multipleSelect(stuList);
            } else {
                boolean isCheck = false;
                for (ClassAndStuBean classAndStuBean : stuList) {
                    if (TextUtils.equals(classAndStuBean.getUserID(), mInitUserId)) {
                        selectBean = classAndStuBean;
                        selectBean.setSelect(true);
                        isCheck = true;
                    }
                }
                if (!isCheck) {
                    selectBean = multipleSelect(stuList);
                }
            }
            mChildAdapter.setNewData(stuList);
        } else if (classList.size() > 0 && stuList.size() > 0) {
            mIdLLayoutAll.setVisibility(this.mShowAll ? View.VISIBLE : View.GONE);
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            // When both lists have items, the default selection comes from classes, and a preset
            // user ID takes priority over a preset class ID.
            if (TextUtils.isEmpty(mInitClassId) && TextUtils.isEmpty(mInitUserId)) {
                selectBean = multipleSelect(classList);
            } else {
                if (!TextUtils.isEmpty(mInitUserId)) {
                    boolean isCheck = false;
                    for (ClassAndStuBean classAndStuBean : stuList) {
                        if (TextUtils.equals(classAndStuBean.getUserID(), mInitUserId)) {
                            selectBean = classAndStuBean;
                            selectBean.setSelect(true);
                            isCheck = true;
                        }
                    }
                    // A preset user ID that is not found among the students falls back to the
                    // class default, not to the student list.
                    if (!isCheck) {
                        selectBean = multipleSelect(classList);
                    }

                } else if (!TextUtils.isEmpty(mInitClassId)) {
                    boolean isCheck = false;
                    for (ClassAndStuBean classAndStuBean : classList) {
                        if (TextUtils.equals(classAndStuBean.getClassID(), mInitClassId)) {
                            selectBean = classAndStuBean;
                            selectBean.setSelect(true);
                            isCheck = true;
                        }
                    }
                    if (!isCheck) {
                        selectBean = multipleSelect(classList);
                    }
                }
            }
            mClassAdapter.setNewData(classList);
            mChildAdapter.setNewData(stuList);
        } else {
            mIdLLayoutAll.setVisibility(View.GONE);
            mIdLLayoutClass.setVisibility(View.GONE);
            mIdLLayoutChlid.setVisibility(View.GONE);
            if (mView != null) {
                mView.stateEmpty();
                return;
            }
        }
        // Reached by every non-empty branch, so the listener learns the initial selection before
        // the user has tapped anything.
        if (dataChangedListener != null) {
            dataChangedListener.onSelectChanged(selectBean, getTitle(selectBean));
        }
    }

    /**
     * When mShowAll is false the list must not be empty, because get(0) would throw; every caller
     * passes a list already checked to have items.
     */
    private ClassAndStuBean multipleSelect(List<ClassAndStuBean> classList) {
        ClassAndStuBean selectBean;
        if (!this.mShowAll) {
            selectBean = classList.get(0);
            selectBean.setSelect(true);
        } else {
            // With the all button shown, the default is the synthetic "all" bean rather than a
            // list entry, and no list item is marked.
            selectBean = setAllBtnState(true);
        }
        return selectBean;
    }

    private void initClassRvList() {
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Three columns; the spacing values are converted from dp to pixels for the screen
        // density.
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is single across both grids and the all button, so every class and
                // student flag is cleared and the all button is unhighlighted before the tapped
                // item is marked.
                List<ClassAndStuBean> classList = mClassAdapter.getData();
                ClassAndStuBean bean = classList.get(position);
                for (ClassAndStuBean classAndStuBean : classList) {
                    classAndStuBean.setSelect(false);
                }
                bean.setSelect(true);
                List<ClassAndStuBean> stuList = mChildAdapter.getData();
                for (ClassAndStuBean classAndStuBean : stuList) {
                    classAndStuBean.setSelect(false);
                }
                setAllBtnState(false);
                // Both adapters are refreshed because either grid may have lost its selected item.
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(bean, getTitle(bean));
                }
                // A pick ends the interaction: the popup closes right after the listener is told.
                ClassStuSelectPopup.this.dismiss();
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    private void initChildRvList() {
        mChildAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same as the class grid handler with the roles of the two lists swapped.
                List<ClassAndStuBean> stuList = mChildAdapter.getData();
                ClassAndStuBean bean = stuList.get(position);
                for (ClassAndStuBean classAndStuBean : stuList) {
                    classAndStuBean.setSelect(false);
                }
                bean.setSelect(true);
                List<ClassAndStuBean> classList = mClassAdapter.getData();
                for (ClassAndStuBean classAndStuBean : classList) {
                    classAndStuBean.setSelect(false);
                }
                setAllBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                if (dataChangedListener != null) {
                    dataChangedListener.onSelectChanged(bean, getTitle(bean));
                }
                ClassStuSelectPopup.this.dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * 获取显示title
     *
     * @param selectBean
     * @return
     */
    private String getTitle(ClassAndStuBean selectBean) {
        // This local shadows the field, so the null case has to read this.mTitle explicitly.
        String mTitle;
        if (selectBean == null) {
            mTitle = this.mTitle;
        } else {
            String userType = selectBean.getUserType();
            // User type "1" gives the sub-class name, "3" gives the user name, and any other type,
            // including null, gives "全部". For example, a bean with type "3" and name X yields X.
            mTitle = "1".equals(userType) ? selectBean.getSubClassName() : "3".equals(userType) ? selectBean.getUserName() : "全部";
        }
        return mTitle;
    }

    /**
     * 全部按钮的样式切换，选中为true 否则为false
     */
    private ClassAndStuBean setAllBtnState(boolean select) {
        // Returns a bean only when select is true; on false it just restores the unselected style
        // and returns null, which callers ignore.
        ClassAndStuBean bean = null;
        if (select) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_text_white));
            // The returned bean carries empty IDs and the name "全部", and it is what the listener
            // receives for the all choice.
            bean = new ClassAndStuBean();
            bean.setSchSerID("");
            bean.setUserID("");
            bean.setClassID("");
            bean.setUserName("全部");

        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_grey_999));
        }
        return bean;
    }

    @Override
    public void showFamContact(List<FamContactBean> list) {

    }

    @Override
    public void showTeaContact(CourseTeacherListBean bean) {

    }

    @Override
    public void showSelect(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
        // Type 1 keeps both lists as delivered. clear() empties the presenter's lists in place, so
        // the listener below already sees the trimmed lists.
        if (mShowType == 1) {

        } else if (mShowType == 2) {
            stuList.clear();
        } else if (mShowType == 3) {
            classList.clear();
        }
        if (dataChangedListener != null) {
            dataChangedListener.onGetDataSuccess(classList, stuList);
        }
        // The listener gets the data before setNewData reports the initial selection.
        setNewData(classList, stuList);
    }

    @Override
    public void showError(int code) {
        // All three sections are hidden for any error code, but only codes 1 and 2 change mView's
        // state; other codes just reach the listener.
        mIdLLayoutAll.setVisibility(View.GONE);
        mIdLLayoutClass.setVisibility(View.GONE);
        mIdLLayoutChlid.setVisibility(View.GONE);
        if (mView != null) {
            if (code == NO_NETWORK) {
                mView.stateNoNetWork();
            } else if (code == LOADERROR) {
                mView.stateError(100);
            }
        }
        if (dataChangedListener != null) {
            dataChangedListener.onGetDataError(code);
        }
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Same single-selection reset as the grid handlers, except that the reported selection is
        // the synthetic all bean.
        if (i == R.id.id_btn_all) {
            List<ClassAndStuBean> stuList = mChildAdapter.getData();
            for (ClassAndStuBean classAndStuBean : stuList) {
                classAndStuBean.setSelect(false);
            }
            List<ClassAndStuBean> classList = mClassAdapter.getData();
            for (ClassAndStuBean classAndStuBean : classList) {
                classAndStuBean.setSelect(false);
            }
            ClassAndStuBean bean = setAllBtnState(true);
            mChildAdapter.notifyDataSetChanged();
            mClassAdapter.notifyDataSetChanged();

            if (dataChangedListener != null) {
                dataChangedListener.onSelectChanged(bean, getTitle(bean));
            }
            ClassStuSelectPopup.this.dismiss();
        }
    }

    /**
     * onGetDataError has an empty default body, so implementers may leave it out.
     */
    public interface onDataChangedListener {

        /**
         * 选择改变
         *
         * @param selectClass
         * @param selectTitle
         */
        void onSelectChanged(ClassAndStuBean selectClass, String selectTitle);

        /**
         * 数据获取成功
         *
         * @param classList
         * @param stuList
         */
        void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList);

        /**
         * 数据获取失败
         */
        default void onGetDataError(int code) {

        }
    }

    /**
     * Returns this for chaining; passing null removes the listener, and every callback site checks
     * for null.
     */
    public ClassStuSelectPopup setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        this.dataChangedListener = listener;
        return this;
    }

}
