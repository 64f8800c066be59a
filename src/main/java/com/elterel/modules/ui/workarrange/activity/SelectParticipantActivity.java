/*
 * Lets the user pick participants from an organisation tree and hands them back to the calling
 * screen. loadData shows a loading view and asks the presenter for groups and users; results come
 * back through showContent or the contract's state methods. showContent builds a four-level tree
 * under one root node. The submit button walks that tree, collects selected leaves into
 * comma-separated names and ids, sets them as the activity result and closes the screen.
 */
package com.elterel.modules.ui.workarrange.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.workarrange.SelectParticipantContract;
import com.elterel.modules.model.bean.SelectParticipantLv0Bean;
import com.elterel.modules.model.bean.SelectParticipantLv1Bean;
import com.elterel.modules.model.bean.SelectParticipantLv2Bean;
import com.elterel.modules.model.bean.SelectParticipantLv3Bean;
import com.elterel.modules.model.bean.WorkPlanSelectPersonBean;
import com.elterel.modules.presenter.workarrange.SelectParticipantPresenter;
import com.elterel.modules.ui.workarrange.adapter.SelectParticipantAdapter;
import com.elterel.modules.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择参与人
 */
public class SelectParticipantActivity extends BaseActivity<SelectParticipantPresenter> implements SelectParticipantContract.View, View.OnClickListener {

