package com.elterel.modules.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elterel.modules.R;

/**
 * A screen whose content is one list (id_rv_list) inside a swipe refresh (id_swipe_refresh),
 * with the loading, empty, error and no-network states of its presenter.
 */
public abstract class StateActivity<T extends BasePresenter, A extends BaseQuickAdapter> extends BaseActivity<T> {

    protected RecyclerView mIdRvList;
    protected SwipeRefreshLayout mIdSwipeRefresh;
    protected A mMainAdapter;
    private StateViewHelper mStates;

    @Override
    protected void initEventAndData() {
        mIdRvList = (RecyclerView) findViewById(R.id.id_rv_list);
        mIdSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipe_refresh);
        mStates = new StateViewHelper(mIdSwipeRefresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    protected void loadData() {
        stateLoading();
    }

    @Override
    public void stateLoading() {
        mStates.loading();
    }

    @Override
    public void stateMain() {
        mStates.main();
    }

    @Override
    public void stateEmpty() {
        mStates.message("暂无数据");
    }

    @Override
    public void stateError(int type) {
        mStates.message("数据加载失败，点击重试");
    }

    @Override
    public void stateNoNetWork() {
        mStates.message("网络未连接，点击重试");
    }
}
