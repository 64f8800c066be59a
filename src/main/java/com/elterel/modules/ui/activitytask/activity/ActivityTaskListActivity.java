/*
 * Lists activities or tasks, depending on a module-type string: "1" means activity, and any other
 * value means task. A search box, a class and student popup and pull-to-refresh all feed the same
 * presenter request. They use getListData with the current selection, the search text and the
 * module type. The first flag is true for a first page and false for more pages. The presenter
 * replies through showContent, showMoreContent and onDelete, which update the paged adapter.
 * Returning with RESULT_OK from the publish or detail screen reloads the list.
 */
package com.elterel.modules.ui.activitytask.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.activitytask.ActivityTaskListContract;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter;
import com.elterel.modules.ui.activitytask.adapter.ActivityTaskListAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.List;

/**
 * 小活动/小任务列表页
 */

public class ActivityTaskListActivity extends
        StateActivity<ActivityTaskListPresenter, ActivityTaskListAdapter>
        implements ActivityTaskListContract.View {


    private EditText mIdEdtSearch;
    private LinearLayout mIdLLayoutContent;
    private ClassStuSelectPopup mSelectPop;
    /**
     * This holds the trimmed search text, kept current by the TextWatcher. It is sent with every
     * request, but a search only starts on the IME search action.
     */
    private String mSearchtile = "";
    /**
     * Set from the activity_task_module_type extra and passed on to the publish and detail screens
     * and to every presenter call.
     */
    private String mModuleType;

    /**
     * This stays null until the popup reports a selection, and it is passed to getListData as it
     * is.
     */
    private ClassAndStuBean mSelectBean;


    public static void actionStartActivity(Context context) {
        Intent intent = new Intent(context, ActivityTaskListActivity.class);
        // The value "1" opens the list in activity mode, and actionStartTask passes "2" for task
        // mode.
        intent.putExtra("activity_task_module_type", "1");
        context.startActivity(intent);
    }

    public static void actionStartTask(Context context) {
        Intent intent = new Intent(context, ActivityTaskListActivity.class);
        intent.putExtra("activity_task_module_type", "2");
        context.startActivity(intent);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // The title stays marked as selected while the popup is open, and the popup's dismiss
        // listener clears it.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, ActivityTaskPublishActivity.class);
        intent.putExtra("activity_task_module_type", mModuleType);
        // Request code 200 is matched in onActivityResult to reload after publishing.
        mActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_list;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // This must be read before initView, because initMTypesView chooses the title and hint
        // from it.
        mModuleType = getIntent().getStringExtra("activity_task_module_type");
        initView();
        setTitleBar();
        initRvList();
        // The popup is created last because it needs mIdLLayoutContent as its dim view and
        // mIdTitlebar for its callbacks.
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The true flag requests the list from the start, while the load-more listener passes
        // false.
        mPresenter.getListData(mSelectBean, mSearchtile, mModuleType, true);
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdEdtSearch = findViewById(R.id.id_edt_search);
        mIdLLayoutContent = findViewById(R.id.id_lLayout_content);
        mIdEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchtile = mIdEdtSearch.getText().toString().trim();
            }
        });

        mIdEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadData();
                }
                // Returning true consumes every editor action, not only the search action.
                return true;
            }
        });

        initMTypesView();
    }


    private void initMTypesView() {
        // "1" 为小活动，其余为小任务
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("小活动");
            mIdEdtSearch.setHint(R.string.leu_class_activity_search_hint);
        } else {
            mIdTitlebar.setTitleText("小任务");
            mIdEdtSearch.setHint(R.string.leu_task_search_hint);
        }
    }


    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The adapter receives the presenter directly, as well as the layout.
        mMainAdapter = new ActivityTaskListAdapter(R.layout.leu_item_list_activity_task, mPresenter);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ActivityTaskListBean.ResultBean curInformBean = mMainAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_content) {
                    // The clicked content view's parent is cast to the swipe layout. Resetting it
                    // closes an open swipe menu before the detail screen opens.
                    final EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout) view.getParent();
                    easySwipeMenuLayout.resetStatus();
                    Intent intent = new Intent(mActivity, ActivityTaskDetailActivity.class);
                    intent.putExtra("classactivity_curinformbean", curInformBean);
                    intent.putExtra("classactivity_uerid", mPresenter.getmUserId());
                    intent.putExtra("classactivity_types", mPresenter.getmTypes());
                    intent.putExtra("classactivity_name", mPresenter.getmUserName());
                    intent.putExtra("activity_task_module_type", mModuleType);
                    // Request code 102 is matched in onActivityResult to reload after viewing the
                    // details.
                    mActivity.startActivityForResult(intent, 102);

                    // 未读的条目上报已读
                    if ("0".equals(curInformBean.getReadType())) {
                        mPresenter.addClassActivityRead(String.valueOf(curInformBean.getSerID()), curInformBean.getSchSerID(), curInformBean.getClassID(), mModuleType);
                    }
                } else if (id == R.id.id_txt_delete) {
                    // The row position goes to the presenter with the ids, and onDelete later
                    // removes a row by position.
                    mPresenter.deleteClassActivity(String.valueOf(curInformBean.getSerID()), curInformBean.getUserID(), curInformBean.getClassID(), curInformBean.getSchSerID(), mModuleType, position);
                }
            }
        });
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The false flag asks for the next page, and showMoreContent handles the reply.
                mPresenter.getListData(mSelectBean, mSearchtile, mModuleType, false);
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin() {
        // This guard makes sure the popup is built only once.
        if (mSelectPop == null) {
            mSelectPop = (ClassStuSelectPopup) new ClassStuSelectPopup(mActivity, true, 1)
                    .setDimView(mIdLLayoutContent)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classBeanList, List<ClassAndStuBean> stuBeanList) {
                    // The add button appears only when at least one class came back.
                    if (classBeanList.size() > 0) {
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    }
                    mPresenter.setClassAndStuBeanList(classBeanList, stuBeanList);
                    // The title state receives the total of class and student entries.
                    setTitleState(classBeanList.size() + stuBeanList.size());
                }

                @Override
                public void onSelectChanged(ClassAndStuBean selectBean, String titleName) {
                    setTitleText(titleName);
                    mSelectBean = selectBean;
                    // A new selection updates the title and reloads the list from the first page.
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is turned off while refreshing, so a page request cannot overlap the refresh.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, mSearchtile, mModuleType, true);
    }

    @Override
    public void showContent(ActivityTaskListBean activityTaskListBean, int pagesize) {
        List<ActivityTaskListBean.ResultBean> list = activityTaskListBean.getResult();
        int listsize = list == null ? 0 : list.size();
        // An empty or null result shows the empty state and leaves the adapter's old data in
        // place.
        if (listsize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            // A short first page means there is nothing more to load. For example, 7 rows with a
            // page size of 10 ends paging.
            if (listsize < pagesize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(ActivityTaskListBean activityTaskListBean, int pagesize) {
        List<ActivityTaskListBean.ResultBean> list = activityTaskListBean.getResult();
        int listsize = list == null ? 0 : list.size();
        // With a page size of 10, receiving 10 rows calls loadMoreComplete and allows another
        // request, while 0 to 9 rows ends paging. The bean must not be null.
        if (listsize > 0) {
            mMainAdapter.addData(list);
        }
        if (listsize < pagesize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRead(int position) {

    }

    @Override
    public void onDelete(int position) {
        // The row is removed from the backing list first, so that notifyItemRemoved matches the
        // data. The positions of the rows after it shift down by one.
        mMainAdapter.getData().remove(position);
        mMainAdapter.notifyItemRemoved(position);
        ToastUtil.show("删除成功");
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload the list, but only when the started screen returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            // 200: 发布返回，102: 详情返回
            if (requestCode == 200) {
                loadData();
            } else if (requestCode == 102) {
                loadData();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This assumes initPopWin has run. Otherwise mSelectPop is null and this call throws.
        mSelectPop.detachPresenter();
    }
}
