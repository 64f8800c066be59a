package com.elterel.modules.widget.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.elterel.modules.util.LogUtil;

import java.io.File;

/**
 * 按住说话录音管理: records voice with MediaRecorder into the app's cache dir (voice/*.m4a) and
 * drives the hold-to-talk tip views through IAudioRecordListener. The gesture is a small state
 * machine (idle, recording, cancel hint, last-seconds countdown) fed with AudioStateMessage; a
 * finished recording is handed over with onFinish(file Uri, seconds), a cancelled or too short
 * one is deleted. Call every method on the main thread.
 */
public class AudioRecordManager implements Handler.Callback {

    /** Finger down: start recording. */
    private static final int EVENT_TRIGGER = 1;
    /** Periodic volume sampling while recording. */
    private static final int EVENT_SAMPLING = 2;
    /** Finger moved off the button. */
    private static final int EVENT_WILL_CANCEL = 3;
    /** Finger moved back onto the button. */
    private static final int EVENT_CONTINUE = 4;
    /** Finger up: finish (or drop, when cancelling). */
    private static final int EVENT_RELEASE = 5;
    /** End the session at once, without the short-recording tip delay. */
    private static final int EVENT_ABORT = 6;
    /** One tick of the countdown before the maximum duration; obj is the seconds left. */
    private static final int EVENT_TIMEOUT = 7;

    /**
     * Milliseconds between volume samples, about six or seven per second.
     */
    private static final int SAMPLING_INTERVAL = 150;
    /** The countdown is shown for the last seconds before the maximum duration. */
    private static final int COUNTDOWN_SECONDS = 10;
    /**
     * Recordings shorter than this (ms) are dropped with the short tip.
     */
    private static final long MIN_DURATION = 1000L;
    /**
     * How long (ms) the short tip stays before the tip view closes.
     */
    private static final long SHORT_TIP_DELAY = 1000L;

    private static volatile AudioRecordManager sInstance;

    private final Context mContext;
    private final Handler mHandler;
    private final AudioManager mAudioManager;
    private IAudioRecordListener mAudioRecordListener;
    /**
     * In seconds. Only positive values are accepted by setMaxVoiceDuration.
     */
    private int mMaxVoiceDuration = 60;

    private MediaRecorder mMediaRecorder;
    private File mAudioFile;
    private long mStartRecordTime;
    /**
     * -1 while no countdown has started; otherwise the seconds left at the last tick.
     */
    private int mCountdown = -1;
    /** Tears down a too short recording after its tip has been shown for a moment. */
    private Runnable mPendingShortRelease;

    private final IAudioState mIdleState = new IdleState();
    private final IAudioState mRecordState = new RecordState();
    private final IAudioState mCancelState = new CancelState();
    private final IAudioState mTimerState = new TimerState();
    private IAudioState mCurAudioState = mIdleState;

