package com.elterel.bschautho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.MainActivity;
import com.elterel.elterel.StartActivity;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.me.SettingActivity;
import com.elterel.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Choosing the server, logging in, registering, resetting the password, the session's end. */
public class AccountTest extends AppTest {

    @Test
    public void firstRunPicksTheFirstServerAndItsConfig() {
        LoginActivity login = firstStart();
        assertEquals("实验学校", ((TextView) login.findViewById(R.id.tv_server)).getText().toString());
        assertEquals(server.base(), Config.Inst.getBschBaseAddr());
        assertEquals(1, BschAutho.Inst.getSelectedServierId());
    }

    @Test
    public void loggingInShowsTheUserInTheMainScreen() {
        MainActivity main = startLoggedIn("teacher01", "123456");
        waitFor(() -> server.store.where("clientInfos", "action", 0).size() == 1);
        assertEquals(1, server.store.where("clientInfos", "action", 0).get(0).getIntValue("userId"));
        // The app registered with Xiaomi push (the manifest's MIAppId and MIAppKey) at its start.
        assertEquals(1, server.store.where("clientInfos", "action", 0).get(0).getIntValue("pushPlatform"));

        main.findViewById(com.elterel.elterel.R.id.btm_tab_btn_me).performClick();
        idleFor(100);
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("王丽"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity login = firstStart();
        typeLogin(login, "", "123456");
        assertEquals("未填写登录名", ShadowToast.getTextOfLatestToast());
        typeLogin(login, "teacher01", "");
        assertEquals("未填写密码", ShadowToast.getTextOfLatestToast());

        typeLogin(login, "teacher01", "wrong");
        waitFor(() -> "用户名或密码错误,1001".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void registerThenLogInAsTheNewUser() {
        LoginActivity login = firstStart();
        login.findViewById(R.id.btn_reg).performClick();
        RegisteActivity reg = follow(RegisteActivity.class);
        ((TextView) reg.findViewById(R.id.edit_phone)).setText("13900000009");
        reg.findViewById(R.id.btn_smscode).performClick();
        waitFor(() -> server.store.smsCodes.containsKey("13900000009"));
        waitFor(() -> !reg.findViewById(R.id.btn_smscode).isEnabled());

        ((TextView) reg.findViewById(R.id.edit_smscode)).setText(server.store.smsCodes.get("13900000009"));
        ((TextView) reg.findViewById(R.id.edit_name)).setText("赵家长");
        ((TextView) reg.findViewById(R.id.edit_pwd)).setText("pass99");
        ((TextView) reg.findViewById(R.id.edit_confirm)).setText("pass99");
        reg.findViewById(R.id.btn_submit).performClick();
        waitFor(reg::isFinishing);

        typeLogin(login, "13900000009", "pass99");
        waitFor(() -> BschAutho.Inst.getUserBaseInfo() != null);
        assertEquals("赵家长", BschAutho.Inst.getUserBaseInfo().getName());
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() {
        LoginActivity login = firstStart();
        login.findViewById(R.id.btn_reset_password).performClick();
        ResetPwdActivity reset = follow(ResetPwdActivity.class);
        TextView phone = reset.findViewById(R.id.edit_phone);
        phone.setText("13800000002");
        reset.findViewById(R.id.btn_smscode).performClick();
        waitFor(() -> server.store.smsCodes.containsKey("13800000002"));

        ((TextView) reset.findViewById(R.id.edit_smscode)).setText(server.store.smsCodes.get("13800000002"));
        ((TextView) reset.findViewById(R.id.edit_pwd)).setText("newpass");
        ((TextView) reset.findViewById(R.id.edit_confirm)).setText("newpass");
        reset.findViewById(R.id.btn_submit).performClick();
        waitFor(reset::isFinishing);

        typeLogin(login, "parent01", "123456");
        waitFor(() -> "用户名或密码错误,1001".equals(ShadowToast.getTextOfLatestToast()));
        typeLogin(login, "parent01", "newpass");
        waitFor(() -> BschAutho.Inst.getUserBaseInfo() != null);
        assertEquals("李强", BschAutho.Inst.getUserBaseInfo().getName());
    }

    @Test
    public void loggingOutInTheSettingsReturnsToTheLogin() {
        MainActivity main = startLoggedIn("teacher01", "123456");
        main.findViewById(com.elterel.elterel.R.id.btm_tab_btn_me).performClick();
        idleFor(100);
        main.findViewById(com.elterel.elterel.R.id.item_setting).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        while (nextStarted() != null) {
        }

        settings.findViewById(com.elterel.elterel.R.id.btn_logout).performClick();
        follow(LoginActivity.class);
        assertEquals(null, BschAutho.Inst.getUserBaseInfo());
        waitFor(() -> server.store.where("clientInfos", "action", 1).size() == 1);
    }

    @Test
    public void anExpiredSessionReturnsToTheLogin() {
        startLoggedIn("parent01", "123456");
        while (nextStarted() != null) {
        }
        server.store.dropTickets();

        // The next start tells the server, which answers code 7.
        launch(StartActivity.class, new Intent());
        idleFor(3000);
        follow(MainActivity.class);
        idleFor(20);
        follow(LoginActivity.class);
        waitFor(() -> BschAutho.Inst.getTicket() == null || BschAutho.Inst.getTicket().isEmpty());
        JSONObject user = server.store.find("users", "account", "parent01");
        assertEquals("李强", user.getString("name"));
    }
}
