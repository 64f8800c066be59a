package com.elterel.elterel.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.LoginActivity;
import com.elterel.elterel.MainActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.widget.BadgeView;
import com.elterel.im.BschIM;
import com.elterel.im.BschIMListener;
import com.elterel.testing.AppTest;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Instant messages between two users, to-do badges, the contacts, a login elsewhere. */
public class MessageTest extends AppTest {

    /** What another device of a user sees: it logs in over HTTP and connects with the app's IM client. */
    private class OtherDevice implements BschIMListener {
        final List<String> events = new CopyOnWriteArrayList<>();
        final BschIM im = new BschIM(this);

        OtherDevice(String account, String password) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "mobi/Login").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("loginname=" + account + "&password=" + password + "&device=android").getBytes(StandardCharsets.UTF_8));
            }
            String reply = new String(readAll(c), StandardCharsets.UTF_8);
            String ticket = JSONObject.parseObject(reply).getJSONObject("data").getString("ticket");
            im.open("127.0.0.1", server.imPort(), ticket);
            waitFor(() -> events.contains("open"));
        }

        public void onBschIMOpen() { events.add("open"); }
        public void onBschIMIMError() { }
        public void onBschIMRecvMsg(int id, long time, String msg) { events.add("msg " + JSONObject.parseObject(msg).getString("content")); }
        public void onBschIMClose() { }
        public void onBschIMMsgSendSucc(int local, int server) { events.add("sent"); }
        public void onBschIMMsgSendFailed(int local) { }
        public void onBschIMLoginElseWhere() { events.add("elsewhere"); }
        public void onBschIMAppTodoCountChanged(String json) { }
        public void onBschIMClearAppTodoCount() { }
    }

    private static byte[] readAll(HttpURLConnection c) throws Exception {
        java.io.InputStream in = c.getInputStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Logged in, with the message service connected (it opens 3 s after the data loads). */
    private MainActivity online(String account) {
        MainActivity main = startLoggedIn(account, "123456");
        idleFor(3000);
        waitFor(() -> server.im.getConnections().size() == 1);
        return main;
    }

    @Test
    public void twoUsersChatThroughTheMessageTab() throws Exception {
        MainActivity main = online("teacher01");
        OtherDevice parent = new OtherDevice("parent01", "123456");

        parent.im.sendMsg("{\"content\":\"王老师好\"}", 1, 0, 1);
        main.findViewById(R.id.btm_tab_btn_msg).performClick();
        idleFor(600);
        waitFor(() -> { idleFor(100); return visibleTexts(main.getWindow().getDecorView()).contains("王老师好"); });

        tapText(main.getWindow().getDecorView(), "王老师好");
        MsgDetailActivity chat = follow(MsgDetailActivity.class);
        waitFor(() -> { idleFor(100); return visibleTexts(chat.getWindow().getDecorView()).contains("王老师好"); });
        EditText text = chat.findViewById(R.id.msg_text);
        text.setText("李家长好");
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);

        waitFor(() -> parent.events.contains("msg 李家长好"));
        waitFor(() -> { idleFor(100); return visibleTexts(chat.getWindow().getDecorView()).contains("李家长好"); });
        parent.im.close();
    }

    /** parent01 online; a new homework item raises 作业互动's badge on the module tab. */
    private MainActivity parentWithAHomeworkBadge() {
        MainActivity main = online("parent01");
        waitFor(() -> !ModuleService.Inst.getMyModule().isEmpty());
        server.im.todo(2, "app20", "背诵古诗一首");
        main.findViewById(R.id.btm_tab_btn_mod).performClick();
        waitFor(() -> { idleFor(600); return badgeOf(main.getWindow().getDecorView(), "作业互动") == 1; });
        return main;
    }

    @Test
    public void aModulesNewItemReachesTheModuleBadgeAndTheMessageTab() {
        MainActivity main = parentWithAHomeworkBadge();
        main.findViewById(R.id.btm_tab_btn_msg).performClick();
        waitFor(() -> { idleFor(100); return visibleTexts(main.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("作业互动", "背诵古诗一首")); });
    }

    @Test
    public void theNextUserToLogInSeesNoneOfTheLastUsersBadges() {
        MainActivity main = parentWithAHomeworkBadge();

        main.findViewById(R.id.btm_tab_btn_me).performClick();
        idleFor(100);
        main.findViewById(R.id.item_setting).performClick();
        com.elterel.elterel.me.SettingActivity settings = follow(com.elterel.elterel.me.SettingActivity.class);
        while (nextStarted() != null) {
        }
        settings.findViewById(R.id.btn_logout).performClick();
        LoginActivity login = follow(LoginActivity.class);
        typeLogin(login, "teacher01", "123456");
        waitFor(() -> login.isFinishing() && com.elterel.bschautho.BschAutho.Inst.getUserBaseInfo() != null);
        main.findViewById(R.id.btm_tab_btn_mod).performClick();
        waitFor(() -> { idleFor(600); return badgeOf(main.getWindow().getDecorView(), "作业互动") >= 0; });
        assertEquals(0, badgeOf(main.getWindow().getDecorView(), "作业互动"));
    }

    @Test
    public void deletingAConversationDeletesTheLongPressedOneThoughAMessageArrivesMeanwhile() throws Exception {
        MainActivity main = online("teacher01");
        OtherDevice parent = new OtherDevice("parent01", "123456");
        parent.im.sendMsg("{\"content\":\"王老师好\"}", 1, 0, 1);
        main.findViewById(R.id.btm_tab_btn_msg).performClick();
        View root = main.getWindow().getDecorView();
        waitFor(() -> { idleFor(100); return visibleTexts(root).contains("王老师好"); });

        android.widget.ListView groups = main.findViewById(R.id.lv_msg_group);
        groups.getOnItemLongClickListener().onItemLongClick(groups, groups.getChildAt(0), 0, 0);
        server.im.todo(1, "app20", "背诵古诗一首");
        waitFor(() -> { idleFor(100); return visibleTexts(root).contains("背诵古诗一首"); });
        latestPopup().findViewById(R.id.delete_item).performClick();
        idleFor(600);
        assertTrue(visibleTexts(root).contains("背诵古诗一首"));
        assertTrue(!visibleTexts(root).contains("王老师好"));
        parent.im.close();
    }

    /** The count the badge beside the module's name shows, 0 when hidden. */
    private static int badgeOf(View root, String module) {
        View name = find(root, module);
        if (name == null) {
            return -1;
        }
        for (View v = (View) name.getParent(); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            BadgeView badge = v.findViewById(R.id.v_badge);
            if (badge != null) {
                return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
            }
        }
        return -1;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theContactsListTheDepartmentsAndFindAUser() {
        MainActivity main = online("teacher01");
        main.findViewById(R.id.btm_tab_btn_msg).performClick();
        idleFor(100);
        main.findViewById(R.id.btn_top_right).performClick();
        ContactsActivity contacts = follow(ContactsActivity.class);
        waitFor(() -> visibleTexts(contacts.getWindow().getDecorView()).contains("实验学校"));

        EditText search = find(contacts.getWindow().getDecorView(), EditText.class);
        search.setText("李");
        idleFor(100);
        waitFor(() -> visibleTexts(contacts.getWindow().getDecorView()).contains("李强"));
    }

    @Test
    public void aLoginElsewhereEndsThisSession() throws Exception {
        online("teacher01");
        while (nextStarted() != null) {
        }
        OtherDevice again = new OtherDevice("teacher01", "123456");
        follow(LoginActivity.class);
        assertEquals(null, com.elterel.bschautho.BschAutho.Inst.getUserBaseInfo());
        again.im.close();
    }
}
