/*
 * Shows the students of one class in a four-column grid and hands the tapped student to the
 * hosting activity. The class id comes from the arguments bundle and goes to the presenter through
 * loadData. The presenter returns the list through showContent, which fills the adapter. A tap on
 * a grid item reads the bean at that position and passes it to the activity's
 * selectMessageFragment.
 */
package com.elterel.modules.ui.leavemessage.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.leavemessage.ChooseStuContract;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.presenter.leavemessage.ChooseStuPresenter;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.leavemessage.adapter.ChooseStuAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class ChooseStuFragment extends BaseFragment<ChooseStuPresenter> implements ChooseStuContract
    .View {
    private RecyclerView mIdRvList;
    private ChooseStuAdapter mChooseStuAdapter;

    /**
     * The class id is stored in the arguments bundle under "classId". initEventAndData reads it
     * back with the same key.
     */
    public static ChooseStuFragment newInstance(String classId) {
        Bundle args = new Bundle();
        args.putString("classId", classId);
        ChooseStuFragment fragment = new ChooseStuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_fragment_choose_stu;
    }

    @Override
    protected void initEventAndData() {
        // initView must run before initRvList, because initRvList configures mIdRvList and would
        // hit a null reference otherwise. Without arguments no load starts and the grid stays
        // empty.
        initView();
        initRvList();

        Bundle bundle = getArguments();
        if (bundle != null) {
            String classId = bundle.getString("classId");
            loadData(classId);
        }
    }

    private void initView() {
        mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);
    }

    /**
     * Public, so the host can load another class into the same fragment. It does nothing while no
     * presenter has been set.
     */
    public void loadData(String classId) {
        if (mPresenter != null) {
            mPresenter.getRecipesData(classId);
        }
    }

    private void initRvList() {
        mChooseStuAdapter = new ChooseStuAdapter();
        // The layout uses four columns, matching the span count of 4 given to the spacing
        // decoration. The two spacing sizes are given in dp and passed through DensityUtil.dip2px.
        mIdRvList.setLayoutManager(new GridLayoutManager(mContext, 4));
        mIdRvList.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil
            .dip2px(mActivity, 37.5f), DensityUtil.dip2px(mActivity, 27.5f), false));
        mIdRvList.setAdapter(mChooseStuAdapter);
        mChooseStuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The host must be a LeaveMessageActivity, or this cast throws. The clicked
                // student bean is passed to its selectMessageFragment.
                MessageClassStuBean bean = (MessageClassStuBean)mChooseStuAdapter.getItem(position);
                ((LeaveMessageActivity)mActivity).selectMessageFragment(bean);
            }
        });
    }

    @Override
    public void showContent(List<MessageClassStuBean> resultBeans) {
        // Replaces the whole grid with the presenter's result instead of appending to it.
        mChooseStuAdapter.setNewData(resultBeans);
    }
}
