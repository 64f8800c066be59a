package com.elterel.modules.ui.publics.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.publics.ReadStatisticsContract;
import com.elterel.modules.model.bean.ReadDetailsBean;
import com.elterel.modules.presenter.publics.ReadStatisticsPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.NumberFormat;
import java.util.List;

/**
 * 阅读统计：班级通知（type 1）或作业（type 2）的已读、未读人数，未读的老师和学生名单；
 * 发布者可以对未读的人“一键提醒”。
 */
public class ReadStatisticsActivity extends BaseActivity<ReadStatisticsPresenter> implements ReadStatisticsContract.View {

    /** 班级通知 */
    private static final int TYPE_CLASS_INFORM = 1;
    /** 作业 */
    private static final int TYPE_HOMEWORK = 2;

    private TextView mIdTxtClassname;
    private AnimatedPieView mIdAnimatedPieView;
    private TextView mIdTxtPercent;
    private TextView mIdTxtSum;
    private TextView mIdTxtRead;
    private TextView mIdTxtNoRead;
    private TextView mIdTxtNoReadTitle;
    private TextView mIdTxtTeaTitle;
    private RecyclerView mIdRvTea;
    private TextView mIdTxtStuTitle;
    private RecyclerView mIdRvStu;
    private TextView mIdTxtEmpty;
    private Button mIdBtnRemind;

    private NameAdapter mTeaAdapter;
    private NameAdapter mStuAdapter;

