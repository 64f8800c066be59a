package com.elterel.modules.util.singleclick;

import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * 防重复点击: sets a click listener on views that passes on only the first click of each skip
 * interval and ignores the rest, either with an Rx throttleFirst (Type.RX_VIEW) or by comparing
 * click times (Type.VIEW). Built with its Builder:
 * new ViewClickUtil.Builder().setSkipDuration(500L).setTimeUnit(TimeUnit.MILLISECONDS)
 * .setType(ViewClickUtil.Type.RX_VIEW).build().clicks(listener, views).
 */
public class ViewClickUtil {

    public enum Type {
        /** Clicks go through an Rx subject throttled with throttleFirst. */
        RX_VIEW,
        /** Clicks are filtered by the time since the last accepted one. */
        VIEW
    }

    private final long skipDuration;
    private final TimeUnit timeUnit;
    private final Type type;

    private ViewClickUtil(Builder builder) {
        this.skipDuration = builder.skipDuration;
        this.timeUnit = builder.timeUnit;
        this.type = builder.type;
    }

    /**
     * Sets one debounced listener on all the views; they share the interval, so a click on one
     * also blocks the others for that time.
     */
    public void clicks(View.OnClickListener listener, View... views) {
        RxUtil.requestNoNull(listener, "listener is null");
        RxUtil.requestNoNull(views, "views is null");
        // Any type other than RX_VIEW falls back to comparing click times.
        ViewClick viewClick = type == Type.RX_VIEW ? new RxViewClick(listener) : new TimeViewClick(listener);
        // One ViewClick holds the state, so all the views below share a single interval.
        viewClick.throttle(skipDuration, timeUnit);
        for (View view : views) {
            // Null entries in views are skipped.
            if (view != null) {
                view.setOnClickListener(viewClick);
            }
        }
    }

    public static class Builder {
        /**
         * The defaults are 500 ms with time comparison.
         */
        private long skipDuration = 500L;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        private Type type = Type.VIEW;

        public Builder setSkipDuration(long skipDuration) {
            this.skipDuration = skipDuration;
            return this;
        }

        public Builder setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = RxUtil.requestNoNull(timeUnit, "timeUnit is null");
            return this;
        }

        public Builder setType(Type type) {
            this.type = RxUtil.requestNoNull(type, "type is null");
            return this;
        }

        public ViewClickUtil build() {
            return new ViewClickUtil(this);
        }
    }

    /**
     * Emits each click into a subject; throttleFirst lets the first one of every interval reach
     * the listener. The subscription lives as long as the views holding this listener.
     */
    private static final class RxViewClick implements ViewClick {
        private final View.OnClickListener listener;
        private PublishSubject<View> subject;

        RxViewClick(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void throttle(long duration, TimeUnit unit) {
            subject = PublishSubject.create();
            // The first click opens a window of the given duration, and clicks inside that window
            // are dropped. Errors are only logged.
            subject.throttleFirst(duration, unit, AndroidSchedulers.mainThread())
                    .subscribe(view -> listener.onClick(view),
                            throwable -> LogUtil.logD("click error " + throwable));
        }

        @Override
        public void onClick(View v) {
            // Until throttle has created the subject, clicks go straight to the listener.
            if (subject == null) {
                listener.onClick(v);
            } else {
                subject.onNext(v);
            }
        }
    }

    /**
     * Passes a click on when at least the interval has gone by since the last accepted one.
     */
    private static final class TimeViewClick implements ViewClick {
        private final View.OnClickListener listener;
        private long intervalMillis;
        private long lastClickTime = -1;

        TimeViewClick(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void throttle(long duration, TimeUnit unit) {
            // This is converted once, so 1 SECONDS gives 1000. Durations under a millisecond
            // truncate to 0 and let every click through.
            intervalMillis = unit.toMillis(duration);
        }

        @Override
        public void onClick(View v) {
            // elapsedRealtime does not follow wall-clock changes, so setting the clock cannot
            // block or release clicks.
            long now = SystemClock.elapsedRealtime();
            // -1 means no click has been accepted yet, so the first click always passes.
            if (lastClickTime >= 0 && now - lastClickTime < intervalMillis) {
                LogUtil.logD("click skipped");
                return;
            }
            // Only accepted clicks restart the interval; skipped clicks do not extend it.
            lastClickTime = now;
            listener.onClick(v);
        }
    }
}
