/*
 * Shows how many recipients have read a school notice. initEventAndData binds the views, sets up
 * the grid list, reads the notice identifiers from the intent and asks the presenter for the read
 * details. showContent, the contract callback, fills in the totals and the percentage, draws a
 * read/unread ring through setPieView, and rebuilds the list as grades that hold their classes.
 * The adapter is created in initRvList before the request is made, so it already exists whenever
 * the details arrive.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.schsysinfo.SchInfoReadStatisticsContract;
import com.elterel.modules.model.bean.SchInfoReadDetailsBean;
import com.elterel.modules.model.bean.SchInfoReadLevel0;
import com.elterel.modules.model.bean.SchInfoReadLevel1;
import com.elterel.modules.presenter.schsysinfo.SchInfoReadStatisticsPresenter;
import com.elterel.modules.ui.schsysinfo.adapter.SchInfoReadStatisticsAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 校讯通-消息查看
 */
public class SchInfoReadStatisticsActivity extends BaseActivity<SchInfoReadStatisticsPresenter> implements SchInfoReadStatisticsContract.View {

    private AnimatedPieView mIdAnimatedPieView;
    private TextView mIdTxtPercent;
    private TextView mIdTxtSum;
    private TextView mIdTxtRead;
    private TextView mIdTxtNoRead;
    private RecyclerView mIdRvList;
    /**
     * These identifiers come from the intent extras and are only passed on to the presenter
     * request.
     */
    private String mSerid;
    private String mSchserid;
    private String mSendtouser;
    private SchInfoReadStatisticsAdapter mAdapter;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_sch_info_readstatistics;
    }

    @Override
    protected void initEventAndData() {
        // initView must run first: it assigns the inherited title bar field and the RecyclerView
        // that initRvList attaches its adapter to.
        initView();
        setTitleBar();
        initRvList();
        Intent intent = getIntent();
        mSerid = intent.getStringExtra("readstatistics_serid");
        mSchserid = intent.getStringExtra("readstatistics_schserid");
        mSendtouser = intent.getStringExtra("readstatistics_SendToUser");
        mPresenter.getSchoolInformReadDetails(mSerid, mSchserid, mSendtouser);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdAnimatedPieView = (AnimatedPieView) findViewById(R.id.id_animatedPieView);
        mIdTxtPercent = (TextView) findViewById(R.id.id_txt_percent);
        mIdTxtSum = (TextView) findViewById(R.id.id_txt_sum);
        mIdTxtRead = (TextView) findViewById(R.id.id_txt_read);
        mIdTxtNoRead = (TextView) findViewById(R.id.id_txt_no_read);
        mIdRvList = (RecyclerView) findViewById(R.id.id_rv_list);
    }

    private void initRvList() {
        mAdapter = new SchInfoReadStatisticsAdapter();
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        // The grid has three spans. An item of view type 1 takes one span, so three of them fit on
        // a row. Any other type returns the span count of 3 and fills a whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                // 班级项占一格，其余占满一行
                return type != 1
                        ? manager.getSpanCount() : 1;
            }
        });
        mIdRvList.setHasFixedSize(true);
        mIdRvList.setAdapter(mAdapter);
        mIdRvList.setLayoutManager(manager);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContent(SchInfoReadDetailsBean bean) {
        mIdTxtSum.setText(String.valueOf(bean.getTotals()));
        mIdTxtRead.setText(String.valueOf(bean.getReads()));
        mIdTxtNoRead.setText(String.valueOf(bean.getUnread()));
        // The percent formatter multiplies by 100 and by default keeps no fraction digits, so a
        // percentage string of 0.756 shows as 76%. A null or non-numeric string makes parseDouble
        // throw.
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(0);
        mIdTxtPercent.setText(nf.format(Double.parseDouble(bean.getPercentage())));
        setPieView(bean);
        // 设置数据
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        // Each grade becomes a level-0 item that carries its count, with one level-1 sub-item per
        // class. An empty grade list leaves the list empty.
        List<SchInfoReadDetailsBean.GradeListBean> listBeans = bean.getGradeList();
        for (int i = 0; i < listBeans.size(); i++) {
            SchInfoReadDetailsBean.GradeListBean bean1 = listBeans.get(i);
            SchInfoReadLevel0 lv0 = new SchInfoReadLevel0(bean1.getGradeName(), bean1.getNum());
            List<SchInfoReadDetailsBean.GradeListBean.ClassListBean> beanList = bean1.getClassList();
            for (int j = 0; j < beanList.size(); j++) {
                SchInfoReadDetailsBean.GradeListBean.ClassListBean bean2 = beanList.get(j);
                SchInfoReadLevel1 lv1 = new SchInfoReadLevel1(bean2.getClassName(), bean2.getNum());
                lv0.addSubItem(lv1);
            }
            res.add(lv0);
        }
        mAdapter.setNewData(res);
        // This is called after setNewData so that every grade in the new data is opened and its
        // classes show without a tap.
        mAdapter.expandAll();
    }

    private void setPieView(SchInfoReadDetailsBean bean) {
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        // The ring has two slices sized by the read and unread counts, orange then gray. A start
        // angle of -90 degrees puts the first slice at the top. Text and touch are turned off, so
        // the ring is display only.
        config.setStartAngle(-90f)
                .addData(new SimplePieInfo(bean.getReads(), getResources().getColor(R.color.leu_orange)))
                .addData(new SimplePieInfo(bean.getUnread(), getResources().getColor(R.color.leu_gray)))
                .setDuration(1000)
                .setStrokeWidth(30)
                .setDrawText(false)
                .setCanTouch(false)
                .setStrokePaintCap(Paint.Cap.ROUND);
        mIdAnimatedPieView.applyConfig(config);
        mIdAnimatedPieView.start();
    }
}
