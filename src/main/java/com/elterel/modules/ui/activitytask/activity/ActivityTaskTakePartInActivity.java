/*
 * Lets a user reply to a class activity or task with text and images, a video, or a voice clip,
 * chosen by the media type passed in the intent. initEventAndData reads the intent extras into
 * fields, then builds the views, the layout for that media type, the selected-file grid and the
 * video popup, in that order. Picked or recorded files reach selectList through onActivityResult.
 * A voice clip reaches mAudioUrl and mAudioDuration through the recorder callback. On submit,
 * publish either sends text straight to the presenter or uploads files first; uploadFileSuccess
 * then publishes with the returned file string, and onPublishSucess closes the screen with
 * RESULT_OK.
 */
package com.elterel.modules.ui.activitytask.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.activitytask.ActivityTaskTakePartInContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskTakePartInPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.PermissionUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.audio.AudioPlayManager;
import com.elterel.modules.widget.audio.AudioRecordManager;
import com.elterel.modules.widget.audio.IAudioRecordListener;
import com.elterel.modules.widget.ppw.BottomVideoPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级活动-参与活动/任务
 */

public class ActivityTaskTakePartInActivity extends BaseActivity<ActivityTaskTakePartInPresenter>
        implements ActivityTaskTakePartInContract.View, View.OnClickListener {

    /**
     * Root layout, used as the anchor for the full-screen recording popup.
     */
    private RelativeLayout mIdRLayoutRoot;

    /*输入内容*/
    private EditText mIdEdtContent;
    /*语音*/
    private RelativeLayout mIdLLayoutVoice;
    /*语音播放图片*/
    private ImageView mIdImageviewVoice;
    /*语音时长*/
    private TextView mIdTextviewDuration;
    /*语音录制*/
    private Button mIdBtnRecord;
    /*提交*/
    private Button mIdBtnSubmit;
    /*选择列表*/
    private RecyclerView mIdRvListSelected;

    /**
     * Grid adapter for the chosen files; onActivityResult gives it each new selectList.
     */
    private FileSelectedAdapter mFileSelectedAdapter;

    /**
     * 资源数据
     */
    private List<LocalMedia> selectList = new ArrayList<>();


    private String mModuleType;//1 参与活动主题的回复，2 参与任务的回复
    private int mMediaType; // 1 文字图片  2视频 3语音

    /**
     * Detail of the activity or task being answered; its SerID, UserID, ClassID and SchSerID go
     * into every publish call, so the intent must supply it before submit.
     */
    private ActivityTaskListBean.ResultBean mDetailsBean;
    /**
     * Replier id, type and name, forwarded unchanged to each publish call.
     */
    private String mUserid, mType, mUserName;


    //音频
    private String mAudioUrl, mAudioDuration;

    //拍摄
    private BottomVideoPopup mVideoPop;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_take_part_in;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(ActivityTaskTakePartInActivity.this);
    }

    @Override
    protected void initEventAndData() {
        // Stops any voice clip still playing from an earlier screen.
        AudioPlayManager.getInstance().stopPlay();
        Intent intent = getIntent();
        mModuleType = intent.getStringExtra("activity_task_module_type");
        mDetailsBean = intent.getParcelableExtra("classactivity_curinformbean");
        mUserid = intent.getStringExtra("classactivity_uerid");
        mType = intent.getStringExtra("classactivity_types");
        mUserName = intent.getStringExtra("classactivity_name");
        // Defaults to 1 (text and images) when the extra is missing; this value drives the layout,
        // the selection limit, validation and the type code that is published.
        mMediaType = intent.getIntExtra("media_type", 1);
        // initView must run first because every later step touches the views it binds, and
        // initMode and initSelectedRvList read mMediaType, so the extras are read before all of
        // them.
        initView();
        setTitleBar();
        initMode();
        initSelectedRvList();
        initPopWin();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mIdRLayoutRoot = (RelativeLayout) findViewById(R.id.id_rLayout_root);
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdLLayoutVoice = (RelativeLayout) findViewById(R.id.id_lLayout_voice);
        mIdImageviewVoice = (ImageView) findViewById(R.id.id_imageview_voice);
        mIdTextviewDuration = (TextView) findViewById(R.id.id_textview_duration);
        mIdBtnRecord = (Button) findViewById(R.id.id_btn_record);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);

        // Module type "1" gets the activity title; any other value, null included, gets the task
        // title.
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("参与活动");
        } else {
            mIdTitlebar.setTitleText("参与任务");
        }

        // Only the submit button is wired here; the voice bar gets this listener later, once
        // record permission is granted in initMode.
        mIdBtnSubmit.setOnClickListener(this);
    }


    private void initPopWin() {
        // The popup is built once; the add slot of the file grid shows it whenever the media type
        // is not 1.
        if (null == mVideoPop) {
            mVideoPop = (BottomVideoPopup) new BottomVideoPopup(mActivity).createPopup();
            mVideoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
                @Override
                public void onRecordClick() {
                    // Recording is handed to MyUtil; the request-code-100 branch of
                    // onActivityResult turns a returned "path" extra into the single selected
                    // video.
                    MyUtil.recordVideo(mActivity);
                }

                // Gallery pick of one video of at most 31 seconds, with no camera tile; it uses
                // request code 188 like the image picker, so both land in the same
                // onActivityResult branch.
                @Override
                public void onSelectClick() {
                    //选择视频
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofVideo())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                            .maxSelectNum(1)// 最大选择数量
                            .isCamera(false)
                            .videoMaxSecond(31)
                            .forResult(188);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void initMode() {
        // Modes 1 and 2 both show the file grid and hide recording, only mode 3 shows the record
        // button, and any other value leaves the layout's own defaults.
        if (mMediaType == 1) {
            //文字图片
            mIdRvListSelected.setVisibility(View.VISIBLE);
            mIdBtnRecord.setVisibility(View.GONE);
            mIdLLayoutVoice.setVisibility(View.GONE);
        } else if (mMediaType == 2) {
            //视频
            mIdRvListSelected.setVisibility(View.VISIBLE);
            mIdBtnRecord.setVisibility(View.GONE);
            mIdLLayoutVoice.setVisibility(View.GONE);
        } else if (mMediaType == 3) {
            //语音
            mIdRvListSelected.setVisibility(View.GONE);
            mIdBtnRecord.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the clip bar's space until onFinish shows it.
            mIdLLayoutVoice.setVisibility(View.INVISIBLE);

            RxPermissions rxPermissions = new RxPermissions(mActivity);
            // The four permissions come back as one result; if any is refused, the recorder is
            // never set up and the clip bar never becomes clickable.
            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            //全部权限授权成功，初始化录音
                            AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setMaxVoiceDuration(120);
                            initRecord();
                            mIdLLayoutVoice.setOnClickListener(this);
                        }
                    });
        }
    }

    /**
     * 初始化RecycleView Selects
     */
    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // Up to nine images in mode 1; every other mode allows one item, matching the video
        // picker's limit.
        mFileSelectedAdapter.setSelectMax(mMediaType == 1 ? 9 : 1);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check guards the get; position indexes the current selectList, which
                // onActivityResult may have replaced with a new list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    // A mime category of 2 stops audio and opens the video player; anything else
                    // opens the picture preview at the tapped position.
                    if (PictureMimeType.getMimeType(pictureType) == 2) {
                        // 预览视频
                        AudioPlayManager.getInstance().stopPlay();
                        VideoPlayActivity.actionStart(mActivity, MyUtil.getLocalMediaPath(media));
                    } else {
                        PictureSelector.create(mActivity).themeStyle(R.style.picture_default_style).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                    }
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only taps on the add slot react. Mode 1 reopens the image picker with the
                // current files preselected, so it returns the whole new set; other modes show the
                // video popup.
                if (id == R.id.fiv) {
                    if (mMediaType == 1) {
                        // 进入相册
                        PictureSelector.create(mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                                .isOriginalImageControl(true)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，反之，原图按钮将隐藏。
                                .maxSelectNum(9)
                                .compress(true)
                                .isGif(false)
                                .selectionMedia(selectList)
                                .forResult(188);
                    } else {
                        //拍摄视频
                        mVideoPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);

                    }
                }
            }
        });
        // Three columns with 3dp spacing on both axes; nested scrolling is turned off for the
        // grid.
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));

        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    /**
     * 初始化录音设置
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRecord() {
        // Press to talk: DOWN starts recording if permission is present, MOVE switches between the
        // cancel and continue states as MyUtil.isCancelled decides, and both UP and CANCEL stop
        // and then destroy the recording, in that order.
        mIdBtnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (PermissionUtil.hasRecordPermission()) {
                        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).startRecord();
                    } else {
                        Toast.makeText(mActivity, "请检查相录音权限~", Toast.LENGTH_SHORT).show();
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (MyUtil.isCancelled(v, event)) {
                        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).willCancelRecord();
                    } else {
                        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).continueRecord();
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).stopRecord();
                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).destroyRecord();
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).stopRecord();
                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).destroyRecord();

                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs and MOVE and UP keep arriving.
                return false;
            }
        });

        // The listener keeps the popup and its three views as its own state; initTipView creates
        // them and destroyTipView clears them, which is why most callbacks check mRecordWindow
        // first.
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(new IAudioRecordListener() {
            private PopupWindow mRecordWindow;

            private ImageView mStateIV;
            private TextView mStateTV;
            private TextView mTimerTV;

            @Override
            public void initTipView() {
                View view = View.inflate(mActivity, R.layout.leu_ppwp_audio_wi_vo, null);
                mStateIV = view.findViewById(R.id.rc_audio_state_image);
                mStateTV = view.findViewById(R.id.rc_audio_state_text);
                mTimerTV = view.findViewById(R.id.rc_audio_timer);

                // Full-screen popup centred on the root; it is made not touchable, so it takes no
                // touch input.
                mRecordWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mRecordWindow.showAtLocation(mIdRLayoutRoot, Gravity.CENTER, 0, 0);
                mRecordWindow.setFocusable(true);
                mRecordWindow.setOutsideTouchable(false);
                mRecordWindow.setTouchable(false);
            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void setTimeoutTipView(int counter) {
                // Shows the countdown number in place of the volume image.
                if (mRecordWindow != null) {
                    mStateIV.setVisibility(View.GONE);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.leu_voice_rec);
                    mStateTV.setBackgroundResource(R.drawable.leu_bg_voice_popup);
                    mTimerTV.setText(String.format("%s", counter));
                    mTimerTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void setRecordingTipView() {
                if (mRecordWindow != null) {
                    mStateIV.setVisibility(View.VISIBLE);
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_1);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.leu_voice_rec);
                    mStateTV.setBackgroundResource(R.drawable.leu_bg_voice_popup);
                    mTimerTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void setAudioShortTipView() {
                if (mRecordWindow != null) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_wraning);
                    mStateTV.setText(R.string.leu_voice_short);
                }
            }

            @Override
            public void setCancelTipView() {
                if (mRecordWindow != null) {
                    mTimerTV.setVisibility(View.GONE);
                    mStateIV.setVisibility(View.VISIBLE);
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_cancel);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.leu_voice_cancel);
                    mStateTV.setBackgroundResource(R.drawable.leu_shape_corners_record_hint);
                }
            }

            @Override
            public void destroyTipView() {
                if (mRecordWindow != null) {
                    // Dismisses the popup and drops every reference, so later callbacks fall
                    // through their null checks.
                    mRecordWindow.dismiss();
                    mRecordWindow = null;
                    mStateIV = null;
                    mStateTV = null;
                    mTimerTV = null;
                }
            }

            @Override
            public void onFinish(Uri audioPath, int duration) {
                // Only a non-empty path is kept. The duration is stored as text because publish
                // sends it as a string, and the label shows it formatted by DateUtil.
                if (!StringUtils.isEmpty(audioPath.getPath())) {
                    ToastUtil.show("录制成功");
                    mAudioUrl = audioPath.getPath();
                    mAudioDuration = String.valueOf(duration);
                    mIdTextviewDuration.setText(DateUtil.formatSecond2Time(duration));
                    // The bar is sized by duration before it is made visible.
                    setVoiceLength(mIdLLayoutVoice, duration);
                    mIdLLayoutVoice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAudioDBChanged(int db) {
                // Volume picks one of eight images in steps of 5: db 0 to 4 gives image 1, db 12
                // gives 12/5 = 2 and so image 3, and db 35 or more falls to the default, image 8.
                switch (db / 5) {
                    case 0:
                        mStateIV.setImageResource(R.mipmap.leu_ic_volume_1);
                        break;
                    case 1:
                        mStateIV.setImageResource(R.mipmap.leu_ic_volume_2);
                        break;
                    case 2:
                        mStateIV.setImageResource(R.mipmap.leu_ic_volume_3);
                        break;
                    case 3:
                        mStateIV.setImageResource(R.mipmap.leu_ic_volume_4);
                        break;
                    case 4:
                        mStateIV.setImageResource(R.mipmap.leu_ic_volume_5);
                        break;
                    case 5:
                        mStateIV.setImageResource(R.mipmap.leu_ic_volume_6);
                        break;
                    case 6:
                        mStateIV.setImageResource(R.mipmap.leu_ic_volume_7);
                        break;
                    default:
                        mStateIV.setImageResource(R.mipmap.leu_ic_volume_8);
                        break;
                }
            }
        });

    }

    /**
     * Width grows linearly with duration between a 100dp minimum and the screen width minus 50dp.
     */
    private void setVoiceLength(RelativeLayout rLayoutVoice, int duration) {
        int maxPx = (ScreenUtils.getScreenWidth(mActivity) - DensityUtil.dip2px(mActivity, 50));
        int maxLength = maxPx - DensityUtil.dip2px(mActivity, 100);
        // Duration is clamped to 120, and multiplying before dividing keeps integer precision.
        // With a 1080px screen where 50dp is 150px and 100dp is 300px, maxPx is 930 and maxLength
        // 630, so 60 s gives 630*60/120 + 300 = 615px, 0 s gives 300px, and 120 s or more gives
        // 930px.
        int length = maxLength * (duration > 120 ? 120 : duration) / 120 + DensityUtil.dip2px(mActivity, 100);
        ViewGroup.LayoutParams layoutParams = rLayoutVoice.getLayoutParams();
        layoutParams.width = length;
    }

    /**
     * 发布 提交
     */
    private void publish() {
        // Each mode has its own minimum: mode 1 needs text or at least one file, mode 2 a file,
        // and mode 3 a recorded clip; text stays optional in modes 2 and 3.
        String mContent = String.valueOf(mIdEdtContent.getText()).trim();
        if (mMediaType == 1 && StringUtils.isEmpty(mContent) && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish));
        } else if (mMediaType == 2 && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_video));
        } else if ((mMediaType == 3) && TextUtils.isEmpty(mAudioUrl)) {
            ToastUtil.show(getString(R.string.leu_hint_publish_audio));
        } else {
            // The progress dialog stays up until onPublishSucess dismisses it.
            showProgressDialog(mPresenter);
            if (mMediaType == 1) {
                //文字加图片
                if (selectList.size() == 0) {
                    // Text-only reply: published at once with an empty file string and type code
                    // "1", with no upload.
                    mPresenter.publish(String.valueOf(mDetailsBean.getSerID()),
                            mUserid,
                            mUserName,
                            mDetailsBean.getUserID(),
                            mContent,
                            mDetailsBean.getClassID(),
                            mDetailsBean.getSchSerID(),
                            "",
                            "1",
                            mType,
                            "",
                            mModuleType);
                } else {
                    //有图片 上传
                    mPresenter.uploadFile(selectList);
                }
            } else if (mMediaType == 2) {
                //视频
                mPresenter.uploadFile(selectList);
            } else if (mMediaType == 3) {
                // The clip path is wrapped as an audio LocalMedia, so all three modes use the same
                // uploadFile call.
                List<LocalMedia> audiolist = new ArrayList<>();
                LocalMedia localMedia = MyUtil.createLocalMedia(mActivity, mAudioUrl, PictureMimeType.ofAudio());
                audiolist.add(localMedia);

                mPresenter.uploadFile(audiolist);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers use 188; a successful result replaces selectList with the picker's list and
        // hands the new list to the grid.
        if (requestCode == 188) {

            if (resultCode == RESULT_OK) {
                // 图片，视频，音频选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                mFileSelectedAdapter.setNewData(selectList);
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // 系统录像
                String path = data.getStringExtra("path");
                // A recorded video replaces any earlier selection with a single item.
                selectList = new ArrayList<>();
                selectList.add(MyUtil.createLocalMedia(mActivity, path, PictureMimeType.ofVideo()));
                mFileSelectedAdapter.setNewData(selectList);
            } else if (resultCode == 103) {
                ToastUtil.show("请检查相机权限~");
            }
        }

    }

    /**
     * 发布成功回调
     */
    @Override
    public void onPublishSucess(List<ActivityTaskReplyListBean.ResultBean> list) {
        // Closes the dialog raised in publish, returns RESULT_OK to the caller, and leaves the
        // screen.
        dismissProgressDialog();
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * 上传成功回调
     */
    @Override
    public void uploadFileSuccess(String files) {
        // Second step after an upload: the same fields as a text-only publish plus the returned
        // file string. The type code sent is "1" for mode 1, "3" for video and "2" for voice, so
        // it does not equal mMediaType; only voice sends the duration.
        String mContent = String.valueOf(mIdEdtContent.getText()).trim();
        if (mMediaType == 1) {
            mPresenter.publish(String.valueOf(mDetailsBean.getSerID()),
                    mUserid,
                    mUserName,
                    mDetailsBean.getUserID(),
                    mContent,
                    mDetailsBean.getClassID(),
                    mDetailsBean.getSchSerID(),
                    files,
                    "1",
                    mType,
                    "",
                    mModuleType);
        } else if (mMediaType == 2) {
            mPresenter.publish(String.valueOf(mDetailsBean.getSerID()),
                    mUserid,
                    mUserName,
                    mDetailsBean.getUserID(),
                    mContent,
                    mDetailsBean.getClassID(),
                    mDetailsBean.getSchSerID(),
                    files,
                    "3",
                    mType,
                    "",
                    mModuleType);
        } else if (mMediaType == 3) {
            mPresenter.publish(String.valueOf(mDetailsBean.getSerID()),
                    mUserid,
                    mUserName,
                    mDetailsBean.getUserID(),
                    mContent,
                    mDetailsBean.getClassID(),
                    mDetailsBean.getSchSerID(),
                    files,
                    "2",
                    mType,
                    mAudioDuration,
                    mModuleType);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The voice bar only has this listener once permission was granted; it plays mAudioUrl and
        // passes the bar's image view to MyUtil.
        if (id == R.id.id_lLayout_voice) { //播放语音
            MyUtil.startPlayVoice(mActivity, mAudioUrl, mIdImageviewVoice);
        } else if (id == R.id.id_btn_submit) {// 提交
            publish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this screen's listener from the shared recorder and stops playback, so neither
        // keeps calling into a destroyed screen.
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(null);
        AudioPlayManager.getInstance().stopPlay();
    }
}