    private RecyclerView mIdRvList;
    private Button mIdBtnSubmit;
    private View notDataView;
    private View errorView;
    private View notNetView;
    private SelectParticipantAdapter mMainAdapter;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_select_participant;
    }

    @Override
    protected void initEventAndData() {
        // Order matters: the views must be found before the adapter is attached to mIdRvList, and
        // the adapter must exist before loadData sets its loading view.
        initView();
        setTitleBar();
        initRvList();
        loadData();
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdRvList = findViewById(R.id.id_rv_list);
        mIdBtnSubmit = findViewById(R.id.id_btn_submit);
        mIdBtnSubmit.setOnClickListener(this);
        // The three state views are inflated against the list's parent without being attached, so
        // the adapter can show them as its empty view. Tapping any of them retries the load.
        notDataView = getLayoutInflater().inflate(R.layout.leu_state_empty_view, (ViewGroup) mIdRvList.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.leu_state_error_view, (ViewGroup) mIdRvList.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        notNetView = getLayoutInflater().inflate(R.layout.leu_state_no_network_view, (ViewGroup) mIdRvList.getParent(), false);
        notNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    protected void loadData() {
        stateLoading();
        mPresenter.getGroupsAndUsers();
    }

    private void initRvList() {
        mMainAdapter = new SelectParticipantAdapter();
        // Lets the state view show even when the adapter has header views.
        mMainAdapter.setHeaderAndEmpty(true);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, expanding or collapsing tree levels updates rows without
        // animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mIdRvList.setAdapter(mMainAdapter);
    }

    @Override
    public void showContent(List<WorkPlanSelectPersonBean> resultBeans) {
        List<MultiItemEntity> res = new ArrayList<>();
        // This single root holds every group, so once the data is set it is item 0.
        SelectParticipantLv0Bean lv0 = new SelectParticipantLv0Bean("基础平台");
        // A null list and an empty list are handled the same way: both show the empty view.
        if ((resultBeans == null ? 0 : resultBeans.size()) == 0) {
            stateEmpty();
        } else {
            for (WorkPlanSelectPersonBean person :
                    resultBeans) {
                SelectParticipantLv1Bean lv1 = new SelectParticipantLv1Bean(person.getName(), false);
                // Groups are marked expanded, so their children also appear when the root is
                // expanded.
                lv1.setExpanded(true);
                // 添加下一级
                for (WorkPlanSelectPersonBean.ChildrenBean child :
                        person.getChildren()) {
                    SelectParticipantLv2Bean lv2 = new SelectParticipantLv2Bean(child.getName(), child.getId(), false);
                    for (WorkPlanSelectPersonBean.ChildrenBean.UserListBean childUser :
                            child.getUserList()) {
                        SelectParticipantLv3Bean lv3 = new SelectParticipantLv3Bean(childUser.getName(), childUser.getId(), false);
                        lv2.addSubItem(lv3);
                    }
                    lv1.addSubItem(lv2);
                }
                // 添加下一级
                for (WorkPlanSelectPersonBean.UserListBeanX user :
                        person.getUserList()) {
                    SelectParticipantLv2Bean lv2 = new SelectParticipantLv2Bean(user.getName(), user.getId(), false);
                    lv1.addSubItem(lv2);
                }
                lv0.addSubItem(lv1);
            }
            res.add(lv0);
            // Sets the root as the only item, then expands index 0 to flatten the tree into rows.
            // loadMoreEnd(true) hides the load-more footer because everything arrives at once.
            mMainAdapter.setNewData(res);
            mMainAdapter.expand(0);
            mMainAdapter.loadMoreEnd(true);
            stateMain();
        }
    }

    @Override
    public void stateError(int type) {
        // Only swaps the empty view; rows already shown stay, and the type argument is not used.
        mMainAdapter.setEmptyView(errorView);
    }

    @Override
    public void stateEmpty() {
        // The data is cleared first because the adapter shows its empty view only when it has no
        // items.
        mMainAdapter.setNewData(null);
        mMainAdapter.setEmptyView(notDataView);
    }

    @Override
    public void stateLoading() {
        mMainAdapter.setEmptyView(R.layout.leu_state_loading_view, (ViewGroup) mIdRvList.getParent());
        mMainAdapter.setEnableLoadMore(false);
    }

    @Override
    public void stateMain() {
        // Rows now show the content. The empty view is set back to the no-data view in case the
        // list later empties.
        mMainAdapter.setEmptyView(notDataView);
    }

    @Override
    public void stateNoNetWork() {
        mMainAdapter.setEmptyView(notNetView);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_submit) {
            StringBuilder publishNames = new StringBuilder();
            StringBuilder publishIds = new StringBuilder();
            // The root is item 0 because showContent puts it there. A null item means nothing has
            // been loaded, so submitting does nothing.
            SelectParticipantLv0Bean lv0 = (SelectParticipantLv0Bean) mMainAdapter.getItem(0);
            if (lv0 == null) {
                return;
            }
            List<SelectParticipantLv1Bean> lv1BeanList = lv0.getSubItems();
            if (lv1BeanList != null) {
                for (SelectParticipantLv1Bean lv1 :
                        lv1BeanList) {
                    List<SelectParticipantLv2Bean> lv2BeanList = lv1.getSubItems();
                    if (lv2BeanList != null) {
                        for (SelectParticipantLv2Bean lv2 :
                                lv2BeanList) {
                            // A level-2 node with a sub-item list is a sub-group, and only its
                            // level-3 users count. One with a null list is a user, and its own
                            // flag counts.
                            List<SelectParticipantLv3Bean> lv3BeanList = lv2.getSubItems();
                            if (lv3BeanList != null) {
                                for (SelectParticipantLv3Bean lv3 :
                                        lv3BeanList) {
                                    if (lv3.selected == true) {
                                        StringUtils.addStringWithDivision(publishNames, ",", lv3.name);
                                        StringUtils.addStringWithDivision(publishIds, ",", String.valueOf(lv3.id));
                                    }
                                }
                            } else {
                                if (lv2.selected == true) {
                                    StringUtils.addStringWithDivision(publishNames, ",", lv2.name);
                                    StringUtils.addStringWithDivision(publishIds, ",", String.valueOf(lv2.id));
                                }
                            }
                        }
                    }
                }
            }
            // Each selected node adds its name and its id in the same step, so the nth name and
            // the nth id refer to the same person.
            Intent intent = new Intent();
            intent.putExtra("work_arrange_select_person_id", publishIds.toString());
            intent.putExtra("work_arrange_select_person_name", publishNames.toString());
            setResult(RESULT_OK, intent);
            // The result is set before the screen closes, so the caller receives RESULT_OK with
            // both extras.
            onBackPressed();
        }
    }
}
