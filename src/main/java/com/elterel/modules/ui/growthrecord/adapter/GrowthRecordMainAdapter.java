/*
 * Binds one growth-record post per row: the delete icon, avatar, publisher line, time, tag, text,
 * images or video cover, likes and comments. convert calls the private set-up helpers in turn, and
 * their results decide the divider. A single shared comment-click listener maps the clicked
 * adapter position back to a data index. From there it either asks the presenter to delete the
 * user's own comment or to open a reply box. The presenter given to the constructor answers every
 * "is this me" check and receives those comment actions.
 */
package com.elterel.modules.ui.growthrecord.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.presenter.growthrecord.GrowthRecordMainPresenter;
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

public class GrowthRecordMainAdapter extends BaseQuickAdapter<GrowthRecordListBean.ResultBean, BaseViewHolder> {

    /**
     * Used for isMyUserid checks on posts and comments, and as the target of deleteComment and
     * showCommentBox.
     */
    private GrowthRecordMainPresenter mPresenter;


    public GrowthRecordMainAdapter(GrowthRecordMainPresenter presenter) {
        super(R.layout.leu_item_list_growth_record);
        mPresenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
        //是否显示删除图标
        if (TextUtils.equals(item.getPubUType(), "1")) {
            // Posts with PubUType "1" are checked against PubUserID, and all others against
            // UserID. setGone shows the icon only when isMyUserid returns true and hides it
            // otherwise.
            helper.setGone(R.id.id_img_delete, mPresenter.isMyUserid(item.getPubUserID()));
        } else {
            helper.setGone(R.id.id_img_delete, mPresenter.isMyUserid(item.getUserID()));
        }
        //头像
        CircleImageView civAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), civAvatar);
        //姓名
        String name = item.getClassName() + "(" + item.getUserName() + UserUtil.getIdentity(item.getUserType()) + ")";
        helper.setText(R.id.id_txt_name, name);
        //时间
        helper.setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .setText(R.id.id_txt_tag, item.getTag())
                .setGone(R.id.id_txt_tag, !TextUtils.isEmpty(item.getTag()))
                .addOnClickListener(R.id.id_img_read)
                .addOnClickListener(R.id.id_img_delete);
        //内容、文件、点赞评论
        initContent(helper, item);
        setFileType(helper, item);
        // The non-short-circuit & makes both setPraise and setComment run on every bind. With && a
        // row with likes would skip setComment and keep a recycled view's old comments. The
        // divider shows when either helper reports content.
        if (!(!setPraise(helper, item) & !setComment(helper, item))) {
            helper.setVisible(R.id.id_view_divider, true);
        } else {
            helper.setVisible(R.id.id_view_divider, false);
        }

    }


    /**
     * FileType "1" means images, shown only when ImgUrl is non-empty. "2" means video, where
     * ImgUrl is loaded as the cover. Any other type hides both views.
     */
    private void setFileType(BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
        NineGridImageView ninePhotoLayout = helper.getView(R.id.id_nine_grid);//图片
        RelativeLayout video = helper.getView(R.id.id_rLayout_video);
        String filetype = item.getFileType();
        if ("1".equals(filetype)) {
            // Image type with an empty ImgUrl hides both views, the same as an unknown type.
            if (StringUtils.isEmpty(item.getImgUrl())) {
                ninePhotoLayout.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
            } else {
                ninePhotoLayout.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                setImg(helper, item);
            }
        } else if ("2".equals(filetype)) {
            ninePhotoLayout.setVisibility(View.GONE);
            video.setVisibility(View.VISIBLE);
            ImageView imgVideo = helper.getView(R.id.id_img_video);
            // The cover click is registered only for video rows.
            helper.addOnClickListener(R.id.id_img_video);
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), imgVideo);
        } else {
            ninePhotoLayout.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
        }
    }


    //展示图片
    private void setImg(BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
        // The URL list comes from MyUtil.orderUrl applied to the ImgUrl string.
        ArrayList<String> photos = MyUtil.orderUrl(item.getImgUrl());
        //适配图片
        NineGridImageView ninePhotoLayout = helper.getView(R.id.id_nine_grid);
        // A new NineGridAdapter is set before the data on every bind.
        ninePhotoLayout.setAdapter(new NineGridAdapter());
        ninePhotoLayout.setImagesData(photos);
    }


    //内容
    private void initContent(final BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
        //根据State给TextView设置不同的展开折叠提示
        ClickShowMoreLayout clickShowMoreLayout = helper.getView(R.id.id_txt_content);
        ((ClickShowMoreLayout) clickShowMoreLayout).setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int originKey) {
                // Adding the layout position to the original key gives each row its own key, so a
                // recycled view does not carry another row's expanded or collapsed state.
                return helper.getLayoutPosition() + originKey;
            }
        });
        // Empty content hides the text block entirely.
        if (!StringUtils.isEmpty(item.getContents()))//txt内容
        {
            clickShowMoreLayout.setVisibility(View.VISIBLE);
            clickShowMoreLayout.setText(item.getContents());
        } else {
            clickShowMoreLayout.setVisibility(View.GONE);
        }
    }

    //设置点赞
    private boolean setPraise(BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
        PraiseWidget praiseWidget = helper.getView(R.id.id_llayout_zan);
        //点赞
        boolean b;
        // An empty praise list hides the widget and reports no content to convert.
        if (MyUtil.isListEmpty(item.getPraise())) {
            praiseWidget.setVisibility(View.GONE);
            b = false;
        } else {
            praiseWidget.setDatas(item.getPraise());
            praiseWidget.setVisibility(View.VISIBLE);
            b = true;
        }

        return b;
    }

    //设置评论
    private boolean setComment(BaseViewHolder helper, GrowthRecordListBean.ResultBean item) {
        //评论
        CommentContentsLayout commentLayout = helper.getView(R.id.id_comment_layout);
        // The adapter position stored here is the position the click listener receives. That
        // listener subtracts the header count before indexing getData().
        commentLayout.setPosition(helper.getAdapterPosition());
        commentLayout.setOnCommentItemClickListener(onCommentItemClickListener);
        // addComments returns whether anything was added. That result drives both this layout's
        // visibility and the divider in convert.
        boolean b = commentLayout.addComments(item.getComment());
        if (b) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        return b;
    }

    /**
     * One listener instance is shared by every row's comment layout; the position argument tells
     * the rows apart.
     */
    private CommentContentsLayout.OnCommentItemClickListener onCommentItemClickListener = new CommentContentsLayout.OnCommentItemClickListener() {
        @Override
        public void onCommentWidgetClick(final int position, @NonNull CommentWidget commentWidget) {
            IComment comment = commentWidget.getData();
            GrowthRecordListBean.ResultBean.CommentBean commentBean = null;
            // Data that is not a CommentBean leaves commentBean null, and the click is ignored.
            if (comment instanceof GrowthRecordListBean.ResultBean.CommentBean)/*提取实体类进行数据的处理*/ {
                commentBean = (GrowthRecordListBean.ResultBean.CommentBean) comment;
            }

            if (commentBean != null) {
                // A tap on the user's own comment opens a delete confirmation. Any other comment
                // opens the reply box for it.
                boolean myComment = mPresenter.isMyUserid(commentBean.getUserID());
                if (myComment) {
                    final GrowthRecordListBean.ResultBean.CommentBean finalCommentBean = commentBean;
                    new MaterialDialog.Builder(mContext)
                            .title("删除评论")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Converts the adapter position to a data index: with one
                                    // header, adapter position 3 becomes index 2.
                                    int dataPos = position - getHeaderLayoutCount();
                                    // Passes the row's comment list, the comment's identifiers,
                                    // the row's table name and the data index to the presenter.
                                    mPresenter.deleteComment(getData().get(dataPos).getComment(), String.valueOf(finalCommentBean.getSerID()), finalCommentBean.getUserID(), finalCommentBean.getClassID(), finalCommentBean.getSchSerID(), getData().get(dataPos).getTableName(), dataPos);
                                }
                            })
                            .show();
                } else {
                    // The reply box gets the clicked comment's StaticID as a string, plus the
                    // widget it was opened from.
                    mPresenter.showCommentBox(null, position, "" + commentBean.getStaticID(), commentWidget);
                }
            }
        }
    };


}
