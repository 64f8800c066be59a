/*
 * Shows a paged, pull-to-refresh list of notices for one of two modules, chosen by the
 * "sch_sys_info_module_type" extra ("1" or "2"), and sends every fetch through the presenter using
 * the current filter fields. initEventAndData reads the module type and builds the views and the
 * list. For module "1" it then requests grade and student choices for the filter popup; for any
 * other module it loads at once. In both cases it asks whether publishing is allowed. loadData,
 * refresh and load-more all read the same filter state (mSelectType, the three id strings and
 * mSearchtile), so changing a filter and then calling loadData reloads the list with the new
 * values. Presenter callbacks update the adapter, the empty or main state and the title bar.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoListContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.model.event.LinkEvent;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoListPresenter;
import com.elterel.modules.ui.schsysinfo.adapter.SchSysInfoListAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ppw.GradeStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.List;

/**
 * 校务和系统通知列表
 */

public class SchSysInfoListActivity extends StateActivity<SchSysInfoListPresenter, SchSysInfoListAdapter> implements SchSysInfoListContract.View {

    private EditText mIdEdtSearch;
    private LinearLayout mIdLLayoutContent;

    /**
     * Holds the trimmed search-box text after every edit, but it only reaches the server when a
     * load runs.
     */
    private String mSearchtile = "";//查找标题
    /**
     * Teacher data from showSelect; it supplies the user and school ids when a grade is picked in
     * the popup.
     */
    private GradeAndStuListBean.TeaBean mTeaBean;
    /**
     * Filter mode passed to getListData: 1 for the whole school, 2 for a grade, 3 for a student.
     * It is set in the popup callback, and any module other than "1" always uses 1.
     */
    private int mSelectType;
    private GradeStuSelectPopup mSelectPop;
    private String mSelectUserid = "";
    private String mSelectScherid = "";
    private String mSelectGradeid = "";
    /**
     * Either "1" or "2" from the launch extra; it is passed to the adapter, the presenter and each
     * child screen.
     */
    private String mModuleType;
    //启动校务通知
    public static void actionStartSchInfo(Context context) {
        Intent intent = new Intent(context, SchSysInfoListActivity.class);
        // "1" takes the branch in initEventAndData that builds the grade/student popup before any
        // list load.
        intent.putExtra("sch_sys_info_module_type", "1");
        context.startActivity(intent);
    }
    //启动系统通知
    public static void actionStartSysInfo(Context context) {
        Intent intent = new Intent(context, SchSysInfoListActivity.class);
        intent.putExtra("sch_sys_info_module_type", "2");
        context.startActivity(intent);
    }
    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // The title stays selected while the popup is open; the popup's dismiss listener clears
        // it.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);

    }
    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, SchSysInfoPublishActivity.class);
        intent.putExtra("sch_sys_info_module_type", mModuleType);
        // Request code 200 makes onActivityResult reload the list when the publish screen returns
        // RESULT_OK.
        mActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classinform_main;
    }
    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // Read before initView and initRvList, because the title text and the adapter both depend
        // on it.
        mModuleType = getIntent().getStringExtra("sch_sys_info_module_type");

        initView();
        setTitleBar();
        initRvList();
        if (TextUtils.equals("1", mModuleType)) {
            // The popup must exist before the grade/student request, because showSelect writes its
            // data into mSelectPop.
            initPopWin();
            stateLoading();
            mPresenter.getGradeAndStuList();
        } else {
            setTitleState(0);
            // Whole-school mode with empty ids, the same values the popup uses for its
            // whole-school choice.
            mSelectType = 1;
            loadData();
        }

        // The answer arrives through showPublish, which shows or hides the add icon that leads to
        // clickRightCtv.
        mPresenter.getReplyAnthority("" + UserUtil.getUserBaseInfo().getId(), mModuleType);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Same request as refresh(), but without starting the spinner or turning off load-more.
        mPresenter.getListData(mSelectType, mSelectUserid, mSelectScherid, mSelectGradeid, mSearchtile, mModuleType, true);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtSearch = (EditText) findViewById(R.id.id_edt_search);
        mIdLLayoutContent = (LinearLayout) findViewById(R.id.id_lLayout_content);
        mIdEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only stores the text. A request is sent only on the keyboard's search action.
                mSearchtile = mIdEdtSearch.getText().toString().trim();
            }
        });
        mIdEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadData();
                }
                // Returns true for every action, so the editor consumes non-search actions as
                // well.
                return true;
            }
        });
        initMTypesView();

    }

    ///更新模块 Views
    private void initMTypesView() {
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("全校通知");
        } else {
            mIdTitlebar.setTitleText("系统通知");
        }
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is turned off during a refresh so that an append request is not triggered
        // while the list is being reloaded.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectType, mSelectUserid, mSelectScherid, mSelectGradeid, mSearchtile, mModuleType, true);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The adapter gets the module type as well as the row layout.
        mMainAdapter = new SchSysInfoListAdapter(R.layout.leu_item_list_classinform_main, mModuleType);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final SchSysInfoListBean.ResultBean bean = mMainAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_content) {
                    // Assumes the clicked view sits directly inside an EasySwipeMenuLayout;
                    // resetStatus closes the swipe menu before leaving the screen.
                    EasySwipeMenuLayout parent = (EasySwipeMenuLayout) view.getParent();
                    parent.resetStatus();
                    Intent intent = new Intent(mActivity, SchSysInfoDetailsActivity.class);
                    intent.putExtra("sch_sys_info_curinformbean", bean);
                    intent.putExtra("sch_sys_info_module_type", mModuleType);
                    // Request code 102 makes onActivityResult reload the list on RESULT_OK.
                    mActivity.startActivityForResult(intent, 102);
                    // Only unread items ("0") trigger the read call. onRead later sets "1" at this
                    // same position.
                    if ("0".equals(bean.getReadType())) {
                        mPresenter.addSchSysInformRead(String.valueOf(bean.getSerID()), mModuleType);
                    }
                } else if (id == R.id.id_txt_delete) {
                    // The position travels with the request so that onDelete removes the same row.
                    mPresenter.deleteGradeInform(String.valueOf(bean.getSerID()), position);
                } else if (id == R.id.id_txt_content) {
                    // Publishes the item's links on RxBus for any subscriber to handle.
                    RxBus.getInstance().post(new LinkEvent(bean.getLinks()));
                }
            }
        });
        // Asks for the next page when scrolling comes within 3 items of the list's end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mSelectType, mSelectUserid, mSelectScherid, mSelectGradeid, mSearchtile, mModuleType, false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // With no animator, notifyItemChanged in onRead redraws the row without a change
        // animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin() {
        // The null check means the popup and its listeners are built only once.
        if (mSelectPop == null) {
            mSelectPop = new GradeStuSelectPopup(mActivity);
            mSelectPop.setDimView(mIdLLayoutContent);
            mSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIdTitlebar.getTitleCtv().setSelected(false);
                }
            });
            mSelectPop.setOnDataChangedListener(new GradeStuSelectPopup.onDataChangedListener() {
                @Override
                public void onSelectChanged(GradeAndStuListBean.TeaBean.GradeBean selectGradeBean, GradeAndStuListBean.FamBean selectStuBean, String titleName) {
                    // A grade wins over a student, and neither means the whole school. Picking
                    // grade ID 5 sets type 2, gradeid "5", and the teacher's user and school ids.
                    if (selectGradeBean != null) {
                        mSelectType = 2;
                        mSelectUserid = String.valueOf(mTeaBean.getUserID());
                        mSelectScherid = mTeaBean.getSchSerID();
                        mSelectGradeid = String.valueOf(selectGradeBean.getID());
                    } else if (selectStuBean != null) {
                        mSelectType = 3;
                        mSelectUserid = String.valueOf(selectStuBean.getUserID());
                        mSelectScherid = selectStuBean.getSchSerID();
                        // For a student, the grade id comes from that student's own grade.
                        mSelectGradeid = String.valueOf(selectStuBean.getGrade().getID());
                    } else {
                        //点击全校通知
                        mSelectType = 1;
                        mSelectUserid = "";
                        mSelectScherid = "";
                        mSelectGradeid = "";
                    }
                    setTitleText(titleName);
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
    }

    @Override
    public void showContent(List<SchSysInfoListBean.ResultBean> list, int dataSize, int pagesize) {
        // A count of zero shows the empty state and leaves the adapter's old data in place.
        if (dataSize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            // A short first page, for example 7 rows when pagesize is 10, ends load-more with its
            // footer hidden (true).
            if (dataSize < pagesize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<SchSysInfoListBean.ResultBean> list, int dataSize, int pagesize) {
        if (dataSize > 0) {
            mMainAdapter.addData(list);
        }
        // With pagesize 10, a page of 10 calls loadMoreComplete so another page can be requested;
        // a page of 4 ends load-more and keeps the end footer visible (false).
        if (dataSize < pagesize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRead(int pos) {
        // Marks the row as read in place instead of reloading the list.
        mMainAdapter.getData().get(pos).setReadType("1");
        mMainAdapter.notifyItemChanged(pos);
    }

    @Override
    public void onDelete(int pos) {
        // The row is removed from the backing list before the notify call, so the rows after it
        // shift up by one.
        mMainAdapter.getData().remove(pos);
        mMainAdapter.notifyItemRemoved(pos);
        ToastUtil.show("删除成功");
    }

    @Override
    public void showPublish(boolean show) {
        if (show) {
            mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
        } else {
            mIdTitlebar.setRightDrawable(null);
        }
    }

    @Override
    public void showSelect(GradeAndStuListBean.TeaBean teaBean, List<GradeAndStuListBean.FamBean> stuList) {
        mTeaBean = teaBean;
        if (mTeaBean != null) {
            // The title count is the teacher's grades plus the students; with no teacher it is the
            // students alone.
            setTitleState(mTeaBean.getGrade().size() + stuList.size());
        } else {
            setTitleState(stuList.size());
        }
        // mSelectPop exists here because the grade/student request is only sent after initPopWin,
        // in module "1".
        mSelectPop.setNewData(teaBean, stuList);
    }

    @Override
    protected void initInject() {
        // The dependency component sets mPresenter through SchSysInfoListActivity_MembersInjector.
        getActivityComponent().inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload the list the same way; any other result code is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                loadData();
            } else if (requestCode == 102) {
                loadData();
            }
        }
    }
}
