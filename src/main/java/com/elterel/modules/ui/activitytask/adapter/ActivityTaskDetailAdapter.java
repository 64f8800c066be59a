/*
 * Binds the rows of a task or activity detail screen, where each row is one reply with its author,
 * text, media, praises and comments. The multi-type delegate picks one of three layouts per row,
 * and convert then fills the shared views through the private helpers. The presenter decides
 * ownership, which drives the layout choice, the delete icon and the comment-click path, and it
 * also performs comment deletion and opens the reply box. The module type passed in switches
 * between the activity layout with a read toggle and the left/right task layouts.
 */
package com.elterel.modules.ui.activitytask.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.audio.AudioPlayManager;
import com.elterel.modules.widget.commentwidget.CommentContentsLayout;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.praisewidget.PraiseWidget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jaeger.ninegridimageview.NineGridImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter over reply beans; the list starts empty (null is passed to the base class) and is filled
 * later through the base adapter's data methods.
 */
public class ActivityTaskDetailAdapter extends BaseQuickAdapter<ActivityTaskReplyListBean.ResultBean, BaseViewHolder> {

    /**
     * Module type string; "1" selects the activity layout and read toggle, and it is also passed
     * on when a comment is deleted.
     */
    private final String mModuleType;
    private ActivityTaskDetailPresenter mPresenter;

