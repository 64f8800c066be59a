/*
 * Shows a month calendar of work plans, with the selected day's plans listed below it. Picking a
 * day in a different month stores that month in mCurYearMonth and loads it through the presenter.
 * showContent keeps the result in mMonthPlans, from which refreshPoints marks the calendar's days
 * and showDayPlans filters the selected day, so every change to mMonthPlans is followed by both.
 * Adding and editing go through WorkArrangePublishActivity and deleting goes through the
 * presenter. After each change the reminder list is fetched again and reaches
 * WorkArrangeAlarmReceiver.set through onSetReminds.
 */
package com.elterel.modules.ui.workarrange.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.workarrange.WorkArrangeCalendarContract;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.presenter.workarrange.WorkArrangeCalendarPresenter;
import com.elterel.modules.ui.workarrange.WorkArrangePainter;
import com.elterel.modules.ui.workarrange.WorkArrangeAlarmReceiver;
import com.elterel.modules.ui.workarrange.WorkPlanComparator;
import com.elterel.modules.ui.workarrange.adapter.WorkArrangeCalendarAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.necer.calendar.MonthCalendar;
import com.necer.entity.NDate;
import com.necer.listener.OnMonthSelectListener;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 工作安排日历: a month calendar with a dot on every day that has a plan, the selected day's plans
 * below it, adding, editing and deleting plans, and a way to the searchable list.
 */
