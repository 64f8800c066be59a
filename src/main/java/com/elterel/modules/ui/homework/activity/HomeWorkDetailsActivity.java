/*
 * Shows one homework item's subject initial, publisher, time, text and images, and lets the
 * publisher edit the text in place. The item arrives either as a parcelable bean or as ids that
 * getDetailData receives. Either way showDetail stores it in mDetailsBean, and the edit and
 * reading-statistics actions read it later. After getClassAndChildList, onGetClassAndChildList
 * reveals the reading button and the "编辑" title action only for the publisher. The title bar's
 * right text doubles as the edit-mode flag that clickRightCtv switches on.
 */
package com.elterel.modules.ui.homework.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.homework.HomeWorkDetailsContract;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.ArrayList;

public class HomeWorkDetailsActivity extends BaseActivity<HomeWorkDetailsPresenter> implements HomeWorkDetailsContract.View {

    private TextView mIdTxtClassname;
    private TextView mIdTxtNickname;
    private TextView mIdTxtTime;
    private EditText mIdTxtContent;
    private NineGridImageView mIdNineGrid;
    private Button mIdBtnReading;
    /**
     * Null until showDetail runs; the edit submit and the reading-statistics click both
     * dereference it.
     */
    private HomeWorkListBean.ResultBean mDetailsBean;
    /**
     * The publisher's user id, taken from the intent extra or from the bean, and checked in
     * onGetClassAndChildList.
     */
    private String mPublishUserid;

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        // The right text acts as the mode: "编辑" turns the content field into an editable box, and
        // "完成" submits the edit.
        if ("编辑".equals(mIdTitlebar.getRightCtv().getText().toString())) {
            mIdTitlebar.setRightText("完成");
            mIdTxtContent.setVisibility(View.VISIBLE);
            mIdTxtContent.setFocusable(true);
            mIdTxtContent.setCursorVisible(true);
            mIdTxtContent.setFocusableInTouchMode(true);
            // The edit-text drawable makes the field look editable; onEditSuccess clears it back
            // to null.
            mIdTxtContent.setBackground(getResources().getDrawable(R.drawable.abc_edit_text_material));
            InputMethodUtils.openSoftKeyboard(mActivity, mIdTxtContent);
            mIdBtnReading.setVisibility(View.GONE);
        } else if ("完成".equals(mIdTitlebar.getRightCtv().getText().toString())) {
            // Whitespace-only content is trimmed to empty, so the user gets the toast and stays in
            // edit mode.
            String content = String.valueOf(mIdTxtContent.getText()).trim();
            if (StringUtils.isEmpty(content)) {
                ToastUtil.show("内容不能为空");
            } else {
                showProgressDialog(mPresenter);
                // Requires showDetail to have run already, since the serial id comes from
                // mDetailsBean.
                mPresenter.updateHomeWork(String.valueOf(mDetailsBean.getSerID()), content);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_homework_details;
    }

    @Override
    protected void initEventAndData() {
        // Views must be bound before setTitleBar and showDetail, because both use the fields
        // assigned in initView.
        initView();
        setTitleBar();
        Intent intent = getIntent();
        HomeWorkListBean.ResultBean detailsBean = intent.getParcelableExtra("homework_details");
        // Without a bean, the serid, classid and publisher id extras are passed to getDetailData.
        if (detailsBean == null) {
            mPublishUserid = intent.getStringExtra("homework_details_publish_userid");
            String serid = intent.getStringExtra("homework_details_serid");
            String classid = intent.getStringExtra("homework_details_classid");
            mPresenter.getDetailData(serid, classid,mPublishUserid);
        } else {
            mPublishUserid = detailsBean.getUserID();
            showDetail(detailsBean);
        }
        // Called in both branches after mPublishUserid is set, because its callback compares that
        // id with the current user.
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtClassname = (TextView) findViewById(R.id.id_txt_classname);
        mIdTxtNickname = (TextView) findViewById(R.id.id_txt_nickname);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdTxtContent = (EditText) findViewById(R.id.id_txt_content);
        mIdNineGrid = (NineGridImageView) findViewById(R.id.id_nine_grid);
        mIdBtnReading = (Button) findViewById(R.id.id_btn_reading);
    }


    @Override
    public void showDetail(HomeWorkListBean.ResultBean detailsBean) {
        mDetailsBean = detailsBean;
        String className;
        if (TextUtils.isEmpty(mDetailsBean.getSubject())) {
            className = "";
        } else {
            // Only the subject's first character is shown, so "Math" shows "M"; an empty subject
            // shows nothing.
            className = String.valueOf(mDetailsBean.getSubject().subSequence(0, 1));
        }
        mIdTxtClassname.setText(className);//科目
        String name = mDetailsBean.getClassName() + "(" + mDetailsBean.getUserName() + UserUtil.getIdentity(mDetailsBean.getUserType()) + ")";
        mIdTxtNickname.setText(name);//发布者
        mIdTxtTime.setText(DateUtil.formatTime(mDetailsBean.getCreateTime()));//时间
        if (TextUtils.isEmpty(mDetailsBean.getContents())) {//内容
            mIdTxtContent.setVisibility(View.GONE);
        } else {
            mIdTxtContent.setVisibility(View.VISIBLE);
            mIdTxtContent.setText(mDetailsBean.getContents());
        }
        initImg();
    }

    @Override
    public void onEditSuccess() {
        mIdTitlebar.setRightText("编辑");
        // Undoes every step clickRightCtv took when it entered editing, except showing the
        // content, which is no longer empty.
        mIdTxtContent.setFocusable(false);
        mIdTxtContent.setCursorVisible(false);
        mIdTxtContent.setFocusableInTouchMode(false);
        mIdTxtContent.setBackground(null);
        dismissProgressDialog();
        InputMethodUtils.closeSoftKeyboard(mActivity);
        mIdBtnReading.setVisibility(View.VISIBLE);
        ToastUtil.show("编辑成功");
    }

    @Override
    public void onGetClassAndChildList() {
        // Only the publisher gets the reading button and the edit action; everyone else has the
        // button hidden.
        if (mPresenter.isMyUserid(mPublishUserid)) {
            mIdBtnReading.setText("查看阅读情况");
            mIdBtnReading.setVisibility(View.VISIBLE);
            mIdBtnReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ReadStatisticsActivity.class);
                    // The extras pass type 2 and this homework's serial, class, user and school
                    // ids. They are read from mDetailsBean when the button is clicked.
                    intent.putExtra("readstatistics_type", 2);
                    intent.putExtra("readstatistics_serid", "" + mDetailsBean.getSerID());
                    intent.putExtra("readstatistics_classid", mDetailsBean.getClassID());
                    intent.putExtra("readstatistics_userid", mDetailsBean.getUserID());
                    intent.putExtra("readstatistics_schserid", mDetailsBean.getSchSerID());
                    startActivity(intent);
                }
            });
            mIdTitlebar.setRightText("编辑");
        } else {
            mIdBtnReading.setVisibility(View.GONE);
        }
    }

    /**
     * An empty ImgUrl hides the grid; otherwise the URL list from MyUtil.orderUrl feeds a new
     * NineGridAdapter.
     */
    private void initImg() {
        String imgUrl = mDetailsBean.getImgUrl();
        if (StringUtils.isEmpty(imgUrl)) {
            mIdNineGrid.setVisibility(View.GONE);
        } else {
            mIdNineGrid.setVisibility(View.VISIBLE);
            ArrayList<String> photos = MyUtil.orderUrl(imgUrl);
            mIdNineGrid.setAdapter(new NineGridAdapter());
            mIdNineGrid.setImagesData(photos);
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
