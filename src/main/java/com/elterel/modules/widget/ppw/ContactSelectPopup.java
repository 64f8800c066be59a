/*
 * Shows a popup for picking a contact group: the organization button, a class grid or a child
 * grid. The chosen contacts go to one optional listener. On setup, Dagger injects the presenter,
 * the presenter attaches to this view, and initViews asks it for the class and child lists; the
 * presenter answers through showSelect or showError. A tap on a class or child records its name in
 * mTitle, asks the presenter for that item's contacts and dismisses; the later showFamContact or
 * showTeaContact reply forwards those contacts with that title. Whether the organization option
 * exists depends on the current user's roles.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.bschautho.UserSysRole;
import com.elterel.modules.R;
import com.elterel.modules.base.contract.publics.ClassStuSelectView;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.di.component.DaggerPublicComponent;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.presenter.publics.ClassStuSelectPresenter;
import com.elterel.modules.ui.publics.adapter.SelectContactAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

import javax.inject.Inject;

public class ContactSelectPopup extends BaseCustomPopup implements ClassStuSelectView, View.OnClickListener {

    /**
     * Set by the Dagger injection in initAttributes; only the attachView call there is
     * null-guarded, while initViews and both click handlers call the presenter directly.
     */
    @Inject
    protected ClassStuSelectPresenter mPresenter;
    private SelectContactAdapter mClassAdapter;
    private SelectContactAdapter mChildAdapter;
    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private LinearLayout mIdLLayoutChlid;
    private RecyclerView mIdRvListChlid;
    /**
     * Optional receiver of every result; each call site checks it for null, so without a listener
     * the popup only updates its own views.
     */
    private onDataChangedListener dataChangedListener;
    /**
     * True when the user holds the TEACHER or STAFF role; setNewData uses it to choose between
     * showing both grids and picking the first child automatically.
     */
    private boolean mHasOrganization;//是否具备机构权限
    /**
     * Name of the last picked class or child; showFamContact and showTeaContact pass it to the
     * listener as the title of the contact list.
     */
    private String mTitle;

    public ContactSelectPopup(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Choosing the organization clears every class and child selection so only the button
        // looks selected, then reports the organization title instead of any contact list.
        if (v.getId() == R.id.id_btn_all) {
            //组织机构
            for (ClassAndStuBean classBean : mChildAdapter.getData()) {
                classBean.setSelect(false);
            }
            for (ClassAndStuBean stuBean : mClassAdapter.getData()) {
                stuBean.setSelect(false);
            }
            setOrganizationBtnState(true);
            mChildAdapter.notifyDataSetChanged();
            mClassAdapter.notifyDataSetChanged();
            if (dataChangedListener != null) {
                dataChangedListener.onSelectOrganization("组织机构");
            }
            dismiss();
        }
    }

    /**
     * Presenter callback with the fetched lists: the listener sees the raw lists first, then
     * setNewData decides which sections to show and fills the grids.
     */
    @Override
    public void showSelect(List<ClassAndStuBean> classList, List<ClassAndStuBean> mSutList) {
        if (dataChangedListener != null) {
            dataChangedListener.onGetDataSuccess(classList, mSutList);
        }
        setNewData(classList, mSutList);
    }

    @Override
    public void showError(int type) {
        //网络请求失败,不显示组织机构布局和联系人列表
        mIdLLayoutAll.setVisibility(View.GONE);
        mIdLLayoutClass.setVisibility(View.GONE);
        mIdLLayoutChlid.setVisibility(View.GONE);
        if (dataChangedListener != null) {
            // The optional error hook receives the presenter's type code unchanged, after all
            // three sections are hidden.
            dataChangedListener.onGetDataError(type);
        }
    }

    @Override
    public void showFamContact(List<FamContactBean> contacts) {
        if (dataChangedListener != null) {
            dataChangedListener.onSelectClass(contacts, mTitle);
        }
    }

    /**
     * Forwards only the inner result list of the teacher reply, titled with the child picked last.
     */
    @Override
    public void showTeaContact(CourseTeacherListBean result) {
        if (dataChangedListener != null) {
            dataChangedListener.onSelectStu(result.getResult(), mTitle);
        }
    }

    @Override
    protected void initAttributes() {
        // Injection has to come before attachView, since the presenter field is null until the
        // component fills it.
        DaggerPublicComponent.builder()
                .appComponent(ApplicationEnum.instance.getAppComponent())
                .build()
                .inject(this);
        if (mPresenter != null)
            mPresenter.attachView(this);
        setContentView(R.layout.leu_ppw_class_stu_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        // Both adapters must exist before getClassAndChildList, because its reply runs setNewData,
        // which fills both, and each grid's click handler also touches the other grid's adapter.
        initView();
        initChildRvList();
        initClassRvList();
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdLLayoutAll = (LinearLayout) getView(R.id.id_lLayout_all);
        mIdBtnAll = (Button) getView(R.id.id_btn_all);
        mIdLLayoutClass = (LinearLayout) getView(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) getView(R.id.id_rv_list_class);
        mIdLLayoutChlid = (LinearLayout) getView(R.id.id_lLayout_chlid);
        mIdRvListChlid = (RecyclerView) getView(R.id.id_rv_list_chlid);

        mIdBtnAll.setText("组织机构");

        // Roles stay null when no user info is loaded, which counts as having no organization
        // access.
        List<Integer> roles = null;
        BschAutho authn = BschAutho.Inst;
        UserBaseInfo userInfo = authn.getUserBaseInfo();
        if (userInfo != null) {
            roles = userInfo.getRoleIds();
        }
        // Example: a user whose role ids include the TEACHER code gets mHasOrganization true and
        // the button shown and drawn selected; a user with neither role gets the organization row
        // hidden.
        if (roles != null && (roles.contains(UserSysRole.TEACHER.code())
                || roles.contains(UserSysRole.STAFF.code()))) {
            mHasOrganization = true;
            setOrganizationBtnState(true);
            mIdLLayoutAll.setVisibility(View.VISIBLE);
        } else {
            mHasOrganization = false;
            mIdLLayoutAll.setVisibility(View.GONE);
        }
        mIdBtnAll.setOnClickListener(this);
    }

    private void initClassRvList() {
        mClassAdapter = new SelectContactAdapter(R.layout.leu_item_grid_class_stu_select);
        // Three columns, with spacings of 35 dp and 15 dp converted to pixels for the current
        // screen.
        mIdRvListClass.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        //单选
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice across the whole popup: the tapped class becomes the only selected
                // item, every child is cleared and the organization button is drawn unselected.
                List<ClassAndStuBean> classList = mClassAdapter.getData();
                ClassAndStuBean selectClassBean = classList.get(position);
                for (ClassAndStuBean classBean : classList) {
                    classBean.setSelect(false);
                }
                selectClassBean.setSelect(true);
                for (ClassAndStuBean classBean : mChildAdapter.getData()) {
                    classBean.setSelect(false);
                }
                setOrganizationBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                // The title is stored before the request so the family-contact reply can label its
                // list with this class's sub-class name.
                mTitle = selectClassBean.getSubClassName();
                // Contacts are requested by getSchSerID and getClassID of the tapped class; the
                // popup closes at once and the reply arrives through showFamContact.
                mPresenter.getFamContact(selectClassBean.getSchSerID(),selectClassBean.getClassID());
                dismiss();
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    private void initChildRvList() {
        mChildAdapter = new SelectContactAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-choice rule as the class grid with the roles swapped: the tapped
                // child is the only selected item and every class is cleared.
                List<ClassAndStuBean> stuList = mChildAdapter.getData();
                ClassAndStuBean selectStuBean = stuList.get(position);
                for (ClassAndStuBean stuBean : stuList) {
                    stuBean.setSelect(false);
                }
                selectStuBean.setSelect(true);

                for (ClassAndStuBean classBean : mClassAdapter.getData()) {
                    classBean.setSelect(false);
                }
                setOrganizationBtnState(false);
                mChildAdapter.notifyDataSetChanged();
                mClassAdapter.notifyDataSetChanged();
                mTitle = selectStuBean.getUserName();
                // The whole child bean goes to the presenter; the teacher-contact reply comes back
                // through showTeaContact.
                mPresenter.getTeaContact(selectStuBean);
                dismiss();
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * mSutList is read on every path and must be non-null, as must classList when the user has
     * organization access. With access, each grid shows only when its list has items: 2 classes
     * and 0 children shows the class grid alone. Without access, the class grid stays hidden and
     * the first child is pre-selected and its teacher contacts requested, so the contacts appear
     * without a tap.
     */
    private void setNewData(List<ClassAndStuBean> classList, List<ClassAndStuBean> mSutList) {
        if (mHasOrganization) {//班级/学生都显示
            if (dataChangedListener != null) {
                // With organization access the popup starts with the organization chosen, matching
                // the button drawn selected in initView.
                dataChangedListener.onSelectOrganization("组织机构");
            }
            if (classList.size() > 0) {
                mIdLLayoutClass.setVisibility(View.VISIBLE);
            } else {
                mIdLLayoutClass.setVisibility(View.GONE);
            }
            if (mSutList.size() > 0) {
                mIdLLayoutChlid.setVisibility(View.VISIBLE);
            } else {
                mIdLLayoutChlid.setVisibility(View.GONE);
            }
        } else {
            if (mSutList.size() > 0) {//默认显示第一个学生的列表
                mIdLLayoutClass.setVisibility(View.GONE);
                mIdLLayoutChlid.setVisibility(View.VISIBLE);
                ClassAndStuBean selectStuBean = mSutList.get(0);
                // Marked before the adapter receives the list below, so the grid draws this child
                // as selected.
                selectStuBean.setSelect(true);
                mPresenter.getTeaContact(selectStuBean);
                mTitle = selectStuBean.getUserName();
            } else {
                mIdLLayoutClass.setVisibility(View.GONE);
                mIdLLayoutChlid.setVisibility(View.GONE);
            }
        }
        // Both adapters receive the new lists on every path, even when their grid is hidden.
        mClassAdapter.setNewData(classList);
        mChildAdapter.setNewData(mSutList);
    }

    //设置全部按钮的显示状态 true选中，false未选中
    private void setOrganizationBtnState(boolean isSelect) {
        if (isSelect) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_text_white));
        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getContext().getResources().getColor(R.color.leu_grey_999));
        }
    }

    /**
     * Callbacks of the popup; the last two have empty default bodies, so implementers may ignore
     * load results.
     */
    public interface onDataChangedListener {
        void onSelectStu(List<CourseTeacherListBean.ResultBean> contacts, String title);

        void onSelectClass(List<FamContactBean> contacts, String title);

        void onSelectOrganization(String title);

        default void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> mSutList){};

        default void onGetDataError(int type) {};
    }

    /**
     * Returns this so setup can be chained; passing null turns every notification off.
     */
    public ContactSelectPopup setOnDataChangedListener(@Nullable onDataChangedListener listener) {
        dataChangedListener = listener;
        return this;
    }

    /**
     * Call when the popup is done so the presenter drops this view; it does nothing when the
     * presenter is null.
     */
    public void detachPresenter() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
