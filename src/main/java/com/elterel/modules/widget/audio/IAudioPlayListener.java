package com.elterel.modules.widget.audio;

import android.net.Uri;

/**
 * 声音播放监听接口
 */

public interface IAudioPlayListener {

    /**
     * 开始播放声音
     */
    void onStart(Uri uri);

    /**
     * 停止播放
     */
    void onStop(Uri uri);

    /**
     * 播放完毕
     */
    void onComplete(Uri uri);

    /**
     * 播放异常
     */
    void onError(Exception e);
}
