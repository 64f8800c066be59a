/*
 * onCreate sets the window flags and restores a saved position before the base class takes over,
 * and initEventAndData wires the VideoView's listeners and hands it the Uri; playback begins in
 * the prepared callback. mPosition is the state shared across the lifecycle: onPause records the
 * playing position, onSaveInstanceState keeps it across recreation, and onPrepared and onResume
 * seek back to it. Completion resets it to zero, so a later resume does not jump back into the
 * video.
 */
package com.elterel.modules.ui.publics.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.base.SimpleActivity;
import com.elterel.modules.util.ToastUtil;

import java.io.File;

/**
 * Plays one video full screen with a VideoView and the system media controller. The address may
 * be an http(s) URL, a server path starting with "../../", a content:// or file:// Uri or a local
 * file path. Back (key or the back label) closes it.
 */
public class VideoPlayActivity extends SimpleActivity {

    /**
     * Extra key written by actionStart and read in initEventAndData.
     */
    private static final String VIDEO_URL = "video_url";
    private static final String STATE_POSITION = "position";

    private VideoView mIdVideoView;
    private ProgressBar mIdProgress;
    private TextView mIdTxtBack;
    /**
     * Playback position in milliseconds; 0 means start from the beginning.
     */
    private int mPosition;

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VIDEO_URL, url);
        // Starting from a context that is not an activity, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is full screen before anything the base class
        // does.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (savedInstanceState != null) {
            // Restored before super.onCreate so the value is in place when onPrepared later seeks
            // to it.
            mPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_video_play;
    }

    @Override
    protected void initEventAndData() {
        initView();
        Uri uri = toUri(getIntent().getStringExtra(VIDEO_URL));
        // toUri gives null only for a null or empty extra.
        if (uri == null) {
            ToastUtil.show("视频地址无效");
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        // The controller's bar is positioned against the video view.
        controller.setAnchorView(mIdVideoView);
        mIdVideoView.setMediaController(controller);
        mIdVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mIdProgress.setVisibility(View.GONE);
                // Seeks only when resuming a saved or paused position; a fresh play starts at 0.
                if (mPosition > 0) {
                    mIdVideoView.seekTo(mPosition);
                }
                mIdVideoView.start();
            }
        });
        mIdVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stays on the last frame; the controller lets the user replay.
                mPosition = 0;
                mIdProgress.setVisibility(View.GONE);
            }
        });
        mIdVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mIdProgress.setVisibility(View.GONE);
                ToastUtil.show("视频播放失败");
                finish();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener.
                return true;
            }
        });
        // Preparation runs in the background; the progress bar stays visible until onPrepared or
        // onError hides it.
        mIdVideoView.setVideoURI(uri);
    }

    private void initView() {
        mIdVideoView = (VideoView) findViewById(R.id.id_video_view);
        mIdProgress = (ProgressBar) findViewById(R.id.id_progress);
        mIdTxtBack = (TextView) findViewById(R.id.id_txt_back);
        mIdTxtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Server paths "../../x.mp4" are resolved against the file host, as ImageLoader does for
     * pictures; a bare path is a local file.
     */
    private static Uri toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url.trim();
        if (path.startsWith("../../")) {
            // Every "../../" is replaced, not only the leading one, e.g. "../../up/a.mp4" becomes
            // Constants.homeSchFileURL followed by "up/a.mp4".
            path = path.replace("../../", Constants.homeSchFileURL);
        }
        if (path.startsWith("/")) {
            return Uri.fromFile(new File(path));
        }
        return Uri.parse(path);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIdVideoView != null) {
            int position = mIdVideoView.getCurrentPosition();
            // Before the player is prepared the position reads 0, so a position restored from the
            // bundle is kept rather than overwritten.
            if (position > 0) {
                mPosition = position;
            }
            mIdVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a first launch mPosition is 0 and nothing happens here; onPrepared starts playback
        // instead.
        if (mIdVideoView != null && mPosition > 0) {
            mIdVideoView.seekTo(mPosition);
            mIdVideoView.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPosition);
    }

    @Override
    protected void onDestroy() {
        if (mIdVideoView != null) {
            // Stops playback and releases the player before the view goes away.
            mIdVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
