/*
 * Holds the process-wide app configuration as a single enum instance: init picks the service and
 * version-info URLs from the build-type checks, restores the saved dynamic-config address and
 * registers a local broadcast receiver. Dynamic config arrives as raw bytes from storage, from the
 * HTTP address or from that broadcast. Every source goes through parseDynaConfig, which decrypts
 * it if needed, parses it as JSON and pushes the derived addresses into BschAutho and
 * ApplicationEnum. The getters read the parsed DynaConfig and fall back to defaults until one has
 * loaded, so init must run before either loadDynaConfig.
 */
package com.elterel.elterel.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.model.DynaConfig;
import com.elterel.bschautho.BschAutho;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.utils.BschCallback;
import com.elterel.utils.DeviceUtils;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.http.DHttp;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 应用配置
 */
public enum Config {
    /**
     * The single enum constant acts as the singleton, so every field below is shared by all
     * callers of Config.Inst.
     */
    Inst;

    public static final String ELTEREL_PKG_NAME = "com.elterel.elterel";
    public static final String TXDD_PKG_NAME = "com.elterel.elterel.txdd";
    public static final String KH_PKG_NAME = "com.elterel.elterel.kh";
    public static final String PH_PKG_NAME = "com.elterel.elterel.ph";
    public static final String HS_PKG_NAME = "com.elterel.hy.wsl.hsedu";
    public static final String TX_PKG_NAME = "com.elterel.hy.wsl.txedu";
    public static final String SS_PKG_NAME = "com.elterel.elterel.ss";
    public static final String HYZX_PKG_NAME = "com.elterel.elterel.hyzx";
    public static final String FDZX_PKG_NAME = "com.elterel.elterel.fdzx";
    public static final String LCYH_PKG_NAME = "com.elterel.elterel.lcyh";
    public static final String HA_PKG_NAME = "com.elterel.elterel.ha";
    public static final String JP_PKG_NAME = "com.elterel.elterel.jp";

