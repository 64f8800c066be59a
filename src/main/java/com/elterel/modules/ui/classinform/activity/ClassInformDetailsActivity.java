/*
 * Shows one class notice that arrives through the intent: the author's avatar and name, the time,
 * and an optional title, text and image grid. Once the views are filled it asks the presenter for
 * the class and child list. The presenter answers through onGetClassAndStuList, which shows the
 * read-statistics button only when the current user wrote the notice. That button opens
 * ReadStatisticsActivity with the notice's ids, and pressing Back reports RESULT_OK to the caller.
 */
package com.elterel.modules.ui.classinform.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.classinform.ClassInformdetailsContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.presenter.classinform.ClassInformdetailsPresenter;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.jaeger.ninegridimageview.NineGridImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ClassInformDetailsActivity extends BaseActivity<ClassInformdetailsPresenter> implements ClassInformdetailsContract.View, View.OnClickListener {
    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname;
    private TextView mIdTxtTime;
    private TextView mIdTxtTitle;
    private TextView mIdTxtContent;
    private NineGridImageView mIdNineGrid;
    private Button mIdBtnReading;
    /**
     * Set once from the intent; every display method and click handler reads from it.
     */
    private ClassInformListBean.ResultBean mCurInformBean;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classinform_details;
    }

    @Override
    protected void initEventAndData() {
        // The caller must supply this extra; initData dereferences the bean without a null check.
        mCurInformBean = getIntent().getParcelableExtra("classinform_curinformbean");
        initView();
        initData();
        // setTitleBar runs after initView, which is where the title bar field is looked up.
        setTitleBar();
        // The read button's visibility is decided only once this request reports back.
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdImgAvatar = (CircleImageView) findViewById(R.id.id_img_avatar);
        mIdTxtNickname = (TextView) findViewById(R.id.id_txt_nickname);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdTxtTitle = (TextView) findViewById(R.id.id_txt_title);
        mIdTxtContent = (TextView) findViewById(R.id.id_txt_content);
        mIdNineGrid = (NineGridImageView) findViewById(R.id.id_nine_grid);
        mIdBtnReading = (Button) findViewById(R.id.id_btn_reading);
        mIdBtnReading.setOnClickListener(this);
    }

    private void initData() {
        ImageLoader.loadAvatar(mActivity, mCurInformBean.getUserPhoto(), mIdImgAvatar);
        // Unlike the circle list, the suffix here is fixed to the teacher label rather than taken
        // from the user type.
        String nameTitle = mCurInformBean.getClassName() + "(" + mCurInformBean.getUserName() + "老师)";
        mIdTxtNickname.setText(nameTitle);
        mIdTxtTime.setText(DateUtil.formatTime(mCurInformBean.getCreateTime()));
        // A null or empty title or content hides its view instead of leaving a blank line.
        if (TextUtils.isEmpty(mCurInformBean.getTitle())) {
            mIdTxtTitle.setVisibility(View.GONE);
        } else {
            mIdTxtTitle.setVisibility(View.VISIBLE);
            mIdTxtTitle.setText(mCurInformBean.getTitle());
        }
        if (TextUtils.isEmpty(mCurInformBean.getContents())) {
            mIdTxtContent.setVisibility(View.GONE);
        } else {
            mIdTxtContent.setVisibility(View.VISIBLE);
            mIdTxtContent.setText(mCurInformBean.getContents());
        }
        //图片
        initImg();
    }

    private void initImg() {
        String imgUrl = mCurInformBean.getImgUrl();
        // With no image string, the grid is hidden and no adapter is attached.
        if (StringUtils.isEmpty(imgUrl)) {
            mIdNineGrid.setVisibility(View.GONE);
        } else {
            mIdNineGrid.setVisibility(View.VISIBLE);
            ArrayList<String> imgUrls = MyUtil.orderUrl(imgUrl);
            mIdNineGrid.setAdapter(new NineGridAdapter());
            mIdNineGrid.setImagesData(imgUrls);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_reading) {
            Intent readStatisticsActivity = new Intent(this, ReadStatisticsActivity.class);
            // Type 1 marks a notice; serID is sent as a string, while the other ids are passed in
            // their own types.
            readStatisticsActivity.putExtra("readstatistics_type", 1);
            readStatisticsActivity.putExtra("readstatistics_serid", mCurInformBean.getSerID() + "");
            readStatisticsActivity.putExtra("readstatistics_classid", mCurInformBean.getClassID());
            readStatisticsActivity.putExtra("readstatistics_userid", mCurInformBean.getUserID());
            readStatisticsActivity.putExtra("readstatistics_schserid", mCurInformBean.getSchSerID());
            startActivity(readStatisticsActivity);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity, so the caller always
        // receives RESULT_OK with an empty intent.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onGetClassAndStuList() {
        // Only the notice's author can see read statistics.
        if (mPresenter.isMyUserid(mCurInformBean.getUserID())) {
            mIdBtnReading.setVisibility(View.VISIBLE);
        } else {
            mIdBtnReading.setVisibility(View.GONE);
        }
    }
}
