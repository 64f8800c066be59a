/*
 * Plain stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer.video.base), a
 * device (video decoder) library: the bound of GSYBaseActivityDetail's type parameter, written from
 * this app's use. It keeps the URL, title and cache flag it is given; there is no decoder, so
 * startPlayLogic() ends in the error state instead of playing.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_ERROR = 7;

    protected String mUrl;
    protected String mTitle;
    protected boolean mCacheWithPlay;
    protected int mCurrentState = CURRENT_STATE_NORMAL;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Keeps the source for startPlayLogic(); false when the URL is empty. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        return url != null && !url.isEmpty();
    }

    /** There is no video decoder here: playback never starts and the player reports an error. */
    public void startPlayLogic() {
        mCurrentState = CURRENT_STATE_ERROR;
        onPlayUnavailable(mUrl == null || mUrl.isEmpty()
                ? "没有视频地址"
                : "此环境无法播放视频");
    }

    /** Shows why playback did not start. */
    protected abstract void onPlayUnavailable(String message);

    /** Drops the source; safe to call more than once. */
    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
    }
}
