/*
 * Drives the family binding screens reached from the Me tab for parent accounts and checks the
 * relations the test server stores. followed logs in, opens the Me tab and clears pending started
 * intents before tapping the bind item, and typeCode goes on from there to entering an invitation
 * code. The tests then follow the next screen, tap options by their text and wait on toasts,
 * visible texts and store records. relation finds the famRelations row that joins a family id to a
 * student id.
 */
package com.elterel.modules.ui.bindcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.MainActivity;
import com.elterel.modules.R;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;
import com.elterel.modules.ui.bindcode.activity.BindStuActivity;
import com.elterel.modules.ui.bindcode.activity.InputCodeActivity;
import com.elterel.modules.ui.bindcode.activity.ShareInvitationActivity;
import com.elterel.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Family binding from the Me tab: followed students, invitation codes, binding, unbinding, sharing. */
public class FamilyBindTest extends AppTest {

    /** Logged in, the Me tab's 我的关注 (item_bind) opens the followed students. */
    private BindManageActivity followed(String account) {
        MainActivity main = startLoggedIn(account, "123456");
        main.findViewById(com.elterel.elterel.R.id.btm_tab_btn_me).performClick();
        // Lets the tab finish what it starts before its intents are cleared.
        idleFor(100);
        // Empties the queue of started intents, so only the screen opened by the tap below is left
        // to follow.
        while (nextStarted() != null) {
        }
        main.findViewById(com.elterel.elterel.R.id.item_bind).performClick();
        return follow(BindManageActivity.class);
    }

    /** From the followed students, 添加 and the code typed in, 下一步. */
    private InputCodeActivity typeCode(BindManageActivity manage, String code) {
        tapText(manage.getWindow().getDecorView(), "添加");
        InputCodeActivity input = follow(InputCodeActivity.class);
        ((TextView) input.findViewById(R.id.id_edt_code)).setText(code);
        input.findViewById(R.id.id_btn_next).performClick();
        return input;
    }

    private List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private JSONObject relation(int familyId, int studentId) {
        // Returns the first row for the family whose StuSerID matches, or null when there is none.
        for (JSONObject r : server.store.where("famRelations", "FamSerID", familyId)) {
            if (r.getIntValue("StuSerID") == studentId) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aParentBindsWithAValidCodeAndSeesTheStudent() {
        BindManageActivity manage = followed("parent21");
        // parent21 follows no student yet, so the list starts with the empty-data text.
        waitFor(() -> texts(manage).contains("暂无数据"));
        typeCode(manage, "LXM301");
        BindStuActivity bind = follow(BindStuActivity.class);
        assertTrue(texts(bind).containsAll(java.util.Arrays.asList("实验学校  一年级1班", "李小明")));

        // 父亲 is held by 李强: choosing it leaves 绑定 without an action.
        tapText(bind.getWindow().getDecorView(), "父亲");
        // A button without a click listener cannot send the bind request.
        assertFalse(bind.findViewById(R.id.id_btn_bind).hasOnClickListeners());
        tapText(bind.getWindow().getDecorView(), "母亲");
        bind.findViewById(R.id.id_btn_bind).performClick();

        // The relation is written by the server after the bind request, so it is awaited, not
        // asserted at once.
        waitFor(() -> relation(2101, 3) != null);
        assertEquals("12", relation(2101, 3).getString("CodeID"));
        assertEquals("母亲", relation(2101, 3).getString("CodeName"));
        // The parent's user record also gains the student's id among its children.
        assertTrue(server.store.find("users", "id", 2101).getJSONArray("children").contains(3));
        // The screen closes on success, and the toast is checked after that.
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> texts(manage).contains("李小明"));
    }

    @Test
    public void codesThatBindNoStudent() {
        BindManageActivity manage = followed("parent01");
        InputCodeActivity input = typeCode(manage, "NOSUCH");
        waitFor(() -> "该邀请码无效，请重新输入有效邀请码".equals(ShadowToast.getTextOfLatestToast()));
        // No bind screen is started for a code that matches no student.
        assertNull(nextStarted());

        // The service phone from Mine/Helper is dialled from the same screen.
        input.findViewById(R.id.id_txt_tel).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008002101", dial.getDataString());

        // A valid code of a student the parent already follows is refused at the bind.
        ((TextView) input.findViewById(R.id.id_edt_code)).setText("LXM301");
        input.findViewById(R.id.id_btn_next).performClick();
        BindStuActivity bind = follow(BindStuActivity.class);
        tapText(bind.getWindow().getDecorView(), "母亲");
        bind.findViewById(R.id.id_btn_bind).performClick();
        waitFor(() -> "您已关注该学生".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open, and student 3 still has only the one relation it had
        // before.
        assertFalse(bind.isFinishing());
        assertEquals(1, server.store.where("famRelations", "StuSerID", 3).size());
    }

    @Test
    public void unbindingRemovesTheStudent() {
        BindManageActivity manage = followed("parent01");
        waitFor(() -> texts(manage).contains("李小明"));
        tapText(manage.getWindow().getDecorView(), "取消关注");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Awaited, since the children list empties only once the server has handled the request.
        waitFor(() -> server.store.find("users", "id", 2).getJSONArray("children").isEmpty());
        assertNull(relation(2, 3));
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !texts(manage).contains("李小明"));
    }

    @Test
    public void theInvitationShowsTheFamilyAndSharesTheAppLink() {
        BindManageActivity manage = followed("parent01");
        waitFor(() -> texts(manage).contains("李小明"));
        tapText(manage.getWindow().getDecorView(), "李小明");
        ShareInvitationActivity share = follow(ShareInvitationActivity.class);
        waitFor(() -> texts(share).containsAll(java.util.Arrays.asList("李小明家长", "李强", "父亲", "邀请码：LXM301")));

        // The share popup opens once the app link (AppUrl) has come.
        waitFor(() -> {
            tapText(share.getWindow().getDecorView(), "邀请码：LXM301");
            return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getLatestPopupWindow() != null;
        });
        // The share popup offers WeChat friends as a target.
        assertTrue(visibleTexts(latestPopup()).contains("微信好友"));
    }
}
