/*
 * Shows one activity or task with its reply list and lets the user like, comment on, delete or
 * mark replies as read. The item comes either from the intent or from a ConDetails request, and
 * the user's identity comes either from the intent or from the cached class list. The reply list
 * is requested only once both have arrived: showDetail and onGetClassAndChildList each call
 * tryLoadReplies, so whichever arrives second starts it. First-page requests are coalesced with
 * mLoadingFirstPage and mReloadPending, so a refresh asked for during a load is replayed once that
 * page returns. Presenter callbacks use data indexes, while RecyclerView calls add the header
 * count.
 */
package com.elterel.modules.ui.activitytask.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.activitytask.ActivityTaskDetailContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter;
import com.elterel.modules.ui.activitytask.adapter.ActivityTaskDetailAdapter;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.CircleViewHelper;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.KeyboardControlMnanager;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.audio.AudioPlayManager;
import com.elterel.modules.widget.commentwidget.CommentBox;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.ppw.BottomPublishPopup;
import com.elterel.modules.widget.ppw.MorePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.ninegridimageview.NineGridImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小活动/小任务详情：活动或任务本身（头部）和它的回复列表（点赞、评论、删除），
 * 有权限时可以参与（文字图片、视频、语音）和查看参与/完成情况。
 * 从列表页打开时带着 Parcelable 的活动；从家长首页打开时只有 serid，详情由 ConDetails 加载。
 */
