/*
 * Shows a paged feed of growth records for a chosen class or student, under a header with a
 * background image, avatar, nickname and signature. The class/student popup loads the selectable
 * lists, then triggers the header load, and each new selection reloads the feed's first page. Feed
 * buttons route through popups and dialogs to presenter calls, and the presenter reports back
 * through the View methods to patch single rows. The presenter and adapter data use data indexes,
 * while the comment box stores an adapter position that includes the header. Request code 200
 * covers publishing, 188 covers picking a background image, and any other code goes to the share
 * popup.
 */
package com.elterel.modules.ui.growthrecord.activity;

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
import com.elterel.modules.base.contract.growthrecord.GrowthRecordMainContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.presenter.growthrecord.GrowthRecordMainPresenter;
import com.elterel.modules.ui.growthrecord.adapter.GrowthRecordMainAdapter;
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

public class GrowthRecordMainActivity extends StateActivity<GrowthRecordMainPresenter,GrowthRecordMainAdapter> implements GrowthRecordMainContract.View,View.OnClickListener{

    private ClassStuSelectPopup mSelectPop;
    private BottomPublishPopup mPublishPop;
    private BottomSharePopup mSharePop;
    private MorePopup mMorePopup;

     /**
      * mMoreView, mMoreBean and mMorePosition are set together when an item's read button is
      * tapped. The more-popup callbacks and onShare read them, so they always refer to the last
      * item tapped. mMorePosition is a data index with no header offset.
      */
     private View mMoreView;
    private GrowthRecordListBean.ResultBean mMoreBean;
    private int mMorePosition;

    private ImageView mIdImgTop;
    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname;
    private TextView mIdTxtDescribe;
    private TextView mIdTxtBillboard;
    private ImageView mIdImgPen;
    private final int CHOOSE_PHOTO_REQUEST = 1;
    /**
     * Stays null until showBg runs. The pen click and the image-pick result both check it before
     * using its SerID.
     */
    private CircleBgBean mCircleBgBean;
    /**
     * True when the loaded class list is non-empty. It decides in showBg whether the billboard
     * entry is shown.
     */
    private boolean mIsTea;


    private CommentBox mIdCommentBox;
    private CircleViewHelper mViewHelper;

    /**
     * Null until the popup reports a selection, and it is passed as-is to every getListData call.
     */
    private ClassAndStuBean mSelectBean;


    public static void actionStart(Context context){
        Intent intent = new Intent(context,GrowthRecordMainActivity.class);
        context.startActivity(intent);
    }


    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdCommentBox = (CommentBox) findViewById(R.id.id_commentBox);

        // Created only once, so calling this again keeps the stored comment anchor and position.
        if (mViewHelper == null) {
            mViewHelper = new CircleViewHelper(mActivity);
        }

