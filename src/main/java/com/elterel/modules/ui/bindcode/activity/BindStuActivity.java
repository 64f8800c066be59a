/*
 * Shows the verified student and a five-column grid of relation choices, then binds the user to
 * that student with the chosen relation. The student data arrives as a parcelable under
 * "bind_stu_list" from InputCodeActivity. Tapping a selectable relation records its code and name,
 * marks it checked and enables the bind button. The button sends those values through the
 * presenter, and onBindSuccess closes the screen and posts a type-1 BindStuEvent, which
 * BindManageActivity listens for.
 */
package com.elterel.modules.ui.bindcode.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.bindcode.BindStuContract;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.BindStuListBean;
import com.elterel.modules.model.event.BindStuEvent;
import com.elterel.modules.presenter.bindbode.BindStuPresenter;
import com.elterel.modules.ui.bindcode.adapter.BindCodeAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @describe 核验成功后，选择与孩子关系，进行绑定
 */

public class BindStuActivity extends BaseActivity<BindStuPresenter> implements BindStuContract.View, View.OnClickListener {
    private TextView mIdTxtSchClass;
    private TextView mIdTxtStuName;
    private RecyclerView mIdRvList;
    private Button mIdBtnBind;
    /** 适配器 */
    private BindCodeAdapter mBindCodeAdapter;
    /** 上次选择的位置 */
    private int mLastselectPos = -1;
    /** 家庭成员code实体 */
    private BindStuListBean mBean;
    /** 关系code */
    private String mCodeId;
    /** 关系name */
    private String mCodeName;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);

    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_bind_stu;
    }

    @Override
    protected void initEventAndData() {
        // The extra must be present, because initView and initRvList both dereference mBean right
        // after this line.
        mBean = getIntent().getParcelableExtra("bind_stu_list");
        initView();
        setTitleBar();
        initRvList(mBean.getFam());
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdTxtSchClass = findViewById(R.id.id_txt_sch_class);
        mIdTxtStuName = findViewById(R.id.id_txt_stu_name);
        mIdRvList = findViewById(R.id.id_rv_list);
        mIdBtnBind = findViewById(R.id.id_btn_bind);

        mIdTxtSchClass.setText(mBean.getSchName() + "  " + mBean.getClassName());
        mIdTxtStuName.setText(mBean.getUserName());

    }

    private void initRvList(List<BindStuListBean.FamBean> list) {

        mBindCodeAdapter = new BindCodeAdapter(R.layout.leu_item_grid_bind_stu, list);
        /** 关系列表 */
        mIdRvList.setLayoutManager(new GridLayoutManager(this, 5));
        // The layout manager and the decoration both use five columns. The 15dp spacing is
        // converted to pixels for the current screen density.
        mIdRvList.addItemDecoration(new GridSpacingItemDecoration(5
                , DensityUtil.dip2px(mActivity, 15), DensityUtil.dip2px(mActivity, 15), false));
        mIdRvList.setAdapter(mBindCodeAdapter);

        /** 点击条目 */
        mBindCodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isShow为0时可选
                if (mBean.getFam().get(position).getIsShow() == 0) {
                    // Only items whose isShow is 0 get this far, and tapping the item that is
                    // already chosen does nothing. Example: a first tap on 2 checks it with
                    // nothing to clear, and a later tap on 4 checks 4, unchecks 2 and stores 4.
                    // Tapping 4 again is skipped.
                    if (position != mLastselectPos) {
                        /** 更新家庭成员code实体 */
                        mCodeId = mBean.getFam().get(position).getCodeID();
                        mCodeName = mBean.getFam().get(position).getName();

                        // The bind button gets its listener only here, so onClick never runs
                        // before mCodeId and mCodeName are set.
                        mIdBtnBind.setOnClickListener(BindStuActivity.this);
                        mIdBtnBind.setBackgroundResource(R.drawable.leu_shape_corners_purple_5);

                        mBean.getFam().get(position).setChecked(true);
                        if (mLastselectPos != -1) {
                            mBean.getFam().get(mLastselectPos).setChecked(false);
                        }
                        // A full refresh is used because two rows change: the new pick and the old
                        // one.
                        mBindCodeAdapter.notifyDataSetChanged();

                        mLastselectPos = position;
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_bind) {
            mPresenter.bindStu(mBean.getUserID(), mCodeId, mBean.getSchSerID(), mCodeName);
        }
    }

    @Override
    public void onBindSuccess() {
        ToastUtil.show("绑定成功");
        // The screen is closed first and the event is posted after. BindManageActivity reloads its
        // list when it receives type 1.
        onBackPressed();
        // 类型1：绑定
        RxBus.getInstance().post(new BindStuEvent(mBean.getUserID(), 1));
    }
}
