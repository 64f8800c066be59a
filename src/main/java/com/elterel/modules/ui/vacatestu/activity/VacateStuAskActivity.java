/*
 * Form for sending a leave request: the user picks a leave item from a dialog, a start and an end
 * date from one shared date picker and a student from a grid, then types a reason.
 * initEventAndData asks the presenter for the student list and the leave items, which come back
 * through setSelectList and onVacateItems. The picker fills the start or the end date depending on
 * mStart, and it refuses a reversed range or one longer than 30 days. publish checks the form,
 * shows a progress dialog and hands the fields to the presenter; onPublishSuccess returns
 * RESULT_OK to the caller.
 */
package com.elterel.modules.ui.vacatestu.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.vacatestu.VacateStuAskContract;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.VacateItemsBean;
import com.elterel.modules.presenter.vacatestu.VacateStuAskPresenter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VacateStuAskActivity extends BaseActivity<VacateStuAskPresenter>
        implements VacateStuAskContract.View,View.OnClickListener {

    /**
     * Thirty days in milliseconds: 1000*60*60*24*30 = 2,592,000,000, past the int range, so the
     * leading long literal keeps the whole product in long.
     */
    private static final long TIME_SPAN = 1000l*60*60*24*30;

    private LinearLayout mIdLLayoutItem;
    private TextView mIdTxtItem;

    private LinearLayout mIdLLayoutStartTime;
    private TextView mIdTxtStartTime;
    private LinearLayout mIdLLayoutEndTime;
    private TextView mIdTxtEndTime;

    private EditText mIdEdtContent;
    private Button mIdBtnSubmit;
    private RecyclerView mIdRvListChlid;

    /**
     * One picker serves both date rows; mStart decides which field a pick fills.
     */
    private TimePickerView pvCustomTime;
    //选择时间相关
    private long mStartTime;
    /**
     * Zero means the end date is not chosen yet, and the range checks then skip it.
     */
    private long mEndTime;
    /**
     * yyyy-MM-dd strings that publish sends; an empty or null value blocks submission.
     */
    private String mStartTimeTxt;
    private String mEndTimeTxt;
    /**
     * True when the picker was opened from the start-date row.
     */
    private boolean mStart;

    //选择请假事项相关
    private List<String> mItemsList = new ArrayList<>();
    /**
     * Same order as mItemsList, so mItemsIndex indexes both lists.
     */
    private List<VacateItemsBean> mVacateItemsList;
    /**
     * -1 means no item is chosen: publish refuses to submit, and the dialog opens with nothing
     * preselected.
     */
    private int mItemsIndex = -1;

    //选择的对象
    private ClassAndStuBean mSelectStu;
    private SelectStuClassAdapter mChildAdapter;


    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_vacate_stu_ask;
    }

    @Override
    protected void initEventAndData() {

        initView();
        setTitleBar();
        initChildRvList();
        initCustomTimePicker();

        // Both requests start at once; submitting only works after the items and a student have
        // arrived.
        mPresenter.getClassAndChildList();
        mPresenter.getVacateItems();
    }

    private void initView() {

        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);

        mIdLLayoutItem = (LinearLayout) findViewById(R.id.id_lLayout_item);
        mIdTxtItem = (TextView) findViewById(R.id.id_txt_item);

        mIdLLayoutStartTime = (LinearLayout) findViewById(R.id.id_lLayout_start_time);
        mIdTxtStartTime = (TextView) findViewById(R.id.id_txt_start_time);
        mIdLLayoutEndTime = (LinearLayout) findViewById(R.id.id_lLayout_end_time);
        mIdTxtEndTime = (TextView) findViewById(R.id.id_txt_end_time);

        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);

        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);

        mIdRvListChlid = (RecyclerView) findViewById(R.id.id_rv_list_chlid);


        mIdLLayoutItem.setOnClickListener(this);
        mIdLLayoutStartTime.setOnClickListener(this);
        mIdLLayoutEndTime.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_lLayout_item) {
            showItemsChoice();
        } else if (id == R.id.id_lLayout_start_time) {
            // mStart must be set before show so onTimeSelect writes the right field.
            mStart = true;
            pvCustomTime.show();
        } else if (id == R.id.id_lLayout_end_time) {
            mStart = false;
            pvCustomTime.show();
        } else if (id == R.id.id_btn_submit) {
            publish();
        }
    }

    private void publish(){
        // Dates and item are checked before the student, so missing fields give their own message
        // first.
        if (TextUtils.isEmpty(mStartTimeTxt)||
                TextUtils.isEmpty(mEndTimeTxt)||
                mItemsIndex<0){
            ToastUtil.show("请填写完整");
            return;
        }
        if (mSelectStu == null){
            ToastUtil.show("请选择请假的对象");
            return;
        }
        // The cast is needed because showProgressDialog takes an RxPresenter; onPublishSuccess
        // dismisses the dialog.
        showProgressDialog((RxPresenter) mPresenter);
        // The leave item is looked up by mItemsIndex in mVacateItemsList, which onVacateItems must
        // have filled.
        mPresenter.publish(mSelectStu,mIdEdtContent.getText().toString(),mVacateItemsList.get(mItemsIndex),mStartTimeTxt,mEndTimeTxt);
    }


    // 弹出选择器
    public void showItemsChoice() {
        new MaterialDialog.Builder(mActivity)
                .title("请假事项")
                .items(mItemsList)
                .itemsCallbackSingleChoice(mItemsIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        mIdTxtItem.setText(text);
                        mItemsIndex = which;
                        return true;
                    }
                })
                .positiveText("确定")
                .show();
    }

    private void initCustomTimePicker() {
        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // Example: with the end at day 10, a start at day 12 fails the first check and a
                // start at day -21 fails the second; exactly 30 days passes, since the check is a
                // strict greater-than.
                if (mStart) {
                    if (mEndTime != 0 && mEndTime<date.getTime()) {
                        ToastUtil.show("开始时间不能大于结束时间");
                    }else if(mEndTime != 0 && (mEndTime - date.getTime()) > TIME_SPAN){
                        ToastUtil.show("请假时间不能超过30天");
                    }else{
                        mStartTime = date.getTime();
                        mStartTimeTxt = df.format(date);
                        // The shown text uses slashes while the stored text keeps dashes for the
                        // presenter.
                        mIdTxtStartTime.setText(mStartTimeTxt.replace("-","/"));
                    }

                }else{
                    // Mirrors the start checks, with the start date as the fixed end of the range.
                    if (mStartTime != 0 && mStartTime>date.getTime()) {
                        ToastUtil.show("结束时间不能小于开始时间");
                    }else if(mStartTime != 0 && (date.getTime()-mStartTime) > TIME_SPAN){
                        ToastUtil.show("请假时间不能超过30天");
                    }else{
                        mEndTime = date.getTime();
                        mEndTimeTxt = df.format(date);
                        mIdTxtEndTime.setText(mEndTimeTxt.replace("-","/"));

                    }

                }

            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.leu_dialog_datepicker, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        v.setOnClickListener(null);
                        TextView tvConfirm = (TextView) v.findViewById(R.id.id_txt_confirm);
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the current wheel values to onTimeSelect before
                                // the picker closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    @Override
    public void onVacateItems(List<VacateItemsBean> beanList) {
        mVacateItemsList = beanList;
        // Names are appended in bean order, which keeps dialog indexes aligned with
        // mVacateItemsList.
        for (VacateItemsBean bean : mVacateItemsList) {
            mItemsList.add(bean.getName());
        }
    }

    @Override
    public void onPublishSuccess() {
        dismissProgressDialog();
        Intent intent = new Intent();
        // RESULT_OK makes the list screen reload through request code 200.
        setResult(RESULT_OK ,intent);
        mActivity.onBackPressed();
    }

    @Override
    public void setSelectList(List<ClassAndStuBean> stuList) {
        // A single student is selected automatically, so publish works without a tap.
        if (stuList.size() == 1){
            ClassAndStuBean bean = stuList.get(0);
            bean.setSelect(true);
            mSelectStu = bean;
        }

        mChildAdapter.setNewData(stuList);
    }


    private void initChildRvList() {
        mChildAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListChlid.setNestedScrollingEnabled(false);
        // Spacing is converted from dp to pixels for the 3-column grid.
        int space = DensityUtil.dip2px(mActivity, 15);
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), space, false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ClassAndStuBean> classAndStuBeanList = mChildAdapter.getData();
                ClassAndStuBean classAndStuBean = classAndStuBeanList.get(position);
                // Every item is cleared before the tapped one is marked, so only one is ever
                // selected.
                for (ClassAndStuBean bean : classAndStuBeanList) {
                    bean.setSelect(false);
                }
                classAndStuBean.setSelect(true);
                mSelectStu = classAndStuBean;
                // A full refresh redraws both the old and the new selection.
                mChildAdapter.notifyDataSetChanged();

            }
        });

        mIdRvListChlid.setAdapter(mChildAdapter);
    }


}
