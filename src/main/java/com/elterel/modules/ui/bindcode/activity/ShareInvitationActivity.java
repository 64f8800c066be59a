/*
 * Shows the family members already following one student and lets the user share that student's
 * invite code. The student, school and class ids come from the extras BindManageActivity puts on
 * the intent, and they drive both the first load and pull-to-refresh. showContent uses only the
 * first returned entry: it fills the list with that entry's members and puts its invite code on
 * the footer button. Sharing needs the URL that onGetAppUrl stores after getShareInviteUrl, and
 * until that arrives a tap only shows a wait message.
 */
package com.elterel.modules.ui.bindcode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.bindcode.ShareInvitationContract;
import com.elterel.modules.model.bean.BindFamListBean;
import com.elterel.modules.presenter.bindbode.ShareInvitationPresenter;
import com.elterel.modules.ui.bindcode.adapter.ShareInvitationAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.BottomSharePopup;

import java.util.List;

/**
 * @describe 邀请家长界面（分享）
 */

public class ShareInvitationActivity extends StateActivity<ShareInvitationPresenter, ShareInvitationAdapter>
        implements ShareInvitationContract.View, View.OnClickListener {
    private Button mIdBtnShare;
    /** 弹出框 */
    private BottomSharePopup mSharePop;
    /** 邀请码 */
    private String mInviteCode;
    /** 学生名字 */
    private String mStuName;
    /** 学生id */
    private String mStuId;
    /** 学校id */
    private String mSchserId;
    /** 班级id */
    private String mClassId;
    /** 分享url */
    private String mAppUrl;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        /** 获取intent中传递的参数 */
        Intent intent = getIntent();
        // The extras are read first because initView puts the name in the title and loadData sends
        // the ids.
        mStuName = intent.getStringExtra("bind_stu_name");
        mStuId = intent.getStringExtra("bind_stu_id");
        mSchserId = intent.getStringExtra("bind_schserid");
        mClassId = intent.getStringExtra("bind_classid");

        initView();
        setTitleBar();
        initRvList();
        initPopWin();
        loadData();
        mPresenter.getShareInviteUrl();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getListData(mSchserId, mClassId, mStuId);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_share_invitation;
    }

    @Override
    public void showContent(List<BindFamListBean> listBeans) {
        // A null or empty list, or a first entry with no members, shows the empty state and leaves
        // mInviteCode and the button text unchanged.
        if (listBeans == null || listBeans.size() == 0) {
            stateEmpty();
        } else {
            List<BindFamListBean.FamBean> famList = listBeans.get(0).getFam();
            int size = famList == null ? 0 : famList.size();
            if (size == 0) {
                stateEmpty();
            } else {
                // Only the first entry's code and members are used, and any further entries are
                // ignored.
                mInviteCode = listBeans.get(0).getInvitecode();
                mIdBtnShare.setText("邀请码：" + mInviteCode);
                ((ShareInvitationAdapter) mMainAdapter).setNewData(famList);
                mMainAdapter.loadMoreEnd(true);// 禁用显示到底部的提示
                stateMain();
            }
        }
    }

    /** 获取分享连接 */
    @Override
    public void onGetAppUrl(String url) {
        this.mAppUrl = url;
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);

        // The title is the student name with a fixed suffix, so a missing name extra appears as
        // "null" in it.
        mIdTitlebar.setTitleText(mStuName + "家长");
    }

    private void initPopWin() {
        // The null check keeps one popup for the activity's lifetime. onActivityResult forwards to
        // it, so it must be created before any result arrives.
        if (mSharePop == null) {
            mSharePop = (BottomSharePopup) new BottomSharePopup(mActivity) {
                @Override
                public void socialError(String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void shareSuccess(int type) {
                    ToastUtil.show("分享成功");
                }
            }.createPopup();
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
        mMainAdapter = new ShareInvitationAdapter();
        mMainAdapter.setHeaderAndEmpty(true);
        // The footer is added before any data loads, so mIdBtnShare is already set when
        // showContent writes the code on it.
        mMainAdapter.addFooterView(getFooterView());

        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSchserId, mClassId, mStuId);
    }

    public View getFooterView() {
        // The list's parent is given only to supply layout params. attachToRoot is false, so the
        // adapter, not the parent, adds the view as a footer.
        View footerView = getLayoutInflater().inflate(R.layout.leu_footer_share_invitation, (ViewGroup) mIdRvList.getParent(), false);
        mIdBtnShare = footerView.findViewById(R.id.id_btn_share);
        mIdBtnShare.setOnClickListener(this);
        return footerView;
    }

    @Override
    public void onClick(View v) {
        /** 底部弹出框 */
        if (!TextUtils.isEmpty(mAppUrl)) {
            String title = "【" + getString(R.string.app_name) + "】" + "邀请码：" + mInviteCode;
            String text = "我在" + getString(R.string.app_name) + "关注了" + mStuName + "的成长，你也来关注吧！点击可下载App";
            mSharePop.show(mIdBtnShare, null, title, text, mAppUrl);
        } else {
            ToastUtil.show("还未获取分享内容，请稍等");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to the popup.
        mSharePop.onActivityResult(requestCode, resultCode, data);
    }
}
