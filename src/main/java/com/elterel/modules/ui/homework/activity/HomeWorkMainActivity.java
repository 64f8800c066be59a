/*
 * Shows a paged list of homework items filtered by a class or student chosen in a popup under the
 * title bar. The popup gives the loaded classes and students to the presenter, and on a pick it
 * stores mSelectBean and reloads. loadData, pull-to-refresh and load-more all call
 * mPresenter.getListData with that bean: true asks for the first page and false for the next one.
 * The presenter answers through showContent or showMoreContent with the page's item count and page
 * size, and through onRead or onDelete after an item changes. Coming back from the publish screen
 * (200) or the detail screen (102) with RESULT_OK reloads the list.
 */
package com.elterel.modules.ui.homework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.PopupWindow;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.homework.HomeWorkMainContract;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter;
import com.elterel.modules.ui.homework.adapter.HomeWorkMainAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkMainActivity extends StateActivity<HomeWorkMainPresenter, HomeWorkMainAdapter>
        implements HomeWorkMainContract.View {

    /**
     * Created once in initPopWin. onDestroy detaches its presenter, so it must be non-null by
     * then.
     */
    private ClassStuSelectPopup mSelectPop;
    /**
     * Class or student picked in the popup. It stays null until the first onSelectChanged and is
     * passed unchanged to every getListData call.
     */
    private ClassAndStuBean mSelectBean;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, HomeWorkMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Opens the selection popup under the title bar and marks the title selected. The popup's
        // dismiss listener clears that state again.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, HomeWorkPublishActivity.class);
        // onActivityResult matches request code 200 and reloads the list when the publish screen
        // returns RESULT_OK.
        mActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_homework_main;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // The order matters: initView assigns mIdTitlebar before setTitleBar and initPopWin use
        // it, and initRvList sets up the list before the popup dims mIdRvList.
        super.initEventAndData();
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // true requests the first page. refresh and a selection change use the same call.
        mPresenter.getListData(mSelectBean, true);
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
        mMainAdapter = new HomeWorkMainAdapter(R.layout.leu_item_list_homework_main, mPresenter);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the item at the clicked position, then branches on which child view was
                // tapped.
                HomeWorkListBean.ResultBean resultBean = ((HomeWorkMainAdapter) mMainAdapter).getItem(position);
                int viewId = view.getId();
                if (viewId == R.id.id_content) {
                    // 先关闭侧边栏
                    EasySwipeMenuLayout swipeMenuLayout = (EasySwipeMenuLayout) view.getParent();
                    // This assumes id_content is a direct child of an EasySwipeMenuLayout, or the
                    // cast fails.
                    swipeMenuLayout.resetStatus();
                    // 更新已读人数
                    if ("0".equals(resultBean.getReadType())) {
                        mPresenter.addHomeWorkRead(String.valueOf(resultBean.getSerID()), resultBean.getSchSerID(),
                                resultBean.getClassID(), position);
                    }
                    // 跳转到详情页
                    Intent intent = new Intent(mActivity, HomeWorkDetailsActivity.class);
                    intent.putExtra("homework_details", resultBean);
                    // The presenter's class/student list must be an ArrayList of Parcelable items
                    // for this cast to hold.
                    intent.putParcelableArrayListExtra("homework_details_classandstulist", (ArrayList<? extends Parcelable>) mPresenter.getmClassAndStuBeanList());
                    // onActivityResult matches request code 102 and reloads when the detail screen
                    // returns RESULT_OK.
                    startActivityForResult(intent, 102);
                } else if (viewId == R.id.id_txt_delete) {
                    // The position is passed through so that onDelete can remove the same row when
                    // the presenter reports success.
                    mPresenter.deleteHomeWork(String.valueOf(resultBean.getSerID()), resultBean.getUserID(),
                            resultBean.getClassID(), resultBean.getSchSerID(), position);
                }
            }
        });
        // A load-more request starts when 3 items remain before the end of the list.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // false asks for the next page, and the results arrive in showMoreContent.
                mPresenter.getListData(mSelectBean, false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void refresh() {
        // Load-more is turned off while a full reload runs, so a next-page request does not start
        // during the refresh.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, true);
    }

    private void initPopWin() {
        if (mSelectPop == null) {
            // Built only once. The list is dimmed while the popup is showing.
            mSelectPop = (ClassStuSelectPopup) new ClassStuSelectPopup(mActivity, true, 1).setDimView(mIdRvList)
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
                    // The title state gets the combined count, e.g. 2 classes and 3 students give
                    // 5.
                    setTitleState(classBeanList.size() + stuBeanList.size());
                    if (classBeanList.size() > 0) {
                        // The right title icon is set only when at least one class came back.
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    }
                    mPresenter.setClassAndStuBeanList(classBeanList, stuBeanList);
                }

                @Override
                public void onSelectChanged(ClassAndStuBean selectBean, String titleName) {
                    setTitleText(titleName);
                    mSelectBean = selectBean;
                    // A new selection always restarts from the first page.
                    loadData();
                }
            });
            // Called after the listeners are attached, so the data callbacks can reach this
            // screen.
            mSelectPop.createPopup();
        }
    }

    @Override
    public void showContent(List<HomeWorkListBean.ResultBean> resultBeanList, int current, int per) {
        // current is the number of items in this page. At 0 the empty state is shown and the
        // adapter data is not replaced.
        if (current == 0) {
            stateEmpty();
        } else {
            ((HomeWorkMainAdapter) mMainAdapter).setNewData(resultBeanList);
            if (current < per) {
                // Example: per 10 and current 4 sets the data, ends loading at once, and true
                // hides the end-of-list footer.
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<HomeWorkListBean.ResultBean> resultBeanList, int current, int per) {
        // An empty page adds nothing but still ends loading, because 0 < per.
        if (current > 0) {
            ((HomeWorkMainAdapter) mMainAdapter).addData(resultBeanList);
        }
        // Example: current 10 and per 10 calls loadMoreComplete, so another page may be requested.
        // current 7 ends loading and shows the footer.
        if (current < per) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRead(int pos) {
        ((HomeWorkMainAdapter) mMainAdapter).getData().get(pos).setReadType("1");
        mMainAdapter.notifyItemChanged(pos);
    }

    @Override
    public void onDelete(int pos) {
        ((HomeWorkMainAdapter) mMainAdapter).getData().remove(pos);
        mMainAdapter.notifyItemRemoved(pos);
        ToastUtil.show("删除成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Both request codes reload from the first page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) { // 如果是发布回调则刷新列表
                loadData();
            } else if (requestCode == 102) { // 如果是详情页回调,则刷新列表
                loadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This relies on initPopWin having run, because mSelectPop is used without a null check.
        mSelectPop.detachPresenter();
    }
}