public class WorkArrangeCalendarActivity extends StateActivity<WorkArrangeCalendarPresenter, WorkArrangeCalendarAdapter>
        implements WorkArrangeCalendarContract.View, View.OnClickListener {

    /**
     * Both request codes lead to the same reload in onActivityResult. Only a RESULT_OK from either
     * screen counts.
     */
    private static final int REQUEST_PUBLISH = 200;
    private static final int REQUEST_LIST = 201;

    private MonthCalendar mIdMonthCalendar;
    private TextView mIdTxtMonth;
    private TextView mIdTxtToday;
    private TextView mIdTxtList;

    /**
     * Month shown ("yyyy-MM"), the one the plans in mMonthPlans belong to.
     */
    private String mCurYearMonth = "";
    /**
     * Selected day ("yyyy-MM-dd").
     */
    private String mSelectDate;
    /**
     * Copy of the shown month's plans. A plan spanning several days is stored once here and is
     * matched against each day it covers.
     */
    private List<WorkPlanBean> mMonthPlans = new ArrayList<>();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WorkArrangeCalendarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_arrange_calendar;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // initView must run before setTitleBar, because it is the step that assigns mIdTitlebar.
        initView();
        setTitleBar();
        initRvList();
        // The calendar reports today's selection once set-up is over, which loads the month.
        mPresenter.getWorkPlanRemindList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdMonthCalendar = (MonthCalendar) findViewById(R.id.id_month_calendar);
        mIdTxtMonth = (TextView) findViewById(R.id.id_txt_month);
        mIdTxtToday = (TextView) findViewById(R.id.id_txt_today);
        mIdTxtList = (TextView) findViewById(R.id.id_txt_list);

        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
        mIdTxtToday.setOnClickListener(this);
        mIdTxtList.setOnClickListener(this);

        // The painter draws the dots for the day list passed to setPointList in refreshPoints.
        mIdMonthCalendar.setPainter(new WorkArrangePainter(this));
        mIdMonthCalendar.setOnMonthSelectListener(new OnMonthSelectListener() {
            @Override
            public void onMonthSelect(NDate date, boolean isClick) {
                // Joda's LocalDate.toString gives the zero-padded ISO "yyyy-MM-dd" form, which the
                // plain string comparisons in showDayPlans depend on.
                mSelectDate = date.localDate.toString();
                String yearMonth = date.localDate.toString("yyyy-MM");
                // Selecting another day of the same month only filters the plans already held.
                // Crossing into another month, by swiping or by the today button, triggers a
                // fetch.
                if (!TextUtils.equals(yearMonth, mCurYearMonth)) {
                    // Another month: its plans are fetched, and the day's list follows in
                    // showContent.
                    mCurYearMonth = yearMonth;
                    mIdTxtMonth.setText(date.localDate.toString("yyyy年MM月"));
                    // Cleared before the fetch, so if the fetch fails, days of the new month show
                    // no plans left over from the previous month.
                    mMonthPlans.clear();
                    loadData();
                } else {
                    showDayPlans();
                }
            }
        });
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh fetches only the month now shown.
                mIdSwipeRefresh.setRefreshing(true);
                mPresenter.getWorkPlanData(mCurYearMonth);
            }
        });
        mMainAdapter = new WorkArrangeCalendarAdapter();
        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkPlanBean bean = mMainAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // The creator opens the plan for editing; anyone else sees its details unfold.
                if (isMine(bean)) {
                    startPublish(bean);
                } else {
                    toggleDetail(view);
                }
            }
        });
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final WorkPlanBean bean = mMainAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                int viewId = view.getId();
                if (viewId == R.id.id_txt_edit) {
                    startPublish(bean);
                } else if (viewId == R.id.id_txt_delete) {
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mPresenter.deleteWorkPlanById(bean.getId(), position);
                                }
                            })
                            .show();
                }
            }
        });
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // Without an item animator, replacing the rows with setNewData plays no change animations.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    /**
     * Compares the logged-in user's id with the plan's userSerID. With no user info it returns
     * false, and the row only unfolds its details.
     */
    private static boolean isMine(WorkPlanBean bean) {
        UserBaseInfo userBaseInfo = UserUtil.getUserBaseInfo();
        return userBaseInfo != null && userBaseInfo.getId() == bean.getUserSerID();
    }

    /**
     * Shows or hides the detail block of a row that was tapped (the row's own views, as the
     * adapter's expand and collapse arrows do).
     */
    private void toggleDetail(View itemView) {
        View detail = itemView.findViewById(R.id.id_lLayout_detail);
        View description = itemView.findViewById(R.id.id_rLayout_description);
        if (detail == null || description == null) {
            return;
        }
        // The row opens when the detail block is anything other than VISIBLE. The description
        // block is shown only while the detail block is hidden.
        boolean open = detail.getVisibility() != View.VISIBLE;
        detail.setVisibility(open ? View.VISIBLE : View.GONE);
        description.setVisibility(open ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Fetches the month in mCurYearMonth, which onMonthSelect sets before it calls here.
        mPresenter.getWorkPlanData(mCurYearMonth);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        // A new plan starts on the selected day.
        Intent intent = new Intent(mActivity, WorkArrangePublishActivity.class);
        intent.putExtra("work_arrange_date", mSelectDate);
        startActivityForResult(intent, REQUEST_PUBLISH);
    }

    private void startPublish(WorkPlanBean bean) {
        Intent intent = new Intent(mActivity, WorkArrangePublishActivity.class);
        // The cast selects the Parcelable overload of putExtra, which the publish screen reads as
        // "work_arrange_bean".
        intent.putExtra("work_arrange_bean", (Parcelable) bean);
        startActivityForResult(intent, REQUEST_PUBLISH);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_txt_today) {
            // new LocalDate() is today in the default time zone, in the same ISO form as the other
            // dates.
            mIdMonthCalendar.setInitializeDate(new LocalDate().toString());
        } else if (id == R.id.id_txt_list) {
            Intent intent = new Intent(mActivity, WorkArrangeListActivity.class);
            startActivityForResult(intent, REQUEST_LIST);
        }
    }

    @Override
    public void showContent(List<WorkPlanBean> result) {
        // Kept as a copy, so removals in onDeleteSuccess act on this activity's own list. A null
        // result is treated as an empty month.
        mMonthPlans = result == null ? new ArrayList<WorkPlanBean>() : new ArrayList<>(result);
        refreshPoints();
        showDayPlans();
    }

    /**
     * Puts a dot on every day of the shown month that one of its plans covers.
     */
    private void refreshPoints() {
        // A set, so days covered by several plans get one dot. It is filled in plan order.
        Set<String> days = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(mCurYearMonth)) {
            // For example, "yyyy-MM" plus "-01" parses to the month's first day, and max becomes
            // its last day (the 28th to the 31st).
            LocalDate first = LocalDate.parse(mCurYearMonth + "-01");
            String min = first.toString();
            String max = first.dayOfMonth().withMaximumValue().toString();
            for (WorkPlanBean plan : mMonthPlans) {
                String start = dayOf(plan.getStartDate());
                String end = dayOf(plan.getEndDate());
                if (start == null) {
                    continue;
                }
                // A plan with no end, or an end before its start, is treated as lasting only its
                // start day.
                if (end == null || end.compareTo(start) < 0) {
                    end = start;
                }
                // Adds the days from start to end, with min and max limiting them to the shown
                // month.
                days.addAll(DateUtil.getBetweenDates(start, end, min, max));
            }
        }
        // Set even when empty, so the dots of a previous month or a deleted plan are cleared.
        mIdMonthCalendar.setPointList(new ArrayList<>(days));
    }

    /**
     * Lists the plans that cover the selected day, timed ones by start time and whole-day ones
     * last.
     */
    private void showDayPlans() {
        List<WorkPlanBean> dayPlans = new ArrayList<>();
        if (mSelectDate != null) {
            for (WorkPlanBean plan : mMonthPlans) {
                String start = dayOf(plan.getStartDate());
                String end = dayOf(plan.getEndDate());
                if (start == null) {
                    continue;
                }
                if (end == null || end.compareTo(start) < 0) {
                    end = start;
                }
                // Works because every value is a zero-padded "yyyy-MM-dd" string. A plan from the
                // 05th to the 07th matches when the 06th is selected, and also on both end days.
                if (mSelectDate.compareTo(start) >= 0 && mSelectDate.compareTo(end) <= 0) {
                    // The adapter and the comparator label the plan against the day it is shown
                    // under.
                    plan.setCurDate(mSelectDate);
                    dayPlans.add(plan);
                }
            }
        }
        // WorkPlanComparator reads each plan's curDate, which was just set to the selected day.
        Collections.sort(dayPlans, new WorkPlanComparator());
        mMainAdapter.setNewData(dayPlans);
        if (dayPlans.isEmpty()) {
            stateEmpty();
        } else {
            stateMain();
        }
    }

    /**
     * The "yyyy-MM-dd" part of a plan's date, or null when the text is too short to hold one.
     */
    private static String dayOf(String dateTime) {
        // For "yyyy-MM-dd HH:mm" text this keeps the first ten characters. Anything shorter,
        // including an empty string, gives null and the plan is skipped.
        return dateTime == null || dateTime.length() < 10 ? null : dateTime.substring(0, 10);
    }

    /**
     * The presenter hands back the deleted plan's id first and the row it was in second.
     */
    @Override
    public void onDeleteSuccess(int dPosition, int lPosition) {
        // Walks backwards so removing an element does not skip the next one. Every copy with the
        // deleted id is removed.
        for (int i = mMonthPlans.size() - 1; i >= 0; i--) {
            if (mMonthPlans.get(i).getId() == dPosition) {
                mMonthPlans.remove(i);
            }
        }
        ToastUtil.show("删除成功");
        refreshPoints();
        showDayPlans();
        // Refetching the reminders lets set cancel the deleted plan's alarm.
        mPresenter.getWorkPlanRemindList();
    }

    @Override
    public void onSetReminds(List<AlarmBean> alarm) {
        // Replaces all scheduled reminders with this list.
        WorkArrangeAlarmReceiver.set(mActivity, alarm);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled publish or list screen leaves the month as it is.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == REQUEST_PUBLISH || requestCode == REQUEST_LIST)) {
            // A plan was added, edited or deleted: the month and the reminders are fetched again.
            loadData();
            mPresenter.getWorkPlanRemindList();
        }
    }
}
