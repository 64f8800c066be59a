/*
 * Shows a paged list of teachers for a chosen class or student, with the filter picked from a
 * popup opened by tapping the title. initEventAndData builds the title bar, the list with its
 * adapter and the popup; loadData, pull-to-refresh and the popup's selection ask the presenter for
 * a fresh list, and scrolling near the end asks for the next page. Every request passes
 * mSelectBean, so the popup's choice applies to both. The presenter answers through showContent,
 * which replaces the list, or showMoreContent, which appends to it, each with the page size used
 * to tell whether more pages remain.
 */
package com.elterel.modules.ui.courseteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.courseteacher.CourseTeacherListContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.presenter.courseteacher.CourseTeacherListPresenter;
import com.elterel.modules.ui.courseteacher.adapter.CourseTeacherListAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 课程老师界面
 */

public class CourseTeacherListActivity extends StateActivity<CourseTeacherListPresenter, CourseTeacherListAdapter>
        implements CourseTeacherListContract.View {

    /**
     * Created once in initPopWin; clickTitleCtv and onDestroy use it without a null check, so
     * initEventAndData must have run first.
     */
    private ClassStuSelectPopup mSelectPop;
    /**
     * Current filter; null until the popup reports a selection, then passed unchanged to every
     * list request.
     */
    private ClassAndStuBean mSelectBean;


    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CourseTeacherListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Marking the title selected flags the popup as open; the dismiss listener set in
        // initPopWin clears it again.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_course_teacher_list;
    }

    @Override
    protected void initEventAndData() {
        // initView must come before setTitleBar and initPopWin because both use mIdTitlebar, which
        // it assigns.
        super.initEventAndData();
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The true flag asks for a fresh first page, as refresh does; load-more passes false.
        mPresenter.getListData(mSelectBean, true);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        /*设置Adapter*/
        mMainAdapter = new CourseTeacherListAdapter(R.layout.leu_item_list_course_teacher_list);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // For the phone view, up to two non-empty numbers are collected, the main one
                // first: none shows a toast, one opens the dialer directly, two opens a dialog
                // whose chosen text is dialed. ACTION_DIAL only fills in the dialer and does not
                // place the call.
                final CourseTeacherListBean.ResultBean bean = mMainAdapter.getItem(position);
                int viewId = view.getId();
                if (viewId == R.id.id_txt_phone) {
                    final List<String> phoneList = new ArrayList<>();
                    if (!TextUtils.isEmpty(bean.getTeaTel())) {
                        phoneList.add(bean.getTeaTel());
                    }
                    if (!TextUtils.isEmpty(bean.getTel2())) {
                        phoneList.add(bean.getTel2());
                    }
                    int phoneCount = phoneList.size();
                    if (phoneCount == 0) {
                        ToastUtil.show("没有该老师的联系电话");
                    } else if (phoneCount == 1) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneList.get(0)));
                        startActivity(intent);
                    } else if (phoneCount == 2) {
                        new MaterialDialog.Builder(mActivity)
                                .title(R.string.leu_dialog_select_phone)
                                .items(phoneList)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View v, int position, CharSequence text) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + text));
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                } else if (viewId == R.id.id_txt_msg) {
                    // For the message view the whole bean is posted on RxBus; handling it is left
                    // to subscribers, not this activity.
                    RxBus.getInstance().post(bean);
                }
            }
        });
        // Load-more fires once the list is scrolled to within three items of its end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Next page, kept on the same filter as the first page.
                mPresenter.getListData(mSelectBean, false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin() {
        if (mSelectPop == null) {
            mSelectPop = (ClassStuSelectPopup) new ClassStuSelectPopup(mActivity, true, 1)
                    .setDimView(mIdRvList)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
                    // Passes the combined count, e.g. 2 classes and 3 students give 5.
                    setTitleState(classList.size() + stuList.size());
                }

                @Override
                public void onSelectChanged(ClassAndStuBean selectBean, String titleName) {
                    setTitleText(titleName);
                    mSelectBean = selectBean;
                    // The selection is stored before loadData so the new request already uses it.
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the popup's own presenter along with the activity.
        mSelectPop.detachPresenter();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is switched off while refreshing so a next-page request cannot run during the
        // first-page reload.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, true);
    }

    @Override
    public void showContent(CourseTeacherListBean listBean, int pagesize) {
        List<CourseTeacherListBean.ResultBean> list = listBean.getResult();
        // A null result counts as empty.
        int size = list == null ? 0 : list.size();
        if (size == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            // Fewer items than a page means this is the only page, e.g. 4 items with page size 10
            // ends loading at once; true here differs from the false used after later pages.
            if (size < pagesize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(CourseTeacherListBean listBean, int pagesize) {
        List<CourseTeacherListBean.ResultBean> list = listBean.getResult();
        int size = list == null ? 0 : list.size();
        if (size > 0) {
            mMainAdapter.addData(list);
        }
        // With page size 10, a full 10 items allows another request, while 4 or 0 marks the end;
        // an empty page adds nothing but still ends loading.
        if (size < pagesize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }
}
