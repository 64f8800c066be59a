/*
 * Settings screen reached from the profile tab. It sends taps to about, password change, cache
 * clearing, the update check and logout. The logout button's label is recomputed in onResume from
 * whether BschAutho.Inst holds a user, so coming back from another screen shows any sign-in change
 * made there. Logout reports a Logout action and then raises session expiry through Service.Inst.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.common.UpdateManager;
import com.elterel.elterel.common.model.UserAction;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.utils.BschLog;
import com.elterel.utils.DialogUtils;

public class SettingActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below need the layout set in doSetContentView to be in place by
        // the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        this.findViewById(R.id.item_about).setOnClickListener(v -> goAbout());
        this.findViewById(R.id.item_pwd).setOnClickListener(v -> updatePassword());
        this.findViewById(R.id.item_clean).setOnClickListener(v -> cleanCache());
        // One button serves as both login and logout, but only its label changes; the handler
        // calls logout whatever the label says.
        this.findViewById(R.id.btn_logout).setOnClickListener(v -> logout());
        this.findViewById(R.id.back_btn).setOnClickListener(evint -> this.finish());

        this.findViewById(R.id.item_update).setOnClickListener(v -> checkUpdate());
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BschLog.logi("SettingActivity destroy");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on creation, so the label follows sign-in changes made
        // while this screen was in the background.
        Button btnLogout = (Button) this.findViewById(R.id.btn_logout);
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if(userBaseInfo==null){
            btnLogout.setText("登录");
        }
        else{
            btnLogout.setText("退出登录");
        }
    }


    void goAbout() {
        AboutActivity.startActivity(this);
    }

    /**
     * Does nothing when no user is signed in.
     */
    void updatePassword() {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo != null) {
            UpdatePwdActivity.startActivity(this);
        }
    }

    void cleanCache() {
        // The confirm callback carries the user's choice in its first argument; a null or empty
        // args array counts as no answer and is ignored.
        DialogUtils.Inst.confirm(this, "确认要清除缓存吗？", (args) -> {

            if (args == null || args.length == 0) {
                return;
            }

            boolean clean = (boolean) args[0];
            if(clean) {
                // The clean callback reports success in its first argument, again ignored when
                // missing. runOnUiThread makes the toast run on the main thread, whichever thread
                // delivers the result.
                BschStorage.Inst.cleanCache((cleanArgs) -> {
                    if (cleanArgs == null || cleanArgs.length == 0) {
                        return;
                    }

                    boolean cleand = (boolean) cleanArgs[0];
                    this.runOnUiThread(() -> {
                        if (cleand) {
                            Toast.makeText(BschApplication.inst(), "缓存已清空", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BschApplication.inst(), "清空失败", Toast.LENGTH_LONG).show();
                        }
                    });
                });
            }
        });
    }

    void checkUpdate() {
        // The trailing true is passed through to UpdateManager unchanged. This callback acts only
        // on flag 0; any other flag gets no response from it.
        UpdateManager.Inst.checkNeedUpdate(this, (args)->{
            int updateFlag = (int) args[0];
            // 0: already the latest version
            if(updateFlag == 0) {
                AlertDialog.Builder alertDlg = (new AlertDialog.Builder(this))
                        .setMessage("已经是最新版本")
                        .setPositiveButton("确定", null);
                alertDlg.show();
            }
        }, true);
    }


    void  logout(){
        // The Logout action is reported before session expiry is raised, so the report is sent
        // ahead of whatever the expiry triggers.
        Service.Inst.uploadClientInfo(UserAction.Logout);
        Service.Inst.throwSessionExpire();
    }
}
