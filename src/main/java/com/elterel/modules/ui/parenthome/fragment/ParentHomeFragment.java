/*
 * Shows a parent's home feed in a paged, pull-to-refresh list and forwards every user action on it
 * to the injected presenter, which reports back through the view-contract callbacks. A tap on an
 * item child records that item and its position in shared fields. The "more" popup, the comment
 * box and the share popup then act on that remembered item. The comment box is placed beside the
 * chosen row when the soft keyboard opens and is dismissed when the keyboard closes. Setup must
 * run in the order given in initEventAndData, because later steps use views and helpers created by
 * earlier ones.
 */
package com.elterel.modules.ui.parenthome.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.StateFragment;
import com.elterel.modules.base.contract.parenthome.ParentHomeContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.model.event.LinkEvent;
import com.elterel.modules.presenter.parenthome.ParentHomePresenter;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity;
import com.elterel.modules.ui.parenthome.adapter.HomePageListAdapter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.CircleViewHelper;
import com.elterel.modules.util.KeyboardControlMnanager;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.commentwidget.CommentBox;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.elterel.modules.widget.ppw.MorePopup;
import com.elterel.utils.ModuleNav;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class ParentHomeFragment extends StateFragment<ParentHomePresenter, HomePageListAdapter> implements ParentHomeContract.View {
    private CommentBox mIdCommentBox;

    private CircleViewHelper mViewHelper;

    private MorePopup mMorePopup;

    /**
     * Item whose child view was tapped most recently; the popup callbacks and onShare read it, so
     * they act on whatever row was tapped last.
     */
    private HomePageListBean.ResultBean mMoreBean;

    /**
     * Position passed to the child-click callback for mMoreBean, handed unchanged to the presenter
     * for like and comment requests.
     */
    private int mMorePosition;

    private BottomSharePopup mSharePop;

    /**
     * Row view used to anchor the comment box and the share popup; only a read-icon tap on a
     * "HomeSch_ClassCircle" item sets it.
     */
    private View mMoreView;

    private CommentBox.OnCommentSendClickListener onCommentSendClickListener = new CommentBox
            .OnCommentSendClickListener() {

        @Override
        public void onCommentSendClick(View v, IComment comment, String commentContent) {
            if (StringUtils.isEmpty(commentContent)) {
                ToastUtil.show("内容不能为空");
                return;
            }
            // The helper stores the position given to showCommentBox, and this handler treats it
            // as a position that counts header rows.
            int itemPos = mViewHelper.getCommentItemDataPosition();
            // A stored position outside the data rows is dropped here.
            if (itemPos < mMainAdapter.getHeaderLayoutCount()
                    || itemPos - mMainAdapter.getHeaderLayoutCount() >= mMainAdapter.getData().size()) {
                return;
            }
            final int dataPos = itemPos - mMainAdapter.getHeaderLayoutCount();
            // A non-null comment means a reply to an existing comment; it is cast only when it is
            // a class-circle comment, otherwise null goes to the presenter.
            if (comment != null) {
                ClassCircleListBean.ResultEntity.CommentEntity commentEntity = null;
                if(comment instanceof ClassCircleListBean.ResultEntity.CommentEntity){
                    commentEntity = (ClassCircleListBean.ResultEntity.CommentEntity) comment;
                }
                mPresenter.replyComment(mMainAdapter.getData(), commentEntity, dataPos,
                        commentContent, mMainAdapter.getData().get(dataPos).getTableName());
            } else {
                mPresenter.addComment(mMainAdapter.getData(),dataPos, commentContent);
            }
            // The draft is cleared and the box closed right after the request is sent, without
            // waiting for the presenter's result.
            mIdCommentBox.clearDraft();
            mIdCommentBox.dismissCommentBox(true);
        }
    };

    public ParentHomeFragment() {
    }

    public static ParentHomeFragment newInstance() {
        Bundle args = new Bundle();
        ParentHomeFragment fragment = new ParentHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_fragment_message_list;
    }

    @Override
    protected void initEventAndData() {
        // The base class sets up the views this method uses, so it must run first.
        super.initEventAndData();
        initView();
        // Must follow initView, because the keyboard listener reads mIdCommentBox and mViewHelper.
        initKeyboardHeightObserver();
        initRvList();
        // Runs after initRvList; its popup callbacks read mMoreBean and mMorePosition, which only
        // the list's child-click listener sets.
        initPopWin();

        mPresenter.getCacheData();
        mPresenter.getClassAndChildList();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Passing true requests the first page again, the same call refresh() makes.
        mPresenter.getListData(true);
    }

    private void initView() {
        mIdCommentBox = (CommentBox) mView.findViewById(R.id.id_commentBox);
        // The helper is created only once, so the stored anchor and item position survive if this
        // runs again.
        if (mViewHelper == null) {
            mViewHelper = new CircleViewHelper(mActivity);
        }
        mIdCommentBox.setOnCommentSendClickListener(onCommentSendClickListener);
    }

    /**
     * 软键盘高度观察
     */
    private void initKeyboardHeightObserver() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(mActivity, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {

            View anchorView;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                int commentType = mIdCommentBox.getCommentType();
                if (isVisible) {
                    // Whenever the keyboard opens, the list is scrolled so the comment box lines
                    // up with the anchor row stored in the helper.
                    anchorView = mViewHelper.alignCommentBoxToView(mIdRvList, mIdCommentBox, commentType);
                } else {
                    // Passes false, where the send handler passes true after a send.
                    mIdCommentBox.dismissCommentBox(false);
                }
            }
        });
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new HomePageListAdapter(mPresenter);
        // Keeps header and footer visible while the empty view is showing.
        mMainAdapter.setHeaderAndEmpty(true);

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HomePageListBean.ResultBean entity =  mMainAdapter.getItem(position);
                mMoreBean = entity;
                mMorePosition = position;
                int viewId = view.getId();
                if (viewId == R.id.id_txt_link) {
                    // A link is published as an event on the bus instead of being opened here.
                    RxBus.getInstance().post(new LinkEvent(entity.getLinks()));
                } else if (viewId == R.id.id_img_read) {
                    if(TextUtils.equals("HomeSch_Task",entity.getTableName())){
                        // A read request is sent only while the item is marked "0"; onRead later
                        // sets it to "1", so repeated taps do not resend it.
                        if("0".equals(entity.getReadType())){
                            mPresenter.addHomeWorkRead(String.valueOf(entity.getSerid()),
                                    entity.getSchserid(), entity.getClassid(), position);
                        }
                    }else if(TextUtils.equals("HomeSch_ClassNotice",entity.getTableName())){
                        if("0".equals(entity.getReadType())){
                            mPresenter.addClassInformRead(String.valueOf(entity.getSerid()),
                                    entity.getSchserid(), entity.getClassid(), position);
                        }
                    }else if(TextUtils.equals("HomeSch_ClassCircle",entity.getTableName())){
                        // Climbs exactly four parents from the tapped icon to reach the row view,
                        // so this breaks if the item layout's nesting depth changes.
                        mMoreView = (View) view.getParent().getParent().getParent().getParent();
                        mMorePopup.showAtAnchorView(view, 0, 1, 0, 0);
                    }else if(TextUtils.equals("7",entity.getTableName())){
                        //班级活动已读接口
                        if("0".equals(entity.getReadType())){
                            mPresenter.addActivityTaskRead(String.valueOf(entity.getSerid()),
                                    entity.getSchserid(), entity.getClassid(),"1", position);
                        }
                        // The detail screen opens on every tap, even when the item was already
                        // read; only the module type extra differs from the branch for "8".
                        Intent intent = new Intent(mActivity,ActivityTaskDetailActivity.class);
                        intent.putExtra("classactivity_item_uerid",entity.getUserid());
                        intent.putExtra("classactivity_serid",String.valueOf(entity.getSerid()));
                        intent.putExtra("classactivity_classid",entity.getClassid());
                        intent.putExtra("activity_task_module_type","1");
                        mActivity.startActivity(intent);
                    }else if (TextUtils.equals("8",entity.getTableName())){
                        //班级提醒已读接口
                        if("0".equals(entity.getReadType())){
                            mPresenter.addActivityTaskRead(String.valueOf(entity.getSerid()),
                                    entity.getSchserid(), entity.getClassid(),"2", position);
                        }
                        Intent intent = new Intent(mActivity,ActivityTaskDetailActivity.class);
                        intent.putExtra("classactivity_item_uerid",entity.getUserid());
                        intent.putExtra("classactivity_serid",String.valueOf(entity.getSerid()));
                        intent.putExtra("classactivity_classid",entity.getClassid());
                        intent.putExtra("activity_task_module_type","2");
                        mActivity.startActivity(intent);
                    }else if(TextUtils.equals("9",entity.getTableName())){
                        //系统公告已读接口
                        if("0".equals(entity.getReadType())){
                            mPresenter.addSchSysInformRead(String.valueOf(entity.getSerid()),"1", position);
                        }
                    }
                } else if (viewId == R.id.id_img_video) {
                    VideoPlayActivity.actionStart(mActivity,entity.getImgUrl());
                } else if (viewId == R.id.id_cardview) {
                    if (TextUtils.equals("WebFam", entity.getTableName())) {
                        // %d formats the numeric serid, for example serid 42 gives
                        // "/details?id=42&isRead=0".
                        String url = String.format("/details?id=%d&isRead=0", entity.getSerid());
                        ModuleNav.navWithTag(mActivity, "38", url);
                    }
                }
            }
        });

        // Load-more fires when the user scrolls to within three items of the end of the list.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(false);
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin() {
        if (mMorePopup == null) {
            mMorePopup = (MorePopup) new MorePopup(mActivity,R.layout.leu_ppw_more).createPopup();
            mMorePopup.setOnChildClickListener(new MorePopup.onChildClickListener() {
                @Override
                public void onZanClick() {
                    // Passes mMorePosition unchanged; onLikeChange later treats the returned index
                    // as a data index.
                    mPresenter.addLike(mMoreBean.getUserid(), mMoreBean.getSchserid(), mMoreBean.getClassid(), String.valueOf(mMoreBean.getSerid()),
                            mMoreBean.getTableName(), mMorePosition);
                }

                @Override
                public void onCommentClick() {
                    int serid = mMoreBean.getSerid();
                    mPresenter.showCommentBox(mMoreView, mMorePosition, String.valueOf(serid), null);
                }

                @Override
                public void onShareClick() {
                    mPresenter.getShareUrl(String.valueOf(mMoreBean.getSerid()),
                            mMoreBean.getTableName(),
                            mMoreBean.getClassid());
                }
            });
        }

        if (mSharePop == null) {
            // An anonymous subclass supplies the toast shown when sharing fails or succeeds.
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

    @Override
    public void showContent(List<HomePageListBean.ResultBean> list, int dataSize, int pagesize) {
        // An empty first page switches to the empty state and leaves the adapter's old data in
        // place.
        if (dataSize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            // A page shorter than the page size is the last one; for example, 7 rows with a page
            // size of 10 stop load-more, and true hides the end footer.
            if (dataSize < pagesize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<HomePageListBean.ResultBean> list, int dataSize, int pagesize) {
        // A later page adds its rows only when non-empty, then either ends load-more with the end
        // footer shown (false) or re-arms it for the next page.
        if (dataSize > 0) {
            mMainAdapter.addData(list);
        }
        if (dataSize < pagesize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRead(int pos) {
        // Uses pos directly as both the data index and the notified adapter position, with no
        // header offset.
        mMainAdapter.getData().get(pos).setReadType("1");
        mMainAdapter.notifyItemChanged(pos);
    }

    @Override
    public void showCommentBox(@Nullable View viewHolderRootView, int itemPos, String momentid, CommentWidget commentWidget) {
        // The row root view wins as anchor; a comment widget is used only when no row view is
        // given.
        if (viewHolderRootView != null) {
            mViewHelper.setCommentAnchorView(viewHolderRootView);
        } else if (commentWidget != null) {
            mViewHelper.setCommentAnchorView(commentWidget);
        }
        mViewHelper.setCommentItemDataPosition(itemPos);
        // A null widget passes null as the comment, which the send handler treats as a new comment
        // rather than a reply.
        mIdCommentBox.toggleCommentBox(momentid, commentWidget == null ? null
                : commentWidget.getData(), false);
    }

    @Override
    public void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseEntityList, int itemPos) {
        // Adds only the first element of the returned list to the item's praise list.
        mMainAdapter.getData().get(itemPos).getPraise().add(praiseEntityList.get(0));
        // Converts the data index to an adapter position by adding the header count; for example,
        // index 2 with one header refreshes position 3.
        mMainAdapter.notifyItemChanged(mMainAdapter.getHeaderLayoutCount() + itemPos);
    }

    @Override
    public void onCommentChange(int itemPos, List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntityList) {
        mMainAdapter.getData().get(itemPos).setComment(commentEntityList);
        mMainAdapter.notifyItemChanged(mMainAdapter.getHeaderLayoutCount() + itemPos);
    }

    @Override
    public void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is turned off so it cannot request a next page while page one is reloading.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(true);
    }

    @Override
    public void onShare(String url) {
        //分享
        String title = "【".concat(getString(R.string.app_name)).concat("】");
        // The title starts as the app name in corner brackets and gets a suffix only for the two
        // table names below; other items keep the plain title.
        if(TextUtils.equals(mMoreBean.getTableName(), "HomeSch_ClassCircle")){
            title += getString(R.string.leu_share_title_circle);
        }else if (TextUtils.equals(mMoreBean.getTableName(), "HomeSch_GrowthRecord")){
            title += getString(R.string.leu_share_title_growup);
        }
        mSharePop.show(mMoreView, mMoreBean.getImgUrl(),title, mMoreBean.getContents(), url);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the share popup, so that mSharePop must exist before any
        // result arrives.
        mSharePop.onActivityResult(requestCode,resultCode,data);
    }
}