    private int mType;
    private String mSerid;
    private String mClassid;
    /** 发布者 */
    private String mUserid;
    private String mSchserid;
    /** 发布者是当前用户（班级或孩子列表中）时才能提醒 */
    private boolean mIsPublisher = false;
    private ReadDetailsBean mReadDetailsBean;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_read_statistics;
    }

    @Override
    protected void initEventAndData() {
        // The keys and types match what ClassInformDetailsActivity and HomeWorkDetailsActivity
        // put: an int type and String ids.
        Intent intent = getIntent();
        mType = intent.getIntExtra("readstatistics_type", TYPE_CLASS_INFORM);
        mSerid = intent.getStringExtra("readstatistics_serid");
        mClassid = intent.getStringExtra("readstatistics_classid");
        mUserid = intent.getStringExtra("readstatistics_userid");
        mSchserid = intent.getStringExtra("readstatistics_schserid");
        initView();
        setTitleBar();
        initRvList();
        loadData();
        // Whether the remind button shows is decided once the class and child list is known.
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtClassname = (TextView) findViewById(R.id.id_txt_classname);
        mIdAnimatedPieView = (AnimatedPieView) findViewById(R.id.id_animatedPieView);
        mIdTxtPercent = (TextView) findViewById(R.id.id_txt_percent);
        mIdTxtSum = (TextView) findViewById(R.id.id_txt_sum);
        mIdTxtRead = (TextView) findViewById(R.id.id_txt_read);
        mIdTxtNoRead = (TextView) findViewById(R.id.id_txt_no_read);
        mIdTxtNoReadTitle = (TextView) findViewById(R.id.id_txt_no_read_title);
        mIdTxtTeaTitle = (TextView) findViewById(R.id.id_txt_tea_title);
        mIdRvTea = (RecyclerView) findViewById(R.id.id_rv_tea);
        mIdTxtStuTitle = (TextView) findViewById(R.id.id_txt_stu_title);
        mIdRvStu = (RecyclerView) findViewById(R.id.id_rv_stu);
        mIdTxtEmpty = (TextView) findViewById(R.id.id_txt_empty);
        mIdBtnRemind = (Button) findViewById(R.id.id_btn_remind);

        mIdTitlebar.setTitleText(mType == TYPE_HOMEWORK ? "作业阅读统计" : "通知阅读统计");
        mIdBtnRemind.setVisibility(View.GONE);
        mIdBtnRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remind();
            }
        });
    }

    private void initRvList() {
        mTeaAdapter = new NameAdapter();
        mIdRvTea.setLayoutManager(new GridLayoutManager(this, 4));
        // The lists sit inside the page's ScrollView, so they do not scroll on their own.
        mIdRvTea.setNestedScrollingEnabled(false);
        mIdRvTea.setAdapter(mTeaAdapter);

        mStuAdapter = new NameAdapter();
        mIdRvStu.setLayoutManager(new GridLayoutManager(this, 4));
        mIdRvStu.setNestedScrollingEnabled(false);
        mIdRvStu.setAdapter(mStuAdapter);
    }

    private void loadData() {
        mIdTxtEmpty.setOnClickListener(null);
        mIdTxtEmpty.setText("正在加载…");
        mIdTxtEmpty.setVisibility(View.VISIBLE);
        // Both reads take the record's serid, then its classid.
        if (mType == TYPE_HOMEWORK) {
            mPresenter.getHomeworkReadData(mSerid, mClassid);
        } else {
            mPresenter.getClassInformReadData(mSerid, mClassid);
        }
    }

    private void remind() {
        if (mType == TYPE_HOMEWORK) {
            mPresenter.addHomeWorkRemind(mUserid, mSchserid, mClassid, mSerid);
        } else {
            mPresenter.addClassInformRemind(mUserid, mSchserid, mClassid, mSerid);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContent(ReadDetailsBean data) {
        mReadDetailsBean = data;
        mIdTxtClassname.setText(data.getClassName());
        mIdTxtSum.setText(String.valueOf(data.getTotals()));
        mIdTxtRead.setText(String.valueOf(data.getReads()));
        mIdTxtNoRead.setText(String.valueOf(data.getUnread()));
        mIdTxtPercent.setText(formatPercent(data));
        setPieView(data);

        List<ReadDetailsBean.TeaAndStuBean> teaList = data.getTea();
        List<ReadDetailsBean.TeaAndStuBean> stuList = data.getStu();
        mIdTxtNoReadTitle.setText("未读 " + data.getUnread());
        mIdTxtTeaTitle.setText("老师（" + teaList.size() + "）");
        mIdTxtStuTitle.setText("学生（" + stuList.size() + "）");
        mIdTxtTeaTitle.setVisibility(teaList.isEmpty() ? View.GONE : View.VISIBLE);
        mIdRvTea.setVisibility(teaList.isEmpty() ? View.GONE : View.VISIBLE);
        mIdTxtStuTitle.setVisibility(stuList.isEmpty() ? View.GONE : View.VISIBLE);
        mIdRvStu.setVisibility(stuList.isEmpty() ? View.GONE : View.VISIBLE);
        mIdTxtEmpty.setText("全部已读");
        mIdTxtEmpty.setVisibility(teaList.isEmpty() && stuList.isEmpty() ? View.VISIBLE : View.GONE);
        mTeaAdapter.setNewData(teaList);
        mStuAdapter.setNewData(stuList);
        updateRemindButton();
    }

    /**
     * The server sends the percentage as a fraction ("0.85" is 85%); when it is missing or not a
     * number the share is worked out from the counts.
     */
    private String formatPercent(ReadDetailsBean data) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(0);
        try {
            return nf.format(Double.parseDouble(data.getPercentage()));
        } catch (NumberFormatException e) {
            double rate = data.getTotals() > 0 ? (double) data.getReads() / data.getTotals() : 0;
            return nf.format(rate);
        }
    }

    private void setPieView(ReadDetailsBean data) {
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        // Read first from twelve o'clock, then unread.
        config.setStartAngle(-90f)
                .addData(new SimplePieInfo(data.getReads(), getResources().getColor(R.color.leu_orange)))
                .addData(new SimplePieInfo(data.getUnread(), getResources().getColor(R.color.leu_gray)))
                .setDuration(1000)
                .setStrokeWidth(30)
                .setDrawText(false)
                .setCanTouch(false)
                .setStrokePaintCap(Paint.Cap.ROUND);
        mIdAnimatedPieView.applyConfig(config);
        mIdAnimatedPieView.start();
    }

    @Override
    public void onGetClassAndChild() {
        mIsPublisher = mUserid != null && mPresenter.isMyUserid(mUserid);
        updateRemindButton();
    }

    /**
     * Only the publisher may remind, and only while someone has not read yet.
     */
    private void updateRemindButton() {
        boolean hasUnread = mReadDetailsBean != null && mReadDetailsBean.getUnread() > 0;
        mIdBtnRemind.setVisibility(mIsPublisher && hasUnread ? View.VISIBLE : View.GONE);
    }

    /**
     * Until the statistics have arrived, a failure turns the loading line into a retry.
     */
    @Override
    public void showErrorMsg(String msg) {
        super.showErrorMsg(msg);
        if (mReadDetailsBean == null) {
            mIdTxtEmpty.setText("加载失败，点击重试");
            mIdTxtEmpty.setVisibility(View.VISIBLE);
            mIdTxtEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    /**
     * One name in the unread lists.
     */
    private static class NameAdapter extends BaseQuickAdapter<ReadDetailsBean.TeaAndStuBean, BaseViewHolder> {

        NameAdapter() {
            super(R.layout.leu_item_read_statistics_name);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReadDetailsBean.TeaAndStuBean item) {
            helper.setText(R.id.id_txt_name, item.getUserName());
        }
    }
}
