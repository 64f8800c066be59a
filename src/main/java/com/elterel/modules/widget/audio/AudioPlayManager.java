package com.elterel.modules.widget.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.elterel.modules.util.LogUtil;

/**
 * 语音播放管理: plays one voice clip (a local file or an http URL) at a time with MediaPlayer and
 * reports start, stop, completion and errors to the IAudioPlayListener given with it. Starting a
 * new clip stops the one playing first.
 */
public class AudioPlayManager {

    private static volatile AudioPlayManager sInstance;

    private MediaPlayer mMediaPlayer;
    private IAudioPlayListener mPlayListener;
    private Uri mPlayingUri;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mFocusListener;

    private AudioPlayManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is unset, and the volatile
     * field makes a fully built instance visible to other threads.
     */
    public static AudioPlayManager getInstance() {
        if (sInstance == null) {
            synchronized (AudioPlayManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioPlayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Plays audioUri (file:// or http(s)://). Playback starts once the player is prepared, which
     * is when onStart is called; the listener then gets onComplete, onError or onStop.
     */
    public void startPlay(Context context, Uri audioUri, IAudioPlayListener playListener) {
        if (context == null || audioUri == null) {
            return;
        }
        // Only one clip plays at a time: the previous one is stopped and its listener told.
        stopPlay();

        // The application context is used so that this long-lived singleton holds no activity.
        final Context appContext = context.getApplicationContext();
        mPlayListener = playListener;
        mPlayingUri = audioUri;
        mAudioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        requestAudioFocus();

        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        // The callbacks report this copy of the Uri, because release() clears mPlayingUri before
        // they notify the listener.
        final Uri uri = audioUri;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A stop or a newer clip may have replaced this player while it was preparing.
                if (mp != mMediaPlayer) {
                    return;
                }
                mp.start();
                if (mPlayListener != null) {
                    mPlayListener.onStart(uri);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A player that was stopped or replaced may still call back, so its events are
                // ignored.
                if (mp != mMediaPlayer) {
                    return;
                }
                // The listener is read before release() clears it, so the callback still reaches
                // it after the state is reset.
                IAudioPlayListener listener = mPlayListener;
                release();
                if (listener != null) {
                    listener.onComplete(uri);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp != mMediaPlayer) {
                    // Returning true for a replaced player keeps its completion listener from
                    // firing.
                    return true;
                }
                IAudioPlayListener listener = mPlayListener;
                release();
                if (listener != null) {
                    listener.onError(new Exception("MediaPlayer error what=" + what + " extra=" + extra));
                }
                // Handled here, so the completion listener is not called as well.
                return true;
            }
        });
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(appContext, audioUri);
            // Preparation is asynchronous so that an http stream does not block the main thread;
            // onPrepared starts it.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("AudioPlayManager startPlay failed: " + e.getMessage());
            IAudioPlayListener listener = mPlayListener;
            // State is released before onError, so the listener may start another clip from inside
            // the callback.
            release();
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Stops the clip playing (or preparing), if any, and calls its listener's onStop.
     */
    public void stopPlay() {
        if (mMediaPlayer == null) {
            return;
        }
        IAudioPlayListener listener = mPlayListener;
        Uri uri = mPlayingUri;
        release();
        if (listener != null) {
            listener.onStop(uri);
        }
    }

    /**
     * The clip being played or prepared, null when idle.
     */
    public Uri getPlayingUri() {
        return mPlayingUri;
    }

    /**
     * Also true while the clip is still preparing and has not started sounding.
     */
    public boolean isPlaying() {
        return mMediaPlayer != null;
    }

    private void release() {
        MediaPlayer player = mMediaPlayer;
        // Fields are cleared before reset(), so stale callbacks fail the mp != mMediaPlayer check
        // and the manager reads as idle even if reset throws.
        mMediaPlayer = null;
        mPlayListener = null;
        mPlayingUri = null;
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (Exception e) {
                LogUtil.e("AudioPlayManager release failed: " + e.getMessage());
            }
        }
        // Focus is given up on every end path: stop, completion, error and failed start.
        abandonAudioFocus();
    }

    private void requestAudioFocus() {
        if (mAudioManager == null) {
            return;
        }
        // A new focus listener is made per clip; abandonAudioFocus must get the same instance.
        mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Another app (a call, a recorder) took the audio: the voice clip stops.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // stopPlay also calls the listener's onStop, so the UI learns the clip was cut
                    // off.
                    stopPlay();
                }
            }
        };
        // Transient focus asks other apps to pause only for the length of the clip.
        mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private void abandonAudioFocus() {
        if (mAudioManager != null && mFocusListener != null) {
            mAudioManager.abandonAudioFocus(mFocusListener);
        }
        mFocusListener = null;
    }
}