    private AudioRecordManager(Context context) {
        mContext = context.getApplicationContext();
        // Delayed events go through this main-looper handler and come back to handleMessage on the
        // main thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Only the first caller's context is used; its application context is kept for the process's
     * life.
     */
    public static AudioRecordManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AudioRecordManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioRecordManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the listener (null detaches it). A recording still running for the old listener
     * is dropped without onFinish, and its tip view closed, so no callback reaches a destroyed
     * screen.
     */
    public void setAudioRecordListener(IAudioRecordListener listener) {
        // While idle, a short tip still pending is closed now, on the old listener, before the
        // swap.
        if (mCurAudioState != mIdleState) {
            dropRecording();
        } else {
            flushPendingShortRelease();
        }
        mAudioRecordListener = listener;
    }

    /**
     * Longest recording in seconds; the countdown tip shows for its last 10 seconds and the
     * recording is finished when it reaches 0.
     */
    public void setMaxVoiceDuration(int maxVoiceDuration) {
        // Zero and negative values are ignored and the previous maximum stays.
        if (maxVoiceDuration > 0) {
            mMaxVoiceDuration = maxVoiceDuration;
        }
    }

    public void startRecord() {
        sendEvent(EVENT_TRIGGER, null);
    }

    public void willCancelRecord() {
        sendEvent(EVENT_WILL_CANCEL, null);
    }

    public void continueRecord() {
        sendEvent(EVENT_CONTINUE, null);
    }

    /**
     * Finger up: finishes the recording (onFinish), or drops it when the cancel hint was showing
     * or when it is shorter than a second (after showing the short tip).
     */
    public void stopRecord() {
        sendEvent(EVENT_RELEASE, null);
    }

    /**
     * Ends whatever session is still running right away; after stopRecord it has nothing left to
     * do.
     */
    public void destroyRecord() {
        sendEvent(EVENT_ABORT, null);
    }

    private void sendEvent(int what, Object obj) {
        AudioStateMessage message = AudioStateMessage.obtain();
        message.what = what;
        message.obj = obj;
        // Each state ignores the events it does not handle.
        mCurAudioState.handleMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Delayed events (sampling, countdown) come back here and go to the current state.
        sendEvent(msg.what, msg.obj);
        return true;
    }

    private void setState(IAudioState state) {
        mCurAudioState = state;
        state.enter();
    }

    // ---------------------------------------------------------------- recorder

    private boolean startRec() {
        File dir = new File(mContext.getCacheDir(), "voice");
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("AudioRecordManager cannot create " + dir);
            return false;
        }
        // The millisecond timestamp gives each recording its own file name.
        mAudioFile = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs source, then format, then encoder before prepare(); other orders
            // throw. Mono AAC at 16 kHz and 32 kbit/s is about 4 KB per second, about 240 KB for
            // 60 s.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setOutputFile(mAudioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.e("AudioRecordManager start failed: " + e.getMessage());
            // On failure the recorder is released and the partial file removed; mMediaRecorder
            // stays null.
            recorder.release();
            deleteAudioFile();
            return false;
        }
        mMediaRecorder = recorder;
        // elapsedRealtime is monotonic, so changing the wall clock does not alter the recorded
        // length.
        mStartRecordTime = SystemClock.elapsedRealtime();
        if (mAudioManager != null) {
            // Other sound (music, a playing voice clip) pauses while recording.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        return true;
    }

