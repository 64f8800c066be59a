/*
 * Shows a paged feed of class-circle posts under a profile header, and lets the user filter by
 * class or student, publish, like, comment on, share and delete posts. Setup runs in
 * initEventAndData: views, the keyboard observer, the title bar, the list, the background request,
 * then the popups. List fetches go through the presenter, which answers through showContent,
 * showMoreContent and the other View methods that update the adapter. Adapter data indexes leave
 * out the header view, so notify calls add getHeaderLayoutCount(), while comment-box positions
 * include it and are converted back. mSelectBean, mMoreBean, mMorePosition and mMoreView carry the
 * current filter and the tapped post into later callbacks.
 */
package com.elterel.modules.ui.classcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.classcircle.ClassCircleMainContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter;
import com.elterel.modules.ui.classcircle.adapter.ClassCircleMainAdapter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.CircleViewHelper;
import com.elterel.modules.util.KeyboardControlMnanager;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.commentwidget.CommentBox;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.ppw.BottomPublishPopup;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.elterel.modules.widget.ppw.MorePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ClassCircleMainActivity extends StateActivity<ClassCircleMainPresenter, ClassCircleMainAdapter> implements ClassCircleMainContract.View, View.OnClickListener {

    private ImageView mIdImgTop;
    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname;
    private TextView mIdTxtDescribe;
    private ImageView mIdImgPen;
    private CommentBox mIdCommentBox;
    private ClassStuSelectPopup mSelectPop;
    private BottomPublishPopup mPublishPop;
    private MorePopup mMorePopup;
    /**
     * Starts this screen from any Context with no extras, so mSelectBean stays null until the
     * select popup reports a choice.
     */
    public static void actionStart(Context from) {
        Intent intent = new Intent(from, ClassCircleMainActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the select popup's presenter link; mSelectPop is only set by initPopWin, so
        // this expects initEventAndData to have run.
        mSelectPop.detachPresenter();
    }

    @Override
    protected void initInject() {
        // Dagger injection through the activity component; ClassCircleMainActivity_MembersInjector
        // shows that this fills mPresenter.
        getActivityComponent().inject(this);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Opens the class/student picker under the title bar and marks the title selected; the
        // popup's dismiss listener in initPopWin clears that state again.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        // Opens the image/video publish menu pinned to the bottom of the screen.
        mPublishPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classcircle_main;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        initView();
        // Uses mIdCommentBox and mViewHelper, so it must follow initView.
        initKeyboardHeightObserver();
        setTitleBar();
        initRvList();
        // Comes after initRvList because showBg writes into the header views that getHeaderView
        // creates there.
        mPresenter.getCirlceBg();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Always asks for the first page (true) for mSelectBean; it is called on a selection
        // change and after a successful publish.
        mPresenter.getListData(mSelectBean, true);
    }


    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdCommentBox = (CommentBox) findViewById(R.id.id_commentBox);
        // Created only if absent, so a repeated call keeps the helper that holds the current
        // anchor view and item position.
        if (mViewHelper == null) {
            mViewHelper = new CircleViewHelper(mActivity);
        }
        mIdCommentBox.setOnCommentSendClickListener(onCommentSendClickListener);
    }

    private void initPopWin() {
        if (mSelectPop == null) {
            // Built once; dismissing the picker clears the title's selected state set in
            // clickTitleCtv.
            mSelectPop = (ClassStuSelectPopup) new ClassStuSelectPopup(mActivity, true, 1).setDimView(mIdRvList).setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIdTitlebar.getTitleCtv().setSelected(false);
                }
            });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
                    // The loaded lists go to the presenter, and their combined size drives the
                    // title state, e.g. 2 classes and 3 students give 5.
                    mPresenter.setClassAndStuBeanList(classList, stuList);
                    setTitleState(classList.size() + stuList.size());
                }

                @Override
                public void onSelectChanged(ClassAndStuBean selectBean, String titleName) {
                    setTitleText(titleName);
                    // The selection is stored before loadData so that the first-page fetch uses
                    // it.
                    mSelectBean = selectBean;
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
        if (mPublishPop == null) {
            mPublishPop = (BottomPublishPopup) new BottomPublishPopup(mActivity, 0).createPopup();
            mPublishPop.setOnItemClickListener(new BottomPublishPopup.onItemClickListener() {
                @Override
                public void onImgClick() {
                    //图片
                    Intent intent = new Intent(mActivity, ClassCirclePublishActivity.class);
                    // Both entries open the publish screen with a media type and request code 200;
                    // onActivityResult reloads the feed when it returns RESULT_OK.
                    intent.putExtra("media_type", PictureConfig.TYPE_IMAGE);
                    mActivity.startActivityForResult(intent, 200);
                }

                @Override
                public void onVideoClick() {
                    //视频
                    Intent intent = new Intent(mActivity, ClassCirclePublishActivity.class);
                    intent.putExtra("media_type", PictureConfig.TYPE_VIDEO);
                    mActivity.startActivityForResult(intent, 200);
                }

            });
        }
        if (mMorePopup == null) {
            // The like, comment and share actions read mMoreBean and mMorePosition, which the
            // id_img_read click stores just before it shows this popup.
            mMorePopup = (MorePopup) new MorePopup(mActivity, R.layout.leu_ppw_more).createPopup();
            mMorePopup.setOnChildClickListener(new MorePopup.onChildClickListener() {
                @Override
                public void onZanClick() {
                    //赞
                    mPresenter.addLike(mMoreBean.getUserID(), mMoreBean.getSchSerID(), mMoreBean.getClassID(), String.valueOf(mMoreBean.getSerID()), mMoreBean.getTableName(), mMorePosition);
                }

                @Override
                public void onCommentClick() {
                    //评论
                    mPresenter.showCommentBox(mMoreView, mMainAdapter.getHeaderLayoutCount() + mMorePosition, String.valueOf(mMoreBean.getSerID()), null);
                }

                @Override
                public void onShareClick() {
                    //分享
                    mPresenter.getShareUrl(String.valueOf(mMoreBean.getSerID()), mMoreBean.getTableName(), mMoreBean.getClassID());
                }
            });
        }
        if (mSharePop == null) {
            // Share results are reported as toasts; the popup also gets every activity result that
            // onActivityResult does not handle itself.
            mSharePop = (BottomSharePopup) new BottomSharePopup(mActivity) {
                @Override
                public void socialError(String error) {
                    ToastUtil.show(error);
                }

                @Override
                public void shareSuccess(int platformPosition) {
                    ToastUtil.show("分享成功");
                }
            }.createPopup();
        }
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(0x2F, 0xDF, 0xBD));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes through refresh(), which also turns off load-more while the first page is
                // fetched.
                refresh();
            }
        });
        mMainAdapter = new ClassCircleMainAdapter(mPresenter);
        // Keeps the header shown when the list is empty; this is the only header added here, so
        // getHeaderLayoutCount() is the offset between adapter and data positions used throughout.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.addHeaderView(getHeaderView());
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is a data index here, as getItem(position) shows.
                final ClassCircleListBean.ResultEntity entity = mMainAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_img_read) {
                    //查看更多
                    mMoreBean = entity;
                    mMorePosition = position;
                    // Climbs four parents from the tapped view to the item root, which anchors the
                    // comment box and the share popup; this depends on how deeply the item layout
                    // nests that view.
                    mMoreView = (View) view.getParent().getParent().getParent().getParent();
                    mMorePopup.showAtAnchorView(view, 0, 1, 0, 0);
                } else if (id == R.id.id_img_video) {
                    //播放视频
                    VideoPlayActivity.actionStart(mActivity, mMainAdapter.getData().get(position).getImgUrl());
                } else if (id == R.id.id_img_delete) {
                    //删除
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // entity and position are captured as final when tapped;
                                    // onDeleteMomentsInfo later removes the item at that data
                                    // index.
                                    mPresenter.deleteMoments(String.valueOf(entity.getSerID()), entity.getUserID(), entity.getClassID(), entity.getSchSerID(), entity.getTableName(), position);
                                }
                            }).show();
                }
            }
        });
        // Load-more fires when the list is scrolled within three items of its end; each request
        // asks for the next page (false) with the same selection.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        mPresenter.getListData(mSelectBean, false);
                    }
                }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With item animations off, notifyItemChanged after a like or comment redraws the row in
        // place without a change animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    /**
     * Shows the spinner and blocks load-more so that a next-page request does not run alongside
     * the first-page reload.
     */
    protected void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, true);
    }

    private View getHeaderView() {
        // Inflated against the list's parent only for layout params and not attached (false); the
        // adapter adds it as its header.
        View view = getLayoutInflater().inflate(R.layout.leu_header_classcircle_main, (ViewGroup) mIdRvList.getParent(), false);
        mIdImgTop = (ImageView) view.findViewById(R.id.id_img_top);
        mIdImgAvatar = (CircleImageView) view.findViewById(R.id.id_img_avatar);
        mIdTxtNickname = (TextView) view.findViewById(R.id.id_txt_nickname);
        mIdTxtDescribe = (TextView) view.findViewById(R.id.id_txt_describe);
        mIdImgPen = (ImageView) view.findViewById(R.id.id_img_pen);
        // Both images route to onClick: the top image picks a new background and the pen edits the
        // signature.
        mIdImgTop.setOnClickListener(this);
        mIdImgPen.setOnClickListener(this);
        return view;
    }


    private CommentBox.OnCommentSendClickListener onCommentSendClickListener = new CommentBox.OnCommentSendClickListener() {
        @Override
        public void onCommentSendClick(View v, IComment iComment, String commentContent) {
            // Empty text is rejected with a toast, and the box stays open because the dismiss
            // below is skipped.
            if (StringUtils.isEmpty(commentContent)) {
                ToastUtil.show("内容不能为空");
                return;
            }

            // The helper stores an adapter position; with one header, 3 maps to data index 2, and
            // positions on the header or past the end of the data are ignored.
            final int itemPos = mViewHelper.getCommentItemDataPosition();
            if (itemPos < mMainAdapter.getHeaderLayoutCount()
                    || itemPos - mMainAdapter.getHeaderLayoutCount() >= mMainAdapter.getData().size()) return;
            int listItemPos = itemPos - mMainAdapter.getHeaderLayoutCount();
            if (iComment == null) {
                mPresenter.addComment(mMainAdapter.getData(), listItemPos, commentContent);
            } else {
                // A reply needs a CommentEntity; any other IComment becomes null through the cast.
                // The post's table name is sent along.
                mPresenter.replyComment(mMainAdapter.getData(), (ClassCircleListBean.ResultEntity.CommentEntity) (iComment instanceof ClassCircleListBean.ResultEntity.CommentEntity ? iComment : null), listItemPos, commentContent, mMainAdapter.getData().get(listItemPos).getTableName());
            }

            // The draft is cleared only after the request has gone to the presenter.
            mIdCommentBox.clearDraft();
            mIdCommentBox.dismissCommentBox(true);
        }
    };

    private void initKeyboardHeightObserver() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(this, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            View anchorView;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                // When the keyboard appears, the box is aligned against the anchor set in
                // showCommentBox; when it hides, the box is dismissed.
                int id = mIdCommentBox.getCommentType();
                if (isVisible) {
                    anchorView = mViewHelper.alignCommentBoxToView(mIdRvList, mIdCommentBox, id);
                } else {
                    mIdCommentBox.dismissCommentBox(false);
                }
            }
        });
    }

    /**
     * Holds the comment anchor view and the adapter position of the commented item between
     * showCommentBox and the send click.
     */
    private CircleViewHelper mViewHelper;
    //当前选中的班级or学生
    private ClassAndStuBean mSelectBean;

    @Override
    public void showContent(List<ClassCircleListBean.ResultEntity> data, int currentCount, int pageSize) {
        // A first page with no items shows the empty state and leaves the adapter data untouched;
        // a short page, e.g. 7 items of 10, ends load-more at once with true.
        if (currentCount == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(data);
            if (currentCount < pageSize)
                mMainAdapter.loadMoreEnd(true);
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<ClassCircleListBean.ResultEntity> data, int currentCount, int pageSize) {
        // Items are appended only if some arrived; fewer than pageSize ends paging with false,
        // while a full page, e.g. 10 of 10, re-arms load-more through loadMoreComplete.
        if (currentCount > 0)
            mMainAdapter.addData(data);
        if (currentCount < pageSize)
            mMainAdapter.loadMoreEnd(false);
        else
            mMainAdapter.loadMoreComplete();
    }

    @Override
    public void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> list, int itemPode) {
        // Only the first entry of the returned list is appended to the post's likes; the row to
        // redraw is the data index plus the header count.
        mMainAdapter.getData().get(itemPode).getPraise().add(list.get(0));
        mMainAdapter.notifyItemChanged(mMainAdapter.getHeaderLayoutCount() + itemPode);
    }

    @Override
    public void onCommentChange(int itemPode, List<ClassCircleListBean.ResultEntity.CommentEntity> data) {
        // Replaces the post's whole comment list, then redraws its row at the header-offset
        // position.
        mMainAdapter.getData().get(itemPode).setComment(data);
        mMainAdapter.notifyItemChanged(mMainAdapter.getHeaderLayoutCount() + itemPode);
    }

    @Override
    public void showCommentBox(@Nullable View viewHolderRootView, int itemPos, String momentid, CommentWidget commentWidget) {
        // The anchor is the item root for a comment on the post, or the tapped comment widget for
        // a reply; when both are null the previous anchor stays.
        if (viewHolderRootView != null) {
            //Record comment click on the entire itemView
            mViewHelper.setCommentAnchorView(viewHolderRootView);
        } else if (commentWidget != null) {
            //Comment in the comment or comment in the popupwindow
            mViewHelper.setCommentAnchorView(commentWidget);
        }
        // itemPos includes the header, and the send listener converts it back to a data index.
        mViewHelper.setCommentItemDataPosition(itemPos);
        mIdCommentBox.toggleCommentBox(momentid, commentWidget == null ? null : commentWidget.getData(), false);
    }

    @Override
    public void onDeleteMomentsInfo(int itemPos) {
        // Removes the post by data index, then notifies at the adapter position including the
        // header.
        mMainAdapter.getData().remove(itemPos);
        mMainAdapter.notifyItemRemoved(mMainAdapter.getHeaderLayoutCount() + itemPos);
    }

    private CircleBgBean mCircleBgBean;

    @Override
    public void showBg(CircleBgBean circleBgBean) {
        // Kept for the signature dialog and the background upload, which return early or skip
        // while it is still null.
        mCircleBgBean = circleBgBean;
        ImageLoader.loadWithPlaceholder(mActivity, circleBgBean.getBackImg(), mIdImgTop, R.drawable.leu_bg_head_circle);
        ImageLoader.loadAvatar(mActivity, circleBgBean.getUserPhoto(), mIdImgAvatar);
        mIdTxtNickname.setText(circleBgBean.getUserName());
        // A blank signature shows the placeholder text instead.
        mIdTxtDescribe.setText(TextUtils.isEmpty(circleBgBean.getPersonSign()) ? "尚未添加签名" : circleBgBean.getPersonSign());
        mIdImgPen.setVisibility(View.VISIBLE);
        // Also closes the progress dialog opened for a signature save or a background upload.
        dismissProgressDialog();
    }

    /**
     * Keeps the current signature and replaces only the background with the uploaded path;
     * onActivityResult only starts an upload once mCircleBgBean is set.
     */
    @Override
    public void onUploadFileSucceed(String path) {
        //图片上传成功后更新记录
        mPresenter.addCirlceBg(mCircleBgBean.getSerID(), mCircleBgBean.getPersonSign(), path);
    }

    private BottomSharePopup mSharePop;
    /**
     * The post whose more popup was last opened, with its data index and item root view; the like,
     * comment and share actions read these.
     */
    private ClassCircleListBean.ResultEntity mMoreBean;
    private int mMorePosition;
    private View mMoreView;

    @Override
    public void onShare(String url) {
        String title = "【" + getString(R.string.app_name) + "】" + getString(R.string.leu_share_title_circle);
        // mMoreView anchors the share popup, and the post's image URL and text fill it.
        mSharePop.show(mMoreView, mMoreBean.getImgUrl(), title, mMoreBean.getContents(), url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the publish screen's request code and CHOOSE_REQUEST is the background picker's;
        // any other code goes to the share popup.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                loadData();
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The progress dialog opened here is closed in showBg.
            if (resultCode == RESULT_OK && mCircleBgBean != null) {
                //选择器
                showProgressDialog(mPresenter);
                mPresenter.uploadFile(PictureSelector.obtainMultipleResult(data));
            }
        } else {
            mSharePop.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the gallery for a single compressed, non-GIF image in portrait, returned under
        // CHOOSE_REQUEST.
        if (id == R.id.id_img_top) {
            //更换背景
            PictureSelector.create(mActivity)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isOriginalImageControl(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .compress(true)
                    .isGif(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (id == R.id.id_img_pen) {
            //编辑个人签名
            if (mCircleBgBean == null)
                return;
            showInputSignDialog();
        }
    }

    /**
     * Asks for a signature of 1 to 20 characters and saves it with the current background image,
     * so only the signature changes; callers must make sure mCircleBgBean is set, as onClick does.
     */
    public void showInputSignDialog() {
        new MaterialDialog.Builder(this)
                .inputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                        InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRange(1, 20)
                .positiveText(R.string.leu_submit)
                .input(R.string.leu_input_sign_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        showProgressDialog(mPresenter);
                        mPresenter.addCirlceBg(mCircleBgBean.getSerID(), String.valueOf(input), mCircleBgBean.getBackImg());
                    }
                }).show();
    }


}
