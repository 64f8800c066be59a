/*
 * Shows a paged list of teachers for the school and class passed in the intent extras, with the
 * class name as the page title. initEventAndData reads the extras, sets up the title bar and the
 * list, then requests the first page. Pull-to-refresh and load-more both call the presenter's
 * getListData, and the boolean tells it whether to fetch the first page or the next one. The
 * presenter answers through showContent for a first page and showMoreContent for later pages, and
 * these decide between the empty and main states and whether paging has ended.
 */
package com.elterel.modules.ui.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.courseteacher.CourseTeacherListContract;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.presenter.statistics.StatisticsTeachListPresenter;
import com.elterel.modules.ui.statistics.adapter.StatisticsTeachListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class StatisticsTeachListActivity extends StateActivity<StatisticsTeachListPresenter,
        StatisticsTeachListAdapter> implements CourseTeacherListContract.View {

    /**
     * Both ids default to an empty string when the extra is missing, so the presenter is never
     * handed null.
     */
    private String mSchid;
    private String mClassid;

    @Override
    protected void initEventAndData() {
        super.initEventAndData();

        Intent intent = getIntent();
        mSchid = intent.getStringExtra("schid");
        if (mSchid == null) {
            mSchid = "";
        }
        mClassid = intent.getStringExtra("classid");
        if (mClassid == null) {
            mClassid = "";
        }
        String className = intent.getStringExtra("className");
        if (className == null) {
            className = "";
        }

        // The title bar view must be looked up here so mIdTitlebar is assigned before the title
        // text is set below.
        initView();
        setTitleBar();
        mIdTitlebar.setTitleText(className);
        initRvList();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // true asks for the first page; this same call is repeated by refresh().
        mPresenter.getListData(mSchid, mClassid, true);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new StatisticsTeachListAdapter(R.layout.leu_item_list_statistics_teach);
        mMainAdapter.setHeaderAndEmpty(true);
        // The adapter asks for more once the user scrolls within three items of the end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // false asks the presenter for the page after the last one received.
                mPresenter.getListData(mSchid, mClassid, false);
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // With no item animator, rows are not animated when data is replaced or appended.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is switched off during a refresh so a next-page request cannot run alongside
        // the first-page reload.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSchid, mClassid, true);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_statistics_detail_list;
    }

    /**
     * A null or empty result shows the empty state; otherwise the list is replaced. If fewer rows
     * than pagesize arrive, for example 7 with pagesize 10, paging ends at once and passing true
     * hides the end footer.
     */
    @Override
    public void showContent(CourseTeacherListBean listBean, int pagesize) {
        List<CourseTeacherListBean.ResultBean> list = listBean.getResult();
        int size = list == null ? 0 : list.size();
        if (size == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            if (size < pagesize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    /**
     * Rows are appended only when some arrived. A short page, for example 4 or 0 with pagesize 10,
     * ends paging with the end footer visible; a full page of 10 marks the load complete so the
     * next page can be requested.
     */
    @Override
    public void showMoreContent(CourseTeacherListBean listBean, int pagesize) {
        List<CourseTeacherListBean.ResultBean> list = listBean.getResult();
        int size = list == null ? 0 : list.size();
        if (size > 0) {
            mMainAdapter.addData(list);
        }
        if (size < pagesize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }
}
