/*
 * Shows a timed splash screen with start pages, then asks for storage and camera permission and
 * opens the main screen. loadStartPage posts delayRunnable on delayHandler using the retention
 * time of cached start pages, and a later server reply may re-arm that timer when no cached pages
 * existed. The timer, the skip button and the permission result all lead into start(), which
 * redirects only once the storage check passes. delayRunned and the removeCallbacks calls keep a
 * late reply or a destroyed screen from scheduling another start.
 */
package com.elterel.elterel;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.elterel.common.Config;
import com.elterel.elterel.home.model.StartPageItem;
import com.elterel.elterel.home.model.TopScrollItem;
import com.elterel.elterel.home.service.TopScrollService;
import com.elterel.elterel.home.widget.HPageScrollView;
import com.elterel.utils.BschLog;
import com.elterel.utils.DeviceUtils;
import com.elterel.utils.StatusBarUtils;

public class StartActivity extends AppCompatActivity implements HPageScrollView.OnTopScrollSelectedListener {
    private HPageScrollView mHPageScrollView;
    private RelativeLayout mSkipButton;

    /**
     * Kept as one instance so removeCallbacks can cancel exactly what postDelayed queued.
     */
    final Runnable delayRunnable = () -> start();
    private final Handler delayHandler = new Handler();

    /**
     * Set when the redirect really happens or the screen is destroyed, so a late start-page reply
     * cannot re-arm the timer afterwards.
     */
    private boolean delayRunned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtils.transStatusBar(this, false);

        mHPageScrollView = (HPageScrollView)findViewById(R.id.top_scroll_panel);

        mSkipButton = (RelativeLayout)findViewById(R.id.btn_skip);
        // Skipping goes through the same permission check as the timer.
        mSkipButton.setOnClickListener(event ->{
            start();
        });

        // 更新动态配置
        Config.Inst.loadDynaConfig();

        showVersion();
        loadStartPage();
    }

    private void loadStartPage() {
        int delayMs = 2000;
        // In this mode no start pages are loaded and the screen always waits the fixed 2000 ms.
        if (Config.Inst.isTxdd()) {
            delayHandler.postDelayed(delayRunnable, delayMs);
        }
        else {
            // The cached start pages are shown at once, before the server is asked for newer ones.
            StartPageItem startPage = TopScrollService.Inst.getStartPages();
            if (startPage != null) {
                mHPageScrollView.setItems(startPage.getPages());
                // Retention time is in seconds, so 3 gives 3000 ms, while 0 gives 0 and is raised
                // to 2 ms.
                delayMs = startPage.getRetentTime() * 1000;
                if (delayMs < 2)
                    delayMs = 2;
            }
            BschLog.logi("post delay: " + System.currentTimeMillis());
            delayHandler.postDelayed(delayRunnable, delayMs);

            // 再去请求最新的启动页
            TopScrollService.Inst.loadStartPage(startPageItem -> {
                BschLog.logi("load start page over: " + System.currentTimeMillis());
                // The fresh reply replaces the timer only when nothing was shown from cache and
                // start has not run; if cached pages exist they keep their timer even when the
                // reply differs.
                if (!delayRunned && (startPage == null || startPage.getPages() == null || startPage.getPages().isEmpty()) && startPageItem != null) {
                    delayHandler.removeCallbacks(delayRunnable);
                    mHPageScrollView.setItems(startPageItem.getPages());
                    int newDelayMs = startPageItem.getRetentTime() * 1000;
                    if (newDelayMs < 2)
                        newDelayMs = 2;
                    delayHandler.postDelayed(delayRunnable, newDelayMs);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before removing the callback so the pending start-page reply, which checks this
        // flag, does not post again.
        delayRunned = true;
        delayHandler.removeCallbacks(delayRunnable);
    }

    @Override
    public void onTopScrollSelected(TopScrollItem mTopScrollItem) {
    }

    @Override
    public void onTopScrollImgLoaded(){
    }

    private void showVersion() {
        TextView tvVersion = (TextView)findViewById(R.id.tv_version);
        if (tvVersion != null)
            tvVersion.setText("版本号: " + DeviceUtils.getVersionName(BschApplication.inst()));
    }

    private void start() {
        BschLog.logi("start: " + System.currentTimeMillis());
        // Cancelled on every entry; while the permission dialog is open, only
        // onRequestPermissionsResult can call start again.
        delayHandler.removeCallbacks(delayRunnable);
        if (requestPermission()) {
            delayRunned = true;
            redirectToMain();
        }
    }

    private void redirectToMain() {
        MainActivity.startActivity(this);
        finish();
    }

    private boolean requestPermission() {
        boolean ret = false;
        // Only storage is checked, but both storage and camera are requested under request code 1;
        // a false result means the dialog is pending.
        if (ActivityCompat.checkSelfPermission(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
        else
            ret = true;
        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry closes the screen; otherwise start() checks permission again and
        // redirects.
        for(int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                finish();
                return ;
            }
        }
        start();
    }
}
