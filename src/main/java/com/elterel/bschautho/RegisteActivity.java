/*
 * Registers a user from a phone number, SMS code, name and a password typed twice. The code button
 * calls BschAutho.Inst.getSmsCode, and the submit button checks each field in turn before calling
 * userReg. A 60-second cooldown disables the code button; it is measured from the last send time
 * kept in BschAuthoService, so it carries on if the screen is closed and opened again.
 */
package com.elterel.bschautho;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elterel.utils.BschLog;
import com.elterel.utils.DialogUtils;

/**
 * 注册
 */
public class RegisteActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private Button smsButton;
    private EditText pwdEdit;
    private EditText confirmEdit;
    private EditText nameEdit;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, RegisteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phoneEdit = (EditText)findViewById(R.id.edit_phone);
        smsCodeEdit = (EditText)findViewById(R.id.edit_smscode);
        smsButton = (Button)findViewById(R.id.btn_smscode);
        pwdEdit = (EditText)findViewById(R.id.edit_pwd);
        confirmEdit = (EditText)findViewById(R.id.edit_confirm);
        nameEdit = (EditText)findViewById(R.id.edit_name);
        findViewById(R.id.btn_smscode).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // Called at creation so a cooldown still running from an earlier visit is shown at once.
        smsCountDown();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer touch this screen's button after it is
        // destroyed.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        BschLog.logi(this + " destroy");
        super.onDestroy();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_registe);
    }

    @Override
    public void onClick(View v) {
        // Two separate checks rather than else-if; a view id matches at most one of them.
        if(v.getId() == R.id.btn_smscode) {
            doGetSmsCode();
        }

        if(v.getId() == R.id.btn_submit) {
            doSubmit();
        }
    }

    private void doGetSmsCode() {
        if(phoneEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
        } else {
            final android.content.DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
            BschAutho.Inst.getSmsCode(phoneEdit.getText().toString(), new BschAutho.BschAuthoListener() {
                @Override
                public void onLoadFinish(int errCode, String msg) {
                    waitDlg.cancel();
                    // The server message is shown whether the request succeeded or failed.
                    Toast.makeText(RegisteActivity.this, msg, Toast.LENGTH_LONG).show();
                    if(errCode == 0) {
                        // The send time is recorded before smsCountDown runs, so it computes close
                        // to the full 60 seconds.
                        BschAuthoService.Inst.setLastSmsCodeTime(System.currentTimeMillis());
                        smsCountDown();
                    }
                }
            });
        }
    }

    private void doSubmit() {
        if(phoneEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
        } else if(smsCodeEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写校验码", Toast.LENGTH_LONG).show();
        } else if(nameEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写姓名", Toast.LENGTH_LONG).show();
        } else if(pwdEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "未填写密码", Toast.LENGTH_LONG).show();
        } else if(!pwdEdit.getText().toString().equals(confirmEdit.getText().toString())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
        } else {
            // Gender is always sent as 0, and the two optional arguments are passed as null.
            int gender = 0;
            final android.content.DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
            BschAutho.Inst.userReg(phoneEdit.getText().toString(),
                    smsCodeEdit.getText().toString(),
                    nameEdit.getText().toString(),
                    pwdEdit.getText().toString(),
                    null,
                    null,
                    gender,
                    new BschAutho.BschAuthoListener() {
                @Override
                public void onLoadFinish(int errCode, String msg) {
                    waitDlg.cancel();
                    if(errCode == 0) {
                        Toast.makeText(RegisteActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                        // The screen closes only on success; on failure it stays open with the
                        // fields kept.
                        finish();
                    } else {
                        Toast.makeText(RegisteActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private CountDownTimer countDownTimer;
    /**
     * Works from the stored send time: a code sent 20 s ago gives timelen 20000, so the timer runs
     * for 40000 ms, ticks every 1000 ms and shows the seconds left.
     */
    private void smsCountDown() {
        long lastTime = BschAuthoService.Inst.getLastSmsCodeTime();
        long timelen = System.currentTimeMillis() - lastTime;
        // From 60 seconds on, no timer starts and the button keeps its current state.
        if(timelen < 60 * 1000) {
            countDownTimer = new CountDownTimer(60 * 1000 - timelen, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    smsButton.setEnabled(false);
                    smsButton.setText(( millisUntilFinished / 1000) + "秒");
                }

                @Override
                public void onFinish() {
                    smsButton.setEnabled(true);
                    smsButton.setText("获取验证码");
                    // Cleared on finish so that onDestroy has no finished timer to cancel.
                    countDownTimer = null;
                }
            }.start();
        }
    }
}
