/*
 * Draws each day cell of a month calendar. The day number is centred in the cell, a circle sits
 * behind it for today or the selected day, and a small dot goes under the number for days found in
 * the inherited mPointList. The four on-draw callbacks choose the colours and whether a circle is
 * drawn, then share the same helpers. The circle is always drawn before the number so the text
 * stays on top. Both paints are reused for every cell, so each helper sets style and colour before
 * it draws.
 */
package com.elterel.modules.ui.activitytask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elterel.modules.R;
import com.necer.entity.NDate;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Util;

import java.util.ArrayList;

import org.joda.time.LocalDate;

/**
 * 活动参与日历绘制
 * 1.今天：未选中时蓝色空心圈、蓝色数字，选中时实心圈、白色数字
 * 2.当月选中日期：实心圈、白色数字
 * 3.当月其他日期：黑色数字
 * 4.非当月日期：灰色数字
 * 活动进行过的日期（mPointList）在数字下方画小圆点。
 */
public class ActivityPainter extends CalendarPainter {

    /** Same blue as the participation pie of the statistics screens. */
    private static final int THEME_COLOR = Color.parseColor("#14339b");

    protected Paint mTextPaint;    //文本画笔
    protected Paint mCirclePaint;    //圈画笔

    private Context context;

    public ActivityPainter(Context context) {
        this.context = context;
        // Two separate paints, so the circle's stroke style and colour never leak into the text
        // paint.
        mTextPaint = getPaint();
        mCirclePaint = getPaint();
        // Filled by MonthCalendar.setPointList with LocalDate values.
        mPointList = new ArrayList<>();
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Centre alignment makes drawText's x the middle of the number, so passing rect.centerX()
        // centres it in the cell.
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * 绘制今天日期
     */
    @Override
    public void onDrawToday(Canvas canvas, Rect rect, NDate date, boolean select) {
        if (select) {
            drawSolidCircle(canvas, rect);
            // On the filled circle the number and the dot turn white so they stay readable; an
            // unselected today keeps both in the theme blue inside the ring.
            drawSolar(canvas, rect, context.getResources().getColor(R.color.leu_white), date.localDate);
            drawPoint(canvas, rect, context.getResources().getColor(R.color.leu_white), date.localDate);
        } else {
            drawHollowCircle(canvas, rect);
            drawSolar(canvas, rect, THEME_COLOR, date.localDate);
            drawPoint(canvas, rect, THEME_COLOR, date.localDate);
        }
    }

    /**
     * 绘制当月的日期
     */
    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate date, boolean select) {
        if (select) {
            drawSolidCircle(canvas, rect);
            drawSolar(canvas, rect, context.getResources().getColor(R.color.leu_white), date.localDate);
            drawPoint(canvas, rect, context.getResources().getColor(R.color.leu_white), date.localDate);
        } else {
            drawSolar(canvas, rect, context.getResources().getColor(R.color.leu_black), date.localDate);
            // An unselected day of the month keeps a blue dot under a black number.
            drawPoint(canvas, rect, THEME_COLOR, date.localDate);
        }
    }

    /**
     * 绘制非当月的日期：灰色
     */
    @Override
    public void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate date) {
        int grey = context.getResources().getColor(R.color.leu_grey_de);
        // Days of other months still show their dot, in the same grey as the number.
        drawSolar(canvas, rect, grey, date.localDate);
        drawPoint(canvas, rect, grey, date.localDate);
    }

    /**
     * 不可选日期：灰色数字，不画圆点
     */
    @Override
    public void onDrawDisableDate(Canvas canvas, Rect rect, NDate date) {
        drawSolar(canvas, rect, context.getResources().getColor(R.color.leu_grey_de), date.localDate);
    }

    //画空心圆
    private void drawHollowCircle(Canvas canvas, Rect rect) {
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(Util.dp2px(context, 1));
        mCirclePaint.setColor(THEME_COLOR);
        canvas.drawCircle(rect.centerX(), rect.centerY(), getRadius(rect), mCirclePaint);
    }

    //画实心圆
    private void drawSolidCircle(Canvas canvas, Rect rect) {
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCirclePaint.setStrokeWidth(Util.dp2px(context, 1));
        mCirclePaint.setColor(THEME_COLOR);
        canvas.drawCircle(rect.centerX(), rect.centerY(), getRadius(rect), mCirclePaint);
    }

    /**
     * 20dp, but never wider than the cell, so small calendars keep their circles apart.
     */
    private float getRadius(Rect rect) {
        // Half the shorter cell side, less 1dp for the stroke. For example, a 60×50 px cell at
        // density 2 gives 25 − 2 = 23 px; that is below 20dp = 40 px, so 23 px is used.
        float max = Math.min(rect.width(), rect.height()) / 2f - Util.dp2px(context, 1);
        return Math.min(Util.dp2px(context, 20), max);
    }

    //画阳历
    private void drawSolar(Canvas canvas, Rect rect, int color, LocalDate localDate) {
        mTextPaint.setColor(color);
        mTextPaint.setTextSize(Util.sp2px(context, 16));
        canvas.drawText(String.valueOf(localDate.getDayOfMonth()), rect.centerX(), getBaseLineY(rect), mTextPaint);
    }

    //画小圆点
    private void drawPoint(Canvas canvas, Rect rect, int color, LocalDate localDate) {
        // Entries are LocalDate values, so the match is by LocalDate equality.
        if (mPointList != null && mPointList.contains(localDate)) {
            // FILL overrides whatever style the last circle left on the shared paint; the dot sits
            // 13dp below the centre with a 2dp radius.
            mCirclePaint.setStyle(Paint.Style.FILL);
            mCirclePaint.setColor(color);
            canvas.drawCircle(rect.centerX(), rect.centerY() + Util.dp2px(context, 13),
                    Util.dp2px(context, 2), mCirclePaint);
        }
    }

    //获取基线
    private int getBaseLineY(Rect rect) {
        // drawSolar sets the text size before calling this, so the metrics match the number being
        // drawn.
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // top is negative and bottom is positive, so this centres the glyph box on the cell. With
        // top −40 and bottom 10, the baseline lands 20 − 5 = 15 px below the centre.
        return (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
    }
}
