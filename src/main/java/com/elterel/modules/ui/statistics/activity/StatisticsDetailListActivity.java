/*
 * Shows a paged list of class-space entries for one module, chosen by the typeCode extra and
 * narrowed by the school, class and user IDs from the intent. Code "2010" uses the presenter's
 * leave-list request with the date type instead of the user ID, and every other code uses the
 * general list request. Pages come back through showContent and showMoreContent. Tapping a row of
 * code "2007" or "2008" opens StatisticsActivityTaskActivity with that row and module type 1 or 2,
 * and a row's video image opens the video player.
 */
package com.elterel.modules.ui.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.statistics.StatisticsDetailListContract;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.presenter.statistics.StatisticsDetailListPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.statistics.adapter.StatisticsDetailListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 班级空间 - 统一列表界面
 * - 班级通知、班级圈、作业备忘、成长记录、小活动、小任务、今日请假
 * 注：小活动、小任务有统一详情。
 */
public class StatisticsDetailListActivity extends StateActivity<StatisticsDetailListPresenter,
        StatisticsDetailListAdapter> implements StatisticsDetailListContract.View {

    private String mDateType;
    /**
     * Not defaulted, so it may be null; the literal-first equals tests below then match no branch
     * instead of throwing.
     */
    private String mTypeCode;
    private String mSchid;
    private String mClassid;
    private String mUserid;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_statistics_detail_list;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        Intent intent = getIntent();
        mTypeCode = intent.getStringExtra("typeCode");
        mSchid = intent.getStringExtra("schid");
        // Missing string extras become empty strings, so setTitle's emptiness tests and the
        // presenter calls get non-null values.
        mSchid = mSchid == null ? "" : mSchid;
        mClassid = intent.getStringExtra("classid");
        mClassid = mClassid == null ? "" : mClassid;
        mUserid = intent.getStringExtra("userid");
        mUserid = mUserid == null ? "" : mUserid;
        String className = intent.getStringExtra("className");
        className = className == null ? "" : className;
        String userName = intent.getStringExtra("userName");
        userName = userName == null ? "" : userName;
        mDateType = intent.getStringExtra("dateType");
        mDateType = mDateType == null ? "" : mDateType;

        initView();
        setTitleBar();
        // A code outside this list leaves the title text unset by this method.
        if ("2001".equals(mTypeCode)) {
            setTitle(className, userName, "班级通知");
        } else if ("2002".equals(mTypeCode)) {
            setTitle(className, userName, "班级圈");
        } else if ("2003".equals(mTypeCode)) {
            setTitle(className, userName, "作业备忘");
        } else if ("2004".equals(mTypeCode)) {
            setTitle(className, userName, "成长记录");
        } else if ("2007".equals(mTypeCode)) {
            setTitle(className, userName, "小活动");
        } else if ("2008".equals(mTypeCode)) {
            setTitle(className, userName, "小任务");
        } else if ("2010".equals(mTypeCode)) {
            setTitle(className, userName, "今日请假");
        }
        // Runs after initRvList, so the adapter that showContent fills already exists.
        initRvList();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The same "2010" test is repeated in refresh and in the load-more listener, and all three
        // must change together. The leave request takes date type, school and class but no user
        // ID; true is the flag refresh also passes, false the one load-more passes.
        if ("2010".equals(mTypeCode)) {
            mPresenter.getLeaveListData(mDateType, mSchid, mClassid, true);
        } else {
            mPresenter.getListData(mTypeCode, mSchid, mClassid, mUserid, true);
        }
    }

    /**
     * Picks the title from what the list is narrowed to: a class ID gives the class name,
     * otherwise a user ID gives the user name, otherwise the module name. Example: classid "" and
     * userid "u7" show the user name even when className is set.
     */
    private void setTitle(String className, String userName, String moduleName) {
        if (!TextUtils.isEmpty(mClassid)) {
            mIdTitlebar.setTitleText(className);
        } else if (!TextUtils.isEmpty(mUserid)) {
            mIdTitlebar.setTitleText(userName);
        } else {
            mIdTitlebar.setTitleText(moduleName);
        }
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new StatisticsDetailListAdapter();

        mMainAdapter.setHeaderAndEmpty(true);

        // The extra keys and the module types 1 and 2 must match what
        // StatisticsActivityTaskActivity reads; rows of any other module do nothing when tapped.
        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsDetailListBean entity = (StatisticsDetailListBean) mMainAdapter.getItem(position);

                if ("2007".equals(mTypeCode)) {// 小活动
                    Intent intent = new Intent(mActivity, StatisticsActivityTaskActivity.class);
                    intent.putExtra("classactivity_curinformbean", entity);
                    intent.putExtra("activity_task_module_type", 1);
                    startActivity(intent);
                } else if ("2008".equals(mTypeCode)) {// 小任务
                    Intent intent = new Intent(mActivity, StatisticsActivityTaskActivity.class);
                    intent.putExtra("classactivity_curinformbean", entity);
                    intent.putExtra("activity_task_module_type", 2);
                    startActivity(intent);
                }
            }
        });
        // Only the video image reacts, playing the row's imgUrl.
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsDetailListBean entity = (StatisticsDetailListBean) mMainAdapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.id_img_video) {
                    VideoPlayActivity.actionStart(mActivity, entity.getImgUrl());
                }
            }
        });
        // Asks for the next page when three rows remain below the visible end, using the same
        // "2010" split as loadData with false.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if ("2010".equals(mTypeCode)) {
                    mPresenter.getLeaveListData(mDateType, mSchid, mClassid, false);
                } else {
                    mPresenter.getListData(mTypeCode, mSchid, mClassid, mUserid, false);
                }
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);

    }

    /**
     * Shows the spinner and turns load-more off, so no next-page request runs while page one is
     * requested again.
     */
    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        if ("2010".equals(mTypeCode)) {
            mPresenter.getLeaveListData(mDateType, mSchid, mClassid, true);
        } else {
            mPresenter.getListData(mTypeCode, mSchid, mClassid, mUserid, true);
        }
    }

    @Override
    public void showContent(List<StatisticsDetailListBean> listBeans, int dataSize, int pagesize) {
        // Zero rows switch to the empty state; a short first page, such as 7 rows of 10, calls
        // loadMoreEnd(true), so no load-more footer shows.
        if (dataSize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(listBeans);
            if (dataSize < pagesize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<StatisticsDetailListBean> listBeans, int dataSize, int pagesize) {
        // Non-empty pages are appended. A page shorter than pagesize ends paging with the end
        // footer shown, and a full page marks the load done so another can fire.
        if (dataSize > 0) {
            mMainAdapter.addData(listBeans);
        }
        if (dataSize < pagesize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }
}