    public ActivityTaskDetailAdapter(String moduleType, ActivityTaskDetailPresenter presenter) {
        super(null);
        mPresenter = presenter;
        mModuleType = moduleType;
        // Type 3 is used for every row when the module type is "1", regardless of author;
        // otherwise the presenter's ownership test yields 2 for the viewer's own replies and 1 for
        // everyone else's.
        setMultiTypeDelegate(new MultiTypeDelegate<ActivityTaskReplyListBean.ResultBean>() {
            @Override
            protected int getItemType(ActivityTaskReplyListBean.ResultBean entity) {
                if ("1".equals(moduleType)) {
                    return 3;
                }
                return mPresenter.isMyUserid(entity.getUserID()) ? 2 : 1;
            }
        });
        // These ids must match those returned by getItemType above, or a row would have no layout
        // to inflate.
        getMultiTypeDelegate().registerItemType(1, R.layout.leu_item_list_task_detail_left)
                .registerItemType(2, R.layout.leu_item_list_task_detail_right)
                .registerItemType(3, R.layout.leu_item_list_activity_detail);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ActivityTaskReplyListBean.ResultBean item) {
        // Only the author sees the delete icon; its click is routed through the adapter's
        // child-click listener registered below.
        helper.setVisible(R.id.id_img_delete, mPresenter.isMyUserid(item.getUserID()));
        if ("1".equals(mModuleType)) {
            // The read toggle appears only in module "1" and only when the presenter allows
            // reading; in other modules this view is left untouched.
            if(mPresenter.ismCanRead()){
                helper.setGone(R.id.id_img_read, true);
                helper.addOnClickListener(R.id.id_img_read).addOnClickListener(R.id.id_cardview);
                // Reading 1 shows the selected icon and 0 the unselected one; any other value
                // leaves the image as it was.
                if (item.getReading() == 1) {
                    helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_select);
                } else if (item.getReading() == 0) {
                    helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_unselect);
                }
            }else {
                helper.setGone(R.id.id_img_read, false);
            }
        }
        CircleImageView avatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), avatar);
        // The display name is the user name with the identity suffix for the user type appended
        // directly, without a separator.
        String name = item.getUserName() + UserUtil.getIdentity(item.getUserType());
        helper.setText(R.id.id_txt_name, name)
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .addOnClickListener(R.id.id_img_more)
                .addOnClickListener(R.id.id_img_delete);
        initContent(helper, item);
        setFileType(helper, item);
        // The single bar is deliberate: both helpers must run so that the praise and comment views
        // are updated even when the first returns true. The divider shows when either section has
        // content.
        if (setPraise(helper, item) | setComment(helper, item)) {
            helper.setVisible(R.id.id_view_divider, true);
        } else {
            helper.setVisible(R.id.id_view_divider, false);
        }
    }

    /**
     * File type "1" is images, "2" is voice and "3" is video. Any other value hides all three
     * media views.
     */
    private void setFileType(final BaseViewHolder helper, final ActivityTaskReplyListBean.ResultBean item) {
        String fileType = item.getFileType();
        if ("1".equals(fileType)) {
            helper.setGone(R.id.id_rLayout_video, false);
            helper.setGone(R.id.id_lLayout_voice, false);
            // For images, an empty URL string hides the grid instead of binding an empty photo
            // list.
            if (StringUtils.isEmpty(item.getImgUrl())) {
                helper.setGone(R.id.id_nine_grid, false);
            } else {
                helper.setGone(R.id.id_nine_grid, true);
                setImg(helper, item);
            }
        } else if ("3".equals(fileType)) {
            helper.setGone(R.id.id_nine_grid, false);
            helper.setGone(R.id.id_lLayout_voice, false);
            helper.setGone(R.id.id_rLayout_video, true);
            ImageView video = helper.getView(R.id.id_img_video);
            // For video, the image URL field serves as both the thumbnail source and the address
            // passed to the player.
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), video);
            helper.setOnClickListener(R.id.id_img_video, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any playing voice clip is stopped before the video screen opens; the cast
                    // requires the adapter's context to be an Activity.
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart((Activity) mContext, item.getImgUrl());
                }
            });
        } else if ("2".equals(fileType)) {
            // For voice, the duration label and the bubble width both come from the file's length
            // in seconds.
            helper.setText(R.id.id_textview_duration, DateUtil.formatSecond2Time(item.getFileTimes()));
            RelativeLayout relativeLayout = helper.getView(R.id.id_lLayout_voice);
            setVoiceLength(relativeLayout, item.getFileTimes());
            helper.setGone(R.id.id_nine_grid, false);
            helper.setGone(R.id.id_lLayout_voice, true);
            helper.setGone(R.id.id_rLayout_video, false);
            helper.setOnClickListener(R.id.id_lLayout_voice, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no URL, the click shows a toast rather than trying to play.
                    if (!TextUtils.isEmpty(item.getImgUrl())) {
                        ImageView imageView = view.findViewById(R.id.id_imageview_voice);
                        MyUtil.startPlayVoice(mContext, item.getImgUrl(), imageView);
                    } else {
                        ToastUtil.show("语音文件受损");
                    }
                }
            });
        } else {
            helper.setGone(R.id.id_nine_grid, false);
            helper.setGone(R.id.id_lLayout_voice, false);
            helper.setGone(R.id.id_rLayout_video, false);
        }
    }

    /**
     * The grid gets a fresh NineGridAdapter on every bind, then the URL list built by
     * MyUtil.orderUrl from the image field.
     */
    private void setImg(BaseViewHolder helper, ActivityTaskReplyListBean.ResultBean item) {
        ArrayList<String> photos = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView ninePhotoLayout = helper.getView(R.id.id_nine_grid);
        ninePhotoLayout.setAdapter(new NineGridAdapter());
        ninePhotoLayout.setImagesData(photos);
    }

    /**
     * 设置语音的长度
     *
     * @param second: 语音长度,单位s
     */
    private void setVoiceLength(RelativeLayout layout, int second) {
        // The bubble grows linearly from 100dp up to the screen width minus 50dp, reaching full
        // width at 120 seconds. Example: a 1080px-wide screen at density 3 gives a maximum of
        // 930px and a minimum of 300px, so diff is 630. A 60-second clip gets 300 + 630*60/120 =
        // 615px, and anything over 120 seconds is capped at 930px.
        int lLayoutMax = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 50);
        int diff = lLayoutMax - DensityUtil.dip2px(mContext, 100);
        int maxSecond = 120;//最大显示的语音长度
        second = second <= maxSecond ? second : maxSecond;
        int length = DensityUtil.dip2px(mContext, 100) + diff * second / maxSecond;
        ViewGroup.LayoutParams lLayoutParams = layout.getLayoutParams();
        // Only the width field of the existing layout params is changed; the params object itself
        // is not replaced.
        lLayoutParams.width = length;
    }

    private void initContent(final BaseViewHolder helper, ActivityTaskReplyListBean.ResultBean item) {
        ClickShowMoreLayout clickShowMoreLayout = helper.getView(R.id.id_txt_content);
        // The fold state key is offset by the row's layout position, so the expanded/collapsed
        // state is kept per row and is not shared by every row that reuses the view.
        clickShowMoreLayout.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int originKey) {
                return helper.getLayoutPosition() + originKey;
            }
        });
        if (!StringUtils.isEmpty(item.getContents())) {
            clickShowMoreLayout.setVisibility(View.VISIBLE);
            clickShowMoreLayout.setText(item.getContents());
        } else {
            clickShowMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when praises are shown, which the caller uses to decide whether the
     * divider appears.
     */
    private boolean setPraise(BaseViewHolder helper, ActivityTaskReplyListBean.ResultBean item) {
        boolean needPraiseData = false;
        PraiseWidget praiseWidget = helper.getView(R.id.id_llayout_zan);
        if (MyUtil.isListEmpty(item.getPraise())) {
            praiseWidget.setVisibility(View.GONE);
        } else {
            praiseWidget.setDatas(item.getPraise());
            praiseWidget.setVisibility(View.VISIBLE);
            needPraiseData = true;
        }
        return needPraiseData;
    }

    private boolean setComment(BaseViewHolder helper, ActivityTaskReplyListBean.ResultBean item) {
        boolean needCommentData = false;
        CommentContentsLayout commentLayout = helper.getView(R.id.id_comment_layout);
        // The position recorded here is the adapter position, including headers; the click
        // listener below converts it back to a data index.
        commentLayout.setPosition(helper.getAdapterPosition());
        commentLayout.setOnCommentItemClickListener(onCommentItemClickListener);
        // addComments reports whether there is anything to show, and that result decides the
        // layout's visibility.
        needCommentData = commentLayout.addComments(item.getComment());
        if (needCommentData) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        return needCommentData;
    }

    /**
     * One shared listener serves every row. The row is identified by the position the comment
     * layout passes in, and the comment by the clicked widget's data.
     */
    private CommentContentsLayout.OnCommentItemClickListener onCommentItemClickListener = new CommentContentsLayout.OnCommentItemClickListener() {

        @Override
        public void onCommentWidgetClick(final int position, @NonNull CommentWidget widget) {
            IComment comment = widget.getData();
            final ClassCircleListBean.ResultEntity.CommentEntity commentBean;
            // Only comments of the CommentEntity type are handled; clicks on any other IComment
            // implementation do nothing.
            if (comment instanceof ClassCircleListBean.ResultEntity.CommentEntity) {
                commentBean = (ClassCircleListBean.ResultEntity.CommentEntity) comment;
            } else {
                commentBean = null;
            }
            if (commentBean != null) {
                // Clicking your own comment asks for confirmation before deleting it; clicking
                // someone else's opens the reply box aimed at that comment.
                if (mPresenter.isMyUserid(commentBean.getUserID())) {
                    new MaterialDialog.Builder(mContext)
                            .title("删除评论")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Header rows are subtracted so that the index points into
                                    // getData(). The row's comment list and this index go to the
                                    // presenter with the comment's identifiers.
                                    int dataPos = position - getHeaderLayoutCount();
                                    mPresenter.deleteComment(getData().get(dataPos).getComment(),
                                            String.valueOf(commentBean.getSerID()),
                                            commentBean.getUserID(),
                                            commentBean.getClassID(),
                                            commentBean.getSchSerID(),
                                            mModuleType,
                                            dataPos);
                                }
                            })
                            .show();
                } else {
                    mPresenter.showCommentBox(null, position, String.valueOf(commentBean.getStaticID()), widget);
                }
            }
        }
    };
}
