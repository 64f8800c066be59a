/*
 * Binds each class-circle post to one row of the list layout. convert fills the header (avatar,
 * class and user name, time, device), then the text, the image grid or video thumbnail, the praise
 * list and the comment list, and hides the bottom block when a post has neither praises nor
 * comments. The presenter's isMyUserid decides two things: whether a post shows its delete icon,
 * and whether tapping a comment offers deletion or opens the reply box. Taps on the read, delete
 * and video views are registered with the base adapter. Comment taps arrive through one shared
 * listener field that reads the row's data back with getData().
 */
package com.elterel.modules.ui.classcircle.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.commentwidget.CommentContentsLayout;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.praisewidget.PraiseWidget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.ninegridimageview.NineGridImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ClassCircleMainAdapter extends BaseQuickAdapter<ClassCircleListBean.ResultEntity, BaseViewHolder> {
    /**
     * Shared by binding and by the comment listener; it answers ownership checks and carries out
     * comment deletion and replies.
     */
    private ClassCircleMainPresenter mPresenter;

    public ClassCircleMainAdapter(ClassCircleMainPresenter presenter) {
        super(R.layout.leu_item_list_circle);
        mPresenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ClassCircleListBean.ResultEntity item) {
        // The delete icon appears only on posts whose author is the current user.
        helper.setVisible(R.id.id_img_delete, mPresenter.isMyUserid(item.getUserID()));
        CircleImageView avatarView = (CircleImageView) helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), avatarView);
        // The title has the form className(userName plus the identity text UserUtil gives for the
        // user type), so the identity sits inside the parentheses, after the name.
        String nameTitle = item.getClassName() + "(" + item.getUserName() + UserUtil.getIdentity(item.getUserType()) + ")";
        helper.setText(R.id.id_txt_name, nameTitle);
        // These child clicks go to the base adapter's item-child click listener rather than being
        // handled in this class.
        helper.setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .addOnClickListener(R.id.id_img_read)
                .addOnClickListener(R.id.id_img_delete);
        //设置设备(手机/电脑)
        setDevice(helper, item);
        // 文本内容
        initContent(helper, item);
        // 设置文件类型
        setFileType(helper, item);
        //点赞layout设置
        boolean isPraiseData = setPraise(helper, item);
        //评论layout设置
        boolean isCommentData = setComment(helper, item);
        //隐藏或者布局
        boolean isLayoutGone = !isPraiseData & !isCommentData;
        // isLayoutGone is true only when setPraise and setComment both returned false. The second
        // argument of setGone is whether the view stays visible, so false hides the bottom block.
        if (isLayoutGone) {
            helper.setGone(R.id.id_lLayout_bottom, false);
        } else {
            helper.setGone(R.id.id_lLayout_bottom, true);
        }
    }

    /**
     * 设置文件类型
     */
    private void setFileType(BaseViewHolder helper, ClassCircleListBean.ResultEntity item) {
        // Every branch below sets both views, because a recycled row otherwise keeps the
        // visibility left by the post it showed before.
        NineGridImageView ngvPhoto = (NineGridImageView) helper.getView(R.id.id_nine_grid);
        RelativeLayout rLayoutVideo = (RelativeLayout) helper.getView(R.id.id_rLayout_video);
        String fileType = item.getFileType();
        // Type "1" shows the nine-grid only when the image URL is non-empty. Type "2" shows the
        // video thumbnail. Any other type hides both views.
        if ("1".equals(fileType)) {
            // An image post with an empty URL string shows neither the grid nor the video area.
            if (StringUtils.isEmpty(item.getImgUrl())) {
                ngvPhoto.setVisibility(View.GONE);
                rLayoutVideo.setVisibility(View.GONE);
            } else {
                ngvPhoto.setVisibility(View.VISIBLE);
                rLayoutVideo.setVisibility(View.GONE);
                //图片
                setImg(helper, item);
            }

        } else if ("2".equals(fileType)) {
            ngvPhoto.setVisibility(View.GONE);
            rLayoutVideo.setVisibility(View.VISIBLE);
            ImageView imgVideo = (ImageView) helper.getView(R.id.id_img_video);
            // The video click is registered only for video posts.
            helper.addOnClickListener(R.id.id_img_video);
            //视频缩略图
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), imgVideo);
        } else {
            ngvPhoto.setVisibility(View.GONE);
            rLayoutVideo.setVisibility(View.GONE);
        }
    }

    /**
     * 设置设备
     */
    private void setDevice(BaseViewHolder helper, ClassCircleListBean.ResultEntity item) {
        TextView textView = (TextView) helper.getView(R.id.id_txt_phone);
        String deviceStr = item.getMobilename();
        // Only the exact string "pc" gets the PC icon; any other value, null included, gets the
        // phone icon.
        if (TextUtils.equals("pc", deviceStr)) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.leu_ic_pc);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.leu_ic_moblie_phone);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The raw device string is shown next to the icon.
        textView.setText(deviceStr);
    }

    /**
     * 图片
     */
    private void setImg(BaseViewHolder helper, ClassCircleListBean.ResultEntity item) {
        // orderUrl turns the stored image string into the URL list that the grid displays.
        ArrayList<String> imgUrls = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView ninePhotoLayout = (NineGridImageView) helper.getView(R.id.id_nine_grid);
        ninePhotoLayout.setAdapter(new NineGridAdapter());
        ninePhotoLayout.setImagesData(imgUrls);
    }

    /**
     * 文本内容
     */
    private void initContent(final BaseViewHolder helper, ClassCircleListBean.ResultEntity item) {
        ClickShowMoreLayout clickShowMoreLayout = (ClickShowMoreLayout) helper.getView(R.id.id_txt_content);
        ClickShowMoreLayout.OnStateKeyGenerateListener listener = new ClickShowMoreLayout.OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int i) {
                // The state key is the row's layout position plus the value passed in, for example
                // position 5 and 1 give 6, so the stored expand state follows the row rather than
                // the view instance.
                return helper.getLayoutPosition() + i;
            }
        };
        clickShowMoreLayout.setOnStateKeyGenerateListener(listener);
        // Empty or missing content hides the text layout entirely.
        if (!StringUtils.isEmpty(item.getContents())) {
            clickShowMoreLayout.setVisibility(View.VISIBLE);
            clickShowMoreLayout.setText(item.getContents());
        } else {
            clickShowMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点赞item
     */
    private boolean setPraise(BaseViewHolder helper, ClassCircleListBean.ResultEntity item) {
        // Despite its name, this flag is true when praises exist and the widget is shown; convert
        // relies on that meaning.
        boolean isDataEmpty = false;
        PraiseWidget praiseWidget = (PraiseWidget) helper.getView(R.id.id_llayout_zan);
        if (MyUtil.isListEmpty(item.getPraise())) {
            praiseWidget.setVisibility(View.GONE);
        } else {
            // Data is set before the widget is made visible, so it never shows the previous row's
            // praises.
            praiseWidget.setDatas(item.getPraise());
            praiseWidget.setVisibility(View.VISIBLE);
            isDataEmpty = true;
        }
        return isDataEmpty;
    }


    /**
     * 设置评论item
     */
    private boolean setComment(BaseViewHolder helper, ClassCircleListBean.ResultEntity item) {
        boolean isDataEmpty = false;
        CommentContentsLayout contentsLayout = (CommentContentsLayout) helper.getView(R.id.id_comment_layout);
        // This is the adapter position, header rows included, captured at bind time; the delete
        // dialog later converts it back to a data index.
        contentsLayout.setPosition(helper.getAdapterPosition());
        contentsLayout.setOnCommentItemClickListener(onCommentItemClickListener);
        // The boolean returned by addComments alone decides whether the comment area is shown and
        // whether it counts toward keeping the bottom block.
        boolean isSuccess = contentsLayout.addComments(item.getComment());
        if (isSuccess) {
            contentsLayout.setVisibility(View.VISIBLE);
            isDataEmpty = true;
        } else {
            contentsLayout.setVisibility(View.GONE);
        }
        return isDataEmpty;
    }

    /**
     * One listener instance serves every row; the position it receives is the one stored by
     * setComment.
     */
    private CommentContentsLayout.OnCommentItemClickListener onCommentItemClickListener = new CommentContentsLayout.OnCommentItemClickListener() {

        @Override
        public void onCommentWidgetClick(int position, @NonNull CommentWidget clickWidget) {
            IComment comment = clickWidget.getData();
            ClassCircleListBean.ResultEntity.CommentEntity bean = null;
            // instanceof is false for null and for other IComment types, so either case ends in
            // the early return.
            if (comment instanceof ClassCircleListBean.ResultEntity.CommentEntity) {
                bean = ((ClassCircleListBean.ResultEntity.CommentEntity) comment);
            }
            if (bean == null) {
                return;
            }
            //若为主人评论，弹框删除
            if (mPresenter.isMyUserid(bean.getUserID())) {
                // A final copy lets the dialog callback capture the comment.
                final ClassCircleListBean.ResultEntity.CommentEntity finalCommentBean = bean;
                new MaterialDialog.Builder(mContext)
                        .title("删除评论")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Converts the adapter position to a data index: with one header,
                                // position 3 becomes item 2.
                                int dataPosition = position - getHeaderLayoutCount();
                                // The row's full comment list and its index go along with the
                                // comment's ids and the post's table name.
                                mPresenter.deleteComment(getData().get(dataPosition).getComment(),
                                        String.valueOf(finalCommentBean.getSerID()),
                                        finalCommentBean.getUserID(),
                                        finalCommentBean.getClassID(),
                                        finalCommentBean.getSchSerID(),
                                        getData().get(dataPosition).getTableName(),
                                        dataPosition);
                            }
                        })
                        .show();
            } else {
                // 此处初始化评论对话框
                mPresenter.showCommentBox(null, position, "" + bean.getStaticID(), clickWidget);
            }
        }
    };
}