public class ActivityTaskDetailActivity extends StateActivity<ActivityTaskDetailPresenter, ActivityTaskDetailAdapter>
        implements ActivityTaskDetailContract.View, View.OnClickListener {

    /** Request code of the take-part screen; a published reply reloads the list. */
    private static final int REQUEST_TAKE_PART = 201;

    /**
     * The header views below are bound in getHeaderView, so they stay null until initRvList runs;
     * showDetail relies on them.
     */
    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname;
    private TextView mIdTxtTime;
    private ImageView mIdImgLogo;
    private TextView mIdTxtContent;
    private NineGridImageView mIdNineGrid;
    private TextView mIdTxtEndTime;
    private LinearLayout mIdLLayoutBottom;
    private Button mIdBtnStatistics;
    private Button mIdBtnTakePart;
    private CommentBox mIdCommentBox;

    private CircleViewHelper mViewHelper;
    private MorePopup mMorePopup;
    private BottomPublishPopup mPublishPop;

    /** "1" 小活动，其他 小任务 */
    private String mModuleType;
    /**
     * Null until the intent carries the item or ConDetails answers; replies, both bottom buttons,
     * take-part and statistics all wait for it.
     */
    private ActivityTaskListBean.ResultBean mDetailBean;
    private String mSerid;
    private String mClassid;
    /** 发布者 */
    private String mPublishUserid;
    /** 当前身份（所选班级或孩子）的 userid、types、姓名 */
    private String mUserid;
    private String mTypes;
    private String mUserName;

    /**
     * Set once the class list arrives and never cleared; the identity, the permission requests and
     * the reply list all depend on it.
     */
    private boolean mClassListReady = false;
    private boolean mCanReply = false;
    /** A first page is on its way; a second refresh waits for it (the presenter pages by count). */
    private boolean mLoadingFirstPage = false;
    /**
     * Set when a first-page request comes in while another is in flight; showContent then drops
     * that stale page and asks again.
     */
    private boolean mReloadPending = false;

    /**
     * The reply whose more-popup is open and its data index, read by the like and comment
     * callbacks of the popup.
     */
    private ActivityTaskReplyListBean.ResultBean mMoreBean;
    private int mMorePosition;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_detail;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        Intent intent = getIntent();
        mModuleType = intent.getStringExtra("activity_task_module_type");
        // A missing module type is treated as an activity.
        if (mModuleType == null) {
            mModuleType = "1";
        }
        // ActivityTaskListActivity passes the item and the identity it was listed for;
        // ParentHomeFragment passes only the ids and the publisher.
        mDetailBean = intent.getParcelableExtra("classactivity_curinformbean");
        mUserid = intent.getStringExtra("classactivity_uerid");
        mTypes = intent.getStringExtra("classactivity_types");
        mUserName = intent.getStringExtra("classactivity_name");
        if (mDetailBean != null) {
            mSerid = String.valueOf(mDetailBean.getSerID());
            mClassid = mDetailBean.getClassID();
            mPublishUserid = mDetailBean.getUserID();
        } else {
            mSerid = intent.getStringExtra("classactivity_serid");
            mClassid = intent.getStringExtra("classactivity_classid");
            mPublishUserid = intent.getStringExtra("classactivity_item_uerid");
        }
        // Missing ids become empty strings, so later isEmpty checks and request parameters never
        // see null.
        mSerid = mSerid == null ? "" : mSerid;
        mClassid = mClassid == null ? "" : mClassid;
        mPublishUserid = mPublishUserid == null ? "" : mPublishUserid;

        // Order matters: initRvList builds the header views that showDetail fills, and the comment
        // box listener set in initView must exist before any comment is sent.
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
        initKeyboardHeightObserver();

        // A passed item is drawn at once; its tryLoadReplies call does nothing until the class
        // list has arrived.
        if (mDetailBean != null) {
            showDetail(mDetailBean);
        }
        loadData();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdLLayoutBottom = (LinearLayout) findViewById(R.id.id_lLayout_bottom);
        mIdBtnStatistics = (Button) findViewById(R.id.id_btn_statistics);
        mIdBtnTakePart = (Button) findViewById(R.id.id_btn_take_part);
        mIdCommentBox = (CommentBox) findViewById(R.id.id_commentBox);
        mViewHelper = new CircleViewHelper(mActivity);
        mIdCommentBox.setOnCommentSendClickListener(onCommentSendClickListener);
        mIdBtnStatistics.setOnClickListener(this);
        mIdBtnTakePart.setOnClickListener(this);

        // Only the texts differ between an activity and a task; the layout is the same.
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("活动详情");
            mIdBtnStatistics.setText("查看参与情况");
            mIdBtnTakePart.setText("参与活动");
        } else {
            mIdTitlebar.setTitleText("任务详情");
            mIdBtnStatistics.setText("查看完成情况");
            mIdBtnTakePart.setText("参与任务");
        }
        updateBottomButtons();
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The adapter gets the presenter too, so the rows can reach it directly.
        mMainAdapter = new ActivityTaskDetailAdapter(mModuleType, mPresenter);
        // The detail stays on screen above an empty reply list.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.addHeaderView(getHeaderView());
        mMainAdapter.setEmptyView(getEmptyView());
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is a data index (header not counted).
                final ActivityTaskReplyListBean.ResultBean item = mMainAdapter.getItem(position);
                // The click may land on a row that has gone since, for example after a delete.
                if (item == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.id_img_more) {
                    mMoreBean = item;
                    mMorePosition = position;
                    // Remembers the reply and its data index for the popup's like and comment
                    // callbacks.
                    mMorePopup.showAtAnchorView(view, 0, 1, 0, 0);
                } else if (id == R.id.id_img_delete) {
                    // Deletion goes through a confirmation dialog; the position is passed along so
                    // onDeleteReply can drop the same row.
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mPresenter.deleteHomeWorkReply(String.valueOf(item.getSerID()), item.getUserID(),
                                            getClassId(item), getSchSerId(item), position, mModuleType);
                                }
                            }).show();
                } else if (id == R.id.id_img_read || id == R.id.id_cardview) {
                    // Only offered to users with the read permission (activity module): marks the
                    // reply as looked at.
                    if (mPresenter.ismCanRead() && item.getReading() == 0) {
                        // Only unread replies are sent; onAddRead then sets the flag locally, so a
                        // second tap sends nothing.
                        mPresenter.addClassActivityRead(String.valueOf(item.getSerID()), mUserid, position);
                    }
                }
            }
        });
        // Next-page loading starts when the list is scrolled to within three rows of its end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Next pages skip the first-page coalescing in requestReplies and only need the
                // item and the class list.
                requestReplies(false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // No change animation when a like or comment redraws a row.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private View getHeaderView() {
        // Inflated with the list's parent for layout params but not attached; the adapter attaches
        // it as the header.
        View view = getLayoutInflater().inflate(R.layout.leu_header_activity_task_detail,
                (ViewGroup) mIdRvList.getParent(), false);
        mIdImgAvatar = (CircleImageView) view.findViewById(R.id.id_img_avatar);
        mIdTxtNickname = (TextView) view.findViewById(R.id.id_txt_nickname);
        mIdTxtTime = (TextView) view.findViewById(R.id.id_txt_time);
        mIdImgLogo = (ImageView) view.findViewById(R.id.id_img_logo);
        mIdTxtContent = (TextView) view.findViewById(R.id.id_txt_content);
        mIdNineGrid = (NineGridImageView) view.findViewById(R.id.id_nine_grid);
        mIdTxtEndTime = (TextView) view.findViewById(R.id.id_txt_end_time);
        return view;
    }

    private View getEmptyView() {
        TextView textView = new TextView(mActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 40dp in pixels; for example, density 2 gives 80 px above and below the text.
        int padding = (int) (40 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setText("1".equals(mModuleType) ? "还没有人参与" : "还没有人完成");
        return textView;
    }

    private void initPopWin() {
        if (mMorePopup == null) {
            // Replies can be liked and commented on, not shared.
            mMorePopup = (MorePopup) new MorePopup(mActivity, R.layout.leu_ppw_more_no_share).createPopup();
            mMorePopup.setOnChildClickListener(new MorePopup.onChildClickListener() {
                @Override
                public void onZanClick() {
                    // The callbacks can fire before any row's more button was tapped.
                    if (mMoreBean == null) {
                        return;
                    }
                    mPresenter.addLike(mMoreBean.getUserID(), mUserid, getSchSerId(mMoreBean), getClassId(mMoreBean),
                            String.valueOf(mMoreBean.getSerID()), mMorePosition, mModuleType);
                }

                @Override
                public void onCommentClick() {
                    if (mMoreBean == null) {
                        return;
                    }
                    // Converts the data index to an adapter position: with one header, reply 0 is
                    // adapter position 1. findViewByPosition returns null for a row off screen, in
                    // which case showCommentBox keeps the previous anchor.
                    int adapterPos = mMainAdapter.getHeaderLayoutCount() + mMorePosition;
                    View itemView = mIdRvList.getLayoutManager() == null ? null
                            : mIdRvList.getLayoutManager().findViewByPosition(adapterPos);
                    mPresenter.showCommentBox(itemView, adapterPos, String.valueOf(mMoreBean.getSerID()), null);
                }

                @Override
                public void onShareClick() {
                }
            });
        }
        if (mPublishPop == null) {
            // Type 2 keeps the voice entry: text and images, video, voice.
            mPublishPop = (BottomPublishPopup) new BottomPublishPopup(mActivity, 2).createPopup();
            mPublishPop.setOnItemClickListener(new BottomPublishPopup.onItemClickListener() {
                @Override
                public void onImgClick() {
                    // The number is the media type that startTakePart passes on to the take-part
                    // screen.
                    startTakePart(1);
                }

                @Override
                public void onVideoClick() {
                    startTakePart(2);
                }

                @Override
                public void onAudioClick() {
                    startTakePart(3);
                }
            });
        }
    }

    private void initKeyboardHeightObserver() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(this, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                // While the keyboard is shown, the comment box is lined up with the anchored row;
                // when it hides, the box is closed.
                int id = mIdCommentBox.getCommentType();
                if (isVisible) {
                    mViewHelper.alignCommentBoxToView(mIdRvList, mIdCommentBox, id);
                } else {
                    mIdCommentBox.dismissCommentBox(false);
                }
            }
        });
    }

    private CommentBox.OnCommentSendClickListener onCommentSendClickListener = new CommentBox.OnCommentSendClickListener() {
        @Override
        public void onCommentSendClick(View v, IComment iComment, String commentContent) {
            // An empty text keeps the box and its draft open.
            if (StringUtils.isEmpty(commentContent)) {
                ToastUtil.show("内容不能为空");
                return;
            }
            // The stored position is an adapter position, header included.
            int itemPos = mViewHelper.getCommentItemDataPosition();
            // The helper stores an adapter position, so the header count is taken off. With one
            // header and a stored 3, this is reply 2. The bounds check covers rows removed since
            // the box was opened.
            int listItemPos = itemPos - mMainAdapter.getHeaderLayoutCount();
            if (listItemPos < 0 || listItemPos >= mMainAdapter.getData().size()) {
                return;
            }
            // A comment object means the user is answering an existing comment; without one it is
            // a new comment on the reply itself.
            if (iComment instanceof ClassCircleListBean.ResultEntity.CommentEntity) {
                mPresenter.replyComment(mMainAdapter.getData(), (ClassCircleListBean.ResultEntity.CommentEntity) iComment,
                        listItemPos, commentContent, mUserid, mModuleType);
            } else {
                mPresenter.addComment(mMainAdapter.getData(), listItemPos, commentContent, mUserid, mModuleType);
            }
            // The draft is cleared only once a request has been sent.
            mIdCommentBox.clearDraft();
            mIdCommentBox.dismissCommentBox(true);
        }
    };

    /**
     * Asks for whatever is still missing: the item (when opened by id), the class list (the
     * identity, the permissions and the "mine" checks wait for it), then the first reply page.
     */
    @Override
    protected void loadData() {
        super.loadData();
        // The detail and class-list requests go out side by side. The return below leaves the
        // reply list to onGetClassAndChildList via tryLoadReplies.
        if (mDetailBean == null) {
            mPresenter.getConDetails(mPublishUserid, mSerid, mClassid, mModuleType);
        }
        if (!mClassListReady) {
            mPresenter.getClassAndChildList();
            return;
        }
        requestReplies(true);
    }

    private void refresh() {
        // Pulling to refresh before both parts are loaded retries the missing requests instead of
        // the reply list.
        if (mDetailBean == null || !mClassListReady) {
            // Still missing the item or the class list: ask for them again.
            loadData();
            return;
        }
        mIdSwipeRefresh.setRefreshing(true);
        // No next-page request while the first page reloads.
        mMainAdapter.setEnableLoadMore(false);
        requestReplies(true);
    }

    /**
     * The reply list needs the item's school id (from the detail) and the user's identity (from
     * the class list), so it waits for both.
     */
    private void requestReplies(boolean isRefresh) {
        // Returns quietly; the list is asked for later by tryLoadReplies once both parts are
        // there.
        if (mDetailBean == null || !mClassListReady) {
            return;
        }
        // Only first pages are coalesced. For example, pulling to refresh while onReadAnthority's
        // reload is in flight sets the pending flag, and showContent drops the older answer and
        // asks again.
        if (isRefresh) {
            if (mLoadingFirstPage) {
                mReloadPending = true;
                return;
            }
            mLoadingFirstPage = true;
        }
        mPresenter.getListData(mUserid, mDetailBean.getSerID(), mClassid, mDetailBean.getSchSerID(),
                mTypes, isRefresh, mModuleType);
    }

    /**
     * Called from both showDetail and onGetClassAndChildList, so whichever of the two arrives last
     * starts the list.
     */
    private void tryLoadReplies() {
        if (mDetailBean != null && mClassListReady) {
            requestReplies(true);
        }
    }

    @Override
    public void showDetail(ActivityTaskListBean.ResultBean bean) {
        // The class id and publisher are taken from the item only when the intent did not supply
        // them.
        mDetailBean = bean;
        if (TextUtils.isEmpty(mClassid)) {
            mClassid = bean.getClassID();
        }
        if (TextUtils.isEmpty(mPublishUserid)) {
            mPublishUserid = bean.getUserID();
        }
        ImageLoader.loadAvatar(mActivity, bean.getUserPhoto(), mIdImgAvatar);
        // Shown as class name, then in brackets the user name followed by their identity text.
        String nickname = bean.getClassName() + "(" + bean.getUserName() + UserUtil.getIdentity(bean.getUserType()) + ")";
        mIdTxtNickname.setText(nickname);
        mIdTxtTime.setText(DateUtil.formatTime(bean.getCreateTime()));
        mIdImgLogo.setVisibility(View.GONE);
        if (TextUtils.isEmpty(bean.getContents())) {
            mIdTxtContent.setVisibility(View.GONE);
        } else {
            mIdTxtContent.setVisibility(View.VISIBLE);
            mIdTxtContent.setText(bean.getContents());
        }
        initImg(bean);
        // Time range: from publishing to the end time, or open-ended.
        String prefix = "1".equals(mModuleType) ? "活动时间：" : "任务时间：";
        String start = DateUtil.formatTime3(bean.getCreateTime());
        // An empty end time means an open-ended item; the same test picks the statistics condition
        // type.
        if (TextUtils.isEmpty(bean.getEndTime())) {
            mIdTxtEndTime.setText(prefix + start + " 起，不限时");
        } else {
            mIdTxtEndTime.setText(prefix + start + " 至 " + DateUtil.formatTime3(bean.getEndTime()));
        }
        mIdTxtEndTime.setVisibility(View.VISIBLE);
        // Both buttons depend on the item, so they are re-evaluated now that it is known.
        updateBottomButtons();
        // Starts the reply list if the class list arrived first.
        tryLoadReplies();
    }

    private void initImg(ActivityTaskListBean.ResultBean bean) {
        String imgUrl = bean.getImgUrl();
        if (StringUtils.isEmpty(imgUrl)) {
            mIdNineGrid.setVisibility(View.GONE);
        } else {
            mIdNineGrid.setVisibility(View.VISIBLE);
            ArrayList<String> imgUrls = MyUtil.orderUrl(imgUrl);
            mIdNineGrid.setAdapter(new NineGridAdapter());
            mIdNineGrid.setImagesData(imgUrls);
        }
    }

    @Override
    public void showContent(ActivityTaskReplyListBean bean, int pageNum) {
        // Cleared first, so the requestReplies call below starts a new load instead of marking
        // itself pending again.
        mLoadingFirstPage = false;
        if (mReloadPending) {
            // Something changed while this page was on its way (permission, new reply).
            mReloadPending = false;
            // The spinner and data stay as they are until the fresh page arrives.
            requestReplies(true);
            return;
        }
        mIdSwipeRefresh.setRefreshing(false);
        List<ActivityTaskReplyListBean.ResultBean> list = bean == null ? null : bean.getResult();
        int size = list == null ? 0 : list.size();
        // An empty first page shows the empty view under the detail instead of hiding the list.
        mMainAdapter.setNewData(size == 0 ? new ArrayList<ActivityTaskReplyListBean.ResultBean>() : list);
        // Fewer rows than a page means no more pages. For example, pageNum 10 and 7 rows ends
        // load-more, with true hiding the end footer on a short list. Exactly 10 rows leaves it
        // armed, and the next page may come back empty.
        if (size < pageNum) {
            mMainAdapter.loadMoreEnd(true);
        }
        mMainAdapter.setEnableLoadMore(true);
        stateMain();
    }

    @Override
    public void showMoreContent(ActivityTaskReplyListBean bean, int pageNum) {
        List<ActivityTaskReplyListBean.ResultBean> list = bean == null ? null : bean.getResult();
        int size = list == null ? 0 : list.size();
        // An empty next page adds nothing; it only ends paging below.
        if (size > 0) {
            mMainAdapter.addData(list);
        }
        if (size < pageNum) {
            // Here the end footer stays visible under the longer list.
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    /**
     * A failed next page (101) only re-arms load-more; a failed first page shows the error state.
     */
    @Override
    public void stateError(int type) {
        // Type 101 is a failed next page; the list stays as it is and scrolling can try again.
        if (type == 101) {
            mMainAdapter.loadMoreComplete();
        } else {
            // Clearing both flags stops a later refresh from waiting on a page that will never
            // come.
            mLoadingFirstPage = false;
            mReloadPending = false;
            super.stateError(type);
        }
    }

    @Override
    public void stateNoNetWork() {
        // Same reset as a failed first page, so the retry is not held back.
        mLoadingFirstPage = false;
        mReloadPending = false;
        super.stateNoNetWork();
    }

    /**
     * A failed detail or class list request leaves nothing to show: the error state offers a
     * retry through loadData.
     */
    @Override
    public void showErrorMsg(String msg) {
        super.showErrorMsg(msg);
        // Before both the item and the class list are known there is nothing to show, so the error
        // state replaces the message alone; later failures only show the message.
        if (mDetailBean == null || !mClassListReady) {
            super.stateError(100);
        }
    }

    @Override
    public void showCommentBox(@Nullable View viewHolderRootView, int itemPos, String replyId, @Nullable CommentWidget commentWidget) {
        // The row view is preferred as anchor, then the comment widget; with neither, the previous
        // anchor stays.
        if (viewHolderRootView != null) {
            mViewHelper.setCommentAnchorView(viewHolderRootView);
        } else if (commentWidget != null) {
            mViewHelper.setCommentAnchorView(commentWidget);
        }
        // Stored as an adapter position; onCommentSendClick takes the header count back off.
        mViewHelper.setCommentItemDataPosition(itemPos);
        // Null comment data means a new comment on the reply rather than an answer to a comment.
        mIdCommentBox.toggleCommentBox(replyId, commentWidget == null ? null : commentWidget.getData(), false);
    }

    /**
     * ActCommentPower answers "1" when the user may take part.
     */
    @Override
    public void showAddReply(String replyId) {
        // Any answer other than "1", including null, hides the take-part button.
        mCanReply = TextUtils.equals("1", replyId);
        updateBottomButtons();
    }

    @Override
    public void onDeleteReply(int position) {
        // A stale position, for example after a reload, is ignored.
        if (position < 0 || position >= mMainAdapter.getData().size()) {
            return;
        }
        mMainAdapter.getData().remove(position);
        // When the last row goes, a full redraw lets the adapter switch to the empty view under
        // the header; otherwise only that row is removed, offset by the header.
        if (mMainAdapter.getData().isEmpty()) {
            mMainAdapter.notifyDataSetChanged();
        } else {
            mMainAdapter.notifyItemRemoved(mMainAdapter.getHeaderLayoutCount() + position);
        }
        ToastUtil.show("删除成功");
    }

    @Override
    public void onCommentChange(List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntities, int pos) {
        if (pos < 0 || pos >= mMainAdapter.getData().size()) {
            return;
        }
        // The reply's comment list is replaced as a whole with the server's list.
        mMainAdapter.getData().get(pos).setComment(commentEntities);
        mMainAdapter.notifyItemChanged(mMainAdapter.getHeaderLayoutCount() + pos);
    }

    @Override
    public void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> commentEntities, int pos) {
        // An empty list is ignored; otherwise only its first entry is appended to the reply's
        // likes.
        if (pos < 0 || pos >= mMainAdapter.getData().size() || MyUtil.isListEmpty(commentEntities)) {
            return;
        }
        ActivityTaskReplyListBean.ResultBean item = mMainAdapter.getData().get(pos);
        // getPraise hands out a fresh list when the reply had none, so the result is set back.
        List<ClassCircleListBean.ResultEntity.PraiseEntity> praise = new ArrayList<>(item.getPraise());
        praise.add(commentEntities.get(0));
        item.setPraise(praise);
        mMainAdapter.notifyItemChanged(mMainAdapter.getHeaderLayoutCount() + pos);
    }

    @Override
    public void onGetClassAndChildList() {
        // Set before anything else so the tryLoadReplies call below can pass its check.
        mClassListReady = true;
        // Resolves an identity only when the intent did not bring one, that is when the screen was
        // opened from the parent home feed.
        if (TextUtils.isEmpty(mUserid)) {
            resolveIdentity();
        }
        // If no identity was found, empty strings go into the requests below.
        mUserid = mUserid == null ? "" : mUserid;
        mTypes = mTypes == null ? "" : mTypes;
        mUserName = mUserName == null ? "" : mUserName;
        // Both permission answers come back through onReadAnthority and showAddReply, which update
        // the buttons and possibly the list.
        mPresenter.getClassActivityReadAnthority(mClassid, mUserid);
        mPresenter.getReplyAnthority(mUserid, mSerid, mClassid, mTypes);
        updateBottomButtons();
        // Rows already bound may now be "mine".
        mMainAdapter.notifyDataSetChanged();
        tryLoadReplies();
    }

    /**
     * Opened from the parent home feed there is no listed identity: the user's child (or class)
     * in the item's class stands in for it, as the list screen would have used it.
     */
    private void resolveIdentity() {
        // Without the cached class list the identity stays empty.
        ClassAndStuListBean cache = ApplicationEnum.instance.getAppComponent().getDataManager().getClassAndStuListCache();
        if (cache == null) {
            return;
        }
        ClassAndStuBean found = null;
        List<ClassAndStuBean> candidates = new ArrayList<>();
        // Students go before teachers, so when the user has both a child and a teaching role in
        // the item's class, the child's entry wins as the first match.
        if (cache.getStu() != null) {
            candidates.addAll(cache.getStu());
        }
        if (cache.getTea() != null) {
            candidates.addAll(cache.getTea());
        }
        for (ClassAndStuBean bean : candidates) {
            if (TextUtils.equals(bean.getClassID(), mClassid)) {
                found = bean;
                break;
            }
        }
        if (found == null) {
            return;
        }
        mUserid = found.getUserID();
        mTypes = found.getUserTypeSign();
        // The name is kept only for the "SignAllChildren" type; every other type sends an empty
        // name to the take-part screen.
        mUserName = TextUtils.equals(mTypes, "SignAllChildren") ? found.getUserName() : "";
    }

    @Override
    public void onAddRead(int pos) {
        if (pos < 0 || pos >= mMainAdapter.getData().size()) {
            return;
        }
        // Marks the row read locally, so the read tap no longer offers a request for it.
        mMainAdapter.getData().get(pos).setReading(1);
        mMainAdapter.notifyItemChanged(mMainAdapter.getHeaderLayoutCount() + pos);
    }

    @Override
    public void onReadAnthority() {
        updateBottomButtons();
        // With the read permission the server orders the replies differently and the rows get
        // their read marks, so the list is asked for again.
        if (mPresenter.ismCanRead()) {
            // If a first page is already loading, this reload is deferred and replayed by
            // showContent.
            requestReplies(true);
        }
    }

    /**
     * Statistics: the publisher or a user with the read permission. Take part: as ActCommentPower
     * says, once the item itself is known (the take-part screen needs it).
     */
    private void updateBottomButtons() {
        // For example, a user without the read permission who published the item still sees
        // statistics; someone else sees them only with the read permission.
        boolean canStatistics = mDetailBean != null && mClassListReady
                && (mPresenter.ismCanRead() || (!TextUtils.isEmpty(mPublishUserid) && mPresenter.isMyUserid(mPublishUserid)));
        boolean canTakePart = mDetailBean != null && mCanReply;
        mIdBtnStatistics.setVisibility(canStatistics ? View.VISIBLE : View.GONE);
        mIdBtnTakePart.setVisibility(canTakePart ? View.VISIBLE : View.GONE);
        mIdLLayoutBottom.setVisibility(canStatistics || canTakePart ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_take_part) {
            // The publish popup is attached to the window through the title bar and opens at the
            // bottom of the screen.
            mPublishPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.id_btn_statistics) {
            startStatistics();
        }
    }

    /**
     * @param mediaType 1 文字图片，2 视频，3 语音
     */
    private void startTakePart(int mediaType) {
        if (mDetailBean == null) {
            return;
        }
        // Stops any reply's voice playback before leaving the screen.
        AudioPlayManager.getInstance().stopPlay();
        Intent intent = new Intent(mActivity, ActivityTaskTakePartInActivity.class);
        intent.putExtra("activity_task_module_type", mModuleType);
        // Uses the same extra keys this screen reads, so the take-part screen gets the item and
        // the resolved identity.
        intent.putExtra("classactivity_curinformbean", mDetailBean);
        intent.putExtra("classactivity_uerid", mUserid);
        intent.putExtra("classactivity_types", mTypes);
        intent.putExtra("classactivity_name", mUserName);
        intent.putExtra("media_type", mediaType);
        startActivityForResult(intent, REQUEST_TAKE_PART);
    }

    /**
     * The statistics screen's condition type: 1 when the item has an end time (deadline view with
     * days passed and left, and the calendar for activities), 2 when it is open-ended (pie only).
     */
    private void startStatistics() {
        if (mDetailBean == null) {
            return;
        }
        AudioPlayManager.getInstance().stopPlay();
        Intent intent = new Intent(mActivity, ActivityTaskStatisticsActivity.class);
        intent.putExtra("activity_task_module_type", mModuleType);
        // An empty end time gives type 2, any end time type 1.
        intent.putExtra("activity_task_condition_type", TextUtils.isEmpty(mDetailBean.getEndTime()) ? 2 : 1);
        intent.putExtra("classactivity_serid", mSerid);
        intent.putExtra("classactivity_classid", mClassid);
        intent.putExtra("classactivity_schserid", mDetailBean.getSchSerID());
        intent.putExtra("classactivity_starttime", mDetailBean.getCreateTime());
        intent.putExtra("classactivity_endtime", mDetailBean.getEndTime());
        startActivity(intent);
    }

    /** The reply's class, or the item's when the reply does not carry one. */
    private String getClassId(ActivityTaskReplyListBean.ResultBean item) {
        return TextUtils.isEmpty(item.getClassID()) ? mClassid : item.getClassID();
    }

    /** The reply's school, or the item's when the reply does not carry one. */
    private String getSchSerId(ActivityTaskReplyListBean.ResultBean item) {
        // The item's school is used only when the reply has none and the item is known; otherwise
        // the reply's value, possibly empty, is returned.
        if (!TextUtils.isEmpty(item.getSchSerID()) || mDetailBean == null) {
            return item.getSchSerID();
        }
        return mDetailBean.getSchSerID();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply actually published on the take-part screen reloads the first page.
        if (requestCode == REQUEST_TAKE_PART && resultCode == RESULT_OK) {
            mIdSwipeRefresh.setRefreshing(true);
            requestReplies(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The list reloads on RESULT_OK, which refreshes its read marks.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Any voice reply still playing is stopped when the screen goes away.
        super.onDestroy();
        // Voice replies may still be playing.
        AudioPlayManager.getInstance().stopPlay();
    }
}
