package com.elterel.modules.widget.timeshaftbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Horizontal time line of a day of recordings: the recorded regions are drawn as bars over an
 * hour scale, and a fixed cursor in the middle marks the play time. Following the player, the
 * scale moves under the cursor; the user drags the scale to pick another time, which is reported
 * on release (moved onto the next recording when it falls in a gap).
 */
public class TimerShaftBar extends View implements TimerShaftInterface {

    /**
     * Told about picking a time on the bar.
     */
    public interface TimerShaftBarListener {
        /**
         * The user let go of the bar at this time.
         */
        void onTimerShaftBarPosChanged(Calendar calendar);

        /**
         * The user touched the bar.
         */
        void onTimerShaftBarDown();
    }

    /**
     * Told when a touch on the bar begins.
     */
    public interface DragListener {
        void onDown();
    }

    /**
     * Every time here is in epoch milliseconds.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Used only for the latest draggable time, dayStart + DAY - 1000 ms, which is 23:59:59 of the
     * cursor's day.
     */
    private static final long DAY = 24 * HOUR;
    /**
     * Time shown across the whole width.
     */
    private static final long VISIBLE_SPAN = 2 * HOUR;
    /**
     * After a seek, player times are followed again once one comes this close to the target, or
     * once this long has passed since the release.
     */
    private static final long SEEK_TOLERANCE = MINUTE;
    /**
     * Measured with SystemClock.uptimeMillis, so a change of the wall clock cannot end or extend
     * the wait.
     */
    private static final long SEEK_TIMEOUT = 3000L;

    private final Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRegionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;

    private final List<TimerShaftRegionItem> mRegions = new ArrayList<>();
    private TimerShaftBarListener mTimerShaftBarListener;
    private DragListener mDragListener;

    /**
     * Time under the cursor, in milliseconds; 0 until a play time or the regions give one.
     */
    private long mCursorTime;
    /**
     * False from a release until the player reaches the seek target or SEEK_TIMEOUT passes.
     */
    private boolean mRefreshWithPlayer = true;
    /**
     * -1 means no seek is pending.
     */
    private long mSeekTarget = -1;
    /**
     * uptimeMillis of the last release that reported a seek.
     */
    private long mSeekReleasedAt;

    private float mDownX;
    private float mLastX;
    private boolean mTouching;
    private boolean mDragging;

    public TimerShaftBar(Context context) {
        this(context, null);
    }

    public TimerShaftBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerShaftBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mScalePaint.setColor(Color.parseColor("#999999"));
        mScalePaint.setStrokeWidth(mDensity);

        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mRegionPaint.setStyle(Paint.Style.FILL);

        mCursorPaint.setColor(Color.parseColor("#FF4A4A"));
        mCursorPaint.setStrokeWidth(2 * mDensity);
        mCursorPaint.setTextAlign(Paint.Align.CENTER);
        mCursorPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    // ---- TimerShaftInterface ----

    /**
     * Play times from the player move the cursor again (after playback started or resumed).
     */
    @Override
    public void setRefereshPlayTimeWithPlayer() {
        // Also drops any pending seek, so the next play time moves the cursor at once.
        mRefreshWithPlayer = true;
        mSeekTarget = -1;
    }

    @Override
    public void setTimerShaftLayoutListener(TimerShaftBarListener timerShaftBarListener) {
        mTimerShaftBarListener = timerShaftBarListener;
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }

    /**
     * Regions with a missing or reversed time are left out; the rest are kept in time order. With
     * no cursor time yet, the cursor goes to the first region.
     */
    @Override
    public void setTimeShaftItems(ArrayList<TimerShaftRegionItem> mShaftRegionItems) {
        mRegions.clear();
        if (mShaftRegionItems != null) {
            for (TimerShaftRegionItem item : mShaftRegionItems) {
                // Both times must be present for the sort and for startOf/endOf, which dereference
                // them without checks.
                if (item != null && item.getStartTime() != null && item.getEndTime() != null
                        && !item.getEndTime().before(item.getStartTime())) {
                    mRegions.add(item);
                }
            }
        }
        // snapToRecording and minTime rely on this start-time order.
        Collections.sort(mRegions, new Comparator<TimerShaftRegionItem>() {
            @Override
            public int compare(TimerShaftRegionItem o1, TimerShaftRegionItem o2) {
                return o1.getStartTime().compareTo(o2.getStartTime());
            }
        });
        // The cursor moves only while it has no time, so loading regions during playback keeps it
        // in place.
        if (mCursorTime == 0 && !mRegions.isEmpty()) {
            mCursorTime = startOf(mRegions.get(0));
        }
        invalidate();
    }

