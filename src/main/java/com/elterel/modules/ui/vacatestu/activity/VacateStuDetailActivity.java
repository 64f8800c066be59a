/*
 * Shows one leave request passed in the intent under "vacate_detail" and lets a permitted user
 * approve it. After filling the views, it asks the presenter whether the user may act on the
 * request's school and class. onCheckPermissions shows the approve button only when that check
 * passes and the read type is "0". A successful approval returns RESULT_OK, so the list screen
 * reloads.
 */
package com.elterel.modules.ui.vacatestu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.vacatestu.VacateStuDetailContract;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.presenter.vacatestu.VacateStuDetailPresenter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.ToastUtil;

public class VacateStuDetailActivity extends BaseActivity<VacateStuDetailPresenter> implements VacateStuDetailContract.View,View.OnClickListener{

    private TextView mIdTxtName;
    private TextView mIdTxtItem;
    private TextView mIdTxtStartTime;
    private TextView mIdTxtEndTime;
    private TextView mIdTxtContent;

    private Button mIdBtnCommit;

    private VacateListBean.ResultBean mVacateBean;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_vacate_stu_detail;
    }

    @Override
    protected void initEventAndData() {

        // Must be read before initView and the permission check, both of which dereference it.
        mVacateBean = getIntent().getParcelableExtra("vacate_detail");

        initView();
        setTitleBar();

        mPresenter.vacateCheckPermissions(mVacateBean.getSchSerID(),mVacateBean.getClassID());
    }

    private void initView(){
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtName = (TextView) findViewById(R.id.id_txt_name);
        mIdTxtItem = (TextView) findViewById(R.id.id_txt_item);
        mIdTxtStartTime = (TextView) findViewById(R.id.id_txt_start_time);
        mIdTxtEndTime = (TextView) findViewById(R.id.id_txt_end_time);
        mIdTxtContent = (TextView) findViewById(R.id.id_txt_content);
        mIdBtnCommit = (Button) findViewById(R.id.id_btn_commit);

        mIdTxtName.setText(mVacateBean.getStuName());
        mIdTxtItem.setText(mVacateBean.getLeaveName());
        // Both dates are formatted with DateUtil.formatTime3 for display.
        mIdTxtStartTime.setText(DateUtil.formatTime3(mVacateBean.getStartDate()));
        mIdTxtEndTime.setText(DateUtil.formatTime3(mVacateBean.getEndDate()));
        mIdTxtContent.setText(mVacateBean.getContents());

        mIdBtnCommit.setOnClickListener(this);
    }

    
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_btn_commit) {
            // The serial ID goes to the presenter as a string, the student ID unchanged.
            mPresenter.approveVacate(String.valueOf(mVacateBean.getSerID()),mVacateBean.getStuID());
        }
    }

    @Override
    public void onCheckPermissions(boolean isCheck) {
        // The button is only ever made visible here; if either condition fails its visibility is
        // left unchanged.
        if (isCheck&&TextUtils.equals(mVacateBean.getReadType(),"0")){
            mIdBtnCommit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApproveVacateSuccess() {
        ToastUtil.show("审核成功");
        Intent intent = new Intent();
        setResult(RESULT_OK ,intent);
        onBackPressed();
    }
}