    private void stopRec() {
        // Pending sampling and countdown messages are removed so that no tick arrives after the
        // recorder stops.
        mHandler.removeMessages(EVENT_SAMPLING);
        mHandler.removeMessages(EVENT_TIMEOUT);
        mCountdown = -1;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                // stop() throws when nothing usable was recorded; the file is then worthless.
                LogUtil.e("AudioRecordManager stop failed: " + e.getMessage());
                deleteAudioFile();
            }
            // The recorder is released even when stop() failed.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
        }
    }

    private long recordedMillis() {
        return SystemClock.elapsedRealtime() - mStartRecordTime;
    }

    private boolean isTooShort() {
        return recordedMillis() < MIN_DURATION;
    }

    /**
     * Hands the finished file to the listener with its length in whole seconds (at least 1).
     */
    private void finishRecording(long millis) {
        File file = mAudioFile;
        // The field is cleared first so that a later deleteAudioFile cannot remove a file already
        // handed to the listener.
        mAudioFile = null;
        // A missing or empty file (e.g. deleted after a failed stop) is reported to no one.
        if (file == null || !file.exists() || file.length() == 0) {
            return;
        }
        // Rounded to whole seconds: 1499 ms gives 1, 1500 ms gives 2, 60600 ms gives 61 and is
        // then capped at the maximum of 60.
        int seconds = (int) Math.round(millis / 1000d);
        if (seconds < 1) {
            seconds = 1;
        }
        if (seconds > mMaxVoiceDuration) {
            seconds = mMaxVoiceDuration;
        }
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onFinish(Uri.fromFile(file), seconds);
        } else {
            // With no listener to take it, the file is deleted rather than left in the cache.
            file.delete();
        }
    }

    private void deleteAudioFile() {
        if (mAudioFile != null) {
            if (mAudioFile.exists()) {
                mAudioFile.delete();
            }
            mAudioFile = null;
        }
    }

    /**
     * Stops and deletes whatever is recording and resets to idle without any more callbacks.
     */
    private void dropRecording() {
        // A pending short release runs first so its tip closes before the state resets.
        flushPendingShortRelease();
        stopRec();
        deleteAudioFile();
        destroyTipView();
        mCurAudioState = mIdleState;
    }

    /** Completes and hands over the recording, then closes the tip view. */
    private void completeRecording() {
        // The length is taken before stopping, so the time spent in stop() is not counted.
        long millis = recordedMillis();
        stopRec();
        finishRecording(millis);
        destroyTipView();
        setState(mIdleState);
    }

    /** Stops and deletes the recording, then closes the tip view. */
    private void cancelRecording() {
        stopRec();
        deleteAudioFile();
        destroyTipView();
        setState(mIdleState);
    }

    private void flushPendingShortRelease() {
        if (mPendingShortRelease != null) {
            // Removed from the handler and run now, so the tip closes at once and not again later.
            mHandler.removeCallbacks(mPendingShortRelease);
            Runnable runnable = mPendingShortRelease;
            mPendingShortRelease = null;
            runnable.run();
        }
    }

    // ---------------------------------------------------------------- listener helpers

    private void destroyTipView() {
        if (mAudioRecordListener != null) {
            mAudioRecordListener.destroyTipView();
        }
    }

    private void sampleVolume(boolean report) {
        if (mMediaRecorder == null) {
            return;
        }
        if (report && mAudioRecordListener != null) {
            int db = 0;
            try {
                // 0..32767 scaled to about 0..54; the tip view shows one of eight icons per 5.
                db = mMediaRecorder.getMaxAmplitude() / 600;
            } catch (Exception e) {
                LogUtil.e("AudioRecordManager sampling failed: " + e.getMessage());
            }
            // 0 is reported when sampling throws.
            mAudioRecordListener.onAudioDBChanged(db);
        }
        // Sampling reschedules itself. The chain ends when stopRec removes the message or the
        // recorder is gone.
        mHandler.sendEmptyMessageDelayed(EVENT_SAMPLING, SAMPLING_INTERVAL);
    }

    /**
     * Counts down one second; returns false when the time is up.
     */
    private boolean tickCountdown(Object obj) {
        // obj holds the seconds left; anything that is not an Integer counts as 0 and ends the
        // recording.
        mCountdown = obj instanceof Integer ? (Integer) obj : 0;
        if (mCountdown > 0) {
            // For a 60 s maximum the ticks carry 10 at 50 s, then 9, and so on down to 0 at 60 s.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(EVENT_TIMEOUT, mCountdown - 1), 1000);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- states

    /** Nothing recording: waits for the finger to go down. */
    private class IdleState extends IAudioState {

        @Override
        void enter() {
            mCountdown = -1;
        }

        @Override
        void handleMessage(AudioStateMessage message) {
            if (message.what != EVENT_TRIGGER) {
                return;
            }
            // A too short recording still showing its tip is closed before the next one starts.
            flushPendingShortRelease();
            if (mAudioRecordListener == null) {
                return;
            }
            // A voice clip that is playing is stopped before the microphone starts.
            AudioPlayManager.getInstance().stopPlay();
            // The tip view opens before the recorder starts, and closes again if starting fails.
            mAudioRecordListener.initTipView();
            if (!startRec()) {
                destroyTipView();
                return;
            }
            mAudioRecordListener.setRecordingTipView();
            mAudioRecordListener.onStartRecord();
            mHandler.sendEmptyMessageDelayed(EVENT_SAMPLING, SAMPLING_INTERVAL);
            // For a 60 s maximum the first countdown tick comes at 50000 ms with 10 left. For 5 s
            // it comes at once with 5 left.
            long countdownAt = Math.max(0, mMaxVoiceDuration - COUNTDOWN_SECONDS) * 1000L;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(EVENT_TIMEOUT,
                    Math.min(COUNTDOWN_SECONDS, mMaxVoiceDuration)), countdownAt);
            setState(mRecordState);
        }
    }

    /** Recording with the finger on the button. */
    private class RecordState extends IAudioState {

        @Override
        void handleMessage(AudioStateMessage message) {
            switch (message.what) {
                case EVENT_SAMPLING:
                    sampleVolume(true);
                    break;
                case EVENT_WILL_CANCEL:
                    if (mAudioRecordListener != null) {
                        mAudioRecordListener.setCancelTipView();
                    }
                    setState(mCancelState);
                    break;
                case EVENT_TIMEOUT:
                    if (tickCountdown(message.obj)) {
                        if (mAudioRecordListener != null) {
                            mAudioRecordListener.setTimeoutTipView(mCountdown);
                        }
                        setState(mTimerState);
                    } else {
                        completeRecording();
                    }
                    break;
                case EVENT_RELEASE:
                    // The state goes back to idle at once while the short tip stays for
                    // SHORT_TIP_DELAY. A new trigger or a listener change closes it early.
                    if (isTooShort()) {
                        // Shows the short tip for a moment, then drops the recording.
                        stopRec();
                        deleteAudioFile();
                        if (mAudioRecordListener != null) {
                            mAudioRecordListener.setAudioShortTipView();
                        }
                        mPendingShortRelease = new Runnable() {
                            @Override
                            public void run() {
                                mPendingShortRelease = null;
                                destroyTipView();
                            }
                        };
                        mHandler.postDelayed(mPendingShortRelease, SHORT_TIP_DELAY);
                        setState(mIdleState);
                    } else {
                        completeRecording();
                    }
                    break;
                case EVENT_ABORT:
                    // Aborting skips the tip delay: a short recording is dropped, and a longer one
                    // is kept.
                    if (isTooShort()) {
                        cancelRecording();
                    } else {
                        completeRecording();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Recording with the finger off the button: letting go drops the recording. */
    private class CancelState extends IAudioState {

        @Override
        void handleMessage(AudioStateMessage message) {
            switch (message.what) {
                case EVENT_SAMPLING:
                    // Keeps sampling going without touching the cancel tip.
                    sampleVolume(false);
                    break;
                case EVENT_CONTINUE:
                    // A countdown that had started before the finger moved off is shown again on
                    // return.
                    if (mCountdown >= 0) {
                        if (mAudioRecordListener != null) {
                            mAudioRecordListener.setTimeoutTipView(mCountdown);
                        }
                        setState(mTimerState);
                    } else {
                        if (mAudioRecordListener != null) {
                            mAudioRecordListener.setRecordingTipView();
                        }
                        setState(mRecordState);
                    }
                    break;
                case EVENT_TIMEOUT:
                    // The countdown keeps running behind the cancel tip; at 0 the recording is
                    // finished as the finger has not let go to cancel it.
                    if (!tickCountdown(message.obj)) {
                        completeRecording();
                    }
                    break;
                case EVENT_RELEASE:
                case EVENT_ABORT:
                    cancelRecording();
                    break;
                default:
                    break;
            }
        }
    }

    /** Recording in its last seconds with the countdown showing. */
    private class TimerState extends IAudioState {

        @Override
        void handleMessage(AudioStateMessage message) {
            switch (message.what) {
                case EVENT_SAMPLING:
                    // Sampling continues without volume updates because the tip shows the
                    // countdown.
                    sampleVolume(false);
                    break;
                case EVENT_WILL_CANCEL:
                    if (mAudioRecordListener != null) {
                        mAudioRecordListener.setCancelTipView();
                    }
                    setState(mCancelState);
                    break;
                case EVENT_TIMEOUT:
                    if (tickCountdown(message.obj)) {
                        if (mAudioRecordListener != null) {
                            mAudioRecordListener.setTimeoutTipView(mCountdown);
                        }
                    } else {
                        completeRecording();
                    }
                    break;
                case EVENT_RELEASE:
                case EVENT_ABORT:
                    // Letting go during the countdown keeps the recording.
                    completeRecording();
                    break;
                default:
                    break;
            }
        }
    }
}
