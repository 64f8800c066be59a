/*
 * Shows one school notice passed in through the intent. initEventAndData reads the notice bean and
 * the module type, binds the views and fills them in initData. For module type 1 it also asks the
 * presenter for grade and child data. The answer arrives in onGetGradeAndStuList, which shows the
 * read-statistics button only when the notice's user id matches the teacher id. Clicks either open
 * the statistics screen or post the link on RxBus, and going back reports RESULT_OK to the caller.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoDetailsContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.model.event.LinkEvent;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoDetailsPresenter;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.jaeger.ninegridimageview.NineGridImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * @des 校讯通详情
 */
public class SchSysInfoDetailsActivity extends BaseActivity<SchSysInfoDetailsPresenter> implements SchSysInfoDetailsContract.View, View.OnClickListener {

    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname;
    private TextView mIdTxtTime;
    private TextView mIdTxtTitle;
    private TextView mIdTxtContent;
    private NineGridImageView mIdNineGrid;
    private SchSysInfoListBean.ResultBean mCurInformBean;
    private Button mIdBtnReading;
    private String mModuleType;
    private TextView mIdTxtLink;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_sch_sys_info_details;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        // The bean must be read before initData, which uses it at once. A missing extra leaves it
        // null, and initData then throws.
        mCurInformBean = intent.getParcelableExtra("sch_sys_info_curinformbean");
        mModuleType = intent.getStringExtra("sch_sys_info_module_type");
        initView();
        initData();
        setTitleBar();
        // 判断是否显示阅读统计按钮
        if (TextUtils.equals(mModuleType, "1")) {
            mPresenter.getGradeAndChildList();
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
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
        mIdTxtLink = (TextView) findViewById(R.id.id_txt_link);
        mIdTxtLink.setOnClickListener(this);
        mIdBtnReading.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_reading) {
            Intent intent = new Intent(this, SchInfoReadStatisticsActivity.class);
            // These are the same keys that SchInfoReadStatisticsActivity reads. The serial ID is
            // joined to an empty string so it travels as a String extra, which matches the
            // getStringExtra call there.
            intent.putExtra("readstatistics_serid", "" + mCurInformBean.getSerID());
            intent.putExtra("readstatistics_schserid", mCurInformBean.getSchSerID());
            intent.putExtra("readstatistics_SendToUser", mCurInformBean.getSendToUser());
            startActivity(intent);
        } else if (id == R.id.id_txt_link) {
            // Posts the notice's link text as a LinkEvent; this screen does not open the link
            // itself.
            RxBus.getInstance().post(new LinkEvent(mCurInformBean.getLinks()));
        }
    }

    @Override
    public void onBackPressed() {
        // An empty result intent with RESULT_OK is set before super.onBackPressed finishes the
        // activity, so the caller receives the result.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    private void initData() {
        ImageLoader.loadAvatar(mActivity, mCurInformBean.getUserPhoto(), mIdImgAvatar);
        // 老师后边增加-老师
        String name = mCurInformBean.getUserName();
        // Only module type 1 appends the teacher suffix, the same type that triggers the
        // statistics check.
        if ("1".equals(mModuleType)) {
            name += "老师";
        }
        mIdTxtNickname.setText(name);
        mIdTxtTime.setText(DateUtil.formatTime(mCurInformBean.getCreatetime()));
        // Title, content and link are each set to GONE when empty or null, so no blank space is
        // left for a missing part.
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
        initImg();
        if (TextUtils.isEmpty(mCurInformBean.getLinks())) {
            mIdTxtLink.setVisibility(View.GONE);
        } else {
            mIdTxtLink.setVisibility(View.VISIBLE);
            mIdTxtLink.setText(mCurInformBean.getLinks());
        }
    }

    private void initImg() {
        String imgUrl = mCurInformBean.getImgUrl();
        // With no image string the grid is hidden. Otherwise orderUrl turns the string into the
        // list of URLs to show.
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
    public void onGetGradeAndStuList(String teaUserid) {
        // 只有发布者本人能看到阅读统计按钮
        if (TextUtils.equals(teaUserid, mCurInformBean.getUserID())) {
            mIdBtnReading.setVisibility(View.VISIBLE);
        } else {
            mIdBtnReading.setVisibility(View.GONE);
        }
    }
}
