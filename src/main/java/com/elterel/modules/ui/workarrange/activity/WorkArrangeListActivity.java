/*
 * Lists work plans grouped by day, searchable by type and keyword, with paging both down and up.
 * Every response is merged by mergePlans into mGroups, a TreeMap from each day to its
 * WorkArrangeLevel0 group. flatten turns the groups into the adapter's rows of day headers and
 * plan rows. showContent rebuilds everything from the first page. showLoadContent and
 * showUpFetchContent append or prepend days that are new, or rebuild all rows when a day already
 * shown changed. Deleting and editing set RESULT_OK and fetch the reminders again for
 * WorkArrangeAlarmReceiver.
 */
package com.elterel.modules.ui.workarrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.workarrange.WorkArrangeListContract;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkArrangeLevel0;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.presenter.workarrange.WorkArrangeListPresenter;
import com.elterel.modules.ui.workarrange.WorkArrangeAlarmReceiver;
import com.elterel.modules.ui.workarrange.WorkPlanComparator;
import com.elterel.modules.ui.workarrange.adapter.WorkArrangeListAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 工作安排列表: plans grouped under their days, searched by type and keywords; scrolling down
 * loads later days and scrolling up fetches earlier ones. Sets RESULT_OK once a plan was edited
 * or deleted, so the calendar reloads.
 */
