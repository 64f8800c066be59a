/*
 * Takes an invite code, asks the presenter to look it up, and on success passes the returned
 * student data on to BindStuActivity. The next button is enabled only while the field holds text.
 * Once the service phone number reaches setServiceTel, tapping the phone text opens the dialer.
 */
package com.elterel.modules.ui.bindcode.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.bindcode.InputCodeContract;
import com.elterel.modules.model.bean.BindStuListBean;
import com.elterel.modules.presenter.bindbode.InputCodePresenter;

/**
 * @describe 输入邀请码界面，验证成功后跳至Bindstuactivity绑定
 */

public class InputCodeActivity extends BaseActivity<InputCodePresenter> implements InputCodeContract.View, View.OnClickListener {
    private EditText mIdEdtCode;
    private Button mIdBtnNext;
    /** 邀请码 */
    private String mCode = "";
    private TextView mIdTxtTel;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, InputCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_input_code;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
        // Until the reply reaches setServiceTel, the phone text has no click listener.
        mPresenter.getServiceTel();
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdEdtCode = findViewById(R.id.id_edt_code);
        mIdBtnNext = findViewById(R.id.id_btn_next);
        mIdTxtTel = findViewById(R.id.id_txt_tel);

        mIdEdtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCode = s.toString();
                // Clearing the field also removes the click listener, so the presenter is never
                // asked to look up an empty code.
                if (TextUtils.isEmpty(mCode)) {
                    mIdBtnNext.setBackgroundResource(R.drawable.leu_shape_corners_gray);
                    mIdBtnNext.setOnClickListener(null);
                } else {
                    mIdBtnNext.setBackgroundResource(R.drawable.leu_shape_corners_purple_5);
                    mIdBtnNext.setOnClickListener(InputCodeActivity.this);
                }
            }
        });
    }

    @Override
    public void setServiceTel(final String tel) {
        //点击拨打电话
        mIdTxtTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBindStuList(BindStuListBean bean) {
        Intent intent = new Intent(mActivity, BindStuActivity.class);
        // The key and the parcelable type must match what BindStuActivity reads in its
        // initEventAndData.
        intent.putExtra("bind_stu_list",bean);
        startActivity(intent);
        // This screen closes after starting the next one, so going back from BindStuActivity skips
        // code entry.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_btn_next) {
            /** 获取学生信息，成功后跳转-与孩子关系绑定 */
            mPresenter.getBindStuList(mCode);
        }
    }
}
