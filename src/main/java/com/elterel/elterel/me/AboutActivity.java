/*
 * Shows the about screen once BaseActivity has set the layout: icon and label come from this app's
 * ApplicationInfo through the PackageManager, and the version text from
 * DeviceUtils.getVersionName.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.utils.DeviceUtils;

/**
 * 关于: the application's icon, name and installed version name.
 */
public class AboutActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The icon and label are read from this package's own manifest entry, so they follow
        // whatever the build sets.
        ApplicationInfo appInfo = getApplicationInfo();
        ((ImageView) findViewById(R.id.iv_app_icon)).setImageDrawable(appInfo.loadIcon(getPackageManager()));
        ((TextView) findViewById(R.id.tv_app_name)).setText(appInfo.loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + DeviceUtils.getVersionName(this));

        // Back only finishes; nothing is returned to the caller.
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_about);
    }
}
