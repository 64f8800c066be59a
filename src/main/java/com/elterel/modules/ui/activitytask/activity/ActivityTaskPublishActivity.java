/*
 * Screen for publishing an activity or a task to chosen classes, with text, up to nine images, an
 * optional end time, a visibility toggle and an SMS option. On start it reads the module type from
 * the intent, wires the views and both grids, builds the end-time picker, and asks the presenter
 * for classes, which arrive through setSelectList. Submitting checks the input and then either
 * publishes at once or uploads the images first; uploadFileSuccess then completes the publish with
 * the uploaded file data. onPublishSucess returns RESULT_OK and closes the screen.
 */
package com.elterel.modules.ui.activitytask.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskPublishContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskPublishPresenter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityTaskPublishActivity extends BaseActivity<ActivityTaskPublishPresenter> implements
        ActivityTaskPublishContract.View, View.OnClickListener {

    private EditText mIdEdtContent;
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private LinearLayout mIdLLayoutEndTime;
    private ToggleButton mIdBtnToggle;
    private TextView mIdTxtEndTime;
    private Button mIdBtnSubmit;
    private TextView mIdTxtPrefixToggle;
    private TextView mIdTxtPrefixEndTime;
    /**
     * Holds the classes chosen at submit time. publish() fills it and uploadFileSuccess reads it
     * again, so its contents must stay the same while an upload is running.
     */
    private List<ClassAndStuBean> mSelectClassBeanList = new ArrayList<>();
    private SelectStuClassAdapter mClassAdapter;
    /**
     * A value of "1" selects the activity wording. Any other value, including null, selects the
     * task wording. The value is passed unchanged to every presenter call.
     */
    private String mModuleType;
    private TimePickerView pvCustomTime;
    /**
     * Holds the end time as yyyy-MM-dd HH:mm. It is empty when no end time was picked or
     * "unlimited" was chosen, and it is sent to publish as-is.
     */
    private String mEndTime = "";
    private LinearLayout mIdLLayoutBottom;
    private CheckBox mIdChkMsg;
    private LinearLayout mIdLLayoutMsm;
    private RecyclerView mIdRvListSelected;

    /**
     * Each gallery result replaces this list. The list is also passed back to the gallery so
     * earlier picks stay checked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private FileSelectedAdapter mFileSelectedAdapter;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_publish;
    }

    @Override
    protected void initEventAndData() {
        // Read before initView, because initMTypesView uses it to pick the labels.
        mModuleType = getIntent().getStringExtra("activity_task_module_type");
        initView();
        setTitleBar();
        initClassRvList();
        initSelectedRvList();
        initCustomTimePicker();
        // Runs last because its result lands in setSelectList, which needs mClassAdapter from
        // initClassRvList.
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdEdtContent = findViewById(R.id.id_edt_content);
        mIdLLayoutClass = findViewById(R.id.id_lLayout_class);
        mIdRvListClass = findViewById(R.id.id_rv_list_class);
        mIdLLayoutEndTime = findViewById(R.id.id_lLayout_end_time);
        mIdBtnToggle = findViewById(R.id.id_btn_toggle);
        mIdTxtEndTime = findViewById(R.id.id_txt_end_time);
        mIdBtnSubmit = findViewById(R.id.id_btn_submit);
        mIdTxtPrefixToggle = findViewById(R.id.id_txt_prefix_toggle);
        mIdTxtPrefixEndTime = findViewById(R.id.id_txt_prefix_end_time);
        mIdLLayoutBottom = findViewById(R.id.id_lLayout_bottom);
        mIdChkMsg = findViewById(R.id.id_chk_msg);
        mIdLLayoutMsm = findViewById(R.id.id_lLayout_msm);
        mIdRvListSelected = findViewById(R.id.id_rv_list_selected);

        // 根据type设置显示内容
        initMTypesView();
        mIdLLayoutEndTime.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);
    }

    private void initMTypesView() {
        // Putting the constant first means a missing extra (null) falls to the task branch instead
        // of throwing.
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("发布活动");
            mIdEdtContent.setHint("请输入活动内容");
            mIdTxtPrefixToggle.setText("活动成果相互可见");
            mIdTxtPrefixEndTime.setText("活动结束时间");
        } else {
            mIdTitlebar.setTitleText("发布任务");
            mIdEdtContent.setHint("请输入任务内容");
            mIdTxtPrefixToggle.setText("发言内容相互可见");
            mIdTxtPrefixEndTime.setText("任务结束时间");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current images untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 is the request code passed to forResult in the gallery launcher below.
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mFileSelectedAdapter.setNewData(selectList);
                    break;
            }
        }
    }

    // 只有图片上传处理
    private void publish() {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        // Either text or at least one image is enough. Whitespace-only text counts as empty
        // because of trim().
        if (StringUtils.isEmpty(content) && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        }
        // The list is rebuilt from the beans' select flags on every submit, so class changes
        // between attempts are picked up.
        mSelectClassBeanList.clear();
        for (ClassAndStuBean classAndStuBean : mClassAdapter.getData()) {
            if (classAndStuBean.isSelect()) {
                mSelectClassBeanList.add(classAndStuBean);
            }
        }
        if (mSelectClassBeanList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }

        // The dialog stays up through any upload until onPublishSucess dismisses it.
        showProgressDialog((RxPresenter) mPresenter);
        if (selectList.size() == 0) {
            String isPopular = mIdBtnToggle.isChecked() ? "1" : "0";
            // Empty file URL, width and height mark a text-only publish. The toggle maps to "1"
            // when checked and "0" otherwise.
            mPresenter.publish(mIdChkMsg.isChecked(), mSelectClassBeanList, content, "", "", "", mEndTime, isPopular, mModuleType);
        } else {
            // The publish is deferred until the presenter calls uploadFileSuccess.
            mPresenter.uploadFile(selectList, mModuleType);
        }
    }

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // Nine matches maxSelectNum in the gallery launcher.
        mFileSelectedAdapter.setSelectMax(9);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the preview at the tapped image, but only when images exist.
                if (selectList.size() > 0) {
                    // 预览图片 外部预览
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
                // Only the child with id fiv opens the gallery. Taps on other children do nothing
                // here.
                if (view.getId() == R.id.fiv) {
                    // Opens an image-only gallery in portrait, with the original-image option and
                    // compression, no GIFs and at most nine picks. The current list is
                    // preselected, and the result returns to onActivityResult with code 188.
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isOriginalImageControl(true)
                            .maxSelectNum(9)
                            .compress(true)
                            .isGif(false)
                            .selectionMedia(selectList)
                            .forResult(188);
                }
            }
        });
        // Three columns, with 3dp spacing converted to pixels by dip2px.
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil
                .dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3),
                false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);

    }

    private void initClassRvList() {
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil
                .dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15),
                false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The select flag lives on the bean itself, which publish() later reads to build
                // the selection.
                ClassAndStuBean classAndStuBean = mClassAdapter.getData().get(position);
                if (classAndStuBean.isSelect()) {
                    classAndStuBean.setSelect(false);
                } else {
                    classAndStuBean.setSelect(true);
                }
                // Redraws only the tapped cell.
                mClassAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    private void initCustomTimePicker() {
        // 结束时间设置
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 8 - 1 is August. This sets the latest date the picker
        // allows.
        endDate.set(2100, 8 - 1, 28);

        //时间选择器 //自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Picking a time earlier than the reference keeps the previous mEndTime and label.
                if (date.getTime() < selectedDate.getTimeInMillis()) {
                    ToastUtil.show("结束时间不能早于当前时间");
                } else {
                    mEndTime = df.format(date);
                    // The label swaps dashes for slashes (yyyy/MM/dd HH:mm), while mEndTime keeps
                    // the dashed form for the presenter.
                    mIdTxtEndTime.setText(mEndTime.replace("-", "/"));
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(selectedDate, endDate)
                .setLayoutRes(R.layout.leu_dialog_datepicker_unlimited, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        v.setOnClickListener(null);
                        TextView idTxtConfirm = v.findViewById(R.id.id_txt_confirm);
                        TextView idTxtUnlimited = v.findViewById(R.id.id_txt_unlimited);
                        idTxtConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the chosen date to onTimeSelect, so validation
                                // runs before the dialog closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                        idTxtUnlimited.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing mEndTime is how "no time limit" reaches publish.
                                mEndTime = "";
                                mIdTxtEndTime.setText("不限时");
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    @Override
    public void onPublishSucess(List<ActivityTaskListBean.ResultBean> classStuBean) {
        // The returned list is not used; only the success result is passed back.
        dismissProgressDialog();
        Intent intent = new Intent();
        // The intent carries no extras, so the caller only learns RESULT_OK.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void setSelectList(List<ClassAndStuBean> teaList) {
        // A lone class is preselected so the user does not need to tap it.
        if (teaList.size() == 1) {
            ClassAndStuBean singleClass = teaList.get(0);
            singleClass.setSelect(true);
        }
        // SMS availability is checked using only the first class's schSerID. An empty list skips
        // the check, so setSmsVisibility is not called.
        if (teaList.size() != 0) {
            ClassAndStuBean classAndStuBean = teaList.get(0);
            mPresenter.isOpenSms(classAndStuBean.getSchSerID(), mModuleType);
        }
        // Set after the flags so the preselection shows on first draw.
        mClassAdapter.setNewData(teaList);
    }

    @Override
    public void uploadFileSuccess(String fileUrl, String wide, String height) {
        // The text is read again here, so edits made during the upload are included.
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String isPopular = mIdBtnToggle.isChecked() ? "1" : "0";
        // Reuses the selection built by the publish() call that started the upload.
        mPresenter.publish(mIdChkMsg.isChecked(), mSelectClassBeanList, content, fileUrl, wide, height, mEndTime, isPopular, mModuleType);
    }

    @Override
    public void setSmsVisibility(boolean isOpen) {
        // GONE removes the SMS row from the layout, but publish still reads the checkbox state.
        mIdLLayoutMsm.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Handles the two views given this listener in initView.
        int id = v.getId();
        if (id == R.id.id_btn_submit) {
            publish();
        } else if (id == R.id.id_lLayout_end_time) {
            pvCustomTime.show();
        }
    }

}
