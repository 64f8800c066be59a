/*
 * Plain stand-in for GSYVideoPlayer's GSYBaseActivityDetail (com.shuyu.gsyvideoplayer), a device
 * (video decoder) library, written from this app's subclass AttendancePlayActivity: the abstract
 * hooks it overrides and initVideoBuilderMode(), which applies the option builder to the player.
 * Nothing is decoded or played.
 */
package com.shuyu.gsyvideoplayer;

import android.support.v7.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends AppCompatActivity {

    /** The player view of this screen. */
    public abstract T getGSYVideoPlayer();

    /** The options applied to the player by initVideoBuilderMode(). */
    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /** Called when the player asks for full screen. */
    public abstract void clickForFullScreen();

    /** Whether the screen may rotate to landscape with the device. */
    public abstract boolean getDetailOrientationRotateAuto();

    /** Applies getGSYVideoOptionBuilder() to getGSYVideoPlayer(). */
    public void initVideoBuilderMode() {
        T player = getGSYVideoPlayer();
        GSYVideoOptionBuilder builder = getGSYVideoOptionBuilder();
        if (player != null && builder != null) {
            builder.build(player);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.release();
        }
    }
}
