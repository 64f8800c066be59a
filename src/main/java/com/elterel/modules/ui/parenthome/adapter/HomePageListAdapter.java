/*
 * Binds each parent home-feed entry into one list row. convert fills the header name and time,
 * setType uses the entry's table name to choose the badge, right-hand icon, title, link, content
 * and the praise/comment area, and setFileType shows a photo grid, a video cover or neither.
 * Clicks on the right-hand icon, card, video cover and link are only registered as child clicks
 * for whoever owns the adapter. Comment taps go through one listener shared by all rows, which
 * uses the held presenter either to delete the user's own comment after a confirmation or to open
 * the reply box.
 */
package com.elterel.modules.ui.parenthome.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.presenter.parenthome.ParentHomePresenter;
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

import java.util.ArrayList;

/**
 * 文件描述：家长端首页列表适配器
 */
public class HomePageListAdapter extends BaseQuickAdapter<HomePageListBean.ResultBean, BaseViewHolder> {
    /**
     * Used only by the comment click listener, to check the commenter, delete a comment or open
     * the reply box.
     */
    private ParentHomePresenter mPresenter;

    public HomePageListAdapter(ParentHomePresenter mPresenter) {
        // Every row is inflated from this layout, so each view id used below must exist in it.
        super(R.layout.leu_item_list_home_page);
        this.mPresenter = mPresenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomePageListBean.ResultBean item) {
        // For example, class "A", user "B" and an identity suffix X give "A(BX)"; a null getter
        // result is written as "null" by string concatenation.
        String s = item.getClassName() + "(" + item.getUserName() + UserUtil.getIdentity(item.getUserType()) + ")";
        // These clicks are not handled here; BaseQuickAdapter passes them to the child click
        // listener set by the adapter's owner.
        helper.setText(R.id.id_txt_name, s)
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .addOnClickListener(R.id.id_img_read)
                .addOnClickListener(R.id.id_cardview);
        // Rows are recycled, so these helpers set visibility for each view in every branch; a view
        // left untouched would keep the state of the row it showed before.
        setType(helper, item);
        setFileType(helper, item);
    }



