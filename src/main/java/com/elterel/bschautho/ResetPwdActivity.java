/*
 * Resets a forgotten password in two round trips: the SMS button sends the trimmed phone to
 * BschAutho.getSmsCode, and submit checks the fields in order before sending phone, code and new
 * password to BschAutho.retrievePassword. Each request shows a wait dialog that its listener
 * cancels before reporting. One CountDownTimer locks the SMS button, rebuilt from the send time in
 * BschAuthoService whenever smsCountDown runs, so both onCreate and an accepted request restart
 * it, and onDestroy cancels it.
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
 * 找回密码: phone, SMS code (60 s wait between requests, shared with registration), new password
 * and confirmation; submits through BschAutho.retrievePassword and finishes on success.
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private Button smsButton;
    private EditText pwdEdit;
    private EditText confirmEdit;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BaseActivity.onCreate has already called doSetContentView, so these lookups find the
        // views only because super.onCreate runs first.
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        smsCodeEdit = (EditText) findViewById(R.id.edit_smscode);
        smsButton = (Button) findViewById(R.id.btn_smscode);
        pwdEdit = (EditText) findViewById(R.id.edit_pwd);
        confirmEdit = (EditText) findViewById(R.id.edit_confirm);
        smsButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

        // The last send time is held by BschAuthoService, so a wait started here or on the
        // registration screen carries on when the screen is opened again.
        smsCountDown();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick from writing to smsButton after the screen is gone; the field is
        // null when no wait ran or after onFinish cleared it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        BschLog.logi(this + " destroy");
        super.onDestroy();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_reset_pwd);
    }

    @Override
    public void onClick(View v) {
        // All three buttons share this listener, so the view id picks the action.
        int id = v.getId();
        if (id == R.id.btn_smscode) {
            doGetSmsCode();
        } else if (id == R.id.btn_submit) {
            doSubmit();
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    private void doGetSmsCode() {
        String phone = phoneEdit.getText().toString().trim();
        // Only emptiness is checked here; the number's format is left to the server.
        if (phone.isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
            return;
        }

        final DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        BschAutho.Inst.getSmsCode(phone, new BschAutho.BschAuthoListener() {
            @Override
            public void onLoadFinish(int errCode, String msg) {
                waitDlg.cancel();
                // A server message wins over the generic text and is shown even when errCode is 0.
                if (msg != null && !msg.isEmpty()) {
                    Toast.makeText(ResetPwdActivity.this, msg, Toast.LENGTH_LONG).show();
                } else if (errCode != 0) {
                    Toast.makeText(ResetPwdActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                }
                if (errCode == 0) {
                    // Only an accepted request starts the wait.
                    BschAuthoService.Inst.setLastSmsCodeTime(System.currentTimeMillis());
                    smsCountDown();
                }
            }
        });
    }

    private void doSubmit() {
        String phone = phoneEdit.getText().toString().trim();
        String smsCode = smsCodeEdit.getText().toString().trim();
        // The password is not trimmed, unlike phone and code, so spaces count and must match the
        // confirmation exactly.
        String pwd = pwdEdit.getText().toString();
        // Checks stop at the first empty or mismatched field, so one tap shows at most one toast.
        if (phone.isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
        } else if (smsCode.isEmpty()) {
            Toast.makeText(this, "未填写校验码", Toast.LENGTH_LONG).show();
        } else if (pwd.isEmpty()) {
            Toast.makeText(this, "未填写新密码", Toast.LENGTH_LONG).show();
        } else if (!pwd.equals(confirmEdit.getText().toString())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
        } else {
            final DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
            BschAutho.Inst.retrievePassword(phone, smsCode, pwd, new BschAutho.BschAuthoListener() {
                @Override
                public void onLoadFinish(int errCode, String msg) {
                    waitDlg.cancel();
                    // The screen closes only on errCode 0; on failure it stays open with the
                    // fields kept for another try.
                    if (errCode == 0) {
                        Toast.makeText(ResetPwdActivity.this, "密码已重置", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(ResetPwdActivity.this,
                                (msg == null || msg.isEmpty()) ? "重置密码失败" : msg,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Null while no wait is running; onFinish sets it back to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * Runs for what is left of the 60 s after the last accepted request; does nothing once that
     * time is over.
     */
    private void smsCountDown() {
        long lastTime = BschAuthoService.Inst.getLastSmsCodeTime();
        // Example: a send 20 s ago gives timelen 20000, so the timer runs 40000 ms; a send 60 s or
        // more back starts no timer and leaves the button as it is.
        long timelen = System.currentTimeMillis() - lastTime;
        if (timelen < 60 * 1000) {
            // Cancelling any running timer keeps two timers from writing the button at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(60 * 1000 - timelen, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // CountDownTimer delivers a first tick at start, so the button is disabled
                    // straight away.
                    smsButton.setEnabled(false);
                    // Integer division rounds down, e.g. 39999 ms left shows 39秒.
                    smsButton.setText((millisUntilFinished / 1000) + "秒");
                }

                @Override
                public void onFinish() {
                    smsButton.setEnabled(true);
                    smsButton.setText("获取验证码");
                    // Clearing the field lets onDestroy skip a timer that has already ended.
                    countDownTimer = null;
                }
            }.start();
        }
    }
}
