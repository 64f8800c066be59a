package com.elterel.modules.widget.audio;

import android.net.Uri;

/**
 * 麦克风录音监听
 */

public interface IAudioRecordListener {

    /**
     * Called when recording starts; no arguments are passed.
     */
    void onStartRecord();

    /**
     * 录音完成
     *
     * @param audioPath
     * @param audioTime
     */
    void onFinish(Uri audioPath, int audioTime);

    /**
     * 录音中...
     *
     * @param db
     */
    void onAudioDBChanged(int db);

    /**
     * 录音时间太短时调用
     */
    void setAudioShortTipView();

    /**
     * 设置上划取消录音状态
     */
    void setCancelTipView();

    /**
     * 录音时间太长了应该Timeout
     *
     * @param time
     */
    void setTimeoutTipView(int time);


    /**
     * 设置录音进行中状态
     */
    void setRecordingTipView();

    /**
     * 初始化
     */
    void initTipView();

    /**
     * 销毁
     */
    void destroyTipView();
}
