/*
 * Draws each day cell of a calendar view. The calendar library calls one onDraw callback per cell,
 * depending on whether the date is today, in the shown month or week, outside it, or disabled.
 * Each callback draws, in order, an optional orange disc or ring, then the day-of-month number,
 * then a small dot if the date is in mPointList, so text and dot land on top of the circle. The
 * two shared Paint objects are reconfigured on every helper call, so each helper sets the style,
 * colour and alpha it needs before drawing.
 */
package com.elterel.modules.ui.workarrange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elterel.modules.R;
import com.necer.entity.NDate;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Util;

import java.util.ArrayList;

import org.joda.time.LocalDate;

/**
 * 工作安排日历绘制
 * 1.今天 选中和未选中样式
 * 2.当月或周 选中样式
 * 3.当月或周 未选中样式
 * 4.非今天和非当月或周日期
 * 5.不可选日期（不绘制）
 */
public class WorkArrangePainter extends CalendarPainter {

    protected Paint mTextPaint;    //文本画笔
    protected Paint mCirclePaint;    //圈画笔

    private Context context;
    /**
     * Full opacity on the 0–255 alpha scale. Dates outside the current month pass 0 instead, which
     * makes their number and dot fully transparent.
     */
    private int noAlphaColor = 255;

    public WorkArrangePainter(Context context) {
        this.context = context;
        // Both paints get the same anti-aliased, centre-aligned setup. Centre alignment lets
        // drawText take rect.centerX() as the middle of the text.
        mTextPaint = getPaint();
        mCirclePaint = getPaint();
        // Starts empty, so no dots are drawn until dates are added to the list.
        mPointList = new ArrayList<>();
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * 绘制今天日期
     *
     * @param canvas 画布
     * @param rect   绘制区域
     * @param date   要绘制的日期
     * @param select
     */
    @Override
    public void onDrawToday(Canvas canvas, Rect rect, NDate date, boolean select) {
        // Selected today: white number and white dot on a solid circle. Unselected today: black
        // number and orange dot inside an orange ring.
        if (select) {
            drawSolidCircle(canvas, rect);                          //画实心圆
            drawSolar(canvas, rect, true, noAlphaColor, date.localDate);   //画白色阳历
            drawPoint(canvas, rect, true, noAlphaColor, date.localDate);   //画白色小圆点
        } else {
            drawHollowCircle(canvas, rect);                         //画空心圆
            drawSolar(canvas, rect, false, noAlphaColor, date.localDate); //画black阳历
            drawPoint(canvas, rect, false, noAlphaColor, date.localDate); //画橙色小圆点
        }
    }

    /**
     * 不可点击的日期不绘制
     *
     * @param canvas 画布
     * @param rect   绘制区域
     * @param date   要绘制的日期
     */
    @Override
    public void onDrawDisableDate(Canvas canvas, Rect rect, NDate date) {
    }

    /**
     * 绘制当月的日期
     *
     * @param canvas 画布
     * @param rect   绘制区域
     * @param date   要绘制的日期
     * @param select
     */
    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate date, boolean select) {
        if (select) {
            drawSolidCircle(canvas, rect);                          //画实心圆
            drawSolar(canvas, rect, true, noAlphaColor, date.localDate);   //画白色阳历
            drawPoint(canvas, rect, false, noAlphaColor, date.localDate);  //画橙色小圆点
        } else {
            drawSolar(canvas, rect, false, noAlphaColor, date.localDate); //画black阳历
            drawPoint(canvas, rect, false, noAlphaColor, date.localDate); //画橙色小圆点
        }
    }

    /**
     * 绘制非当月的日期
     *
     * @param canvas 画布
     * @param rect   绘制区域
     * @param date   要绘制的日期
     */
    @Override
    public void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate date) {
        // Alpha 0 leaves these cells visually blank while they still go through the same drawing
        // path.
        drawSolar(canvas, rect, true, 0, date.localDate);
        drawPoint(canvas, rect, false, 0, date.localDate);
    }

    //画空心圆
    private void drawHollowCircle(Canvas canvas, Rect rect) {
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(Util.dp2px(context, 1));
        mCirclePaint.setColor(context.getResources().getColor(R.color.leu_orange_calendar));
        mCirclePaint.setAlpha(noAlphaColor);
        // Radius 22dp around the cell centre, the same radius the solid circle uses.
        canvas.drawCircle(rect.centerX(), rect.centerY(), Util.dp2px(context, 22), mCirclePaint);

    }

    //画实心圆
    private void drawSolidCircle(Canvas canvas, Rect rect) {
        // FILL_AND_STROKE with the 1dp stroke spreads the disc half a stroke past the 22dp radius,
        // which matches the outer edge of the ring.
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCirclePaint.setStrokeWidth(Util.dp2px(context, 1));
        mCirclePaint.setColor(context.getResources().getColor(R.color.leu_orange_calendar));
        mCirclePaint.setAlpha(noAlphaColor);
        canvas.drawCircle(rect.centerX(), rect.centerY(), Util.dp2px(context, 22), mCirclePaint);

    }

    //画阳历
    private void drawSolar(Canvas canvas, Rect rect, boolean isSelect, int alphaColor, LocalDate localDate) {

        if (isSelect) {
            mTextPaint.setColor(context.getResources().getColor(R.color.leu_white));
        } else {
            mTextPaint.setColor(context.getResources().getColor(R.color.leu_black));
        }
        // setColor also resets alpha from the colour value, so this alpha override has to come
        // after it.
        mTextPaint.setAlpha(alphaColor);

        // Text size is set on each call because getBaseLineY reads font metrics from mTextPaint,
        // and those depend on the size.
        mTextPaint.setTextSize(Util.sp2px(context, 18));
        canvas.drawText("" + localDate.getDayOfMonth(), rect.centerX(), getBaseLineY(rect), mTextPaint);

    }

    //画小圆点
    private void drawPoint(Canvas canvas, Rect rect, boolean isTodaySelect, int alphaColor, LocalDate localDate) {
        if (mPointList != null) {
            // contains uses LocalDate equality, so a dot appears only if the list holds a
            // LocalDate equal to the cell's date.
            if (mPointList.contains(localDate)) {
                mCirclePaint.setStyle(Paint.Style.FILL);
                mCirclePaint.setColor(isTodaySelect ? context.getResources().getColor(R.color.leu_white)
                        : context.getResources().getColor(R.color.leu_orange_calendar));
                mCirclePaint.setAlpha(alphaColor);
                // The 2dp-radius dot sits 16dp below the cell centre, inside the 22dp circle.
                canvas.drawCircle(rect.centerX(), rect.centerY() + Util.dp2px(context, 16), Util.dp2px(context, 2), mCirclePaint);
            }
        }
    }

    //获取基线
    private int getBaseLineY(Rect rect) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // FontMetrics.top is negative and bottom is positive, so subtracting their average from
        // the centre puts the text's vertical middle on the cell centre. For example, centreY 50,
        // top -20 and bottom 6 give 50 + 10 - 3 = 57.
        return (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
    }

}
