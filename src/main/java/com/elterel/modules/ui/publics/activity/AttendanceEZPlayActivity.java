/*
 * Plays back recorded video for one attendance record through the EZUIKit player, starting at the
 * record's time and showing the recordings on a draggable time shaft. Launch extras give the
 * stream URL and a time string. Loading starts only after storage and phone-state permissions are
 * granted: on Wi-Fi the key and token are fetched at once, and on other networks the user is asked
 * first. preparePlay then sets up the SDK and the URL, and the player callback fills the time
 * shaft, starts play and seeks. Orientation and window-size changes resize the surface, and onStop
 * and onResume track whether play should restart.
 */
package com.elterel.modules.ui.publics.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.publics.EZPlayContract;
import com.elterel.modules.model.bean.EZBean;
import com.elterel.modules.presenter.publics.EZPlayPresenter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.WindowSizeChangeNotifier;
import com.elterel.modules.widget.timeshaftbar.TimerShaftBar;
import com.elterel.modules.widget.timeshaftbar.TimerShaftRegionItem;
import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.videogo.openapi.bean.EZRecordFile;

import java.util.ArrayList;
import java.util.Calendar;

public class AttendanceEZPlayActivity extends BaseActivity<EZPlayPresenter>
        implements EZPlayContract.View, WindowSizeChangeNotifier.OnWindowSizeChangedListener, View.OnClickListener {

    /**
     * Intent extra keys shared by actionStart and initEventAndData, so both sides must use the
     * same strings.
     */
    private static final String PLAY_URL = "play_url";
    private static final String ADD_TIME = "add_time";
    private TextView mIdTxtTime;
    private RelativeLayout mIdRLayoutPlay;
    private EZUIPlayer mIdPalyer;
    private View mIdViewCover;
    private ImageView mIdImgPlay;
    private TimerShaftBar mIdTimershaftBar;
    private MyOrientationDetector mOrientationDetector;

    private String mPlayUrl;
    /**
     * Built in onPrepared from the player's record list; it stays null when that list is null or
     * empty.
     */
    private ArrayList<TimerShaftRegionItem> mTimeShaftItems;
    /**
     * Parsed from the add_time extra; onPrepared seeks playback to this moment right after
     * starting.
     */
    private Calendar mStartTime;
    /**
     * Set in onStop when the player status was neither 2 nor 4, and consumed once in onResume to
     * restart play.
     */
    private boolean isResumePlay = false;

    /**
     * Starts this screen with the stream URL and a time string in the format
     * DateUtil.formatTime2Calendar and subStandardTime read.
     */
    public static void actionStart(Context context, String palyUrl, String addTime) {
        Intent intent = new Intent(context, AttendanceEZPlayActivity.class);
        intent.putExtra(PLAY_URL, palyUrl);
        intent.putExtra(ADD_TIME, addTime);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_ezplay;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        String addTime = intent.getStringExtra(ADD_TIME);
        mPlayUrl = intent.getStringExtra(PLAY_URL);
        mStartTime = DateUtil.formatTime2Calendar(addTime);
        initView(addTime);
        setTitleBar();
        initListener();
        // Must come after initListener, because setSurfaceSize reads mOrientationDetector, which
        // initListener creates; calling it earlier would throw NullPointerException.
        setSurfaceSize();
        //申请相应的权限
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        // The callback acts only when granted is true; on denial nothing loads and the screen
        // stays idle.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        //判断是否是Wifi
                        if (NetWorkUtils.isWifiByType(this)) {
                            //如果是wefi，直接加在视频
                            mPresenter.getEZKeyAndToken();
                        } else {
                            //提示用流量
                            showAlertDialog();
                        }
                    }
                });
    }

    private void initListener() {
        // Created here but enabled only in onResume and disabled in onPause, so angle events
        // arrive only while the screen is in front.
        mOrientationDetector = new MyOrientationDetector(this);
        WindowSizeChangeNotifier mWindowSizeChangeNotifier = new WindowSizeChangeNotifier(AttendanceEZPlayActivity.this, this);
        // Moving the time shaft seeks playback to the chosen calendar time.
        mIdTimershaftBar.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftBarListener() {
            @Override
            public void onTimerShaftBarPosChanged(Calendar calendar) {
                mIdPalyer.seekPlayback(calendar);
            }

            @Override
            public void onTimerShaftBarDown() {
            }
        });
        // Touching the bar hides the play-icon overlay so it does not cover the video while
        // dragging.
        mIdTimershaftBar.setDragListener(new TimerShaftBar.DragListener() {
            @Override
            public void onDown() {
                mIdImgPlay.setVisibility(View.GONE);
            }
        });
    }

    private void initView(String addTime) {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdRLayoutPlay = (RelativeLayout) findViewById(R.id.id_rLayout_play);
        mIdPalyer = (EZUIPlayer) findViewById(R.id.id_palyer);
        mIdViewCover = findViewById(R.id.id_view_cover);
        mIdImgPlay = (ImageView) findViewById(R.id.id_img_play);
        mIdTimershaftBar = (TimerShaftBar) findViewById(R.id.id_timershaft_bar);

        mIdImgPlay.setOnClickListener(this);
        mIdPalyer.setOnClickListener(this);
        mIdTxtTime.setText(DateUtil.subStandardTime(addTime));
        // The player shows this centred progress bar while a stream loads.
        mIdPalyer.setLoadingView(initProgressBar());
    }

    // 播放器加载时显示的居中进度条
    private ProgressBar initProgressBar() {
        ProgressBar mProgressBar = new ProgressBar(AttendanceEZPlayActivity.this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mProgressBar.setLayoutParams(lp);
        return mProgressBar;
    }

    //进行初始化
    @Override
    public void preparePlay(EZBean bean) {

        // The app key and token from the bean go to the SDK before the callback and URL are set,
        // so loading starts with credentials already in place.
        EZUIKit.initWithAppKey(getApplication(), bean.getAppkey());
        EZUIKit.setAccessToken(bean.getToken());
        mIdPalyer.setCallBack(ezuiPlayerCallBack);
        mIdPalyer.setUrl(mPlayUrl);
    }

    /**
     * Drives the UI from player events; both failure and finish show the play icon so a tap on it
     * can retry through onClick.
     */
    EZUIPlayer.EZUIPlayerCallBack ezuiPlayerCallBack = new EZUIPlayer.EZUIPlayerCallBack() {
        @Override
        public void onPlaySuccess() {
            mIdTimershaftBar.setVisibility(View.VISIBLE);
            mIdTimershaftBar.setRefereshPlayTimeWithPlayer();
            mIdImgPlay.setVisibility(View.GONE);
        }

        @Override
        public void onPlayFail(EZUIError ezuiError) {
            mIdViewCover.setVisibility(View.VISIBLE);
            // Known error strings each get their own toast; any other code falls through to a
            // generic busy-channel message.
            String errorCode = ezuiError.getErrorString();
            if ("UE104".equals(errorCode)) {
                ToastUtil.show("请清除缓存后，重新登陆");
            } else if ("UE102".equals(errorCode)) {
                ToastUtil.show("设备不在线，请稍后重试");
            } else if ("UE004".equals(errorCode) || "UE005".equals(errorCode)) {
                ToastUtil.show("通道暂时断开，请稍后重试");
            } else if ("UE103".equals(errorCode)) {
                ToastUtil.show("网络连接超时，请检查网络后再重试");
            } else if ("UE101".equals(errorCode)) {
                ToastUtil.show("设备连接数较多，请稍后重试");
            } else {
                ToastUtil.show("当前通道较忙，请稍后重试");
            }
            mIdImgPlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoSizeChange(int i, int i1) {
        }

        @Override
        public void onPrepared() {
            // Each record file becomes one time-shaft region with its start, end and record type,
            // in list order. A null or empty list leaves the bar without items, but play still
            // starts below.
            ArrayList<EZRecordFile> mlist = (ArrayList<EZRecordFile>) mIdPalyer.getPlayList();
            if (mlist != null && mlist.size() > 0) {
                mTimeShaftItems = new ArrayList<>();
                for (int i = 0; i < mlist.size(); i++) {
                    TimerShaftRegionItem timeShaftItem = new TimerShaftRegionItem(mlist.get(i).getStartTime(), mlist.get(i).getEndTime(), mlist.get(i).getRecType());
                    mTimeShaftItems.add(timeShaftItem);
                }
                mIdTimershaftBar.setTimeShaftItems(mTimeShaftItems);
            }
            // Play is started first and then jumped to mStartTime, the moment taken from the
            // launch extra.
            mIdPalyer.startPlay();
            mIdPalyer.seekPlayback(mStartTime);
        }

        @Override
        public void onPlayTime(Calendar calendar) {
            // Null times are ignored so the bar keeps its last position.
            if (calendar != null) {
                mIdTimershaftBar.setPlayCalendar(calendar);
            }
        }

        @Override
        public void onPlayFinish() {
            mIdImgPlay.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Picks the layout from the detector's width-versus-height check, not from the sensor angle.
     * Narrow: the surface gets the screen width with 0 passed as height, the title and time are
     * shown and immersive mode is cleared. Wide: the surface gets the full screen pixels, the
     * title and time are hidden and immersive mode is set. For example, a 1920x1080 display counts
     * as wide and gives a 1920x1080 surface.
     */
    private void setSurfaceSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        boolean isWideScrren = mOrientationDetector.isWideScrren();
        if (!isWideScrren) {
            int widthPixels = dm.widthPixels;//获取屏幕的宽像素
            mIdPalyer.setSurfaceSize(widthPixels, 0);
            mIdTitlebar.setVisibility(View.VISIBLE);
            mIdTxtTime.setVisibility(View.VISIBLE);
            MyUtil.clearImmersiveMode(this);
            MyUtil.initStatusBar(this);
        } else {
            int widthPixels = dm.widthPixels;//获取屏幕的宽像素
            int heightPixels = dm.heightPixels;//获取屏幕的高像素
            mIdPalyer.setSurfaceSize(widthPixels, heightPixels);
            mIdTitlebar.setVisibility(View.GONE);
            mIdTxtTime.setVisibility(View.GONE);
            MyUtil.setImmersiveMode(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-fits the surface after rotation so the full-screen layout follows the new
        // orientation.
        setSurfaceSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mOrientationDetector.enable();
        // Restarts only when onStop flagged it, and clears the flag so a second resume does not
        // start again.
        if (isResumePlay) {
            isResumePlay = false;
            mIdImgPlay.setVisibility(View.GONE);
            mIdPalyer.startPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mOrientationDetector.disable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any status other than 2 or 4 marks play for restart on return; the player is then
        // stopped either way and the play icon shown.
        if ((mIdPalyer.getStatus() != 2) && (mIdPalyer.getStatus() != 4)) {
            isResumePlay = true;
        }
        mIdPalyer.stopPlay();
        mIdImgPlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player once the activity is gone; onStop has already stopped play.
        mIdPalyer.releasePlayer();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onWindowSizeChanged(int w, int h, int oldw, int oldh) {
        // Skips resizing if the player view has not been bound yet.
        if (mIdPalyer != null) {
            setSurfaceSize();
        }
    }

    @Override
    public void onClick(View v) {
        // A click on either the play icon or the player hides the error cover, then acts on the
        // status. Status 2 starts play, 3 pauses and shows the icon, and 4 resumes; any other
        // status changes nothing more.
        mIdViewCover.setVisibility(View.GONE);
        int i = mIdPalyer.getStatus();
        if (i == 2) {
            mIdPalyer.startPlay();
            mIdImgPlay.setVisibility(View.GONE);
        } else if (i == 3) {
            mIdPalyer.pausePlay();
            mIdImgPlay.setVisibility(View.VISIBLE);
        } else if (i == 4) {
            mIdPalyer.resumePlay();
            mIdImgPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Relaxes a fixed portrait or landscape request to sensor rotation once the device turns into
     * a new quarter. isWideScrren also serves setSurfaceSize.
     */
    public class MyOrientationDetector extends OrientationEventListener {
        private int mLastOrientation = 0;
        private WindowManager mWindowManager;

        public MyOrientationDetector(Context context) {
            super(context);
            mWindowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        /**
         * True only when the display width exceeds its height, so a square display counts as not
         * wide.
         */
        public boolean isWideScrren() {

            Display display = mWindowManager.getDefaultDisplay();
            Point pt = new Point();
            display.getSize(pt);
            return pt.x > pt.y ? true : false;

        }

        @Override
        public void onOrientationChanged(int orientation) {
            int value = getCurentOrientationEx(orientation);
            // Acts only when the quarter changes, so jitter inside one quarter does not call
            // setRequestedOrientation again and again.
            if (value != mLastOrientation) {
                mLastOrientation = value;
                int requestOrientation = getRequestedOrientation();
                if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }

        /**
         * Buckets an angle into quarters centred on 0, 90, 180 and 270: 100 gives 90, 300 gives
         * 270 and 330 gives 0. Negative input such as ORIENTATION_UNKNOWN (-1) matches the first
         * branch and gives 0.
         */
        private int getCurentOrientationEx(int orientation) {
            int value = 0;

            if (orientation >= 315 || orientation < 45) {
                value = 0;
            } else if (orientation >= 45 && orientation < 135) {
                value = 90;
            } else if (orientation >= 135 && orientation < 225) {
                value = 180;
            } else if (orientation >= 225 && orientation < 315) {
                value = 270;
            }

            return value;
        }
    }

    /**
     * Asks before loading over mobile data: continue fetches the key and token just as Wi-Fi does,
     * and exit finishes the activity.
     */
    private void showAlertDialog() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("当前使用数据流量，是否继续观看？")
                .positiveText("继续")
                .negativeText("退出")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mPresenter.getEZKeyAndToken();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AttendanceEZPlayActivity.this.finish();
                    }
                })
                .show();
    }
}
