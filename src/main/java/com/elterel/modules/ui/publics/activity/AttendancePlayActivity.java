/*
 * Plays one attendance video in a GSY detail player, with the record's time shown under a title
 * bar whose left button goes back. onCreate sets the layout and status bar, reads the URL and time
 * extras, binds the views, hides the player's own title and back button, then configures the
 * player and starts play. getGSYVideoOptionBuilder supplies the URL, a thumbnail taken from a
 * video frame, caching while playing, touch gestures and auto-rotation to full screen.
 */
package com.elterel.modules.ui.publics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class AttendancePlayActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {


    private static final String PLAY_URL = "play_url";
    private static final String ADD_TIME = "add_time";

    private BGATitleBar mIdTitlebar;
    private TextView mIdTxtTime;
    private StandardGSYVideoPlayer mIdDetailPlayer;
    private String mPlayUrl;

    public static void actionStart(Context context, String palyUrl, String addTime) {
        Intent intent = new Intent(context, AttendancePlayActivity.class);
        intent.putExtra(PLAY_URL, palyUrl);
        intent.putExtra(ADD_TIME, addTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leu_activity_attendance_play);
        MyUtil.initStatusBar(this);

        Intent intent = getIntent();
        String addTime = intent.getStringExtra(ADD_TIME);
        // getGSYVideoOptionBuilder reads mPlayUrl for both the stream and the cover, so it is set
        // here before the player is configured.
        mPlayUrl = intent.getStringExtra(PLAY_URL);
        initView(addTime);

        // The player's built-in title and back button are hidden because the activity's own title
        // bar supplies them.
        mIdDetailPlayer.getTitleTextView().setVisibility(View.GONE);
        mIdDetailPlayer.getBackButton().setVisibility(View.GONE);

        initVideoBuilderMode();
        mIdDetailPlayer.startPlayLogic();
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return mIdDetailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        ImageView imageView = new ImageView(this);
        loadCover(imageView, mPlayUrl);
        // Rotation follows the player's own detection rather than the system rotation setting,
        // full screen can be locked, and the controls hide after 2000 ms.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(mPlayUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setRotateWithSystem(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setDismissControlTime(2000);
    }

    @Override
    public void clickForFullScreen() {

    }

    /**
     * 是否启动旋转横屏，true表示启动
     *
     * @return true为显示全屏，false为窗口
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }


    private void initView(String addTime) {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdDetailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.id_detail_player);

        mIdTxtTime.setText(DateUtil.subStandardTime(addTime));
        // Only the left title-bar button acts, by going back; the other buttons do nothing.
        mIdTitlebar.setDelegate(new BGATitleBar.Delegate() {

            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    /**
     * Glide's frame option takes microseconds, so 3000000 picks the frame at 3 seconds as the
     * centre-cropped cover. The application context keeps this load from being tied to the
     * activity's lifecycle.
     */
    private void loadCover(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this.getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(3000000)
                                .centerCrop()
                )
                .load(url)
                .into(imageView);
    }

}
