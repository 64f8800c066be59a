/*
 * Shows a class's schedule picture. The classid and schserid extras go to the presenter, and
 * showContent loads the first returned image, or a default placeholder when none comes back.
 * Tapping the picture opens a full preview, with the relative URL rewritten to the file server
 * address.
 */
package com.elterel.modules.ui.statistics.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.statistics.StatisticsSyllabusContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.presenter.statistics.StatisticsSyllabusPresenter;
import com.elterel.modules.util.MyUtil;

import java.util.List;

/**
 * 班级空间 - 课程表
 */
public class StatisticsSyllabusActivity extends BaseActivity<StatisticsSyllabusPresenter>
        implements StatisticsSyllabusContract.View, View.OnClickListener {

    private RelativeLayout mIdLLayoutContent;
    private ImageView mIdImgClassschedule;
    private Button mIdBtnCommit;
    /**
     * Image URL of the first result, or null when there is none; while it is null, taps on the
     * picture are ignored.
     */
    private String mPicUrl;
    private String mSchserid;
    private String mClassid;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classschedule_pic;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        mSchserid = intent.getStringExtra("schserid");
        mSchserid = mSchserid == null ? "" : mSchserid;
        mClassid = intent.getStringExtra("classid");
        mClassid = mClassid == null ? "" : mClassid;
        String className = intent.getStringExtra("className");
        className = className == null ? "" : className;
        initView();
        setTitleBar();
        mIdTitlebar.setTitleText(className);

        // Arguments go class ID first, then school serial ID.
        mPresenter.getListData(mClassid, mSchserid);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdLLayoutContent = (RelativeLayout) findViewById(R.id.id_lLayout_content);
        mIdImgClassschedule = (ImageView) findViewById(R.id.id_img_classschedule);
        mIdBtnCommit = (Button) findViewById(R.id.id_btn_commit);

        mIdImgClassschedule.setOnClickListener(this);
    }

    @Override
    public void showContent(List<ClassscheduleBean> classscheduleBeanList) {
        // Only the first bean is used. An empty list loads the placeholder drawable from a null
        // URL and clears mPicUrl, so a URL from an earlier result can no longer be previewed.
        if (classscheduleBeanList.size() > 0) {
            ClassscheduleBean classscheduleBean = classscheduleBeanList.get(0);
            mPicUrl = classscheduleBean.getImgUrl(); // 图片地址
            ImageLoader.loadWithPlaceholder(mActivity, mPicUrl, mIdImgClassschedule, R.drawable.leu_def_coursetable);
        } else {
            ImageLoader.loadWithPlaceholder(mActivity, null, mIdImgClassschedule, R.drawable.leu_def_coursetable);
            mPicUrl = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_img_classschedule && mPicUrl != null) {
            // 相对路径替换为文件服务器地址
            String url = mPicUrl.replace("../../", Constants.homeSchFileURL);
            // Every "../../" in the URL is replaced, so "../../img/a.jpg" becomes
            // Constants.homeSchFileURL followed by "img/a.jpg".
            MyUtil.previewPhoto(mActivity, url);
        }
    }
}