    // 与当前构建的包名比较
    public boolean isTxdd() {
        // Every isX method compares its constant with the same literal, which equals SS_PKG_NAME,
        // so as written only isSs returns true and init takes the isSs branch.
        return TXDD_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isKh() {
        return KH_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isPh() {
        return PH_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isElterel() {
        return ELTEREL_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isHs() {
        return HS_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isTx() {
        return TX_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isSs() {
        return SS_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isHyzx() {
        return HYZX_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isFdzx() {
        return FDZX_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isLcyh() {
        return LCYH_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isHa() {
        return HA_PKG_NAME.equals("com.elterel.elterel.ss");
    }

    public boolean isJp() {
        return JP_PKG_NAME.equals("com.elterel.elterel.ss");
    }
    ///////////////////////////////////////////////////////////////////////////

    private DynaConfig dynaConfig;
    /**
     * Held weakly; registeDynaConfigReceiver registers nothing when the reference has already been
     * cleared.
     */
    private WeakReference<Application> application;
    /**
     * Null until init runs.
     */
    private String versionInfoUrl;
    /**
     * Read from storage in init and replaced by the broadcast receiver; when null or empty,
     * loadDynaConfig(handler) reports 1 without any network call.
     */
    private String dynaConfigAddr;

    /**
     * 初始化（按包名选择服务地址）
     */
    public void init(Application application) {
        // Must be assigned before registeDynaConfigReceiver below, which reads this reference to
        // get a Context.
        this.application = new WeakReference<Application>(application);

        // 服务地址与版本信息地址
        if (isTxdd()) {
            BschAutho.Inst.setServiceUrl("http://config-a.example/config/service");
            this.versionInfoUrl = "http://config-a.example/config/adr_ver_com.elterel.elterel.txdd";
        } else if (isKh()) {
            BschAutho.Inst.setServiceUrl("http://config-b.example/config/service");
            this.versionInfoUrl = "http://config-b.example/config/adr_ver_com.elterel.elterel.kh";
        } else if (isPh()) {
            BschAutho.Inst.setServiceUrl("http://config-c.example/config/service");
            this.versionInfoUrl = "http://config-c.example/config/adr_ver_com.elterel.elterel.ph";
        } else if (isHs()) {
            BschAutho.Inst.setServiceUrl("http://config-d.example/config/service");
            this.versionInfoUrl = "http://config-d.example/config/adr_ver_com.elterel.hy.wsl.hsedu";
        } else if (isTx()) {
            BschAutho.Inst.setServiceUrl("http://config-a.example/config/service");
            this.versionInfoUrl = "http://config-a.example/config/adr_ver_com.elterel.hy.wsl.txedu";
        } else if (isSs()) {
            BschAutho.Inst.setServiceUrl("http://config-e.example/config/service");
            this.versionInfoUrl = "http://config-e.example/config/adr_ver_com.elterel.elterel.ss";
        } else if (isHyzx()) {
            BschAutho.Inst.setServiceUrl("http://203.0.113.10/config/service");
            this.versionInfoUrl = "http://203.0.113.10/config/adr_ver_com.elterel.elterel.hyzx";
        } else if (isFdzx()) {
            BschAutho.Inst.setServiceUrl("http://config-f.example/config/service");
            this.versionInfoUrl = "http://config-f.example/config/adr_ver_com.elterel.elterel.fdzx";
        } else if (isLcyh()) {
            BschAutho.Inst.setServiceUrl("http://config-g.example/config/service");
            this.versionInfoUrl = "http://config-g.example/config/adr_ver_com.elterel.elterel.lcyh";
        } else if (isHa()) {
            BschAutho.Inst.setServiceUrl("http://config-h.example/config/service");
            this.versionInfoUrl = "http://config-h.example/config/adr_ver_com.elterel.elterel.ha";
        } else if (isJp()) {
            BschAutho.Inst.setServiceUrl("http://config-i.example/config/service");
            this.versionInfoUrl = "http://config-i.example/config/adr_ver_com.elterel.elterel.jp";
        } else {
            // Fallback used when none of the isX checks above holds.
            BschAutho.Inst.setServiceUrl("http://config-j.example/config/service");
            this.versionInfoUrl = "http://config-j.example/config/adr_ver_com.elterel.elterel";
        }

        // Restores the address saved by an earlier broadcast, so a remote refresh can work before
        // any new broadcast arrives.
        this.dynaConfigAddr = BschStorage.Inst.getDynaConfigAddr();

        this.registeDynaConfigReceiver();
        // Computed once here and stored statically, so every DHttp request made after init sends
        // it.
        DHttp.userAgent = this.httpUserAgent();
    }

    public String getSsoAddr() {
        // Until a config has been parsed this returns an empty string, so URLs built on it become
        // relative paths.
        return dynaConfig != null ? dynaConfig.getSsoAddr() : "";
    }

    public String getBschBaseAddr() {
        return dynaConfig != null ? dynaConfig.getBschBaseAddr() : "";
    }

    public String getVersionInfoUrl() {
        return this.versionInfoUrl;
    }

    public List<Integer> getParentHomeApp() {
        return dynaConfig != null ? dynaConfig.getParentHomeApp() : null;
    }

    public String getImServerHost() {
        return dynaConfig != null ? dynaConfig.getImServerHost() : null;
    }

    public int getImServerPort() {
        // Falls back to port 80 when no config is loaded.
        return dynaConfig != null ? dynaConfig.getImServerPort() : 80;
    }

    public String httpUserAgent() {
        String pkgName = DeviceUtils.getAppProcessName(BschApplication.inst(), DeviceUtils.getAppProcessId());
        String ver = DeviceUtils.getVersionName(BschApplication.inst());

        // The leading 2 matches Service.CLIENT_OS for Android; for example, process name a.b and
        // version 1.0 give "2|a.b|1.0".
        return "2|" + pkgName + "|" + ver;
    }

    public void loadDynaConfig() {
        try {
            // Only applies the stored copy: no network request and no callback, and any error is
            // printed and ignored.
            byte[] cache = BschStorage.Inst.getDynaConfig();
            if (cache != null)
                this.parseDynaConfig(cache);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 从服务器端加载 Config
     */
    public void loadDynaConfig(final BschCallback handler) {
        try {

            // The callback receives 0 when a config is available and 1 when none could be
            // obtained.
            if (this.dynaConfigAddr == null || this.dynaConfigAddr.isEmpty()) {
                handler.callback(1);
                return;
            }

            byte[] cache = BschStorage.Inst.getDynaConfig();
            // The cached copy is applied and reported first, so callers can proceed without
            // waiting for the network.
            if (cache != null) {
                this.parseDynaConfig(cache);

                handler.callback(0);
            }

            DHttp http = new DHttp();
            // The response is handled asynchronously; together with the branch above, the handler
            // is called once in total.
            http.get(this.dynaConfigAddr, (resp) -> {
                try {
                    if (resp.getRespCode() == 200) {
                        byte[] data = resp.getData();

                        BschStorage.Inst.saveDynaConfig(data);
                        this.parseDynaConfig(data);

                        // Reports success here only when nothing was cached, because the cached
                        // path already reported 0; with a cache this just refreshes silently.
                        if (cache == null) {
                            handler.callback(0);
                        }
                    } else if (cache == null) {
                        // A non-200 reply is only reported when no cached config exists; otherwise
                        // the cached one stays in use.
                        handler.callback(1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (cache == null) {
                        handler.callback(1);
                    }
                }

            }, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseDynaConfig(byte[] data) {
        if (data != null) {
            try {
                // Plain data passes through unchanged; only data marked as encrypted is decrypted
                // first.
                if (DCryptor.isEncrypted(data))
                    data = DCryptor.decrypt(data);

                if (data != null) {
                    // The payload is decoded as UTF-8 JSON text.
                    String respStr = new String(data, 0, data.length, "utf-8");

                    // Assigned only when parsing succeeds; an exception before this line keeps the
                    // previous config.
                    dynaConfig = JSONObject.parseObject(respStr, DynaConfig.class);

                    // Copies the freshly parsed addresses into the auth module so its requests use
                    // them.
                    BschAutho.Inst.setSsoAddr(getSsoAddr());
                    BschAutho.Inst.setBschBaseAddr(getBschBaseAddr());

                    ApplicationEnum.instance.setHomeSchHost(dynaConfig.getHomeSchHost());
                    // The work-arrange host takes the same value as the base address, not a
                    // separate config field.
                    ApplicationEnum.instance.setWorkArrangeHost(dynaConfig.getBschBaseAddr());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void registeDynaConfigReceiver() {
        if (this.application.get() != null) {
            // Each broadcast carries both the new address and the config bytes, and both are
            // persisted before parsing.
            BroadcastReceiver dynaConfigRecceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    try {
                        String addr = intent.getStringExtra("DYNACONFIG_ADDR");
                        byte[] data = intent.getByteArrayExtra("DYNACONFIG_DATA");

                        // Updating the field lets later loadDynaConfig(handler) calls fetch from
                        // the new address.
                        dynaConfigAddr = addr;
                        BschStorage.Inst.saveDynaConfigAddr(dynaConfigAddr);

                        BschStorage.Inst.saveDynaConfig(data);
                        parseDynaConfig(data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            };

            IntentFilter intentFilter = new IntentFilter();
            // Only broadcasts with this exact action string reach the receiver.
            intentFilter.addAction("_bsch_autho_dynaconfig_changed_broadcast_action_");
            LocalBroadcastManager.getInstance(this.application.get())
                    .registerReceiver(dynaConfigRecceiver, intentFilter);
        }
    }
}