    /**
     * The player's current time; ignored while the user touches the bar and, after a seek, until
     * the player has reached the new time.
     */
    @Override
    public void setPlayCalendar(Calendar calendar) {
        // While a finger is down, the drag owns the cursor and player times are dropped.
        if (calendar == null || mTouching) {
            return;
        }
        long time = calendar.getTimeInMillis();
        if (!mRefreshWithPlayer) {
            // E.g. with a target of 10:00:00, a play time of 10:00:40 is within the minute and is
            // followed again.
            boolean reached = mSeekTarget >= 0 && Math.abs(time - mSeekTarget) <= SEEK_TOLERANCE;
            boolean timedOut = SystemClock.uptimeMillis() - mSeekReleasedAt > SEEK_TIMEOUT;
            if (!reached && !timedOut) {
                return;
            }
            mRefreshWithPlayer = true;
            mSeekTarget = -1;
        }
        mCursorTime = time;
        invalidate();
    }

    /**
     * The time under the cursor, or null before any time is known.
     */
    public Calendar getCursorCalendar() {
        // 0 is the "no time yet" value for mCursorTime.
        if (mCursorTime == 0) {
            return null;
        }
        // A new Calendar on each call, so the caller may change it freely.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCursorTime);
        return calendar;
    }

    // ---- time range ----

    private static long startOf(TimerShaftRegionItem item) {
        return item.getStartTime().getTimeInMillis();
    }

    private static long endOf(TimerShaftRegionItem item) {
        return item.getEndTime().getTimeInMillis();
    }

    /**
     * Midnight starting the day of the cursor (or of the first region).
     */
    private long dayStart() {
        long base = mCursorTime != 0 ? mCursorTime
                : (mRegions.isEmpty() ? System.currentTimeMillis() : startOf(mRegions.get(0)));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(base);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The cursor may be dragged over the whole day, and further where recordings run past it.
     */
    private long minTime() {
        long min = dayStart();
        if (!mRegions.isEmpty()) {
            // A first recording that starts on the day before can still be reached by dragging.
            min = Math.min(min, startOf(mRegions.get(0)));
        }
        return min;
    }

    private long maxTime(long dayStart) {
        long max = dayStart + DAY - 1000L;
        for (TimerShaftRegionItem item : mRegions) {
            max = Math.max(max, endOf(item));
        }
        return max;
    }

    private float msPerPixel() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // With no laid-out width this returns 0; the drag and drawing code skip their work on 0.
        return width <= 0 ? 0 : (float) VISIBLE_SPAN / width;
    }

