/*
 * Base for audio record states: enter does nothing by default, and handleMessage must be supplied.
 */
package com.elterel.modules.widget.audio;

/**
 * 声音录制状态基类
 */

public abstract class IAudioState {

    void enter(){
    }

    /**
     * 消息处理
     * @param message
     */
    abstract void handleMessage(AudioStateMessage message);

}
