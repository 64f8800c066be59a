/*
 * Shows a paged, pull-to-refresh list of leave requests, filtered by the class or student picked
 * in a popup that drops from the title bar. Picking in the popup stores mSelectBean and reloads
 * the list; getListData gets true for a first page and false for the next page. showContent
 * replaces the list with a first page and showMoreContent appends a later one. Row taps open the
 * detail screen and the right title button opens the request form; both are started for a result,
 * so a RESULT_OK return reloads the list. initPopWin must have run before clickTitleCtv or
 * onDestroy touch the popup.
 */
package com.elterel.modules.ui.vacatestu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.PopupWindow;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.vacatestu.VacateContract;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.presenter.vacatestu.VacatePresenter;
import com.elterel.modules.ui.vacatestu.adapter.VacateStuHistoryAdapter;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class VacateActivity extends StateActivity<VacatePresenter,VacateStuHistoryAdapter> implements VacateContract.View{

    /**
     * Built once in initPopWin; clickTitleCtv and onDestroy dereference it, so it must exist by
     * then.
     */
    private ClassStuSelectPopup mSelectPop;
    /**
     * Stays null until onSelectChanged fires; whatever it holds is passed unchanged to every
     * getListData call.
     */
    private ClassAndStuBean mSelectBean;


    public static void actionStart(Context context){
        Intent intent = new Intent(context, VacateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Opens the popup under the title bar; the popup's dismiss listener clears the selected
        // state set on the next line.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, VacateStuAskActivity.class);
        // Request code 200 is matched in onActivityResult so a submitted request reloads the list.
        mActivity.startActivityForResult(intent,200);
    }


    @Override
    protected int getLayout() {
        return R.layout.leu_activity_vacate_stu_list;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // initView must run first so mIdTitlebar is set before setTitleBar and initPopWin use it.
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // True requests the first page, which showContent puts in place of the current data.
        mPresenter.getListData(mSelectBean,true);
    }

    private void initView(){
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }
    private void initRvList(){
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new VacateStuHistoryAdapter(R.layout.leu_item_list_vacate);
        // Keeps the header shown together with the empty view.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VacateListBean.ResultBean bean = mMainAdapter.getItem(position);
                Intent intent = new Intent(mActivity,VacateStuDetailActivity.class);
                intent.putExtra("vacate_detail",bean);
                // Request code 102 is matched in onActivityResult; the detail screen returns
                // RESULT_OK after an approval.
                startActivityForResult(intent,102);
            }
        });
        // Load-more fires when the list scrolls within 3 items of the end, not only at the last
        // row.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // False requests the next page, which showMoreContent appends.
                mPresenter.getListData(mSelectBean,false);
            }
        },mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin(){
        // The guard keeps a single popup even if initialisation runs again.
        if (mSelectPop == null){
            mSelectPop = new ClassStuSelectPopup(mActivity,true,1);
            mSelectPop.setDimView(mIdRvList);
            mSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIdTitlebar.getTitleCtv().setSelected(false);
                }
            });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
                    // The title state gets the total count, e.g. 2 classes and 3 students give 5.
                    setTitleState(classList.size()+stuList.size());

                    //有学生时显示请假按钮
                    if (stuList.size()>0){
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    }
                }

                @Override
                public void onSelectChanged(ClassAndStuBean classAndStuBean, String titleName) {
                    setTitleText(titleName);
                    // Stored before loadData so the reload is filtered by the new choice.
                    mSelectBean = classAndStuBean;
                    loadData();
                }
            });

            mSelectPop.createPopup();
        }
    }


    /**
     * Load-more is turned off so scrolling cannot request a next page while the first page
     * reloads.
     */
    public void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean,true);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload the first page; cancelled returns and other codes leave the
        // list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200){
                loadData();
            }else if (requestCode == 102){
                loadData();
            }
        }
    }

    @Override
    public void showContent(VacateListBean vacateListBean, int pagesize) {
        List<VacateListBean.ResultBean> list = vacateListBean.getResult();

        // A null result counts as an empty page and shows the empty state.
        int listSize =list==null?0:list.size();
        if (listSize == 0){
            stateEmpty();
        }else{
            mMainAdapter.setNewData(list);
            // A first page shorter than a full page means there is nothing more, e.g. 7 rows with
            // pagesize 10 ends load-more, and true hides the end footer.
            if (listSize<pagesize){
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }


    }

    @Override
    public void showMoreContent(VacateListBean vacateListBean, int pagesize) {
        List<VacateListBean.ResultBean> list = vacateListBean.getResult();

        int listSize =list==null?0:list.size();
        if (listSize>0){
            mMainAdapter.addData(list);
        }
        // A short page such as 4 of 10 ends paging with the end footer shown; a full page keeps
        // load-more on.
        if (listSize < pagesize){
            mMainAdapter.loadMoreEnd(false);
        }else{
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initPopWin having created the popup.
        mSelectPop.detachPresenter();
    }
}