    /**
     * Inside a recording the time is kept; in a gap it moves to the start of the next recording;
     * after the last one it stays where it is.
     */
    private long snapToRecording(long time) {
        for (TimerShaftRegionItem item : mRegions) {
            // Regions are sorted by start, so the first one starting after time is the next
            // recording after a gap.
            if (time < startOf(item)) {
                return startOf(item);
            }
            if (time <= endOf(item)) {
                return time;
            }
        }
        return time;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mDragging = false;
                mDownX = event.getX();
                mLastX = mDownX;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the horizontal drag away from the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mTimerShaftBarListener != null) {
                    mTimerShaftBarListener.onTimerShaftBarDown();
                }
                if (mDragListener != null) {
                    mDragListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only after the finger passes the touch slop; shorter moves end as
                // a click on release.
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Resetting mLastX here keeps the slop distance from being applied as a jump.
                    mLastX = event.getX();
                }
                if (mDragging) {
                    float dx = event.getX() - mLastX;
                    mLastX = event.getX();
                    float msPerPixel = msPerPixel();
                    if (msPerPixel > 0 && mCursorTime != 0) {
                        // Dragging the scale to the right brings earlier times under the cursor.
                        long dayStart = dayStart();
                        // At 10 s per pixel, a 36 px drag to the right moves the cursor 6 minutes
                        // earlier.
                        long time = mCursorTime - (long) (dx * msPerPixel);
                        mCursorTime = Math.max(minTime(), Math.min(maxTime(dayStart), time));
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                if (mDragging && mCursorTime != 0) {
                    mDragging = false;
                    mCursorTime = snapToRecording(mCursorTime);
                    invalidate();
                    // Player times are blocked before the listener starts the seek, so the old
                    // play position cannot pull the cursor back first.
                    mRefreshWithPlayer = false;
                    mSeekTarget = mCursorTime;
                    mSeekReleasedAt = SystemClock.uptimeMillis();
                    if (mTimerShaftBarListener != null) {
                        mTimerShaftBarListener.onTimerShaftBarPosChanged(getCursorCalendar());
                    }
                } else {
                    mDragging = false;
                    // A touch that never passed the slop is treated as a tap and moves nothing.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag reports no position; the cursor stays where it was dragged
                // until the next play time moves it.
                mTouching = false;
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Taps go through performClick so click listeners and accessibility services see them.
        return super.performClick();
    }

    // ---- drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for 64 dp plus padding; the width comes from the parent alone.
        int wanted = (int) (64 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float msPerPixel = msPerPixel();
        if (msPerPixel <= 0 || bottom <= top) {
            return;
        }
        float centerX = (left + right) / 2f;
        // With no time yet, the scale is drawn around midnight of today or of the first region.
        long cursor = mCursorTime != 0 ? mCursorTime : dayStart();
        long visibleStart = cursor - (long) ((centerX - left) * msPerPixel);
        long visibleEnd = cursor + (long) ((right - centerX) * msPerPixel);
        float height = bottom - top;

        // Recorded regions as a band through the middle.
        float regionTop = top + height * 0.3f;
        float regionBottom = top + height * 0.55f;
        for (TimerShaftRegionItem item : mRegions) {
            long start = startOf(item);
            long end = endOf(item);
            if (end < visibleStart || start > visibleEnd) {
                continue;
            }
            float x1 = Math.max(left, centerX + (start - cursor) / msPerPixel);
            float x2 = Math.min(right, centerX + (end - cursor) / msPerPixel);
            // Event recordings (type 2) stand out from the plain ones.
            mRegionPaint.setColor(item.getRecType() == 2
                    ? Color.parseColor("#FFB74D") : Color.parseColor("#7EC8F7"));
            // At least 1 dp wide, so a 5 s recording, which is 0.5 px at 10 s per pixel, stays
            // visible.
            canvas.drawRect(x1, regionTop, Math.max(x2, x1 + mDensity), regionBottom, mRegionPaint);
        }

        // The scale: a tick every ten minutes, a long one with its label every hour.
        float baseline = bottom - mDensity;
        canvas.drawLine(left, baseline, right, baseline, mScalePaint);
        long dayStart = dayStart();
        long step = 10 * MINUTE;
        // floorMod stays non-negative even before dayStart, so first is the 10-minute mark at or
        // before visibleStart, e.g. 09:00 for 09:07.
        long first = visibleStart - Math.floorMod(visibleStart - dayStart, step);
        for (long t = first; t <= visibleEnd; t += step) {
            float x = centerX + (t - cursor) / msPerPixel;
            if (x < left || x > right) {
                continue;
            }
            boolean hour = Math.floorMod(t - dayStart, HOUR) == 0;
            float tick = (hour ? 0.25f : 0.12f) * height;
            canvas.drawLine(x, baseline - tick, x, baseline, mScalePaint);
            if (hour) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(t);
                String label = String.format(Locale.getDefault(), "%02d:00",
                        calendar.get(Calendar.HOUR_OF_DAY));
                // The hour label sits just below the region band; subtracting fm.top, which is
                // negative, moves the baseline down by the ascent.
                canvas.drawText(label, x + 3 * mDensity,
                        regionBottom + 2 * mDensity - mTextPaint.getFontMetrics().top, mTextPaint);
            }
        }

        // The cursor with the time it marks.
        canvas.drawLine(centerX, regionTop - 2 * mDensity, centerX, bottom, mCursorPaint);
        if (mCursorTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mCursorTime);
            String text = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    calendar.get(Calendar.SECOND));
            Paint.FontMetrics fm = mCursorPaint.getFontMetrics();
            // top - fm.top places the top of the text at the top padding.
            canvas.drawText(text, centerX, top - fm.top, mCursorPaint);
        }
    }
}