        mIdCommentBox.setOnCommentSendClickListener(onCommentSendClickListener);
    }



    private void initPopWin() {
        if (mSelectPop == null) {
            // Clears the selected state that clickTitleCtv set on the title when the popup opened.
            mSelectPop = (ClassStuSelectPopup) new ClassStuSelectPopup(mActivity,true,1).setDimView(mIdRvList).setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIdTitlebar.getTitleCtv().setSelected(false);
                }
            });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
                    // The title state gets the combined class and student count. For example, 2
                    // classes plus 3 students gives 5.
                    setTitleState(classList.size() + stuList.size());
                    if (stuList.size() > 0 || classList.size() > 0){
                        // The add icon that opens the publish popup is set only when at least one
                        // list has entries.
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    }
                    // mIsTea is set before getBg runs, so showBg shows or hides the billboard
                    // correctly.
                    mIsTea = classList.size() >0;
                    mPresenter.getBg();
                    mPresenter.setClassAndStuBeanList(classList,stuList);
                }

                @Override
                public void onSelectChanged(ClassAndStuBean classAndStuBean, String titleName) {
                    // Stores the selection before loadData, because loadData passes mSelectBean to
                    // the presenter.
                    setTitleText(titleName);
                    mSelectBean = classAndStuBean;
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }

        if (mPublishPop == null) {
            mPublishPop = (BottomPublishPopup) new BottomPublishPopup(mActivity,1).createPopup();
            mPublishPop.setOnItemClickListener(new BottomPublishPopup.onItemClickListener() {
                @Override
                public void onImgClick() {
                    Intent intent = new Intent(mActivity, GrowthRecordPublishActivity.class);
                    // media_type 1 publishes images and 2 publishes video. A RESULT_OK under
                    // request 200 reloads the feed in onActivityResult.
                    intent.putExtra("media_type",1);
                    mActivity.startActivityForResult(intent, 200);
                }

                @Override
                public void onVideoClick() {
                    Intent intent = new Intent(mActivity, GrowthRecordPublishActivity.class);
                    intent.putExtra("media_type",2);
                    mActivity.startActivityForResult(intent, 200);
                }
            });
        }

        if (mMorePopup == null) {
            mMorePopup = (MorePopup) new MorePopup(mActivity, R.layout.leu_ppw_more).createPopup();
            mMorePopup.setOnChildClickListener(new MorePopup.onChildClickListener() {
                @Override
                public void onZanClick() {
                    // The presenter gets mMorePosition as a data index and later calls
                    // onLikeChange with it.
                    mPresenter.addLike(mMoreBean.getUserID(), mMoreBean.getSchSerID(), mMoreBean.getClassID(),
                            String.valueOf(mMoreBean.getSerID()), mMoreBean.getTableName(), mMorePosition);
                }

                @Override
                public void onCommentClick() {
                    // Adds the header count to turn the data index into an adapter position. The
                    // send listener subtracts it again before replying or commenting.
                    mPresenter.showCommentBox(mMoreView,mMorePosition+mMainAdapter.getHeaderLayoutCount()
                            ,String.valueOf(mMoreBean.getSerID()),null);
                }

                @Override
                public void onShareClick() {
                    // The presenter answers through onShare, which reuses mMoreView and mMoreBean
                    // from the same tap.
                    mPresenter.getShareUrl(String.valueOf(mMoreBean.getSerID()),mMoreBean.getTableName(),mMoreBean.getClassID());
                }
            });
        }

        if (mSharePop == null){
            // Anonymous subclass so share errors and success show as toasts.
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

    /**
     * Turns load-more off and asks for the first page (true), so a page request does not run while
     * the list reloads.
     */
    private void refresh(){
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean,true);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new GrowthRecordMainAdapter(mPresenter);
        // Keeps the header visible while the adapter shows its empty view.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.addHeaderView(getHeaderView());
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                // position indexes the adapter data, since getItem uses it directly, and it
                // matches the presenter's indexes.
                final GrowthRecordListBean.ResultBean entity = mMainAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_img_read) {
                    mMoreBean = entity;
                    mMorePosition = position;
                    // Climbs four parents from the tapped button to the item's root view. That
                    // view anchors the comment box and the share popup, so it depends on how
                    // deeply the button is nested in the item layout.
                    mMoreView = (View) view.getParent().getParent().getParent().getParent();
                    mMorePopup.showAtAnchorView(view,0, 1, 0, 0);
                } else if (id == R.id.id_img_video) {
                    VideoPlayActivity.actionStart(mActivity,mMainAdapter.getData().get(position).getImgUrl());
                } else if (id == R.id.id_img_delete) {
                    // Asks for confirmation first. The captured position goes to the presenter,
                    // which reports back through onDeleteRecord.
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mPresenter.deleteRecord(String.valueOf(entity.getSerID()),entity.getUserID()
                                            ,entity.getClassID(),entity.getSchSerID(),entity.getTableName(),position);
                                }
                            })
                            .show();
                }
            }
        });
        // Asks for the next page when the list scrolls to within 3 items of the end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // false asks for the next page of the current selection rather than the first
                // page.
                mPresenter.getListData(mSelectBean,false);
            }
        },mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // No item animator, so notifyItemChanged and notifyItemRemoved update rows without the
        // default animations.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initPopWin having created mSelectPop, which is linked to this view through
        // setmView.
        mSelectPop.detachPresenter();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Opens the selection popup at the title bar and marks the title selected. The popup's
        // dismiss listener clears that mark.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2,0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        mPublishPop.showAtLocation(mIdTitlebar,Gravity.BOTTOM,0,0);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_growthrecord_main;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // initView must come before initKeyboardHeightObserver, because the observer reads
        // mIdCommentBox and mViewHelper. initRvList creates the adapter that the popup callbacks
        // later use.
        initView();
        initKeyboardHeightObserver();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Always loads the first page (true). Before any selection, mSelectBean is null.
        mPresenter.getListData(mSelectBean,true);
    }

    private View getHeaderView() {
        // Inflated with the list's parent so its layout params resolve, but it is not attached
        // there. The adapter adds it as the header.
        View view = getLayoutInflater().inflate(R.layout.leu_header_growthrecord_main,(ViewGroup) mIdRvList.getParent(),false);
        mIdImgTop = (ImageView) view.findViewById(R.id.id_img_top);
        mIdImgAvatar = (CircleImageView) view.findViewById(R.id.id_img_avatar);
        mIdTxtNickname = (TextView) view.findViewById(R.id.id_txt_nickname);
        mIdTxtDescribe = (TextView)view.findViewById(R.id.id_txt_describe);
        mIdTxtBillboard = (TextView)view.findViewById(R.id.id_txt_billboard);
        mIdImgPen = (ImageView)view.findViewById(R.id.id_img_pen);
        mIdImgTop.setOnClickListener(this);
        mIdImgPen.setOnClickListener(this);
        mIdTxtBillboard.setOnClickListener(this);
        return view;
    }

    @Override
    public void showContent(List<GrowthRecordListBean.ResultBean> list,int dataSize,int pagesize) {
        // With no rows, the empty state is shown and the adapter's old data is left in place.
        if (dataSize == 0){
            stateEmpty();
        }else{
            mMainAdapter.setNewData(list);
            // A short first page means no more pages. For example, 4 rows with pagesize 10 ends
            // loading, and true hides the end footer.
            if (dataSize < pagesize){
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<GrowthRecordListBean.ResultBean> list,int dataSize,int pagesize) {
        if (dataSize > 0){
            mMainAdapter.addData(list);
        }

        // For example, with pagesize 10: 10 rows keeps load-more active, while 7 rows ends it and
        // shows the end footer (false).
        if (dataSize < pagesize){
            mMainAdapter.loadMoreEnd(false);
        }else{
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLikeChange(List<GrowthRecordListBean.ResultBean.PraiseBean> praiseEntityList, int itemPos) {
        // Only the first entry of the returned list is appended to the item's praise list. The row
        // is refreshed at the header-offset position.
        mMainAdapter.getData().get(itemPos).getPraise().add(praiseEntityList.get(0));
        mMainAdapter.notifyItemChanged(mMainAdapter.getHeaderLayoutCount() + itemPos);
    }

    @Override
    public void onCommentChange(int itemPos, List<GrowthRecordListBean.ResultBean.CommentBean> commentBeanList) {
        // Replaces the item's whole comment list rather than appending to it.
        mMainAdapter.getData().get(itemPos).setComment(commentBeanList);
        mMainAdapter.notifyItemChanged(mMainAdapter.getHeaderLayoutCount() + itemPos);
    }

    @Override
    public void showCommentBox(@Nullable View viewHolderRootView, int itemPos, String momentid, CommentWidget commentWidget) {

        // A row root view is preferred over a comment widget as the anchor. If both are null, the
        // previous anchor stays.
        if(viewHolderRootView != null){
            mViewHelper.setCommentAnchorView(viewHolderRootView);
        }else if(commentWidget != null){
            mViewHelper.setCommentAnchorView(commentWidget);
        }
        // itemPos is stored as an adapter position, since callers add the header count. The send
        // listener converts it back.
        mViewHelper.setCommentItemDataPosition(itemPos);
        // Passing the widget's data makes the box reply to that comment. Passing null starts a new
        // top-level comment.
        mIdCommentBox.toggleCommentBox(momentid, commentWidget == null? null:commentWidget.getData(), false);

    }

    @Override
    public void onDeleteRecord(int itemPos) {
        // Removes the row from the adapter's backing list directly, then notifies with the header
        // offset so the right row is removed.
        mMainAdapter.getData().remove(itemPos);
        mMainAdapter.notifyItemRemoved(mMainAdapter.getHeaderLayoutCount() +itemPos);
    }

    @Override
    public void showBg(CircleBgBean circleBgBean) {
        mCircleBgBean = circleBgBean;
        ImageLoader.loadWithPlaceholder(mActivity,circleBgBean.getBackImg(),mIdImgTop,R.drawable.leu_bg_head_circle);
        ImageLoader.loadAvatar(mActivity,circleBgBean.getUserPhoto(),mIdImgAvatar);
        mIdTxtNickname.setText(circleBgBean.getUserName());
        // An empty signature is replaced with a default prompt text.
        mIdTxtDescribe.setText(TextUtils.isEmpty(circleBgBean.getPersonSign()) ? "尚未添加签名" : circleBgBean.getPersonSign());
        mIdImgPen.setVisibility(View.VISIBLE);
        if (mIsTea){
            mIdTxtBillboard.setVisibility(View.VISIBLE);
        }
        // Closes the progress dialog opened for a background upload or a signature edit.
        dismissProgressDialog();
    }

    @Override
    public void onUploadFileSucceed(String imgUrl) {
        // Keeps the current signature and sends only the newly uploaded image URL.
        mPresenter.addBg(mCircleBgBean.getSerID(),mCircleBgBean.getPersonSign(),imgUrl);
    }

    @Override
    public void onShare(String url) {
        // The title is the app name in brackets followed by the growth-record share title.
        String title= ("【") + getString(R.string.app_name) + "】" + getString(R.string.leu_share_title_growup);
        mSharePop.show(mMoreView,mMoreBean.getImgUrl(),title,mMoreBean.getContents(),url);
    }

    private void initKeyboardHeightObserver() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(this, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            View anchorView;
            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {

                int commentType = mIdCommentBox.getCommentType();
                if(isVisible){
                    // When the keyboard appears, the comment box is aligned to the stored anchor
                    // row inside the list. When it hides, the box is dismissed.
                    anchorView = mViewHelper.alignCommentBoxToView(mIdRvList,mIdCommentBox, commentType );
                }else{
                    mIdCommentBox.dismissCommentBox(false);
                }
            }
        });
    }

    private CommentBox.OnCommentSendClickListener onCommentSendClickListener = new CommentBox.OnCommentSendClickListener() {
        @Override
        public void onCommentSendClick(View v, IComment iComment, String commentContent) {
            // Empty content only shows a toast, and the box and draft stay as they are.
            if (StringUtils.isEmpty(commentContent)){
                ToastUtil.show("内容不能为空");
            }else{
                //由于在评论或回复时不能传入index值。
                //此处用传入holder位置来处理
                int itemPos = mViewHelper.getCommentItemDataPosition();

                // A stored position outside the data rows is never sent. The draft is kept and the
                // box stays open.
                if(itemPos >= mMainAdapter.getHeaderLayoutCount()
                        && itemPos - mMainAdapter.getHeaderLayoutCount() < mMainAdapter.getData().size()){

                    // Converts the stored position back to a data index. For example, a header
                    // count of 1 and a stored 4 gives data index 3.
                    itemPos = itemPos - mMainAdapter.getHeaderLayoutCount();

                    // A non-null iComment means a reply. If it is not a CommentBean, the presenter
                    // gets null for the comment entity.
                    if(iComment != null){//回复

                        GrowthRecordListBean.ResultBean.CommentBean commentEntity = null;
                        if(iComment instanceof GrowthRecordListBean.ResultBean.CommentBean){
                            commentEntity = (GrowthRecordListBean.ResultBean.CommentBean) iComment;
                        }
                        // The reply carries the table name of the record being replied to.
                        mPresenter.replyComment(mMainAdapter.getData(), commentEntity, itemPos, commentContent, mMainAdapter.getData().get(itemPos).getTableName());

                    }else{//评论

                        mPresenter.addComment(mMainAdapter.getData(), itemPos, commentContent);
                    }

                    // The draft is cleared and the box closed only after the request has been
                    // sent.
                    mIdCommentBox.clearDraft();
                    mIdCommentBox.dismissCommentBox(true);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the publish request, and a successful publish reloads the first page.
        if (requestCode == 200){
            if (resultCode == RESULT_OK){
                loadData();
            }
        }else if (requestCode == 188){
            // 188 is the gallery pick started from onClick. It needs mCircleBgBean because the
            // later addBg call uses its SerID. The progress dialog stays open until showBg closes
            // it.
            if (resultCode == RESULT_OK && mCircleBgBean != null){
                showProgressDialog(mPresenter);
                mPresenter.uploadFile(PictureSelector.obtainMultipleResult(data));
            }
        } else {
            // Any other request code is passed to the share popup.
            mSharePop.onActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_img_top) {
            // Opens the gallery for one compressed, non-GIF image in portrait mode, and the result
            // comes back under 188.
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isOriginalImageControl(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .compress(true)
                    .isGif(false)
                    .forResult(188);
        } else if (id == R.id.id_img_pen) {
            // The signature dialog needs the header data already loaded, because its callback
            // reads mCircleBgBean.
            if (mCircleBgBean != null){
                showInputSignDialog();
            }
        } else if (id == R.id.id_txt_billboard) {
            Intent intent = new Intent(mActivity, GrowthRecordBillboardActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Accepts 1 to 20 characters with no empty input. It keeps the current background image and
     * replaces only the signature, so mCircleBgBean must be non-null before it is called.
     */
    public void showInputSignDialog(){
        new MaterialDialog.Builder(this)
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                        InputType.TYPE_CLASS_TEXT)
                .inputRange(1, 20)
                .positiveText(R.string.leu_submit)
                .input(R.string.leu_input_sign_hint,0,false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        showProgressDialog(mPresenter);
                        mPresenter.addBg(mCircleBgBean.getSerID(),String.valueOf(input),mCircleBgBean.getBackImg());
                    }
                })
                .show();
    }
}
