/*
 * Renders a message thread with two layouts, left for messages from others and right for the
 * current user's own. Each row shows one content view picked by message type: text, voice, picture
 * or video. Voice rows get a bubble sized by duration and play the file when tapped. Tapping an
 * unread voice message from the other side asks the presenter to mark it read. Picture rows open a
 * preview, and video rows stop any audio before opening the player.
 */
package com.elterel.modules.ui.leavemessage.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.presenter.leavemessage.MessagePresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.audio.AudioPlayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class MessageAdapter extends BaseQuickAdapter<LeaveMessageBean, BaseViewHolder> {
    /**
     * Receives read-status updates for voice messages, with the row position passed along.
     */
    MessagePresenter mPresenter;

    public MessageAdapter(MessagePresenter presenter) {
        super(null);
        mPresenter = presenter;
        setMultiTypeDelegate(new MultiTypeDelegate<LeaveMessageBean>() {
            @Override
            protected int getItemType(LeaveMessageBean entity) {
                UserBaseInfo userBaseInfo = UserUtil.getUserBaseInfo();
                // Type 1 (left layout) is any sender other than the logged-in user, and type 2
                // (right layout) is the user's own message. This compares the user ID with the
                // sender ID.
                return userBaseInfo.getId() != entity.getSenderId() ? 1 : 2; //左布局右布局
            }
        });
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.leu_item_list_message_left)
                .registerItemType(2, R.layout.leu_item_list_message_right);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LeaveMessageBean item) {
        ImageView idImgAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getSenderPhoto(), idImgAvatar);
        // The time string is shown as received, with no formatting.
        helper.setText(R.id.id_txt_time, item.getCreateTime());

        // Each case sets all four content views, so recycled rows don't keep a previous type's
        // view. A type outside 0 to 3 changes none of them.
        switch (item.getType()) {
            case 0: //文字留言
                helper.setGone(R.id.id_txt_content, true)
                        .setGone(R.id.id_lLayout_audio, false)
                        .setGone(R.id.id_fLayout_video, false)
                        .setGone(R.id.id_img_pic, false);
                helper.setText(R.id.id_txt_content, item.getContent());
                break;
            case 1://语音留言
                helper.setGone(R.id.id_txt_content, false)
                        .setGone(R.id.id_lLayout_audio, true)
                        .setGone(R.id.id_fLayout_video, false)
                        .setGone(R.id.id_img_pic, false);
                LinearLayout linearLayout = helper.getView(R.id.id_lLayout_audio_bg);
                setVoiceLength(linearLayout, item.getContentTime());
                helper.setText(R.id.id_txt_audio_time, item.getContentTime() + "''");
                // The unread dot only appears on left-side messages with status 0, since one's own
                // messages never need it.
                if (helper.getItemViewType() == 1) {
                    helper.setVisible(R.id.id_img_dot, item.getStatus() == 0);
                } else {
                    helper.setVisible(R.id.id_img_dot, false);
                }

                helper.addOnClickListener(R.id.id_lLayout_audio);
                //播放音频必须要设置点击事件
                helper.setOnClickListener(R.id.id_lLayout_audio, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(item.getFilePath())) {
                            ImageView imageView = (ImageView) view.findViewById(R.id.id_img_audio);
                            MyUtil.startPlayVoice(mContext, item.getFilePath(), imageView);
                        } else {
                            ToastUtil.show("语音文件为空");
                        }
                        //未读的对方语音，点击后更新已读状态
                        if (item.getStatus() == 0
                                && helper.getItemViewType() == 1) {
                            // Sends the row position along with the message ID, so the presenter
                            // can update that row once the status changes.
                            mPresenter.updateLeaveMsgStatus(item.getId(), helper.getAdapterPosition());
                        }
                    }
                });
                break;
            case 2://图片留言
                helper.setGone(R.id.id_txt_content, false)
                        .setGone(R.id.id_lLayout_audio, false)
                        .setGone(R.id.id_fLayout_video, false)
                        .setGone(R.id.id_img_pic, true);
                ImageView idImgPic = helper.getView(R.id.id_img_pic);

                // Loads the picture at a fixed 150 by 150 dp size.
                ImageLoader.load(mContext, item.getFilePath(), idImgPic,
                        DensityUtil.dip2px(mContext, 150), DensityUtil.dip2px(mContext, 150));
                //预览大图必须设置点击事件
                helper.setOnClickListener(R.id.id_img_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyUtil.previewPhoto((Activity) mContext, item.getFilePath());
                    }
                });
                break;
            case 3://视频留言
                helper.setGone(R.id.id_txt_content, false)
                        .setGone(R.id.id_lLayout_audio, false)
                        .setGone(R.id.id_fLayout_video, true)
                        .setGone(R.id.id_img_pic, false);
                ImageView idImgVideo = helper.getView(R.id.id_img_video);
                ImageLoader.loadCenterCrop(mContext, item.getFilePath(), idImgVideo);
                //播放视频
                helper.setOnClickListener(R.id.id_fLayout_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stops any voice message that is playing so it doesn't overlap with the
                        // video.
                        AudioPlayManager.getInstance().stopPlay();//先停止播放
                        VideoPlayActivity.actionStart( mContext, item.getFilePath());
                    }
                });
                break;

        }
    }

    /**
     * 按比例设置语音气泡和时间长度
     */
    private void setVoiceLength(ViewGroup layout, int contentTime) {
        // The bubble grows with duration from 50 dp up to screen width minus 160 dp, and stops
        // growing at 120 seconds. For example, on a 1080 px screen where 160 dp is 480 px and 50
        // dp is 150 px, maxWidth is 600 and minWidth is 450. A 60 s clip gives 450*60/120 + 150 =
        // 375 px, and 120 s or more gives 600 px.
        int maxWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 160);
        int minWidth = maxWidth - DensityUtil.dip2px(mContext, 50);
        int maxDuration = 120;
        int duration = contentTime;
        if (duration > maxDuration) {
            duration = maxDuration;
        }
        // The multiply comes before the integer division so short clips don't round down to zero.
        int width = minWidth * duration / maxDuration + DensityUtil.dip2px(mContext, 50);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = width;
    }
}
