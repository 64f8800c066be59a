// Stand-in for the NCalendar library (com.necer), written from this app's calls: draws one day
// cell of a MonthCalendar; the calendar picks the method by the kind of day.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.necer.entity.NDate;

import org.joda.time.LocalDate;

import java.util.List;

public abstract class CalendarPainter {

    /** Days that carry a mark; MonthCalendar.setPointList fills it. */
    public List<LocalDate> mPointList;

    /** Today, selected or not. */
    public abstract void onDrawToday(Canvas canvas, Rect rect, NDate nDate, boolean isSelect);

    /** Any other day of the month shown, selected or not. */
    public abstract void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate nDate, boolean isSelect);

    /** A leading or trailing day of a neighbouring month in the 6x7 grid. */
    public abstract void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate nDate);

    /** A day that cannot be selected (this stand-in sets no date limits, so it is not used). */
    public abstract void onDrawDisableDate(Canvas canvas, Rect rect, NDate nDate);
}