    /**
     * 设置大图，视频，普通
     */
    private void setFileType(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        NineGridImageView ninePhotoLayout = (NineGridImageView) helper.getView(R.id.id_nine_grid);
        RelativeLayout videoLayout = (RelativeLayout) helper.getView(R.id.id_rLayout_video);
        String fileType = item.getFileType();
        // Type "1" with an empty imgUrl hides both media views rather than showing an empty grid.
        if ("1".equals(fileType)) {//一张照片 或者 多张照片
            if (StringUtils.isEmpty(item.getImgUrl())) {
                ninePhotoLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
            } else {
                ninePhotoLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                setImg(helper, item);
            }
        } else if ("2".equals(fileType)) {//视频
            ninePhotoLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            ImageView videoid_img_video = (ImageView) helper.getView(R.id.id_img_video);
            helper.addOnClickListener(R.id.id_img_video);
            // The same imgUrl field serves as the cover image here and as the photo list for type
            // "1".
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), videoid_img_video);
        } else {
            ninePhotoLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据TableName 类型，确定右上角图标，展开按钮，老师名字
     * HomeSch_ClassCircle 班级圈
     * HomeSch_ClassNotice 班级通知
     * HomeSch_Task 作业
     * 7 参加的活动
     * 8 参加的作业
     * 9 学校资讯, 根据链接地址来判断显示
     * WebFam
     */
    private void setType(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        // Each comparison is on a literal or uses TextUtils.equals, so a null table name falls
        // through to the last else branch.
        String tableName = item.getTableName();

        if ("HomeSch_ClassCircle".equals(tableName)) {//班级圈
            // In BaseViewHolder, setGone(id, true) makes the view VISIBLE and false makes it GONE,
            // while setVisible(id, false) makes it INVISIBLE and keeps its space.
            helper.setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_classcircle)
                    .setGone(R.id.id_img_badge, true)
                    .setImageResource(R.id.id_img_read, R.mipmap.leu_ic_more)
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);
            // The non-short-circuit | makes both calls run, so each sets its own widget's
            // visibility; with || a true praise result would skip setComment and leave a recycled
            // row's comments on screen.
            if (setPraise(helper, item) | setComment(helper, item)) {
                helper.setGone(R.id.id_lLayout_bottom, true);
            } else {
                helper.setGone(R.id.id_lLayout_bottom, false);
            }
            // Class-circle rows never show the title, even when one is present.
            setTitle(helper, item, false);
            initContent(helper, item.getContents());
        } else if ("HomeSch_ClassNotice".equals(tableName)) {//班级通知
            // The read or unread icon is set first, and the chain below does not replace that
            // image, only makes the view visible.
            setReadState(helper, item);
            helper.setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_inform)
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);
            // Notices show their title when it is non-empty.
            setTitle(helper, item, true);
            initContent(helper, item.getContents());
        } else if ("HomeSch_Task".equals(tableName)) {//班级作业
            setReadState(helper, item);
            helper.setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_homework)
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);
            setTitle(helper, item, false);
            initContent(helper, item.getContents());
        } else if ("7".equals(tableName)) {//参加的活动
            // For joined activities the right-hand icon is a fixed image instead of a read state.
            helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_take_part_in_activity)//加入的活动
                    .setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_activity)
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);
            setTitle(helper, item, false);
            initContent(helper, item.getContents());
        } else if ("8".equals(tableName)) {//参加的作业
            helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_take_part_int_task)//加入的作业
                    .setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_task)
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);
            setTitle(helper, item, false);
            initContent(helper, item.getContents());
        } else if ("9".equals(tableName)) {//学校资讯
            // School-info rows show the read state, the title and, when present, a clickable link.
            setReadState(helper, item);
            helper.setImageResource(R.id.id_img_badge, R.mipmap.leu_ic_badge_sch_info)
                    .setGone(R.id.id_img_badge, true)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_txt_name, true)
                    .setVisible(R.id.id_img_read, true);

            setTitle(helper, item, true);
            initContent(helper, item.getContents());
            // An empty or null link hides the link text; otherwise the URL text is shown and its
            // click is reported as a child click.
            if (TextUtils.isEmpty(item.getLinks())) {
                helper.setGone(R.id.id_txt_link, false);
            } else {
                helper.setGone(R.id.id_txt_link, true)
                        .setText(R.id.id_txt_link, item.getLinks())//网页链接
                        .addOnClickListener(R.id.id_txt_link);//网页链接

            }

        } else if (TextUtils.equals(tableName, "WebFam")){
            // WebFam rows keep only the title, header and media; the right-hand icon is made
            // invisible, so its space is kept.
            setTitle(helper,item,true);
            helper.setGone(R.id.id_txt_link,false)
                    .setGone(R.id.id_lLayout_bottom,false)
                    .setGone(R.id.id_img_badge,false)
                    .setGone(R.id.id_txt_name,false)
                    .setVisible(R.id.id_img_read,false)
                    .setGone(R.id.id_txt_content,false);
        } else {
            // Unknown table names get the same bare layout as WebFam, except that no title is
            // shown.
            setTitle(helper, item, false);
            helper.setGone(R.id.id_txt_link, false)
                    .setGone(R.id.id_lLayout_bottom, false)
                    .setGone(R.id.id_img_badge, false)
                    .setGone(R.id.id_txt_name, false)
                    .setVisible(R.id.id_img_read, false)
                    .setGone(R.id.id_txt_content, false);
        }
    }

    /**
     * 设置标题
     */
    private void setTitle(BaseViewHolder helper, HomePageListBean.ResultBean item, boolean showTitle) {
        // The title and the top spacer are swapped, so exactly one of them is visible in every
        // row.
        if (showTitle && !TextUtils.isEmpty(item.getTitle())) {
            helper.setGone(R.id.id_txt_title, true)
                    .setGone(R.id.id_space_top, false)
                    .setText(R.id.id_txt_title, item.getTitle());
        } else {
            helper.setGone(R.id.id_txt_title, false)
                    .setGone(R.id.id_space_top, true);
        }
    }

    private void setReadState(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        // Only the string "1" counts as read; anything else, including null, shows the unread
        // icon.
        if (TextUtils.equals("1", item.getReadType())) {

            helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_txt_isread);
        } else {

            helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_txt_unread);
        }
    }

    /**
     * 多张图片显示
     */
    private void setImg(BaseViewHolder helper, HomePageListBean.ResultBean bean) {
        // MyUtil.orderUrl turns the imgUrl string into the list of URLs for the grid.
        ArrayList<String> photos = MyUtil.orderUrl(bean.getImgUrl());
        NineGridImageView ninePhotoLayout = (NineGridImageView) helper.getView(R.id.id_nine_grid);

        // A new NineGridAdapter is attached on every bind before the data is set.
        ninePhotoLayout.setAdapter(new NineGridAdapter());
        ninePhotoLayout.setImagesData(photos);
    }

    //内容部分
    private void initContent(final BaseViewHolder helper, String content) {
        ClickShowMoreLayout clickShowMoreLayout = (ClickShowMoreLayout) helper.getView(R.id.id_txt_content);
        // The listener is set again on every bind because it captures this holder.
        clickShowMoreLayout.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {

            @Override
            public int onStateKeyGenerated(int originKey) {
                // The expand state key is offset by the row position, e.g. row 4 with origin key
                // 10 gives 14.
                return helper.getLayoutPosition() + originKey;
            }
        });
        // Empty or null content hides the expandable text entirely.
        if (!StringUtils.isEmpty(content)) {
            clickShowMoreLayout.setVisibility(View.VISIBLE);
            clickShowMoreLayout.setText(content);
        } else {
            clickShowMoreLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 处理点赞
     */
    private boolean setPraise(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        boolean hasData = true;
        PraiseWidget praiseWidget = (PraiseWidget) helper.getView(R.id.id_llayout_zan);
        // When MyUtil.isListEmpty reports no praise, the widget is hidden and false tells setType
        // that praise does not need the bottom area.
        if (MyUtil.isListEmpty(item.getPraise())) {
            praiseWidget.setVisibility(View.GONE);
            hasData = false;
        } else {
            praiseWidget.setDatas(item.getPraise());
            praiseWidget.setVisibility(View.VISIBLE);
            hasData = true;
        }
        return hasData;
    }

    /**
     * 处理评论
     */
    private boolean setComment(BaseViewHolder helper, HomePageListBean.ResultBean item) {
        boolean hasData;
        CommentContentsLayout commentLayout = (CommentContentsLayout) helper.getView(R.id.id_comment_layout);
        // This stores the adapter position, which counts header views, and the click listener
        // later receives it as position.
        commentLayout.setPosition(helper.getAdapterPosition());//在recycleview 中位置
        commentLayout.setOnCommentItemClickListener(onCommentItemClickListener);
        // addComments reports whether there are comments to show, and the layout's visibility
        // follows that result.
        boolean needCommentData = commentLayout.addComments(item.getComment());
        if (needCommentData) {
            commentLayout.setVisibility(View.VISIBLE);
            hasData = true;
        } else {
            commentLayout.setVisibility(View.GONE);
            hasData = false;
        }
        return hasData;
    }

    /**
     * 评论区每一项点击监听，
     * 如果是自己的评论，可删除
     * 如果是别人的评论，可回复
     */
    private CommentContentsLayout.OnCommentItemClickListener onCommentItemClickListener = new CommentContentsLayout.OnCommentItemClickListener() {
        @Override
        public void onCommentWidgetClick(final int position, @NonNull final CommentWidget commentWidget) {
            IComment data = commentWidget.getData();
            final ClassCircleListBean.ResultEntity.CommentEntity finalCommentBean;
            ClassCircleListBean.ResultEntity.CommentEntity bean;
            // Only CommentEntity data is handled; any other IComment type leaves bean null and the
            // tap is ignored.
            if (data instanceof ClassCircleListBean.ResultEntity.CommentEntity) {//评论
                bean = (ClassCircleListBean.ResultEntity.CommentEntity) data;
            } else {
                bean = null;
            }
            finalCommentBean = bean;
            if (finalCommentBean == null) {
                return;
            }
            // The user's own comment offers deletion after a confirmation dialog, and anyone
            // else's opens the reply box.
            if (mPresenter.isMyUserid(finalCommentBean.getUserID())) {
                new MaterialDialog.Builder(mContext)
                        .title("删除评论")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Header views are subtracted to index into getData(); e.g. with
                                // one header, adapter position 3 becomes item 2.
                                int itemPos = position - getHeaderLayoutCount();
                                // The presenter gets the row's full comment list, the comment's
                                // ids, the row's table name and its index, so it can find the row
                                // to change.
                                mPresenter.deleteComment(getData().get(itemPos).getComment(),
                                        String.valueOf(finalCommentBean.getSerID()),
                                        finalCommentBean.getUserID(),
                                        finalCommentBean.getClassID(),
                                        finalCommentBean.getSchSerID(),
                                        getData().get(itemPos).getTableName(),
                                        itemPos);
                            }
                        }).show();
            } else {
                // The reply box gets the row position, the comment's static id turned into a
                // string, and the tapped widget.
                mPresenter.showCommentBox(null,
                        position,
                        finalCommentBean.getStaticID() + "",
                        commentWidget);
            }
        }


    };
}
