/*
 * Shows participation statistics for an activity (module type "1") or completion statistics for a
 * task. The screen has a pie chart, totals, a percentage and a per-item list. initEventAndData
 * reads the launch Intent and turns the condition type (and, for activities, whether the end time
 * has passed) into a layout variant, mViewType, and a query type, mDatType. initView then inflates
 * one ViewStub and binds its widgets, and initRvList builds the adapter before loadData asks the
 * presenter for data. The result comes back through showContent, which fills the text, redraws the
 * pie and switches between the empty and main states. mDatType is shared state: the two-way button
 * in variant 3 changes it and reloads, and refresh reuses it.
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
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.activitytask.ActivityTaskStatisticsContract;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;
import com.elterel.modules.ui.activitytask.adapter.ActivityTaskStatisticsAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.widget.TwoSelectButton;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Desc 活动、任务统计
 */
public class ActivityTaskStatisticsActivity extends StateActivity<ActivityTaskStatisticsPresenter,ActivityTaskStatisticsAdapter>
        implements ActivityTaskStatisticsContract.View {

    private String mModuleType; // 模块类型 "1"：活动 其他：任务
    private int mConditionType; // 情况类型 1：带截止时间的统计 2：仅饼图统计
    private String mSerid;
    private String mClassid;
    private String mSchserid;
    private String mStartTime;
    private String mEndTime;

    // 活动结束时间是否已过
    private boolean mIsPastDue = false;

    /**
     * Layout variant chosen in initEventAndData: 1 is pie only, 2 is a task with a deadline, 3 is
     * a running activity with the person/count switch, 4 is a finished activity. It stays 0 when
     * the condition type is neither 1 nor 2, and then initView inflates no stub.
     */
    private int mViewType;
    /**
     * Also set to 4 for pie-only statistics. It is sent to getActStats only for activities, and
     * initRvList reads it to start the adapter in total-count mode when it is 3.
     */
    private int mDatType = 1; // 1：人数 3：总次数

    private AnimatedPieView mIdAnimatedPieView;
    private TextView mIdTxtPercent;
    private TextView mIdTxtSum;
    private TextView mIdTxtPartIn;
    private LinearLayout mIdLLayoutPartIn;
    private TextView mIdTxtNoPartIn;
    private LinearLayout mIdLLayoutNoPartIn;
    private TextView mIdTxtEndTime;
    private CardView mIdCardViewPie;
    private TextView mIdTxtPercentSign;
    private TextView mIdTxtPartInSign;
    private TextView mIdTxtNoPartInSign;
    private TextView mIdTxtPartInUnit;
    private TextView mIdTxtThroughTag;
    private TextView mIdTxtThrough;
    private TextView mIdTxtResidue;
    private LinearLayout mIdLLayoutThrough;
    private TwoSelectButton mIdSelectBtn;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_condition;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();

        Intent intent = getIntent();
        mModuleType = intent.getStringExtra("activity_task_module_type");
        // Defaults to -1 when the extra is absent, which matches neither branch below and leaves
        // mViewType at 0.
        mConditionType = intent.getIntExtra("activity_task_condition_type", -1);
        mSerid = intent.getStringExtra("classactivity_serid");
        mClassid = intent.getStringExtra("classactivity_classid");
        mSchserid = intent.getStringExtra("classactivity_schserid");
        mStartTime = intent.getStringExtra("classactivity_starttime");
        mEndTime = intent.getStringExtra("classactivity_endtime");

        // Both times pass through DateUtil.subStandardTime before the deadline check below. The
        // trimmed values are also what the presenter and the calendar screen receive, and the
        // parse below expects the yyyy-MM-dd HH:mm:ss form.
        mStartTime = DateUtil.subStandardTime(mStartTime);
        mEndTime = DateUtil.subStandardTime(mEndTime);

        // Example: condition 1, module "1" and an end time earlier than now give mIsPastDue true,
        // so view type 4 with total counts (3). A later end time gives view type 3 with head
        // counts (1). Tasks leave mDatType at its initial 1.
        if (mConditionType == 2) {
            mViewType = 1;
            mDatType = 4;
        } else if (mConditionType == 1) {
            if ("1".equals(mModuleType)) {
                // 活动
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // If the end time can't be parsed, the exception is only printed and mIsPastDue
                // stays false, so the activity is treated as still running.
                try {
                    Date endDate = df.parse(mEndTime);
                    Date nowDate = new Date();
                    mIsPastDue = nowDate.getTime() > endDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (mIsPastDue) {
                    // 过期
                    mViewType = 4;
                    mDatType = 3;
                } else {
                    // 未过期
                    mViewType = 3;
                    mDatType = 1;
                }
            } else {
                // 任务
                mViewType = 2;
            }
        }

        // Order matters here. mViewType and mDatType must be set first, because initView reads the
        // first and initRvList and loadData read the second. initView must bind the widgets before
        // any data can reach showContent.
        initView();
        setTitleBar();
        initRvList();
        loadData();

    }

    @Override
    protected void loadData() {
        // Activities pass the current mDatType and an empty string to getActStats. Tasks call
        // getTaskStats, which takes no data type.
        super.loadData();

        if ("1".equals(mModuleType)) {
            mPresenter.getActStats(mSerid, mSchserid, mClassid, mDatType, "", mStartTime, mEndTime);
        } else {
            mPresenter.getTaskStats(mSerid, mSchserid, mClassid, mStartTime, mEndTime);
        }
    }

    private void initView() {
        // mIdTitlebar is an inherited field. It is bound from the activity layout itself, not from
        // a stub.
        mIdTitlebar = findViewById(R.id.id_titlebar);

        ViewStub idStubPie = findViewById(R.id.id_stub_pie);
        ViewStub idStubTask = findViewById(R.id.id_stub_task);
        ViewStub idStubActivity = findViewById(R.id.id_stub_activity);

        // Only one stub is inflated. Each stub layout must contain the ids read by initPicView,
        // and the deadline variants also need the through and residue ids read below.
        View subView;
        if (mViewType == 1) {
            subView = idStubPie.inflate();
            initPicView(subView);

            mIdTxtEndTime.setVisibility(View.GONE);
            if ("1".equals(mModuleType)) {
                mIdTxtPartInSign.setText("已参与");
            } else {
                mIdTxtPartInSign.setText("已完成");
            }
            mIdTxtPartInUnit.setText("人");
        } else if (mViewType == 2) {
            subView = idStubTask.inflate();
            initPicView(subView);
            mIdTxtThroughTag = subView.findViewById(R.id.id_txt_through_tag);
            mIdTxtThrough = subView.findViewById(R.id.id_txt_through);
            mIdTxtResidue = subView.findViewById(R.id.id_txt_residue);

            mIdTxtEndTime.setVisibility(View.VISIBLE);
            mIdTxtEndTime.setText("任务到" + mEndTime + "截止");
            // The deadline variants flatten the pie card with a light background and no elevation.
            mIdCardViewPie.setCardBackgroundColor(Color.parseColor("#f9f9f9"));
            mIdCardViewPie.setCardElevation(0);
            mIdTxtThroughTag.setText("任务已经历");
            mIdTxtPartInSign.setText("已完成");
            mIdTxtPartInUnit.setText("人");
        } else if (mViewType == 3) {
            subView = idStubActivity.inflate();
            initPicView(subView);
            mIdTxtThroughTag = subView.findViewById(R.id.id_txt_through_tag);
            mIdTxtThrough = subView.findViewById(R.id.id_txt_through);
            mIdTxtResidue = subView.findViewById(R.id.id_txt_residue);
            mIdLLayoutThrough = subView.findViewById(R.id.id_lLayout_through);
            mIdSelectBtn = subView.findViewById(R.id.id_select_btn);

            mIdTxtEndTime.setVisibility(View.VISIBLE);
            mIdTxtEndTime.setText("活动到" + mEndTime + "截止");
            mIdCardViewPie.setCardBackgroundColor(Color.parseColor("#f9f9f9"));
            mIdCardViewPie.setCardElevation(0);
            mIdTxtThroughTag.setText("活动已经历");
            mIdTxtPartInSign.setText("已参与");
            mIdTxtPartInUnit.setText("人");

            // Left shows head counts (1) and right shows total participation counts (3). Each
            // switch relabels the part-in text, tells the adapter which figure to show and reloads
            // with the new mDatType.
            mIdSelectBtn.setOnTopbarClickListener(new TwoSelectButton.towSelectButtonClickListener() {
                @Override
                public void leftClick() {
                    mDatType = 1;
                    mIdTxtPartInSign.setText("已参与");
                    mIdTxtPartInUnit.setText("人");
                    mMainAdapter.setmIsSynthesize(false);
                    loadData();
                }

                @Override
                public void rightClick() {
                    mDatType = 3;
                    mIdTxtPartInSign.setText("总参与");
                    mIdTxtPartInUnit.setText("次");
                    mMainAdapter.setmIsSynthesize(true);
                    loadData();
                }
            });

            // Tapping the elapsed-days row opens ActivityCalendarActivity with the same ids and
            // the already trimmed start and end times.
            mIdLLayoutThrough.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ActivityCalendarActivity.class);
                    intent.putExtra("classactivity_serid", mSerid);
                    intent.putExtra("classactivity_classid", mClassid);
                    intent.putExtra("classactivity_schserid", mSchserid);
                    intent.putExtra("classactivity_starttime", mStartTime);
                    intent.putExtra("classactivity_endtime", mEndTime);
                    startActivity(intent);
                }
            });
        } else if (mViewType == 4) {
            // Finished activities reuse the task stub and bind no select button, so the figure
            // stays fixed at total counts (mDatType 3). The elapsed-days row still opens the
            // calendar screen.
            subView = idStubTask.inflate();
            initPicView(subView);
            mIdTxtThroughTag = subView.findViewById(R.id.id_txt_through_tag);
            mIdTxtThrough = subView.findViewById(R.id.id_txt_through);
            mIdTxtResidue = subView.findViewById(R.id.id_txt_residue);
            mIdLLayoutThrough = subView.findViewById(R.id.id_lLayout_through);

            mIdTxtEndTime.setVisibility(View.VISIBLE);
            mIdTxtEndTime.setText("活动到" + mEndTime + "截止");
            mIdCardViewPie.setCardBackgroundColor(Color.parseColor("#f9f9f9"));
            mIdCardViewPie.setCardElevation(0);
            mIdTxtThroughTag.setText("活动已经历");
            mIdTxtPartInSign.setText("总参与");
            mIdTxtPartInUnit.setText("次");

            mIdLLayoutThrough.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ActivityCalendarActivity.class);
                    intent.putExtra("classactivity_serid", mSerid);
                    intent.putExtra("classactivity_classid", mClassid);
                    intent.putExtra("classactivity_schserid", mSchserid);
                    intent.putExtra("classactivity_starttime", mStartTime);
                    intent.putExtra("classactivity_endtime", mEndTime);
                    startActivity(intent);
                }
            });
        }

        // Title and labels depend only on the module type, so they are set once, after whichever
        // stub was inflated. The label views were bound by initPicView.
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("查看参与情况");
            mIdTxtPercentSign.setText("参与率");
            mIdTxtNoPartInSign.setText("未参与");
        } else {
            mIdTitlebar.setTitleText("查看完成情况");
            mIdTxtPercentSign.setText("完成率");
            mIdTxtNoPartInSign.setText("未完成");
        }
    }

    /**
     * Binds the widgets shared by every stub variant into fields. It must be called with the root
     * of the freshly inflated stub.
     */
    private void initPicView(View view) {
        mIdAnimatedPieView = view.findViewById(R.id.id_animatedPieView);
        mIdTxtPercent = view.findViewById(R.id.id_txt_percent);
        mIdTxtPercentSign = view.findViewById(R.id.id_txt_percent_sign);
        mIdTxtSum = view.findViewById(R.id.id_txt_sum);
        mIdTxtPartInSign = view.findViewById(R.id.id_txt_part_in_sign);
        mIdTxtPartIn = view.findViewById(R.id.id_txt_part_in);
        mIdLLayoutPartIn = view.findViewById(R.id.id_lLayout_part_in);
        mIdTxtNoPartInSign = view.findViewById(R.id.id_txt_no_part_in_sign);
        mIdTxtNoPartIn = view.findViewById(R.id.id_txt_no_part_in);
        mIdLLayoutNoPartIn = view.findViewById(R.id.id_lLayout_no_part_in);
        mIdTxtEndTime = view.findViewById(R.id.id_txt_end_time);
        mIdCardViewPie = view.findViewById(R.id.id_cardview_pie);
        mIdTxtPartInUnit = view.findViewById(R.id.id_txt_part_in_unit);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
        // Pull-to-refresh calls refresh, which re-queries with the same parameters as loadData.
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The adapter is given the module type. It starts in total-count mode only when mDatType
        // is 3, that is for finished activities; variant 3 later toggles this through the select
        // button.
        mMainAdapter = new ActivityTaskStatisticsAdapter(R.layout.leu_item_list_activity_condition, mModuleType);
        mMainAdapter.setmIsSynthesize(mDatType == 3);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setPreLoadNumber(3);
        mIdRvList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    /**
     * Shows the spinner and disables load-more before querying. Unlike loadData, it does not call
     * super.loadData().
     */
    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);

        if ("1".equals(mModuleType)) {
            mPresenter.getActStats(mSerid, mSchserid, mClassid, mDatType, "", mStartTime, mEndTime);
        } else {
            mPresenter.getTaskStats(mSerid, mSchserid, mClassid, mStartTime, mEndTime);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContent(ActivityTaskStatisticsBean bean) {
        // Does nothing when bean is null. Otherwise it fills the header numbers, redraws the pie
        // and shows either the list or the empty state.
        int listSize = 0;

        if (bean != null) {
            mIdTxtSum.setText(String.valueOf(bean.getStuNum()));
            mIdTxtPartIn.setText(String.valueOf(bean.getStuPartin()));
            mIdTxtNoPartIn.setText(String.valueOf(bean.getStuNoPartin()));

            // getRate is parsed as a fraction and formatted as a whole percent in the default
            // locale, then the sign is stripped. For example, "0.756" formats as "76%" and
            // displays as 76.
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMinimumFractionDigits(0);
            mIdTxtPercent.setText(nf.format(Double.parseDouble(bean.getRate())).replace("%", ""));

            setPieView(bean);

            // The through and residue views are bound only in variants 2 to 4. They stay null for
            // the pie-only layout, so they are skipped there.
            if (mViewType == 2 || mViewType == 3 || mViewType == 4) {
                mIdTxtThrough.setText(String.valueOf(bean.getExDay()));
                mIdTxtResidue.setText(String.valueOf(bean.getRemainDay()));
            }

            List<ActivityTaskStatisticsBean.ChildBean> list = bean.getChild();
            if (list != null) {
                listSize = list.size();
            }

            // A null or empty child list shows the empty state. Otherwise the list replaces the
            // adapter data, and loadMoreEnd(true) marks that no more pages follow.
            if (listSize == 0) {
                stateEmpty();
            } else {
                mMainAdapter.setNewData(list);
                mMainAdapter.loadMoreEnd(true);
                stateMain();
            }
        }

    }

    /**
     * Draws two slices, participants then non-participants, sized by their counts and starting at
     * the top (-90 degrees). Text and touch are disabled, and the ring animates for 1000 ms each
     * time new data arrives.
     */
    private void setPieView(ActivityTaskStatisticsBean bean) {
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        config.setStartAngle(-90)
                .addData(new SimplePieInfo(bean.getStuPartin(), Color.parseColor("#14339b")))
                .addData(new SimplePieInfo(bean.getStuNoPartin(), Color.parseColor("#c6d9ea")))
                .setDuration(1000)
                .setStrokeWidth(14)
                .setDrawText(false)
                .setCanTouch(false)
                .setStrokePaintCap(Paint.Cap.ROUND);

        // The new config is applied first, and start then plays the animation with it.
        mIdAnimatedPieView.applyConfig(config);
        mIdAnimatedPieView.start();
    }
}
