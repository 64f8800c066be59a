/*
 * Binds each StatisticsDetailListBean into a task row showing the avatar, the name with an
 * identity suffix, a formatted time, expandable text and at most one media area. convert fills the
 * header fields, then initContent sets the text block, and setFileType picks which media area
 * stays visible. Every branch sets the visibility of all three media areas, because recycled row
 * views would otherwise keep the previous row's layout. Clicks on video and voice are handled
 * inside the adapter itself, and the video click needs the adapter's context to be an Activity.
 */
package com.elterel.modules.ui.statistics.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.audio.AudioPlayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.ninegridimageview.NineGridImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StatisticsActivityTaskAdapter extends BaseQuickAdapter<StatisticsDetailListBean,
        BaseViewHolder> {

    public StatisticsActivityTaskAdapter() {
        super(R.layout.leu_item_list_statistics_activity_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StatisticsDetailListBean item) {
        CircleImageView avatar = (CircleImageView) helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), avatar);

        // The identity label from the user type is appended directly to the user name, with no
        // separator.
        String name = item.getUserName() + UserUtil.getIdentity(item.getUserType());
        helper.setText(R.id.id_txt_name, name)
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()));

        initContent(helper, item);
        setFileType(helper, item);
    }

    private void initContent(final BaseViewHolder helper, StatisticsDetailListBean item) {
        ClickShowMoreLayout clickShowMoreLayout = helper.getView(R.id.id_txt_content);
        // The layout's state key is offset by the row position, so the same view reused at another
        // position produces a different key.
        clickShowMoreLayout.setOnStateKeyGenerateListener(new ClickShowMoreLayout
                .OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int originKey) {
                // The position is read when the key is requested, not when the row was bound.
                return helper.getLayoutPosition() + originKey;
            }
        });
        // Empty contents hide the whole text block instead of showing an empty line.
        if (!StringUtils.isEmpty(item.getContents())) {
            clickShowMoreLayout.setVisibility(View.VISIBLE);
            clickShowMoreLayout.setText(item.getContents());
        } else {
            clickShowMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * "1" is images, "3" is video and "2" is voice; every branch hides the other two media areas.
     * Any other value hides all three media areas.
     */
    private void setFileType(BaseViewHolder helper, final StatisticsDetailListBean item) {
        String fileType = item.getFileType();
        if ("1".equals(fileType)) {
            helper.setGone(R.id.id_rLayout_video, false);
            helper.setGone(R.id.id_lLayout_voice, false);
            // An image row with no URL also hides the grid, so no media area is shown.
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
            // imgUrl serves both as the thumbnail source and as the URL passed to the video
            // player.
            ImageView video = (ImageView) helper.getView(R.id.id_img_video);
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), video);
            helper.setOnClickListener(R.id.id_img_video, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any voice playback is stopped before the video player opens.
                    AudioPlayManager.getInstance().stopPlay();
                    // This cast requires the adapter's context to be an Activity; any other
                    // context throws ClassCastException.
                    VideoPlayActivity.actionStart(((Activity) mContext), item.getImgUrl());
                }
            });
        } else if ("2".equals(fileType)) {
            helper.setText(R.id.id_textview_duration,
                    DateUtil.formatSecond2Time(item.getFileTimes()));
            helper.setGone(R.id.id_nine_grid, false);
            helper.setGone(R.id.id_lLayout_voice, true);
            helper.setGone(R.id.id_rLayout_video, false);
            helper.setOnClickListener(R.id.id_lLayout_voice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no URL, a toast is shown instead of starting playback.
                    if (!TextUtils.isEmpty(item.getImgUrl())) {
                        // The voice icon inside the clicked area is passed on to startPlayVoice
                        // together with the URL.
                        ImageView imageView = (ImageView) v.findViewById(R.id.id_imageview_voice);
                        MyUtil.startPlayVoice(mContext, item.getImgUrl(), imageView);
                    } else {
                        ToastUtil.show("语音文件受损");
                    }
                }
            });
        } else {
            helper.setGone(R.id.id_nine_grid, false);
            helper.setGone(R.id.id_rLayout_video, false);
            helper.setGone(R.id.id_lLayout_voice, false);
        }
    }

    /**
     * MyUtil.orderUrl turns the imgUrl string into the list of photo URLs, and a new
     * NineGridAdapter is set on each bind before the data.
     */
    private void setImg(BaseViewHolder helper, final StatisticsDetailListBean item) {
        ArrayList<String> photos = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView ninePhotoLayout = (NineGridImageView) helper.getView(R.id.id_nine_grid);

        ninePhotoLayout.setAdapter(new NineGridAdapter());
        ninePhotoLayout.setImagesData(photos);
    }
}