public class WorkArrangeListActivity extends StateActivity<WorkArrangeListPresenter, WorkArrangeListAdapter>
        implements WorkArrangeListContract.View, View.OnClickListener {

    private static final int REQUEST_PUBLISH = 200;
    /**
     * Tell the presenter which kind of request is made. stateError tells a failed page apart from
     * a failed first page by the same codes.
     */
    private static final int LOAD_REFRESH = 100;
    private static final int LOAD_MORE = 101;
    private static final int LOAD_UP_FETCH = 102;

    private TextView mIdTxtType;
    private EditText mIdEdtSearch;
    private TextView mIdTxtSearch;

    /**
     * Type sent with the search; empty means every type.
     */
    private String mWorkType = "";
    /**
     * Changed only by search, so choosing a type reuses the last searched keyword even if the
     * search box was edited since.
     */
    private String mKeyword = "";
    /**
     * Filled by onGetWorkPlanType. The type dialog lists these after its "all types" entry.
     */
    private List<String> mWorkTypes = new ArrayList<>();
    /**
     * Every day loaded so far ("yyyy-MM-dd", ascending) with the plans listed under it.
     */
    private TreeMap<String, WorkArrangeLevel0> mGroups = new TreeMap<>();
    /**
     * True from requestFirstPage until showContent or a first-page error. stateNoNetWork uses it
     * to decide whether to show the full no-network state.
     */
    private boolean mRefreshing;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_arrange_list;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        initView();
        setTitleBar();
        initRvList();
        // Types are requested up front so the dialog usually has them when first opened.
        mPresenter.getWorkPlanType();
        loadData();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtType = (TextView) findViewById(R.id.id_txt_type);
        mIdEdtSearch = (EditText) findViewById(R.id.id_edt_search);
        mIdTxtSearch = (TextView) findViewById(R.id.id_txt_search);

        mIdTxtType.setOnClickListener(this);
        mIdTxtSearch.setOnClickListener(this);
        mIdEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false lets other
                // actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new WorkArrangeListAdapter();
        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = mMainAdapter.getItem(position);
                if (!(item instanceof WorkPlanBean)) {
                    return;
                }
                WorkPlanBean bean = (WorkPlanBean) item;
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
                MultiItemEntity item = mMainAdapter.getItem(position);
                if (!(item instanceof WorkPlanBean)) {
                    return;
                }
                final WorkPlanBean bean = (WorkPlanBean) item;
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
        // Asks for the next block when the list is within two items of its end.
        mMainAdapter.setPreLoadNumber(2);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends the same type and keyword as the first page, so the blocks of one search
                // fit together.
                mPresenter.getWorkPlanData(mWorkType, mKeyword, LOAD_MORE);
            }
        }, mIdRvList);
        mMainAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // Marks an up-fetch as running. showUpFetchContent or stateError clears the mark.
                mMainAdapter.setUpFetching(true);
                mPresenter.getWorkPlanData(mWorkType, mKeyword, LOAD_UP_FETCH);
            }
        });
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private static boolean isMine(WorkPlanBean bean) {
        UserBaseInfo userBaseInfo = UserUtil.getUserBaseInfo();
        return userBaseInfo != null && userBaseInfo.getId() == bean.getUserSerID();
    }

    /**
     * Shows or hides the detail block of a tapped row, as the row's own arrows do.
     */
    private void toggleDetail(View itemView) {
        View detail = itemView.findViewById(R.id.id_lLayout_detail);
        View description = itemView.findViewById(R.id.id_rLayout_description);
        if (detail == null || description == null) {
            return;
        }
        boolean open = detail.getVisibility() != View.VISIBLE;
        detail.setVisibility(open ? View.VISIBLE : View.GONE);
        description.setVisibility(open ? View.GONE : View.VISIBLE);
    }

    private void startPublish(WorkPlanBean bean) {
        Intent intent = new Intent(mActivity, WorkArrangePublishActivity.class);
        intent.putExtra("work_arrange_bean", (Parcelable) bean);
        startActivityForResult(intent, REQUEST_PUBLISH);
    }

    @Override
    protected void loadData() {
        super.loadData();
        requestFirstPage();
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        requestFirstPage();
    }

    /**
     * Paging stays off until the first page of the new search has arrived.
     */
    private void requestFirstPage() {
        // Paging is off while the first page is pending, so scrolling cannot add blocks of the old
        // search to the new results.
        mRefreshing = true;
        mMainAdapter.setEnableLoadMore(false);
        mMainAdapter.setUpFetchEnable(false);
        mPresenter.getWorkPlanData(mWorkType, mKeyword, LOAD_REFRESH);
    }

    private void search() {
        // Trimmed, so a keyword of only spaces searches with an empty keyword.
        mKeyword = mIdEdtSearch.getText().toString().trim();
        InputMethodUtils.closeSoftKeyboard(mActivity);
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_txt_search) {
            search();
        } else if (id == R.id.id_txt_type) {
            showTypeDialog();
        }
    }

    private void showTypeDialog() {
        // If the types have not arrived yet, they are requested for next time. This dialog then
        // offers only "all types".
        if (mWorkTypes.isEmpty()) {
            mPresenter.getWorkPlanType();
        }
        final List<String> items = new ArrayList<>();
        items.add("全部类型");
        items.addAll(mWorkTypes);
        new MaterialDialog.Builder(mActivity)
                .title("安排类型")
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Position 0 is the "all types" entry, which sends an empty type. Other
                        // positions send the type's text.
                        mWorkType = position == 0 ? "" : items.get(position);
                        mIdTxtType.setText(items.get(position));
                        loadData();
                    }
                })
                .show();
    }

    @Override
    public void onGetWorkPlanType(List<String> workPlanType) {
        mWorkTypes = workPlanType == null ? new ArrayList<String>() : new ArrayList<>(workPlanType);
    }

    @Override
    public void showContent(List<WorkPlanBean> result, String currentPage, String totalPages) {
        mRefreshing = false;
        // The first page replaces every day held so far.
        mGroups.clear();
        mergePlans(result, currentPage, totalPages);
        mMainAdapter.setNewData(flatten(mGroups.values()));
        mMainAdapter.setEnableLoadMore(true);
        mMainAdapter.setUpFetching(false);
        mMainAdapter.setUpFetchEnable(true);
        // No days at all means the empty state.
        if (mGroups.isEmpty()) {
            stateEmpty();
        } else {
            stateMain();
        }
    }

    /**
     * Later days: currentPage and totalPages are the first and last day of the block.
     */
    @Override
    public void showLoadContent(List<WorkPlanBean> result, String currentPage, String totalPages) {
        if (result == null || result.isEmpty()) {
            // Marks loading as finished with the end footer left visible (false means not gone).
            mMainAdapter.loadMoreEnd(false);
            return;
        }
        // Read before merging, because mergePlans adds new days to mGroups.
        String lastDay = mGroups.isEmpty() ? null : mGroups.lastKey();
        List<WorkArrangeLevel0> newGroups = new ArrayList<>();
        boolean touched = mergePlans(result, currentPage, totalPages, newGroups);
        // New days that all follow the shown ones are appended; otherwise the rows are rebuilt.
        if (touched || (lastDay != null && !newGroups.isEmpty()
                && newGroups.get(0).date.compareTo(lastDay) < 0)) {
            mMainAdapter.setNewData(flatten(mGroups.values()));
        } else {
            mMainAdapter.addData(flatten(newGroups));
        }
        mMainAdapter.loadMoreComplete();
    }

    /**
     * Earlier days, put above the rows shown.
     */
    @Override
    public void showUpFetchContent(List<WorkPlanBean> result, String currentPage, String totalPages) {
        // Cleared first, so an up-fetch never stays marked as running.
        mMainAdapter.setUpFetching(false);
        if (result == null || result.isEmpty()) {
            // Nothing earlier exists, so up-fetch stays off until the next first page turns it
            // back on.
            mMainAdapter.setUpFetchEnable(false);
            return;
        }
        String firstDay = mGroups.isEmpty() ? null : mGroups.firstKey();
        List<WorkArrangeLevel0> newGroups = new ArrayList<>();
        boolean touched = mergePlans(result, currentPage, totalPages, newGroups);
        // New days that all precede the shown ones go on top; otherwise the rows are rebuilt.
        if (touched || (firstDay != null && !newGroups.isEmpty()
                && newGroups.get(newGroups.size() - 1).date.compareTo(firstDay) > 0)) {
            mMainAdapter.setNewData(flatten(mGroups.values()));
        } else {
            // Inserts the new rows above position 0.
            mMainAdapter.addData(0, flatten(newGroups));
        }
    }

    private boolean mergePlans(List<WorkPlanBean> plans, String from, String to) {
        return mergePlans(plans, from, to, new ArrayList<WorkArrangeLevel0>());
    }

    /**
     * Lists each plan under every day it covers within [from, to] (the plans' own span when the
     * server gives no edge). Days met for the first time go into newGroups (ascending, expanded);
     * returns whether a day already shown got plans too.
     */
    private boolean mergePlans(List<WorkPlanBean> plans, String from, String to,
                               List<WorkArrangeLevel0> newGroups) {
        boolean touched = false;
        if (plans == null) {
            return false;
        }
        // The edges of the block the server sent. When an edge is missing or shorter than a day,
        // each plan's own start or end takes its place.
        String min = dayOf(from);
        String max = dayOf(to);
        // created holds the days first met in this call and changed holds every day that got a
        // plan. Both are ordered by day.
        TreeMap<String, WorkArrangeLevel0> created = new TreeMap<>();
        TreeMap<String, WorkArrangeLevel0> changed = new TreeMap<>();
        for (WorkPlanBean plan : plans) {
            String start = dayOf(plan.getStartDate());
            String end = dayOf(plan.getEndDate());
            if (start == null) {
                continue;
            }
            if (end == null || end.compareTo(start) < 0) {
                end = start;
            }
            // For example, a plan from the 03rd to the 09th in a block from the 05th to the 20th
            // is listed under the 05th to the 09th.
            List<String> days = DateUtil.getBetweenDates(start, end,
                    min == null ? start : min, max == null ? end : max);
            for (String day : days) {
                // The same WorkPlanBean object is added to every day it covers, not a copy.
                WorkArrangeLevel0 group = mGroups.get(day);
                if (group == null) {
                    group = new WorkArrangeLevel0(day);
                    group.setExpanded(true);
                    mGroups.put(day, group);
                    created.put(day, group);
                }
                // Neighbouring blocks may share their edge day, so a plan is listed once a day.
                if (containsPlan(group, plan.getId())) {
                    continue;
                }
                group.addSubItem(plan);
                changed.put(day, group);
                if (!created.containsKey(day)) {
                    // A plan landed on a day that existed before this call, so rows already shown
                    // must change.
                    touched = true;
                }
            }
        }
        for (Map.Entry<String, WorkArrangeLevel0> entry : changed.entrySet()) {
            // Only days that got plans are sorted again.
            sortPlans(entry.getValue());
        }
        // TreeMap order makes newGroups ascending, and every one of them is expanded.
        newGroups.addAll(created.values());
        return touched;
    }

    private static boolean containsPlan(WorkArrangeLevel0 group, int id) {
        if (group.getSubItems() == null) {
            return false;
        }
        for (WorkPlanBean plan : group.getSubItems()) {
            if (plan.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Timed plans by start time, whole-day ones last; the comparator reads the day from curDate.
     */
    private static void sortPlans(WorkArrangeLevel0 group) {
        List<WorkPlanBean> plans = group.getSubItems();
        if (plans == null) {
            return;
        }
        for (WorkPlanBean plan : plans) {
            // A plan object is shared by several days, so curDate is reset to this day right
            // before sorting. The comparator reads it.
            plan.setCurDate(group.date);
        }
        Collections.sort(plans, new WorkPlanComparator());
    }

    /**
     * Rows for the adapter: each day, then its plans when the day is expanded.
     */
    private static List<MultiItemEntity> flatten(Iterable<WorkArrangeLevel0> groups) {
        // A collapsed day contributes only its header row.
        List<MultiItemEntity> rows = new ArrayList<>();
        for (WorkArrangeLevel0 group : groups) {
            rows.add(group);
            if (group.isExpanded() && group.getSubItems() != null) {
                rows.addAll(group.getSubItems());
            }
        }
        return rows;
    }

    /**
     * The "yyyy-MM-dd" part of a date, or null when the text is too short to hold one.
     */
    private static String dayOf(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? null : dateTime.substring(0, 10);
    }

    /**
     * The presenter hands back the deleted plan's id first and the row it was in second; the plan
     * leaves every day it was listed under.
     */
    @Override
    public void onDelete(int position, int lPosition) {
        // An explicit iterator allows removing emptied days while walking the map.
        Iterator<Map.Entry<String, WorkArrangeLevel0>> iterator = mGroups.entrySet().iterator();
        while (iterator.hasNext()) {
            WorkArrangeLevel0 group = iterator.next().getValue();
            List<WorkPlanBean> plans = group.getSubItems();
            if (plans == null) {
                continue;
            }
            for (int i = plans.size() - 1; i >= 0; i--) {
                if (plans.get(i).getId() == position) {
                    // Removes the plan from every day, not only from the row that was tapped.
                    plans.remove(i);
                }
            }
            // A day left with no plans loses its header too.
            if (plans.isEmpty()) {
                iterator.remove();
            }
        }
        mMainAdapter.setNewData(flatten(mGroups.values()));
        ToastUtil.show("删除成功");
        // Tells the calendar a plan was deleted so it reloads when this screen closes.
        setResult(Activity.RESULT_OK);
        if (mGroups.isEmpty()) {
            stateEmpty();
        }
        // Refetching the reminders lets the deleted plan's alarm be cancelled.
        mPresenter.getWorkPlanRemindList();
    }

    @Override
    public void onSetReminds(List<AlarmBean> alarm) {
        WorkArrangeAlarmReceiver.set(mActivity, alarm);
    }

    /**
     * A failed page keeps the rows shown; only a failed first page shows the error state.
     */
    @Override
    public void stateError(int type) {
        // A failed block keeps the rows and only stops the footer or up-fetch spinner. Any other
        // type is handled as a failed first page.
        if (type == LOAD_MORE) {
            mMainAdapter.loadMoreComplete();
        } else if (type == LOAD_UP_FETCH) {
            mMainAdapter.setUpFetching(false);
        } else {
            mRefreshing = false;
            super.stateError(type);
        }
    }

    @Override
    public void stateNoNetWork() {
        mMainAdapter.loadMoreComplete();
        mMainAdapter.setUpFetching(false);
        // The no-network screen replaces the list only while a first page is pending or nothing is
        // shown.
        if (mRefreshing || mGroups.isEmpty()) {
            mRefreshing = false;
            super.stateNoNetWork();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
            // Passes the change on to the calendar, then reloads this list and the reminders.
            setResult(Activity.RESULT_OK);
            loadData();
            mPresenter.getWorkPlanRemindList();
        }
    }
}
