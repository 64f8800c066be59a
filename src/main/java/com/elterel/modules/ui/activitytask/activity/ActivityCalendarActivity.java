/*
 * Shows participation statistics for one activity on a month calendar, with a pie chart, three
 * count labels, a percentage and a list of child rows. initEventAndData reads the activity's ids
 * and time range from the Intent extras and then builds the views. Selecting a calendar day stores
 * that date and calls loadData, which asks the presenter for statistics. The presenter answers
 * through showContent, which fills the labels, redraws the pie and replaces or zeroes the list.
 * The Intent extras must be read before initView runs, because initView slices mStartTime and
 * mEndTime.
 */
package com.elterel.modules.ui.activitytask.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.activitytask.ActivityTaskStatisticsContract;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;
import com.elterel.modules.ui.activitytask.ActivityPainter;
import com.elterel.modules.ui.activitytask.adapter.ActivityTaskStatisticsAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.ToastUtil;
import com.necer.calendar.MonthCalendar;
import com.necer.entity.NDate;
import com.necer.listener.OnMonthSelectListener;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : 任务统计
 */
public class ActivityCalendarActivity extends StateActivity<ActivityTaskStatisticsPresenter, ActivityTaskStatisticsAdapter> implements ActivityTaskStatisticsContract.View {
    /**
     * Read from the classactivity_serid extra and sent as the first argument of every getActStats
     * request.
     */
    private String mSerid;
    /**
     * Description : 班级id
     */
    private String mClassid;
    /**
     * Description : 学校id
     */
    private String mSchserid;
    /**
     * Description : 开始时间
     */
    private String mStartTime;
    /**
     * Description : 结束时间
     */
    private String mEndTime;
    /**
     * Description : 日历当前选择时间
     */
    private String mSelectDate;
    /**
     * Description : 当前年月
     */
    private String mCurYearMonth = "";
    /**
     * These views are bound in initView and stay null until it has run.
     */
    private CardView mIdCardViewPie;
    private AnimatedPieView mIdAnimatedPieView;
    private TextView mIdTxtPercent;
    private TextView mIdTxtPercentSign;
    private TextView mIdTxtSum;
    private TextView mIdTxtPartInSign;
    private TextView mIdTxtPartIn;
    private TextView mIdTxtPartInUnit;
    private TextView mIdTxtNoPartInSign;
    private TextView mIdTxtNoPartIn;
    private TextView mIdTxtEndTime;
    private MonthCalendar mIdMonthCalendar;

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        Intent intent = getIntent();
        mSerid = intent.getStringExtra("classactivity_serid");
        mClassid = intent.getStringExtra("classactivity_classid");
        mSchserid = intent.getStringExtra("classactivity_schserid");
        mStartTime = intent.getStringExtra("classactivity_starttime");
        mEndTime = intent.getStringExtra("classactivity_endtime");
        // This must follow the extra reads, because initView calls substring on mStartTime and
        // mEndTime and would throw if they were still null.
        initView();
        setTitleBar();
        // This creates mMainAdapter, which the null branch of showContent reads and changes.
        initRvList();
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdAnimatedPieView = findViewById(R.id.id_animatedPieView);
        mIdTxtPercent = findViewById(R.id.id_txt_percent);
        mIdTxtPercentSign = findViewById(R.id.id_txt_percent_sign);
        mIdTxtSum = findViewById(R.id.id_txt_sum);
        mIdTxtPartInSign = findViewById(R.id.id_txt_part_in_sign);
        mIdTxtPartIn = findViewById(R.id.id_txt_part_in);
        mIdTxtPartInUnit = findViewById(R.id.id_txt_part_in_unit);
        mIdTxtNoPartInSign = findViewById(R.id.id_txt_no_part_in_sign);
        mIdTxtNoPartIn = findViewById(R.id.id_txt_no_part_in);
        mIdTxtEndTime = findViewById(R.id.id_txt_end_time);
        mIdCardViewPie = findViewById(R.id.id_cardview_pie);
        mIdMonthCalendar = findViewById(R.id.id_month_calendar);
        mIdTitlebar.setTitleText("查看参与情况");
        mIdTxtPercentSign.setText("参与率");
        mIdTxtPartInSign.setText("已参与");
        mIdTxtNoPartInSign.setText("未参与");
        mIdTxtPartInUnit.setText("人");
        mIdTxtEndTime.setText("活动到" + mEndTime + "截止");
        // 设置自定义的画板
        ActivityPainter activityPainter = new ActivityPainter(this);
        mIdMonthCalendar.setPainter(activityPainter);
        mIdMonthCalendar.setOnMonthSelectListener(new OnMonthSelectListener() {
            @Override
            public void onMonthSelect(NDate selectDate, boolean isClick) {
                // The full ISO day string, such as yyyy-MM-dd, is kept for the next getActStats
                // call. The isClick flag is ignored, so a programmatic selection also reloads.
                mSelectDate = selectDate.localDate.toString();
                String yearMonth = selectDate.localDate.toString("yyyy-MM");
                // The title changes only when the month changes, so moving between two days of the
                // same month leaves it as it is.
                if (!TextUtils.equals(yearMonth, mCurYearMonth)) {
                    mCurYearMonth = yearMonth;
                    mIdTitlebar.setTitleText(selectDate.localDate.toString("yyyy.MM"));
                }
                loadData();
            }
        });
        // Only the first 10 characters are kept, the yyyy-MM-dd part of a value such as yyyy-MM-dd
        // HH:mm. A string shorter than 10 characters throws StringIndexOutOfBoundsException.
        String startDate = mStartTime.substring(0, 10);
        String endDate = mEndTime.substring(0, 10);
        mIdMonthCalendar.setInitializeDate(startDate);
        Date date = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        // Today's date and the activity's start and end dates go to DateUtil.getBetweenDates. The
        // returned dates, copied into a new list, become the calendar's marked points.
        List<String> dataList = DateUtil.getBetweenDates(startDate, dateString, startDate, endDate);
        mIdMonthCalendar.setPointList(new ArrayList<>(dataList));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The constant 2 is passed in the same position in refresh, so the two requests match.
        mPresenter.getActStats(mSerid, mSchserid, mClassid, 2, mSelectDate, mStartTime, mEndTime);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_calendar;
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The adapter takes the item layout and the fixed string "1".
        mMainAdapter = new ActivityTaskStatisticsAdapter(R.layout.leu_item_list_activity_condition, "1");
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setPreLoadNumber(3);
        mIdRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void refresh() {
        // This shows the spinner and turns off load-more, then sends the same request that
        // loadData sends.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getActStats(mSerid, mSchserid, mClassid, 2, mSelectDate, mStartTime, mEndTime);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContent(ActivityTaskStatisticsBean bean) {
        // A null bean means the selected date has no statistics, which is handled in the else
        // branch.
        if(bean != null) {
            mIdTxtSum.setText(String.valueOf(bean.getStuNum()));
            mIdTxtPartIn.setText(String.valueOf(bean.getStuPartin()));
            mIdTxtNoPartIn.setText(String.valueOf(bean.getStuNoPartin()));
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMinimumFractionDigits(0);// 不要小数
            // Rate is parsed as a fraction, and the percent formatter multiplies it by 100. For
            // example, "0.756" becomes "76%" and then "76" once the sign is stripped. A null or
            // non-numeric rate throws from parseDouble.
            mIdTxtPercent.setText(format.format(Double.parseDouble(bean.getRate())).replace("%", ""));
            setPieView(bean.getStuPartin(), bean.getStuNoPartin());
            List<ActivityTaskStatisticsBean.ChildBean> list = bean.getChild();
            // A null child list is treated like an empty one, which shows the empty state.
            int size = list == null ? 0 : list.size();
            if(size == 0) {
                stateEmpty();
            } else {
                mMainAdapter.setNewData(list);
                // Every child row arrives in one response, so paging is marked finished at once.
                mMainAdapter.loadMoreEnd(true);
                stateMain();
            }
        } else {
            // The existing rows are kept, but their counts are set to 0, so the list still shows
            // entries with zero values.
            ToastUtil.show("该日期无数据");
            mIdTxtSum.setText("无");
            mIdTxtPartIn.setText("无");
            mIdTxtNoPartIn.setText("无");
            mIdTxtPercent.setText("0");
            // Both slices are zero, which clears the chart.
            setPieView(0, 0);
            List<ActivityTaskStatisticsBean.ChildBean> data = mMainAdapter.getData();
            for(ActivityTaskStatisticsBean.ChildBean childBean : data) {
                childBean.setNum(0);
            }
            mMainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The pie is built with two slices: participants in dark blue, then non-participants in light
     * blue. The start angle of -90 degrees puts the first slice at the top. The config is applied
     * before start, which animates the drawing over 1000 ms with rounded stroke ends and no text.
     */
    private void setPieView(int partInt, int noPartIn) {
        //设置百分比
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        config.setStartAngle(-90.0F)// 起始角度
                .addData(new SimplePieInfo(partInt, Color.parseColor("#14339b")))
                .addData(new SimplePieInfo(noPartIn, Color.parseColor("#c6d9ea")))
                .setDuration(1000L)// 构造动画时间
                .setStrokeWidth(14) // 线条宽度
                .setDrawText(false)// 是否显示百分比
                .setCanTouch(false)
                .setStrokePaintCap(Paint.Cap.ROUND);// 笔触的形状
        mIdAnimatedPieView.applyConfig(config);
        mIdAnimatedPieView.start();
    }
}
