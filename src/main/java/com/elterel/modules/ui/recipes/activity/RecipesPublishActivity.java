/*
 * Form for publishing a weekly recipe: the user picks a start date and an end date with one shared
 * date picker, adds up to nine images, and submits. Submit checks that all three are filled, shows
 * a progress dialog and asks the presenter to upload the images. uploadFileSuccess then publishes
 * with the uploaded URL, the school id from the launching intent and both date strings.
 * onPublishSucess closes the dialog, sets RESULT_OK and leaves the screen. mStart records which
 * date row opened the picker, so the single confirm callback knows which field it is setting.
 */
package com.elterel.modules.ui.recipes.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.recipes.RecipesPublishContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.RecipesListBean;
import com.elterel.modules.presenter.recipes.RecipesPublishPresenter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Describe: 每周食谱-发布食谱
 *
 */
public class RecipesPublishActivity extends BaseActivity<RecipesPublishPresenter> implements RecipesPublishContract.View,
        View.OnClickListener {

    private LinearLayout mIdLLayoutStartTime;
    private TextView mIdTxtStartTime;
    private LinearLayout mIdLLayoutEndTime;
    private TextView mIdTxtEndTime;
    private Button mIdBtnSubmit;
    private RecyclerView mIdRvListSelected;
    private TimePickerView pvCustomTime;
    /**
     * The list shown by the adapter; onActivityResult replaces it with the picker's result and
     * passes the new list to the adapter, so both point to the same data.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * Read from the launching intent; it stays null if the extra was not passed.
     */
    private String mSchSerID;
    /**
     * Set by onClick just before the picker is shown: true for the start row, false for the end
     * row.
     */
    private boolean mStart;
    /**
     * Date strings in yyyy-MM-dd form, sent to the presenter when publishing; an empty one blocks
     * submit.
     */
    private String mEndTimeTxt;
    private String mStartTimeTxt;
    /**
     * Selected times in milliseconds; zero means no date has been chosen yet, which turns off the
     * ordering check.
     */
    private long mEndTime;
    private long mStartTime;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_recipes_publish;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key matches the one RecipesMainActivity puts into the intent.
            mSchSerID = intent.getStringExtra("recipes_schserid");
        }

        initView();
        setTitleBar();
        initSelectedRvList();
        initCustomTimePicker();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdLLayoutStartTime = (LinearLayout) findViewById(R.id.id_lLayout_start_time);
        mIdTxtStartTime     = (TextView) findViewById(R.id.id_txt_start_time);
        mIdLLayoutEndTime   = (LinearLayout) findViewById(R.id.id_lLayout_end_time);
        mIdTxtEndTime       = (TextView) findViewById(R.id.id_txt_end_time);
        mIdBtnSubmit        = (Button) findViewById(R.id.id_btn_submit);
        mIdRvListSelected   = (RecyclerView) findViewById(R.id.id_rv_list_selected);

        mIdLLayoutStartTime.setOnClickListener(this);
        mIdLLayoutEndTime.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);
    }

    /**
     *  选择相册图片
     */
    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // The cap of nine matches maxSelectNum(9) on the gallery picker.
        mFileSelectedAdapter.setSelectMax(9);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no images selected, tapping an item opens no preview.
                if (selectList.size() > 0) {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The gallery opens with the current images already selected, so it returns the
                // full new set, which onActivityResult receives under CHOOSE_REQUEST.
                if (id == R.id.fiv) {
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isOriginalImageControl(true).maxSelectNum(9).compress(true).isGif(false)
                            .selectionMedia(selectList).forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        // Three columns with three dp of spacing, converted to pixels for the current screen
        // density.
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    /** 初始化时间选择器 */
    private void initCustomTimePicker() {

        // The picker opens on the current date.
        Calendar selectedDate = Calendar.getInstance();
        // 起始时间
        Calendar startDate = Calendar.getInstance();
        // 结束日期
        Calendar endDate = Calendar.getInstance();

        // Calendar months are zero-based, so the middle argument counts from zero; these two
        // calendars bound the picker's range.
        startDate.set(2014, 1, 23);
        endDate.set(2027, 2, 28);

        //时间选择器
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is stored in yyyy-MM-dd form but shown with slashes instead of dashes.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                if (mStart) {
                    // Example: if the end is already 1000 ms and the picked start is 2000 ms, the
                    // toast is shown and the start is left unchanged. With no end chosen yet, any
                    // start date is accepted.
                    if (mEndTime != 0 && mEndTime < date.getTime()) {
                        ToastUtil.show("开始时间不能大于结束时间");
                    } else {
                        mStartTime = date.getTime();
                        mStartTimeTxt = df.format(date);
                        mIdTxtStartTime.setText(mStartTimeTxt.replace("-", "/"));
                    }
                } else {
                    // The same check in the other direction: an end date earlier than a chosen
                    // start is rejected and the old end is kept.
                    if (mStartTime != 0 && mStartTime > date.getTime()) {
                        ToastUtil.show("结束时间不能小于开始时间");
                    } else {
                        mEndTime = date.getTime();
                        mEndTimeTxt = df.format(date);
                        mIdTxtEndTime.setText(mEndTimeTxt.replace("-", "/"));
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
                        final TextView tvConfirm = (TextView) v.findViewById(R.id.id_txt_confirm);
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel's current date to onTimeSelect, and
                                // then the picker closes.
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
    public void uploadFileSuccess(String fileUrl, String wide, String height) {
        // The width and height are not used; the single file URL is published with the school id
        // and both date strings.
        mPresenter.publish(fileUrl, mSchSerID, mStartTimeTxt, mEndTimeTxt);
    }

    @Override
    public void onPublishSucess(List<RecipesListBean> list) {
        // Closes the progress dialog opened in publish; the returned list is not used.
        dismissProgressDialog();
        Intent intent = new Intent();
        // RESULT_OK makes RecipesMainActivity reload its current selection on return.
        setResult(RESULT_OK,intent);
        mActivity.onBackPressed();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_lLayout_start_time) {
            mStart = true;
            pvCustomTime.show();
        } else if (id == R.id.id_lLayout_end_time) {
            mStart = false;
            pvCustomTime.show();
        } else if (id == R.id.id_btn_submit) {
            publish();
        }
    }

    private void publish() {
        // Both dates and at least one image are required; otherwise a toast is shown and nothing
        // is sent.
        if (TextUtils.isEmpty(mStartTimeTxt) || TextUtils.isEmpty(mEndTimeTxt) || selectList.size() == 0) {
            ToastUtil.show("请填写完整");
        }else {
            // The dialog is tied to the presenter cast as RxPresenter, and the upload result comes
            // back through uploadFileSuccess.
            showProgressDialog((RxPresenter) mPresenter);
            mPresenter.uploadFile(selectList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code leaves the current selection unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            mFileSelectedAdapter.setNewData(selectList);
        }
    }
}
