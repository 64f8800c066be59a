/*
 * Binds a new phone number in two steps: doGetSmsCode asks BschAutho for a code sent to the typed
 * number, and doSubmit passes that number and code to UserService.updatePhone. The current number
 * is only shown, never sent. The send time lives in UserService, not in this activity, so
 * smsCountDown, run from onCreate and after each accepted request, resumes the wait on reopening,
 * and onDestroy cancels the timer.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.utils.DialogUtils;

/**
 * Changes the user's phone number: an SMS code is sent to the new number (BschAutho.getSmsCode,
 * then a 60 s wait kept in UserService), and the number and code go to UserService.updatePhone.
 */
public class EditPhoneActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EditPhoneActivity.class);
        activity.startActivity(intent);
    }

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private Button smsButton;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These lookups work because BaseActivity.onCreate has already run doSetContentView.
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        smsCodeEdit = (EditText) findViewById(R.id.edit_smscode);
        smsButton = (Button) findViewById(R.id.btn_smscode);

        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        // A missing user or an empty number shows the unbound text instead of a blank.
        String curPhone = userBaseInfo == null ? null : userBaseInfo.getPhone();
        ((TextView) findViewById(R.id.tv_cur_phone)).setText(
                TextUtils.isEmpty(curPhone) ? "当前未绑定手机号" : "当前手机号：" + curPhone);

        smsButton.setOnClickListener(v -> doGetSmsCode());
        findViewById(R.id.btn_submit).setOnClickListener(v -> doSubmit());
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        smsCountDown();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from reaching the button after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_edit_phone);
    }

    private void doGetSmsCode() {
        String phone = phoneEdit.getText().toString().trim();
        // Only emptiness is checked; the number goes out trimmed but otherwise as typed.
        if (phone.isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
            return;
        }

        DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        BschAutho.Inst.getSmsCode(phone, (errCode, msg) -> {
            waitDlg.cancel();
            // Any server message is shown, even with errCode 0; the generic failure text is only
            // for an error without one.
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else if (errCode != 0) {
                Toast.makeText(this, "获取验证码失败", Toast.LENGTH_LONG).show();
            }
            // Only an accepted request records the time, so after a failure the button stays free
            // for a retry.
            if (errCode == 0) {
                UserService.Inst.setLastSmsCodeTime(System.currentTimeMillis());
                smsCountDown();
            }
        });
    }

    private void doSubmit() {
        String phone = phoneEdit.getText().toString().trim();
        String smsCode = smsCodeEdit.getText().toString().trim();
        // Checks stop at the first empty field, so one tap shows at most one toast.
        if (phone.isEmpty()) {
            Toast.makeText(this, "未填写电话号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (smsCode.isEmpty()) {
            Toast.makeText(this, "未填写校验码", Toast.LENGTH_LONG).show();
            return;
        }

        DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        UserService.Inst.updatePhone(phone, smsCode, (args) -> {
            // The dialog is closed before the result is read, whatever the outcome.
            waitDlg.cancel();
            int errCode = (int) args[0];
            // On failure UserService has already shown the server's message.
            if (errCode == 0) {
                Toast.makeText(this, "手机号已更新", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Counts down what is left of the 60 s after the last accepted request, e.g. 15 s when the
     * screen is reopened 45 s after sending.
     */
    private void smsCountDown() {
        long timelen = System.currentTimeMillis() - UserService.Inst.getLastSmsCodeTime();
        if (timelen < 60 * 1000) {
            // Cancelling any running timer keeps two timers from writing the button at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // A send 60 s or more back starts no timer, and the button keeps its current state.
            countDownTimer = new CountDownTimer(60 * 1000 - timelen, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    smsButton.setEnabled(false);
                    // Integer division rounds down, e.g. 14999 ms left shows 14秒.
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
