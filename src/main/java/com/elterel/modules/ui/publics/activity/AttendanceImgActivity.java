/*
 * Shows a still image for one attendance record, with its formatted time under the title bar.
 * actionStart passes the image URL and the time string as extras. initEventAndData binds the views
 * first, then sets up the title bar and fills the time text and the centre-cropped image.
 */
package com.elterel.modules.ui.publics.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.SimpleActivity;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.util.DateUtil;

public class AttendanceImgActivity extends SimpleActivity {

    private static final String IMG_URL = "img_url";
    private static final String ADD_TIME = "add_time";
    private TextView mIdTxtTime;
    private ImageView mIdImgPlay;

    public static void actionStart(Context context, String palyUrl, String addTime) {
        Intent intent = new Intent(context, AttendanceImgActivity.class);
        intent.putExtra(IMG_URL, palyUrl);
        intent.putExtra(ADD_TIME, addTime);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_attendance_img;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        String addTime = intent.getStringExtra(ADD_TIME);
        String imgUrl = intent.getStringExtra(IMG_URL);
        // Views are bound here before the lines below fill them; moving this call later would
        // leave them null.
        initView();
        setTitleBar();
        mIdTxtTime.setText(DateUtil.subStandardTime(addTime));
        // The image is loaded centre-cropped into the view, with mActivity as the loading context.
        ImageLoader.loadCenterCrop(mActivity, imgUrl, mIdImgPlay);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdImgPlay = (ImageView) findViewById(R.id.id_img_play);
    }
}
