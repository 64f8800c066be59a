/*
 * Lists the students the user follows and lets them open an invite screen for one or unfollow one.
 * initEventAndData wires the views and list, subscribes to BindStuEvent, then requests the list.
 * showContent takes the returned list, and onCancelAttention handles a confirmed unfollow by
 * dropping the row and posting a type-0 BindStuEvent. Pull-to-refresh and incoming type-1 events
 * both request the list again. The title bar's right action opens InputCodeActivity, and the flow
 * that follows it posts that type-1 event back here.
 */
package com.elterel.modules.ui.bindcode.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.bindcode.BindManageContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.BindManageListBean;
import com.elterel.modules.model.event.BindStuEvent;
import com.elterel.modules.presenter.bindbode.BindManagePresenter;
import com.elterel.modules.ui.bindcode.adapter.BindManageAdapter;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * @describe 我的关注（关联学生管理）
 */

public class BindManageActivity extends StateActivity<BindManagePresenter, BindManageAdapter>
        implements BindManageContract.View {

    /** 取消关注的学生id */
    private String mUnBindUserid;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BindManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        initView();
        setTitleBar();
        initRvList();
        // Subscribing before the first load means any later type-1 bind event reloads the list
        // until the activity is destroyed.
        registerBindStu();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getListData();
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_bind_manage;
    }

    private void initView() {
        // Assigned here so the title bar reference exists when setTitleBar runs next.
        mIdTitlebar = findViewById(R.id.id_titlebar);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new BindManageAdapter(R.layout.leu_item_list_bind_manage);
        // Lets a header and the empty view show at the same time.
        mMainAdapter.setHeaderAndEmpty(true);
        /** 条目监听 */
        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BindManageListBean bean= (BindManageListBean) adapter.getItem(position);
                // 跳转-邀请家长
                Intent intent = new Intent(mActivity, ShareInvitationActivity.class);
                // These four extra keys are the ones ShareInvitationActivity reads in its
                // initEventAndData, so renaming a key on one side breaks the other.
                intent.putExtra("bind_stu_name", bean.getStuName());
                intent.putExtra("bind_stu_id", bean.getStuSerID());
                intent.putExtra("bind_schserid", bean.getSchSerID());
                intent.putExtra("bind_classid", bean.getClassID());
                startActivity(intent);
            }
        });
        /** 条目子控件监听 */
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is final so that the dialog callback, which runs later, still acts on
                // the row that was tapped. Only the cancel text view is handled here, and other
                // child views do nothing.
                final BindManageListBean bean = (BindManageListBean) adapter.getData().get(position);
                if (view.getId() == R.id.id_txt_cancel) {
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_cancel_attention)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The id is kept in a field because onCancelAttention receives
                                    // only the list and the position, yet it must post this id in
                                    // the unfollow event.
                                    mUnBindUserid = bean.getStuSerID();
                                    mPresenter.cancelAttention(mUnBindUserid, bean.getFamSerID(), position);
                                }
                            })
                            .show();
                }
            }
        });

        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, the removal in onCancelAttention updates the rows without
        // animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void refresh() {
        // Shows the spinner and turns off load-more while the full list is fetched again.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData();
    }

    @Override
    public void showContent(List<BindManageListBean> listBeans) {
        // A null list counts as empty, so both null and zero items show the empty state instead of
        // calling size() on null.
        int size = listBeans == null ? 0 : listBeans.size();
        if (size == 0) {
            stateEmpty();
        } else {
            ((BindManageAdapter) mMainAdapter).setNewData(listBeans);
            mMainAdapter.loadMoreEnd(true);// 禁用显示到底部的提示
            stateMain();
        }
    }

    /** 取消关注成功 */
    @Override
    public void onCancelAttention(List<BindManageListBean> listBeans, int pos) {
        ((BindManageAdapter) mMainAdapter).getData().remove(pos);
        // The row is removed from the adapter's own data and then notified, which keeps the later
        // positions in step. For example, removing pos 1 of three rows moves the old row 2 to
        // index 1. The list passed in is not used.
        mMainAdapter.notifyItemRemoved(pos);
        ToastUtil.show("取消成功");

        // 类型0：取消关注
        RxBus.getInstance().post(new BindStuEvent(mUnBindUserid, 0));
    }

    /**
     * 绑定学生界面发送绑定成功事件，当前界面接受
     */
    @SuppressLint("CheckResult")
    private void registerBindStu() {
        // bindUntilEvent disposes the subscription on DESTROY. Type 0, which this screen posts
        // itself on unfollow, is ignored here, and only type 1 reloads.
        RxBus.getInstance().register(BindStuEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BindStuEvent>() {
                    @Override
                    public void accept(BindStuEvent bindStuEvent) throws Exception {
                        int type = bindStuEvent.getType();
                        if (type == 1) {
                            /** 绑定 */
                            loadData();
                        }
                    }
                });
    }

    @Override
    protected void clickRightCtv() {
        // After the base handling, this opens invite code entry, and a successful bind there comes
        // back as a type-1 event.
        super.clickRightCtv();
        /** 邀请码添加孩子 */
        InputCodeActivity.actionStart(mActivity);
    }

}
