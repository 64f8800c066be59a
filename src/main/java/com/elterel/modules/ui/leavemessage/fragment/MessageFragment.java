/*
 * Shows the message thread with one sender and lets the user reply with text, hold-to-talk audio,
 * up to nine images, or one picked or recorded video. Every send path ends in mPresenter.publish,
 * which takes a path list (or null), a type string, the text and a duration. The presenter reports
 * back through refresh, showContent, updateLeaveMsgStatusSuccess and stateError. The list stacks
 * from the bottom and loads older pages above it through the adapter's up-fetch, and setUpFetching
 * keeps only one page request open at a time. Recording goes through the shared
 * AudioRecordManager, which drives iAudioRecordListener to show the recording popup and deliver
 * the finished file.
 */
package com.elterel.modules.ui.leavemessage.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.leavemessage.MessageContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.presenter.leavemessage.MessagePresenter;
import com.elterel.modules.ui.leavemessage.adapter.MessageAdapter;
import com.elterel.modules.ui.publics.activity.CameraActivity;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.PermissionUtil;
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
 * 消息回复列表
 */
public class MessageFragment extends BaseFragment<MessagePresenter> implements MessageContract
    .View, View.OnClickListener {

    private RecyclerView mIdRvList;
    private View mIdViewDivider;
    private EditText mIdEdtInput;
    private TextView mIdTxtAudio;
    private ImageView mIdImgAudio;
    private ImageView mIdImgPic;
    private ImageView mIdImgVideo;
    private LinearLayout mIdLLayoutRoot;
    private MessageAdapter mMainAdapter;
    /**
     * Created once in initPopWin and reused for every tap on the video button.
     */
    private BottomVideoPopup mVideoPop;

    /**
     * The sender id is stored under "senderId". initEventAndData reads it back and passes it to
     * refresh to load the first page.
     */
    public static MessageFragment newInstance(int senderId) {
        Bundle args = new Bundle();
        args.putInt("senderId", senderId);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_fragment_message;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initEventAndData() {
        // initView runs first because the other setup steps use the views it finds. initAudio only
        // starts an asynchronous permission request, so hold-to-talk stays inactive until the user
        // has answered.
        initView();
        initRvList();
        initAudio();
        initPopWin();

        Bundle bundle = getArguments();
        if (bundle != null) {
            int senderId = bundle.getInt("senderId");
            refresh(senderId);
        }

    }

    private void initView() {
        mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);
        mIdViewDivider = (View) mView.findViewById(R.id.id_view_divider);
        mIdEdtInput = (EditText) mView.findViewById(R.id.id_edt_input);
        mIdTxtAudio = (TextView) mView.findViewById(R.id.id_txt_audio);
        mIdImgAudio = (ImageView) mView.findViewById(R.id.id_img_audio);
        mIdImgPic = (ImageView) mView.findViewById(R.id.id_img_pic);
        mIdImgVideo = (ImageView) mView.findViewById(R.id.id_img_video);
        mIdLLayoutRoot = (LinearLayout) mView.findViewById(R.id.id_lLayout_root);

        mIdImgAudio.setOnClickListener(this);
        mIdImgPic.setOnClickListener(this);
        mIdImgVideo.setOnClickListener(this);
        mIdEdtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action is handled. Other IME actions return false, so default
                // handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String msg = mIdEdtInput.getText().toString().trim();
                    // Text that is empty after trimming only shows a toast and publishes nothing.
                    if (!TextUtils.isEmpty(msg)) {
                        mIdEdtInput.setText("");
                        // The field is cleared before publishing. Text is sent with type "0", no
                        // path list and an empty duration.
                        mPresenter.publish(null, "0", msg, "");
                        InputMethodUtils.closeSoftKeyboard(mIdEdtInput);
                    } else {
                        ToastUtil.show("内容不能为空");
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initPopWin() {
        // The null check keeps one popup and one listener across repeated calls.
        if (mVideoPop == null) {
            mVideoPop = (BottomVideoPopup)new BottomVideoPopup(mActivity)
                .createPopup();
            mVideoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
                @Override
                @SuppressLint("CheckResult")
                public void onRecordClick() {
                    // Recording needs storage, microphone and camera permission. CameraActivity is
                    // started with request code 100 only when all three are granted; otherwise
                    // nothing happens.
                    RxPermissions rxPermissions = new RxPermissions(mActivity);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA).subscribe
                        (granted -> {
                            if (granted) {
                                //录播
                                startActivityForResult(new Intent(mActivity, CameraActivity.class),
                                    100);
                            }
                        });
                }

                @Override
                public void onSelectClick() {
                    //选择视频
                    PictureSelector.create(MessageFragment.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .maxSelectNum(1)
                        .isCamera(false)
                        .videoMaxSecond(31)
                        .forResult(188);
                }
            });
        }
    }

    private void initRvList() {
        mMainAdapter = new MessageAdapter(mPresenter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps the newest messages at the bottom. Older pages are inserted
        // above through up-fetch.
        linearLayoutManager.setStackFromEnd(true);
        mIdRvList.setLayoutManager(linearLayoutManager);
        mIdRvList.setHasFixedSize(true);
        mIdRvList.setItemAnimator(new DefaultItemAnimator());
        // The adapter calls onUpFetch when a row at position 2 or above is bound, but only while
        // up-fetch is enabled and no fetch is flagged.
        mMainAdapter.setStartUpFetchPosition(2);
        mMainAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // The fetching flag is set first, so further binds near the top don't fire
                // duplicate requests. showContent or stateError clears it. The call passes false
                // for refresh and -1 in place of a sender id.
                mMainAdapter.setUpFetching(true);
                mPresenter.getListData(false, -1);
            }
        });

        mIdRvList.setAdapter(mMainAdapter);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void initAudio() {
        //权限处理
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        // The touch listener and the record listener are attached only when all four permissions
        // are granted. If any is refused, the hold-to-talk text gets no listener at all.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK,
        Manifest.permission.READ_EXTERNAL_STORAGE).subscribe
            (granted -> {
                if (granted) {
                    AudioRecordManager
                        .getInstance(ApplicationEnum.instance.getApplication())
                        .setMaxVoiceDuration(120);
                    mIdTxtAudio.setOnTouchListener(new View.OnTouchListener() {

                        @SuppressLint("CheckResult")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            final int action = event.getAction();
                            if (action == MotionEvent.ACTION_DOWN) {
                                // Permission is checked again on each press. Without it only a
                                // toast is shown and no recording starts.
                                if (PermissionUtil.hasRecordPermission()) {
                                   AudioRecordManager
                                        .getInstance(ApplicationEnum.instance.getApplication())
                                        .startRecord();
                                } else {
                                    Toast.makeText(mActivity, "请检查相录音权限~", Toast.LENGTH_SHORT).show();
                                }
                            } else if (action == MotionEvent.ACTION_MOVE) {
                                // While the finger moves, the manager switches between the
                                // will-cancel and continue states, depending on what
                                // MyUtil.isCancelled says about this event on the view.
                                if (MyUtil.isCancelled(v, event)) {
                                    AudioRecordManager
                                        .getInstance(ApplicationEnum.instance.getApplication())
                                        .willCancelRecord();
                                } else {
                                   AudioRecordManager
                                        .getInstance(ApplicationEnum.instance.getApplication())
                                        .continueRecord();
                                }
                            } else if (action == MotionEvent.ACTION_UP) {
                                // Release and system cancel are handled alike: stop first, then
                                // destroy.
                                AudioRecordManager
                                    .getInstance(ApplicationEnum.instance.getApplication())
                                    .stopRecord();
                                AudioRecordManager
                                    .getInstance(ApplicationEnum.instance.getApplication())
                                    .destroyRecord();
                            } else if (action == MotionEvent.ACTION_CANCEL) {
                                AudioRecordManager
                                    .getInstance(ApplicationEnum.instance.getApplication())
                                    .stopRecord();
                                AudioRecordManager
                                    .getInstance(ApplicationEnum.instance.getApplication())
                                    .destroyRecord();
                            }
                            // Every event is consumed. Returning false on ACTION_DOWN would stop
                            // this view from receiving the MOVE and UP events that end the
                            // recording.
                            return true;
                        }
                    });
                    AudioRecordManager
                        .getInstance(ApplicationEnum.instance.getApplication())
                        .setAudioRecordListener(iAudioRecordListener);
                }
            });
    }

    /**
     * AudioRecordManager calls this listener once initAudio has registered it. It keeps the popup
     * and its views from initTipView until destroyTipView.
     */
    IAudioRecordListener iAudioRecordListener = new IAudioRecordListener() {

        private PopupWindow mRecordWindow;
        private ImageView mStateIV;
        private TextView mStateTV;
        private TextView mTimerTV;

        @Override
        public void initTipView() {
            // Inflates the tip layout into a full-size popup, centred over the root layout.
            View view = View.inflate(mActivity, R.layout.leu_ppwp_audio_wi_vo, null);
            mStateIV = (ImageView) view.findViewById(R.id.rc_audio_state_image);
            mStateTV = (TextView) view.findViewById(R.id.rc_audio_state_text);
            mTimerTV = (TextView) view.findViewById(R.id.rc_audio_timer);
            mRecordWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
            mRecordWindow.showAtLocation(mIdLLayoutRoot, Gravity.CENTER, 0, 0);
            mRecordWindow.setFocusable(true);
            mRecordWindow.setOutsideTouchable(false);
            mRecordWindow.setTouchable(false);
        }

        @Override
        public void setTimeoutTipView(int counter) {
            // Each tip update is skipped when no popup exists, that is, before initTipView or
            // after destroyTipView.
            if (mRecordWindow != null) {
                mStateIV.setVisibility(View.GONE);
                mStateTV.setVisibility(View.VISIBLE);
                mStateTV.setText(R.string.leu_voice_rec);
                mStateTV.setBackgroundResource(R.drawable.leu_bg_voice_popup);

                // The timeout counter is shown as plain decimal text.
                mTimerTV.setText(String.format("%s", counter));
                mTimerTV.setVisibility(View.VISIBLE);
                mIdTxtAudio.setText("松开结束");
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
                mIdTxtAudio.setText("松开结束");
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
                mIdTxtAudio.setText(R.string.leu_voice_cancel);
            }
        }

        @Override
        public void destroyTipView() {
            if (mRecordWindow != null) {
                mRecordWindow.dismiss();
                // Releasing the popup and its views makes the next initTipView start from scratch.
                // The button label is reset for the next press.
                mRecordWindow = null;
                mStateIV = null;
                mStateTV = null;
                mTimerTV = null;
                mIdTxtAudio.setText("按住说话");
            }
        }

        @Override
        public void onStartRecord() {
            mIdTxtAudio.setText("松开结束");
        }

        @Override
        public void onFinish(Uri audioPath, int duration) {
            // Only the path part of the Uri is published, and an empty path sends nothing. Audio
            // goes out as type "1" with the duration converted to a string.
            String audioUrl = audioPath.getPath();
            if (!TextUtils.isEmpty(audioUrl)) {
                showProgressDialog();
                List<String> audiolist = new ArrayList<>();
                audiolist.add(audioUrl);
                mPresenter.publish(audiolist, "1", "", String
                    .valueOf(duration));
            }
        }

        @Override
        public void onAudioDBChanged(int db) {
            // The level is bucketed by integer division by 5. For example, db 12 gives 2, which
            // shows leu_ic_volume_3. Values 0 to 4 show the first image, and 35 or more fall to
            // the default. Java truncates toward zero, so -3 gives 0 and -5 gives -1, which falls
            // to the default.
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
    };

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.id_img_audio) {//语音
            // Toggles between the text field and the hold-to-talk label, so exactly one of the two
            // is visible after each tap.
            if (mIdEdtInput.getVisibility() == View.VISIBLE) {
                mIdEdtInput.setVisibility(View.GONE);
                mIdTxtAudio.setVisibility(View.VISIBLE);
            } else {
                mIdEdtInput.setVisibility(View.VISIBLE);
                mIdTxtAudio.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.id_img_pic) {//图片
            // Opens the picker for up to nine compressed images, with the original-image option
            // and without GIFs. The result comes back under 188.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(true)
                .maxSelectNum(9)
                .compress(true)
                .isGif(false)
                .forResult(188);

        } else if (viewId == R.id.id_img_video) {//视频

            // Shows the record-or-pick popup at the bottom of the root layout.
            mVideoPop.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);

        }
    }

    @Override
    public void refresh(int senderId) {
        // Re-enables up-fetch, which a short page may have turned off. It also flags fetching, so
        // no older-page request starts while this refresh is pending.
        mMainAdapter.setUpFetchEnable(true);//开启上拉加载监听
        mMainAdapter.setUpFetching(true);
        mPresenter.getListData(true, senderId);
    }

    @Override
    public void updateLeaveMsgStatusSuccess(int pos) {
        ((LeaveMessageBean)mMainAdapter.getData().get(pos)).setStatus(1);
        mMainAdapter.notifyItemChanged(pos + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void showContent(boolean isRefresh, List<LeaveMessageBean> list, int pagesize) {
        // Any playing voice message is stopped whenever new content arrives.
        AudioPlayManager.getInstance().stopPlay();//发消息停止播放其他语音
        dismissProgressDialog();
        // A null list counts as size 0.
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            mMainAdapter.setNewData(list);
            // Scrolls to the last row so the newest message is visible after a refresh.
            mIdRvList.scrollToPosition(mMainAdapter.getData().size() - 1);
        } else {
            if (size > 0) {
                // An older page is inserted at index 0, above the items already shown. An empty
                // page adds nothing.
                mMainAdapter.addData(0, list);
            }
        }
        mMainAdapter.setUpFetching(false);
        // A page shorter than pagesize means there is nothing older. For example, with pagesize
        // 20, receiving 7 turns up-fetch off until the next refresh. This also applies to the
        // first page.
        if (size < pagesize) {
            mMainAdapter.setUpFetchEnable(false);
        }
    }

    @Override
    public void stateError(int type) {
        dismissProgressDialog();
        // Clearing the flag lets up-fetch try again the next time a top row is bound.
        mMainAdapter.setUpFetching(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 188 //图片/视频选择回调
            && resultCode == Activity.RESULT_OK) {
            showProgressDialog();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The first selected item's mime type decides the type for the whole batch. If
            // getMimeType returns 2 the batch is sent as "3", otherwise as "2". Each item's path
            // comes from MyUtil.getLocalMediaPath.
            LocalMedia media = selectList.get(0);
            String mimeType = media.getMimeType();
            int mediaType = PictureMimeType.getMimeType(mimeType);

            List<String> list = new ArrayList<>();
            for (LocalMedia localMedia : selectList) {
                list.add(MyUtil.getLocalMediaPath(localMedia));
            }
            mPresenter.publish(list, mediaType == 2 ?
                "3" : "2", "", "");
        } else if (requestCode == 100) {//视频录像
            if (resultCode == Activity.RESULT_OK) {
                showProgressDialog();
                // CameraActivity returns the file under the "path" extra, which is sent as type
                // "3" like a picked video. Result code 103 only shows a toast, and any other
                // non-OK result is ignored.
                String path = data.getStringExtra("path");
                List<String> list = new ArrayList<>();
                list.add(path);
                mPresenter.publish(list, "3", "", "");
            } else if (resultCode == 103) {
                ToastUtil.show("请检查相机权限~");
            }
        }
    }

    protected void showProgressDialog() {
        // Any dismissal of this dialog, whether by the user or by code, unsubscribes the presenter
        // and cancels the upload request. Closing the dialog therefore also abandons the pending
        // work.
        mProgressDialog = new MaterialDialog.Builder(mContext)
            .content(R.string.leu_dialog_progress)
            .progress(true, 0)
            .progressIndeterminateStyle(false)
            .canceledOnTouchOutside(false)
            .dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPresenter.unSubscribe();
                    mPresenter.cancelUploadHttp();
                }
            })
            .show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback stops when the fragment is hidden. Showing it again does not resume playback.
        if (hidden) {
            AudioPlayManager.getInstance().stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener on the shared recorder so it no longer refers to this fragment's
        // listener and views after destroy.
        AudioRecordManager
            .getInstance(ApplicationEnum.instance.getApplication())
            .setAudioRecordListener(null);
        AudioPlayManager.getInstance().stopPlay();
    }
}
