/*
 * Lets the user create a new work-plan entry or edit an existing one: content, start and end times
 * in either all-day (date only) or timed form, a reminder time, a category tag, participants, a
 * place and up to nine images. initEventAndData binds the views, builds the three time pickers and
 * the image grid, and fills the fields from an intent bean (edit) or a default date (new). It then
 * asks the presenter for the tag labels, which come back through onGetWorkPlanType. The start, end
 * and reminder texts and their millisecond mirrors are shared state, kept in step by toggleAllDay
 * and the picker callbacks. On submit, publish validates the form and either saves at once or
 * uploads new local images first, in which case uploadFileSuccess finishes the save and
 * onPublishSucess returns RESULT_OK.
 */
package com.elterel.modules.ui.workarrange.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.workarrange.WorkArrangePublishContract;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.presenter.workarrange.WorkArrangePublishPresenter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.MyUtil;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the View side of the contract. The injected presenter does the network work and reports
 * back through onPublishSucess, uploadFileSuccess and onGetWorkPlanType, while this class also
 * handles its own clicks.
 */
public class WorkArrangePublishActivity extends BaseActivity<WorkArrangePublishPresenter> implements
        WorkArrangePublishContract.View, View.OnClickListener {

    private EditText mIdEdtContent;
    private EditText mIdEdtAddress;
    private ToggleButton mIdBtnToggleAllDay;

    private TextView mIdTxtAllDay;
    private TextView mIdTxtBeginTimeTag;
    private TextView mIdTxtEndTimeTag;
    private TextView mIdTxtBeginTime;
    private TextView mIdTxtEndTime;
    private TextView mIdTxtRemindTime;
    private TextView mIdTxtTag;
    private TextView mIdTxtTagRemark;
    private TextView mIdTxtParticipant;
    private LinearLayout mIdLLayoutTimeBegin;
    private LinearLayout mIdLLayoutTimeEnd;

    private Button mIdBtnSubmit;
    private RadioGroup mIdGroupTag;
    private RadioButton mIdRbtnPersonage;
    private RadioButton mIdRbtnDepartment;
    private RadioButton mIdRbtnSchool;

    private RelativeLayout mIdRLayoutRemindTime;
    private RelativeLayout mIdRLayoutParticipant;

    private RecyclerView mIdRvListSelected;
    private FileSelectedAdapter mFileSelectedAdapter;

    /**
     * pvRemind picks a date and a minute for the reminder, pvTimeLong picks timed start and end
     * values, and pvTimeShort picks dates only in all-day mode.
     */
    private TimePickerView pvRemind;
    private TimePickerView pvTimeLong;
    private TimePickerView pvTimeShort;

    /**
     * mLongSdf yields 16-character "yyyy-MM-dd HH:mm" strings and mShortSdf 10-character dates;
     * toggleAllDay relies on the first 10 characters of a long value being its date.
     */
    private SimpleDateFormat mShortSdf;
    private SimpleDateFormat mLongSdf;

    /**
     * Set only when an existing bean was passed in; a non-empty value routes saves to
     * updateWorkPlan instead of publish.
     */
    private String mPlanId;
    /**
     * Millisecond forms of the chosen start and end. Zero means not chosen yet, and the picker
     * callbacks then skip the ordering check against it.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Text forms sent to the presenter; start and end are dates or date-times depending on
     * mIsAllDay, and the reminder may hold the no-reminder marker string.
     */
    private String mStartTimeTxt;
    private String mEndTimeTxt;
    private String mRemindTimeTxt;
    private boolean mIsAllDay = false;
    /**
     * Set by showStartTimePicker or showEndTimePicker before a picker opens; the shared long and
     * short callbacks read it to know which field to update.
     */
    private boolean mIsStart;
    /**
     * Holds the label text of the chosen tag, not a view id, so onGetWorkPlanType matches it by
     * text.
     */
    private String mWorkType;
    /**
     * Participant names and ids as returned by the selection screen, passed unchanged to the
     * presenter.
     */
    private String mParticipantNames = "";
    private String mParticipantIds = "";

    /**
     * Remote images already stored for the plan, gathered in publish and reused by
     * uploadFileSuccess to build the combined image list.
     */
    private ArrayList<String> mHttpUrls = new ArrayList<>();
    /**
     * The list handed to the image adapter; onActivityResult appends picked images to it and then
     * notifies the adapter.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_arrange_publish;
    }

    /**
     * Views are bound first because every later step uses them. The image adapter must exist
     * before initData, which adds the stored images to it. The toggle listener is attached after
     * initData, so the setChecked call there does not fire it; initData calls toggleAllDay itself
     * instead.
     */
    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();

        initLongTimePicker();
        initShortTimePicker();
        initRemindTimePicker();

        //初始化图片列表
        initSelectedRvList();

        initData();

        mIdBtnSubmit.setOnClickListener(this);

        mIdBtnToggleAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleAllDay(isChecked);
            }
        });

        // Requested last so the returned labels can check the radio button that matches a
        // mWorkType set by initData.
        mPresenter.getWorkPlanType();
    }

    /**
     * Binds every view and routes the time, reminder, participant and submit rows to onClick.
     */
    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdTxtAllDay = (TextView) findViewById(R.id.id_txt_all_day);
        mIdBtnToggleAllDay = (ToggleButton) findViewById(R.id.id_btn_toggle_all_day);

        mIdLLayoutTimeBegin = (LinearLayout) findViewById(R.id.id_lLayout_time_begin);
        mIdTxtBeginTimeTag = (TextView) findViewById(R.id.id_txt_begin_time_tag);
        mIdTxtBeginTime = (TextView) findViewById(R.id.id_txt_begin_time);

        mIdLLayoutTimeEnd = (LinearLayout) findViewById(R.id.id_lLayout_time_end);
        mIdTxtEndTimeTag = (TextView) findViewById(R.id.id_txt_end_time_tag);
        mIdTxtEndTime = (TextView) findViewById(R.id.id_txt_end_time);

        mIdRLayoutRemindTime = (RelativeLayout) findViewById(R.id.id_rLayout_remind_time);
        mIdTxtRemindTime = (TextView) findViewById(R.id.id_txt_remind_time);

        mIdTxtTag = (TextView) findViewById(R.id.id_txt_tag);
        mIdGroupTag = (RadioGroup) findViewById(R.id.id_group_tag);
        mIdRbtnPersonage = (RadioButton) findViewById(R.id.id_rbtn_personage);
        mIdRbtnDepartment = (RadioButton) findViewById(R.id.id_rbtn_department);
        mIdRbtnSchool = (RadioButton) findViewById(R.id.id_rbtn_school);
        mIdTxtTagRemark = (TextView) findViewById(R.id.id_txt_tag_remark);

        mIdTxtParticipant = (TextView) findViewById(R.id.id_txt_participant);
        mIdEdtAddress = (EditText) findViewById(R.id.id_edt_address);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdRLayoutParticipant = (RelativeLayout) findViewById(R.id.id_rLayout_participant);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);

        mIdLLayoutTimeBegin.setOnClickListener(this);
        mIdLLayoutTimeEnd.setOnClickListener(this);
        mIdRLayoutRemindTime.setOnClickListener(this);
        mIdRLayoutParticipant.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);

        // mWorkType takes the text currently shown on the checked button, so the labels set in
        // onGetWorkPlanType are what gets sent.
        mIdGroupTag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.id_rbtn_personage) // 个人安排
                {
                    mWorkType = String.valueOf(mIdRbtnPersonage.getText());
                } else if (checkedId == R.id.id_rbtn_department) // 部门安排
                {
                    mWorkType = String.valueOf(mIdRbtnDepartment.getText());
                } else if (checkedId == R.id.id_rbtn_school) // 校安排
                {
                    mWorkType = String.valueOf(mIdRbtnSchool.getText());
                }
            }
        });
    }

    /**
     * Builds a three-column grid of up to nine images with 3dp spacing.
     */
    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        mFileSelectedAdapter.setSelectMax(9);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an image opens a full-screen preview of the whole list starting at that
                // position.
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
                // The child with id fiv opens the gallery for images only. The limit is what is
                // left of nine: with 4 already chosen, up to 5 more can be picked. The result
                // arrives in onActivityResult under request code 188.
                if (view.getId() == R.id.fiv) {
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isOriginalImageControl(true)
                            .maxSelectNum(9 - selectList.size())
                            .compress(true)
                            .isGif(false)
                            .forResult(188);
                }
            }
        });
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    /**
     * Creates both date formats before anything parses with them, then fills the form for either
     * editing or creating.
     */
    private void initData() {
        mLongSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mShortSdf = new SimpleDateFormat("yyyy-MM-dd");

        Intent intent = getIntent();
        // The extra is compared against mShortSdf output, so it is expected in yyyy-MM-dd form.
        String delfautDate = intent.getStringExtra("work_arrange_date");
        WorkPlanBean workPlanBean = intent.getParcelableExtra("work_arrange_bean");
        if (workPlanBean != null) {
            mPlanId = String.valueOf(workPlanBean.getId());
            mStartTimeTxt = workPlanBean.getStartDate();
            mEndTimeTxt = workPlanBean.getEndDate();
            mRemindTimeTxt = workPlanBean.getRemindTime();

            // "1" marks a whole-day plan. The toggle's listener is not attached yet, so
            // toggleAllDay is called directly to convert the texts and fill the millisecond
            // values.
            boolean isWholeDay = TextUtils.equals("1", workPlanBean.getIsWholeDay());
            mIdBtnToggleAllDay.setChecked(isWholeDay);
            toggleAllDay(isWholeDay);

            mWorkType = workPlanBean.getWorkType();

            mParticipantNames = workPlanBean.getMemberNames();
            mParticipantIds = workPlanBean.getMemberIds();
            mIdTxtParticipant.setText(TextUtils.isEmpty(mParticipantNames) ?
                    "参与者将收到日程提醒" : mParticipantNames);
            mIdEdtAddress.setText(workPlanBean.getPlace());
            mIdEdtContent.setText(workPlanBean.getContent());

            // Stored image URLs are "|"-separated. Each becomes a LocalMedia marked compressed,
            // with path and compress path both set to the URL; publish later tells these apart
            // from new files by the "http" they contain.
            String[] imageList = StringUtils.split(workPlanBean.getUrls(), '|');
            ArrayList<LocalMedia> photos = new ArrayList<>();
            for (String image : imageList) {
                LocalMedia media = new LocalMedia();
                media.setCompressed(true);
                media.setPath(image);
                media.setCompressPath(image);
                photos.add(media);
            }
            mFileSelectedAdapter.addData(photos);
        } else {
            // New plan: with no date extra, or when it equals today, the start is the current
            // minute; any other date starts at 09:00 on that day. The end stays null, which
            // toggleAllDay and showEndTimePicker check for.
            Date nowDate = new Date();
            if (TextUtils.isEmpty(delfautDate)) {
                mStartTimeTxt = mLongSdf.format(nowDate);
            } else {
                if (TextUtils.equals(delfautDate, mShortSdf.format(nowDate))) {
                    mStartTimeTxt = mLongSdf.format(nowDate);
                } else {
                    mStartTimeTxt = delfautDate + " 09:00";
                }
            }
            // The reminder defaults to the start time.
            mRemindTimeTxt = mStartTimeTxt;
            toggleAllDay(false);
        }

        mIdTxtRemindTime.setText(mRemindTimeTxt);
    }

    /**
     * Timed picker. The start must lie strictly before the end and the end strictly after the
     * start, with the check skipped while the other side is still zero. A new start also resets
     * the reminder to that start.
     */
    private void initLongTimePicker() {
        pvTimeLong = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (mIsStart) {
                    if (mEndTime != 0 && mEndTime <= date.getTime()) {
                        ToastUtil.show("开始时间不能大于等于结束时间");
                    } else {
                        mStartTime = date.getTime();
                        mStartTimeTxt = mLongSdf.format(date);
                        mIdTxtBeginTime.setText(mStartTimeTxt);

                        mRemindTimeTxt = mStartTimeTxt;
                        mIdTxtRemindTime.setText(mRemindTimeTxt);
                    }
                } else {
                    if (mStartTime != 0 && mStartTime >= date.getTime()) {
                        ToastUtil.show("结束时间不能小于等于开始时间");
                    } else {
                        mEndTime = date.getTime();
                        mEndTimeTxt = mLongSdf.format(date);
                        mIdTxtEndTime.setText(mEndTimeTxt);
                    }
                }
            }
        })
                //年月日时分秒 的顺序
                .setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitColor(R.color.leu_colorAccent)
                .setCancelColor(R.color.leu_colorAccent)
                .build();
    }

    /**
     * Date-only picker. Equal dates are allowed, so a single-day whole-day plan can start and end
     * on the same date. A new start sets the reminder to that day at 09:00.
     */
    private void initShortTimePicker() {
        pvTimeShort = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (mIsStart) {
                    if (mEndTime != 0 && mEndTime < date.getTime()) {
                        ToastUtil.show("开始时间不能大于结束时间");
                    } else {
                        mStartTime = date.getTime();
                        mStartTimeTxt = mShortSdf.format(date);
                        mIdTxtBeginTime.setText(mStartTimeTxt);

                        mRemindTimeTxt = mStartTimeTxt + " 09:00";
                        mIdTxtRemindTime.setText(mRemindTimeTxt);
                    }
                } else {
                    if (mStartTime != 0 && mStartTime > date.getTime()) {
                        ToastUtil.show("结束时间不能小于开始时间");
                    } else {
                        mEndTime = date.getTime();
                        mEndTimeTxt = mShortSdf.format(date);
                        mIdTxtEndTime.setText(mEndTimeTxt);
                    }
                }
            }
        })
                //年月日时分秒 的顺序
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitColor(R.color.leu_colorAccent)
                .setCancelColor(R.color.leu_colorAccent)
                .build();
    }

    /**
     * Reminder picker with a custom layout that has its own confirm and no-reminder buttons
     * instead of the default ones.
     */
    private void initRemindTimePicker() {
        pvRemind = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                mRemindTimeTxt = mLongSdf.format(date);
                mIdTxtRemindTime.setText(mRemindTimeTxt);
            }
        })
                .setLayoutRes(R.layout.leu_dialog_datepicker_remind, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        v.setOnClickListener(null);
                        TextView idTxtConfirm = (TextView) v.findViewById(R.id.id_txt_confirm);
                        TextView idTxtNotRemind = (TextView) v.findViewById(R.id.id_txt_not_remind);

                        idTxtConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current date to the
                                // OnTimeSelectListener above, which stores and shows it, and then
                                // the dialog closes.
                                pvRemind.returnData();
                                pvRemind.dismiss();
                            }
                        });

                        idTxtNotRemind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The marker text itself becomes the reminder value sent to the
                                // presenter; showRemindTimePicker treats it like an empty
                                // reminder.
                                mRemindTimeTxt = "不提醒";
                                mIdTxtRemindTime.setText("不提醒");
                                pvRemind.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();

    }

    /**
     * Reads the form, validates it and starts the save, choosing between a direct save and an
     * upload first.
     */
    private void publish() {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String address = mIdEdtAddress.getText().toString().trim();

        String isWholeDay;
        if (mIsAllDay) {
            isWholeDay = "1";
        } else {
            isWholeDay = "0";
        }

        // Checks run in order (content, end time, tag) and only the first failure is shown; the
        // start time is not checked because initData always gives it a value.
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("请填写安排内容");
        } else if (StringUtils.isEmpty(mEndTimeTxt)) {
            ToastUtil.show("请设置结束时间");
        } else if (StringUtils.isEmpty(mWorkType)) {
            ToastUtil.show("请选择标签");
        } else {
            // Dismissing this dialog, by the user or otherwise, calls cancelUpload on the
            // presenter.
            showProgressDialog(mPresenter);
            // With no images the plan is saved at once with an empty image string, updated when
            // mPlanId is set and published otherwise.
            if (selectList.size() == 0) {
                if (!TextUtils.isEmpty(mPlanId)) {
                    mPresenter.updateWorkPlan(mPlanId, content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt,
                            mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, "");
                } else {
                    mPresenter.publish(content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt,
                            mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, "");
                }
            } else {
                // Cleared so that repeated submits do not pile up the same remote URLs.
                mHttpUrls.clear();
                ArrayList<String> fileUrls = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    String url = MyUtil.getLocalMediaPath(media);
                    // Any path containing "http" counts as an image already on the server and is
                    // kept rather than uploaded.
                    if (!url.contains("http")) // 排除已有的网络图片，只上传新的图片
                    {
                        fileUrls.add(url);
                    } else {
                        mHttpUrls.add(url);
                    }
                }
                // New local files go through uploadFileSuccess after the upload; if every image is
                // already remote, their URLs are joined with "|" and the plan is updated directly.
                if (fileUrls.size() > 0) {
                    mPresenter.uploadFile(fileUrls);
                } else {
                    StringBuilder imgUrl = new StringBuilder();
                    for (String url : mHttpUrls) {
                        StringUtils.addStringWithDivision(imgUrl, "|", url);
                    }
                    mPresenter.updateWorkPlan(mPlanId, content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt,
                            mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, imgUrl.toString());
                }
            }
        }
    }

    /**
     * Switches the start and end texts between date and date-time form and reparses them into
     * milliseconds. Going to all-day cuts a 16-character value to its first 10 characters. Going
     * back appends " 09:00" to a date-only start and " 10:00" to a date-only end, so a whole-day
     * plan becomes a one-hour 09:00–10:00 slot. mStartTimeTxt must be non-null on entry.
     */
    private void toggleAllDay(boolean isChecked) {
        mIsAllDay = isChecked;
        Date date;
        if (isChecked) {
            mIdTxtBeginTimeTag.setText("开始日期");
            mIdTxtEndTimeTag.setText("结束日期");

            mStartTimeTxt = mStartTimeTxt.substring(0, 10);
            mIdTxtBeginTime.setText(mStartTimeTxt);
            try {
                date = mShortSdf.parse(mStartTimeTxt);
                mStartTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The end is still null for a new plan until the user picks one, so it is skipped
            // then.
            if (mEndTimeTxt != null) {
                mEndTimeTxt = mEndTimeTxt.substring(0, 10);
                mIdTxtEndTime.setText(mEndTimeTxt);
                try {
                    date = mShortSdf.parse(mEndTimeTxt);
                    mEndTime = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else {
            mIdTxtBeginTimeTag.setText("开始时间");
            mIdTxtEndTimeTag.setText("结束时间");
            if (mStartTimeTxt.length() <= 10) {
                mStartTimeTxt += " 09:00";
            }
            mIdTxtBeginTime.setText(mStartTimeTxt);
            try {
                date = mLongSdf.parse(mStartTimeTxt);
                mStartTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (mEndTimeTxt != null) {
                if (mEndTimeTxt.length() <= 10) {
                    mEndTimeTxt += " 10:00";
                }
                mIdTxtEndTime.setText(mEndTimeTxt);
                try {
                    date = mLongSdf.parse(mEndTimeTxt);
                    mEndTime = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows an indeterminate progress dialog whose dismissal asks the presenter to cancel any
     * upload in progress.
     */
    protected void showProgressDialog(final WorkArrangePublishPresenter presenter) {
        mProgressDialog = new MaterialDialog.Builder(this)
                .content(R.string.leu_dialog_progress)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        presenter.cancelUpload();
                    }
                }).show();
    }

    /**
     * Closes the dialog, returns RESULT_OK to the caller and leaves the screen.
     */
    @Override
    public void onPublishSucess() {
        dismissProgressDialog();
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }

    /**
     * Finishes the save after new images are uploaded, with fileUrl being the upload result.
     * Content, place and the whole-day flag are read again from the views.
     */
    @Override
    public void uploadFileSuccess(String fileUrl) {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String address = mIdEdtAddress.getText().toString().trim();

        String isWholeDay;
        if (mIdBtnToggleAllDay.isChecked()) {
            isWholeDay = "1";
        } else {
            isWholeDay = "0";
        }

        // When editing, the kept remote URLs come first and the newly uploaded ones are appended
        // after them; a new plan sends fileUrl as it is.
        if (!TextUtils.isEmpty(mPlanId)) {
            StringBuilder imgUrl = new StringBuilder();
            for (String url : mHttpUrls) {
                StringUtils.addStringWithDivision(imgUrl, "|", url);
            }
            if (!TextUtils.isEmpty(fileUrl)) {
                StringUtils.addStringWithDivision(imgUrl, "|", fileUrl);
            }

            mPresenter.updateWorkPlan(mPlanId, content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt,
                    mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, imgUrl.toString());
        } else {
            mPresenter.publish(content, mStartTimeTxt, mEndTimeTxt, mRemindTimeTxt,
                    mWorkType, address, mParticipantIds, mParticipantNames, isWholeDay, fileUrl);
        }
    }

    /**
     * Expects at least three labels in order: personal, department, then a third whose text picks
     * the explanatory remark, or hides it for any other label.
     */
    @Override
    public void onGetWorkPlanType(List<String> stringList) {
        mIdRbtnPersonage.setText(stringList.get(0));
        mIdRbtnDepartment.setText(stringList.get(1));
        mIdRbtnSchool.setText(stringList.get(2));

        if (TextUtils.equals("学校安排", stringList.get(2))) {
            mIdTxtTagRemark.setVisibility(View.VISIBLE);
            mIdTxtTagRemark.setText("(学校安排所有人都能看到，部门安排只有本部门的可以看到)");
        } else if (TextUtils.equals("局安排", stringList.get(2))) {
            mIdTxtTagRemark.setVisibility(View.VISIBLE);
            mIdTxtTagRemark.setText("(局安排所有教育局的人都能看到，部门安排只有本部门的可以看到)");
        } else {
            mIdTxtTagRemark.setVisibility(View.GONE);
        }
        // A new plan defaults to the first label without checking a button. An edited plan checks
        // the button for its stored type; any type other than the two fixed labels checks the
        // third button. Checking fires the group listener, which sets mWorkType again from that
        // button's text.
        if (TextUtils.isEmpty(mWorkType)) {
            mWorkType = stringList.get(0);
        } else {
            if (TextUtils.equals("个人安排", mWorkType)) {
                mIdRbtnPersonage.setChecked(true);
            } else if (TextUtils.equals("部门安排", mWorkType)) {
                mIdRbtnDepartment.setChecked(true);
            } else {
                mIdRbtnSchool.setChecked(true);
            }
        }
    }

    /**
     * Request 188 appends the picked images to the grid, and request 103 takes the chosen
     * participants from the selection screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(list);
                mFileSelectedAdapter.notifyDataSetChanged();
            } else if (requestCode == 103) {
                // These extra keys must match the ones the participant selection screen sets on
                // its result.
                String publishNames = data.getStringExtra("work_arrange_select_person_name");
                String publishIds = data.getStringExtra("work_arrange_select_person_id");
                mIdTxtParticipant.setText(TextUtils.isEmpty(publishNames) ?
                        "参与者将收到日程提醒" : publishNames);
                mParticipantNames = String.valueOf(publishNames);
                mParticipantIds = String.valueOf(publishIds);
            }
        }

    }

    /**
     * Opens the matching picker for the end, seeded with the current end, or with the start while
     * no end has been chosen, parsed in the format of the current mode.
     */
    private void showEndTimePicker() {
        mIsStart = false;
        Calendar startTime = Calendar.getInstance();
        try {
            Date date;
            if (mIsAllDay) {
                if (mEndTimeTxt == null) {
                    date = mShortSdf.parse(mStartTimeTxt);
                } else {
                    date = mShortSdf.parse(mEndTimeTxt);
                }
                startTime.setTime(date);
                pvTimeShort.setDate(startTime);
                pvTimeShort.show();
            } else {
                if (mEndTimeTxt == null) {
                    date = mLongSdf.parse(mStartTimeTxt);
                } else {
                    date = mLongSdf.parse(mEndTimeTxt);
                }
                startTime.setTime(date);
                pvTimeLong.setDate(startTime);
                pvTimeLong.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the matching picker for the start, seeded with the current start text.
     */
    private void showStartTimePicker() {
        mIsStart = true;
        Calendar startTime = Calendar.getInstance();
        try {
            Date date;
            if (mIsAllDay) {
                date = mShortSdf.parse(mStartTimeTxt);
                startTime.setTime(date);
                pvTimeShort.setDate(startTime);
                pvTimeShort.show();
            } else {
                date = mLongSdf.parse(mStartTimeTxt);
                startTime.setTime(date);
                pvTimeLong.setDate(startTime);
                pvTimeLong.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds the reminder wheel from the reminder text. When it is empty or the no-reminder marker,
     * the start is used instead, with " 09:00" added when the start is a 10-character date.
     */
    private void showRemindTimePicker() {
        Date date;
        try {
            if (TextUtils.isEmpty(mRemindTimeTxt) || TextUtils.equals(mRemindTimeTxt, "不提醒")) {
                if (mStartTimeTxt.length() < 11) // 只有日期没有时间
                {
                    date = mLongSdf.parse(mStartTimeTxt + " 09:00");
                } else {
                    date = mLongSdf.parse(mStartTimeTxt);
                }
            } else {
                date = mLongSdf.parse(mRemindTimeTxt);
            }

            Calendar startTime = Calendar.getInstance();
            startTime.setTime(date);
            pvRemind.setDate(startTime);
            pvRemind.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends each tapped row to its handler; the keyboard is closed before a picker opens. The
     * participant screen is started with request code 103, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_submit) {
            publish();
        } else if (id == R.id.id_lLayout_time_begin) {
            InputMethodUtils.closeSoftKeyboard(mActivity);
            showStartTimePicker();
        } else if (id == R.id.id_lLayout_time_end) {
            InputMethodUtils.closeSoftKeyboard(mActivity);
            showEndTimePicker();
        } else if (id == R.id.id_rLayout_remind_time) {
            InputMethodUtils.closeSoftKeyboard(mActivity);
            showRemindTimePicker();
        } else if (id == R.id.id_rLayout_participant) { // 选择参与者
            Intent intent = new Intent(mActivity, SelectParticipantActivity.class);
            mActivity.startActivityForResult(intent, 103);
        }
    }
}
