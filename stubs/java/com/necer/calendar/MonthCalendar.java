// Stand-in for the NCalendar library (com.necer), written from this app's calls: a month view
// that draws a 6x7 grid (weeks start on Sunday) through a CalendarPainter, keeps one selected
// day, selects a day on a tap and moves a month on a horizontal fling.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.necer.entity.NDate;
import com.necer.listener.OnMonthSelectListener;
import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class MonthCalendar extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private CalendarPainter painter;
    private OnMonthSelectListener listener;
    /** First day of the month shown. */
    private LocalDate shownMonth;
    private LocalDate selectedDate;
    /** Marked days as last given to setPointList, or null if never given. */
    private List<LocalDate> points;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean notifyPending;
    private final GestureDetector gestureDetector;
    private final Rect cellRect = new Rect();

    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedDate = new LocalDate();
        shownMonth = selectedDate.withDayOfMonth(1);
        painter = new PlainPainter(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate date = dateAt(e.getX(), e.getY());
                if (date == null) {
                    return false;
                }
                selectByTap(date);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                moveMonths(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        setClickable(true);
        // The listener hears of the first selection once the caller's set-up code has run.
        scheduleNotify();
    }

    public void setPainter(CalendarPainter calendarPainter) {
        painter = calendarPainter == null ? new PlainPainter(getContext()) : calendarPainter;
        if (points != null) {
            painter.mPointList = new ArrayList<>(points);
        }
        invalidate();
    }

    public void setOnMonthSelectListener(OnMonthSelectListener onMonthSelectListener) {
        listener = onMonthSelectListener;
    }

    /** Shows the month of the given "yyyy-MM-dd" day and selects that day. */
    public void setInitializeDate(String date) {
        LocalDate parsed;
        try {
            parsed = LocalDate.parse(date.trim());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("setInitializeDate needs a yyyy-MM-dd date: " + date, e);
        }
        selectedDate = parsed;
        shownMonth = parsed.withDayOfMonth(1);
        invalidate();
        scheduleNotify();
    }

    /** Marks the given "yyyy-MM-dd" days; entries that do not parse are skipped. */
    public void setPointList(List<String> pointList) {
        List<LocalDate> parsed = new ArrayList<>();
        if (pointList != null) {
            for (String s : pointList) {
                if (s == null || s.trim().isEmpty()) {
                    continue;
                }
                try {
                    parsed.add(LocalDate.parse(s.trim()));
                } catch (RuntimeException ignored) {
                    // not a date: left out
                }
            }
        }
        points = parsed;
        painter.mPointList = new ArrayList<>(parsed);
        invalidate();
    }

    // ---- behaviour ----

    private void selectByTap(LocalDate date) {
        selectedDate = date;
        if (!sameMonth(date, shownMonth)) {
            shownMonth = date.withDayOfMonth(1);
        }
        invalidate();
        notifyListener(true);
    }

    private void moveMonths(int months) {
        shownMonth = shownMonth.plusMonths(months);
        selectedDate = shownMonth;
        invalidate();
        notifyListener(false);
    }

    private void scheduleNotify() {
        if (notifyPending) {
            return;
        }
        notifyPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (notifyPending) {
                    notifyListener(false);
                }
            }
        });
    }

    private void notifyListener(boolean isClick) {
        notifyPending = false;
        if (listener != null) {
            listener.onMonthSelect(new NDate(selectedDate), isClick);
        }
    }

    private static boolean sameMonth(LocalDate a, LocalDate b) {
        return a.getYear() == b.getYear() && a.getMonthOfYear() == b.getMonthOfYear();
    }

    /** First cell of the grid: the Sunday on or before the first of the month. */
    private LocalDate gridStart() {
        int offset = shownMonth.getDayOfWeek() % 7; // joda: Monday 1 .. Sunday 7
        return shownMonth.minusDays(offset);
    }

    private LocalDate dateAt(float x, float y) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return null;
        }
        float cx = x - getPaddingLeft();
        float cy = y - getPaddingTop();
        if (cx < 0 || cy < 0 || cx >= w || cy >= h) {
            return null;
        }
        int column = Math.min(COLUMNS - 1, (int) (cx * COLUMNS / w));
        int row = Math.min(ROWS - 1, (int) (cy * ROWS / h));
        return gridStart().plusDays(row * COLUMNS + column);
    }

    // ---- view ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (COLUMNS * dp(50));
        }
        int wanted = (int) (ROWS * dp(50)) + getPaddingTop() + getPaddingBottom();
        int height;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec));
                break;
            default:
                height = wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int w = getWidth() - left - getPaddingRight();
        int h = getHeight() - top - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        LocalDate today = new LocalDate();
        LocalDate date = gridStart();
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                cellRect.set(left + column * w / COLUMNS, top + row * h / ROWS,
                        left + (column + 1) * w / COLUMNS, top + (row + 1) * h / ROWS);
                NDate nDate = new NDate(date);
                boolean selected = date.equals(selectedDate);
                if (!sameMonth(date, shownMonth)) {
                    painter.onDrawNotCurrentMonth(canvas, cellRect, nDate);
                } else if (date.equals(today)) {
                    painter.onDrawToday(canvas, cellRect, nDate, selected);
                } else {
                    painter.onDrawCurrentMonthOrWeek(canvas, cellRect, nDate, selected);
                }
                date = date.plusDays(1);
            }
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Used until setPainter: day numbers, a ring on today, a disc on the selection, dots. */
    private static final class PlainPainter extends CalendarPainter {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        PlainPainter(Context context) {
            density = context.getResources().getDisplayMetrics().density;
            paint.setTextAlign(Paint.Align.CENTER);
            mPointList = new ArrayList<>();
        }

        @Override
        public void onDrawToday(Canvas canvas, Rect rect, NDate nDate, boolean isSelect) {
            drawSelection(canvas, rect, isSelect, true);
            drawDay(canvas, rect, nDate, isSelect ? Color.WHITE : Color.BLACK);
        }

        @Override
        public void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate nDate, boolean isSelect) {
            drawSelection(canvas, rect, isSelect, false);
            drawDay(canvas, rect, nDate, isSelect ? Color.WHITE : Color.BLACK);
        }

        @Override
        public void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate nDate) {
            drawDay(canvas, rect, nDate, Color.LTGRAY);
        }

        @Override
        public void onDrawDisableDate(Canvas canvas, Rect rect, NDate nDate) {
            drawDay(canvas, rect, nDate, Color.LTGRAY);
        }

        private void drawSelection(Canvas canvas, Rect rect, boolean selected, boolean today) {
            float radius = Math.min(rect.width(), rect.height()) * 0.4f;
            paint.setColor(Color.rgb(255, 140, 0));
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
            } else if (today) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
            }
        }

        private void drawDay(Canvas canvas, Rect rect, NDate nDate, int color) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setTextSize(14 * density);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(nDate.localDate.getDayOfMonth()), rect.centerX(),
                    rect.centerY() - (fm.top + fm.bottom) / 2, paint);
            if (mPointList != null && mPointList.contains(nDate.localDate)) {
                canvas.drawCircle(rect.centerX(), rect.centerY() + rect.height() * 0.3f, 2 * density, paint);
            }
        }
    }
}
