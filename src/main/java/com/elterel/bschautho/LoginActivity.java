/*
 * Drives the login screen and the choice of remote server. A login checks that both fields are
 * filled, saves the login name, calls BschAutho.Inst.login, then on success sends a local finish
 * broadcast and closes. On each resume the server list from BschAuthoService is checked; if it is
 * empty it is fetched and the first server's config is applied. Choosing a server loads its
 * dynamic config, stores its id in InfoStore and broadcasts the new config address and data. Each
 * network step shows a wait dialog that is dismissed in its callback.
 */
package com.elterel.bschautho;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.utils.BschCallback;
import com.elterel.utils.BschLog;
import com.elterel.utils.DialogUtils;
import com.elterel.utils.StatusBarUtils;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initButton();
        initEditText();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_login);
    }

    private void initButton() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_reset_password).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.tv_server).setOnClickListener(this);
        findViewById(R.id.iv_select_svr).setOnClickListener(this);
    }

    private EditText etLoginName;
    private EditText etPassword;

    private void initEditText() {
        etLoginName = (EditText) findViewById(R.id.et_loginname);
        // Pre-fills the name that doLogin saved on the last attempt.
        String lastLoginName = InfoStore.Inst.getLastLoginName();
        if(lastLoginName != null) {
            etLoginName.setText(lastLoginName);
        }
        etPassword = (EditText) findViewById(R.id.et_password);

        // Looked up here so that showServer, which onResume reaches, can set the server label.
        tvServer = (TextView) findViewById(R.id.tv_server);
    }

    private void transStatusBar() {
        boolean sbTrans = StatusBarUtils.transStatusBar(this, true);
        if (sbTrans) {
            ViewGroup titleBar = (ViewGroup) findViewById(R.id.title_bar);
            if (titleBar != null) {
                ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                float height = Math.round(DimenUtils.getPercentWidthSize(params.height));
                params.height = (int)height + StatusBarUtils.getStatusBarHeight(this);
                titleBar.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BschLog.logi("LoginActivity onDestroy");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            doLogin();
        } else if (id == R.id.btn_reset_password) {
            ResetPwdActivity.startActivity(this);
        } else if (id == R.id.btn_reg) {
            RegisteActivity.startActivity(this);
        } else if (id == R.id.tv_server || id == R.id.iv_select_svr) {
            onSelectServerTouched();
        }
    }

    /**
     * 登录
     */
    private void doLogin() {
        if (TextUtils.isEmpty(etLoginName.getText().toString())) {
            Toast.makeText(LoginActivity.this, "未填写登录名", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            Toast.makeText(LoginActivity.this, "未填写密码", Toast.LENGTH_LONG).show();
        } else {
            final DialogInterface dlg = DialogUtils.Inst.showWait(this);

            // Saved before the result is known, so even a failed attempt pre-fills the name next
            // time.
            InfoStore.Inst.saveLastLoginName(etLoginName.getText().toString());

            BschAutho.Inst.login(etLoginName.getText().toString(), etPassword.getText().toString(),
                    "android", new BschAutho.BschAuthoListener() {
                @Override
                public void onLoadFinish(int errCode, String errMsg) {
                    dlg.dismiss();
                    // errCode 0 means success; otherwise the toast joins message and code, so
                    // message m with code 5 shows "m,5".
                    if (errCode == 0) {
                        // The broadcast goes out before the delayed finish, so receivers learn of
                        // the login while this screen is still open.
                        broadcastFinishMsg();
                        doFinish();
                    } else {
                        Toast.makeText(LoginActivity.this, errMsg + "," + errCode, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private void doFinish() {
        // Waits 500 ms on a background thread, then calls finish on the UI thread; an exception in
        // the wait is swallowed and the activity stays open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 发送登录完成广播消息
     */
    private void broadcastFinishMsg() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        // Receivers must register for this exact action string to hear that login finished.
        intent.setAction("_bsch_autho_login_finish_broadcast_action_");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 显示选择服务器
     */
    private void onSelectServerTouched() {
        // Fetches the server list again each time the picker is opened, and shows the dialog only
        // if the fetch succeeded.
        loadRemoteServer(new BschCallback() {
            @Override
            public void callback(Object... args) {
                showSelecteServerDlg();
            }
        });
    }

    private void showSelecteServerDlg() {

        final int selectedServerId = InfoStore.Inst.getSelectedRemoteServer();
        final List<RemoteServer> servers = BschAuthoService.Inst.getRemoteServer();
        String[] svrName = new String[servers.size()];
        // A list index, not a server id; it stays 0 when the saved id is absent, so the first row
        // is preselected. With ids [3, 7] and saved id 7 it becomes 1.
        int selectedSvrId = 0;
        for (int i = 0; i < servers.size(); i++) {
            RemoteServer svr = servers.get(i);
            svrName[i] = svr.getTitle();
            // A null title is replaced with an empty string so that every row has a label.
            if (svrName[i] == null) {
                svrName[i] = "";
            }

            if (svr.getId() == selectedServerId) {
                selectedSvrId = i;
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this)
                .setTitle("选择服务器")
                .setIcon(R.mipmap.bsch_autho_server)
                .setSingleChoiceItems(svrName, selectedSvrId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which indexes the same servers list used to build the rows; the id is
                        // saved only if loadDynaConfig succeeds.
                        RemoteServer svr = servers.get(which);
                        loadDynaConfig(svr.getId());
                    }
                }).create();

        dialog.show();
    }

    private TextView tvServer;

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the reset or register screens refreshes the
        // server label.
        checkServer();
    }

    /**
     * 检查服务器是否存在
     */
    private void checkServer() {
        List<RemoteServer> servers = BschAuthoService.Inst.getRemoteServer();
        if (servers == null || servers.isEmpty()) {
            loadRemoteServer(new BschCallback() {
                @Override
                public void callback(Object... args) {
                    List<RemoteServer> servers = BschAuthoService.Inst.getRemoteServer();
                    if(servers != null && !servers.isEmpty()) {
                        // 加载第一个服务器配置
                        loadDynaConfig(servers.get(0).getId());
                    }
                }
            });
        } else {
            showServer();
        }
    }

    private void loadDynaConfig(final int serverId) {
        final DialogInterface dlg = DialogUtils.Inst.showWait(this);
        BschAuthoService.Inst.loadDynaConfig(serverId, new BschCallback() {
            @Override
            public void callback(Object... args) {
                dlg.dismiss();
                // Callback arguments: args[0] is the Boolean result, and on success args[1] is the
                // RemoteServer and args[2] the config bytes.
                boolean succ = (Boolean)args[0];
                if(succ) {
                    // The id is saved before showServer runs so that it can find the server and
                    // show its title.
                    InfoStore.Inst.saveSelectedRemoteServer(serverId);
                    showServer();

                    // 发送修改sso服务器地址或者授权服务器地址消息
                    BschAutho.Inst.setSsoAddr("");
                    BschAutho.Inst.setBschBaseAddr("");

                    RemoteServer svr = (RemoteServer)args[1];
                    byte[] data = (byte[])args[2];
                    broadcastDynaConfigChangedMsg(svr.getConfigAddr(), data);
                } else {
                    Toast.makeText(LoginActivity.this, "获取服务器配置失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void broadcastDynaConfigChangedMsg(String configAddr, byte[] data) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction("_bsch_autho_dynaconfig_changed_broadcast_action_");
        // Receivers read the config address and raw bytes under these two extra keys.
        intent.putExtra("DYNACONFIG_ADDR", configAddr);
        intent.putExtra("DYNACONFIG_DATA", data);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 获取远端服务器配置
     */
    private void loadRemoteServer(final BschCallback handler) {
        final DialogInterface dlg = DialogUtils.Inst.showWait(this);
        BschAuthoService.Inst.loadRemoteServer(new BschCallback() {
                @Override
                public void callback(Object... args) {
                    dlg.dismiss();
                    Boolean ret = (Boolean) args[0];
                    if (ret) {
                        // The handler gets no arguments; it is called only when args[0] is true.
                        handler.callback();
                    } else {
                        Toast.makeText(LoginActivity.this, "获取服务器配置失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        );
    }

    private void showServer() {
        List<RemoteServer> servers = BschAuthoService.Inst.getRemoteServer();
        if (servers != null && !servers.isEmpty()) {
            // 0 when nothing has been saved yet.
            int selectedServerId = InfoStore.Inst.getSelectedRemoteServer();
            boolean foundServer = false;
            for (RemoteServer server : servers) {
                if (server.getId() == selectedServerId) {
                    foundServer = true;
                    tvServer.setText(server.getTitle());
                    break;
                }
            }
            // A saved id that is no longer in the list is reset to 0 and the label asks the user
            // to choose a server.
            if (!foundServer) {
                InfoStore.Inst.saveSelectedRemoteServer(0);
                tvServer.setText("请点击选择服务器");
            }
        } else {
            // Reached when the list is null or empty, for example before any fetch has succeeded.
            Toast.makeText(this, "未获取服务器，进入服务器列表刷新", Toast.LENGTH_LONG).show();
            tvServer.setText("请点击选择服务器");
        }
    }
}
