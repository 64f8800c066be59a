/*
 * Plain stand-in for the EZVIZ UIKit's player view EZUIPlayer (com.ezvizuikit.open), an outside
 * cloud camera service, written from this app's calls in AttendanceEZPlayActivity: setCallBack,
 * setLoadingView, setSurfaceSize, setUrl, startPlay, stopPlay, pausePlay, resumePlay, releasePlayer,
 * seekPlayback(Calendar), getStatus, getPlayList and the EZUIPlayerCallBack interface.
 * The player never connects: setUrl and startPlay report an EZUIError (UE_NO_SERVICE) through the
 * callback instead of preparing or playing, and the record list stays empty.
 */
package com.ezvizuikit.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.videogo.openapi.bean.EZRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EZUIPlayer extends RelativeLayout {

    /** Created, no URL yet. */
    public static final int STATUS_INIT = 0;
    /** URL accepted and prepared. */
    public static final int STATUS_INITED = 1;
    /** Stopped (or failed): startPlay() starts it. */
    public static final int STATUS_STOP = 2;
    /** Playing: pausePlay() pauses it. */
    public static final int STATUS_PLAY = 3;
    /** Paused: resumePlay() resumes it. */
    public static final int STATUS_PAUSE = 4;

    /** Player events, delivered on the main thread. */
    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        void onVideoSizeChange(int width, int height);

        void onPrepared();

        void onPlayTime(Calendar calendar);

        void onPlayFinish();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EZUIPlayerCallBack callBack;
    private View loadingView;
    private String url;
    private Calendar seekTime;
    private int status = STATUS_INIT;

    public EZUIPlayer(Context context) {
        super(context);
    }

    public EZUIPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EZUIPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    /** Adds the view shown while the stream prepares; it stays hidden, as nothing prepares here. */
    public void setLoadingView(View view) {
        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = view;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            view.setVisibility(View.GONE);
            addView(view);
        }
    }

    /** Sizes the view; a height of 0 means 16:9 of the width. */
    public void setSurfaceSize(int width, int height) {
        int h = height > 0 ? height : width * 9 / 16;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, h));
        } else {
            lp.width = width;
            lp.height = h;
            setLayoutParams(lp);
        }
    }

    /** Keeps the URL; the stream cannot be prepared, so the callback gets onPlayFail. */
    public void setUrl(String url) {
        this.url = url;
        fail();
    }

    public void startPlay() {
        fail();
    }

    public void stopPlay() {
        if (status != STATUS_INIT) {
            status = STATUS_STOP;
        }
    }

    public void pausePlay() {
        if (status == STATUS_PLAY) {
            status = STATUS_PAUSE;
        }
    }

    public void resumePlay() {
        if (status == STATUS_PAUSE) {
            status = STATUS_PLAY;
        }
    }

    /** Remembers the position; there is no stream to seek in. */
    public void seekPlayback(Calendar calendar) {
        seekTime = calendar;
    }

    public void releasePlayer() {
        mainHandler.removeCallbacksAndMessages(null);
        callBack = null;
        status = STATUS_INIT;
    }

    public int getStatus() {
        return status;
    }

    /** The record files of the stream: always empty, as no record list can be fetched. */
    public List<EZRecordFile> getPlayList() {
        return new ArrayList<>();
    }

    private void fail() {
        status = STATUS_STOP;
        final EZUIError error = new EZUIError(EZUIError.UE_NO_SERVICE,
                EZUIKit.isInitialised()
                        ? "no EZVIZ cloud service is available here (url " + url + ")"
                        : "EZUIKit has no app key and access token, and no EZVIZ cloud service is available here");
        mainHandler.post(() -> {
            EZUIPlayerCallBack cb = callBack;
            if (cb != null) {
                cb.onPlayFail(error);
            }
        });
    }
}
