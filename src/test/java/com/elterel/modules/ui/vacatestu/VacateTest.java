/*
 * Drives the student leave screens end to end under Robolectric against the test server that
 * AppTest provides. Each test logs in, opens the 今日请假 module and follows each activity as it is
 * started. A request is made in one of two ways: through the app's ask form, or by posting
 * straight to the server's Create endpoint. The outcome is then checked in the server's leaves
 * table and in the texts shown on the list and detail screens. A screen started for a result hands
 * its result back to the list through returnResult, using the intent the list started it with.
 */
package com.elterel.modules.ui.vacatestu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.MainActivity;
import com.elterel.modules.R;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuAskActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuDetailActivity;
import com.elterel.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Student leave: a parent asks for leave for the child, a teacher of the class approves it. */
public class VacateTest extends AppTest {

    /**
     * Logs in with the shared password, taps the module in the main grid and returns the
     * VacateActivity that the tap started.
     */
    private VacateActivity open(String account) {
        MainActivity main = startLoggedIn(account, "123456");
        openModule(main, "今日请假");
        return follow(VacateActivity.class);
    }

    /**
     * Re-read on each call, because each picker or confirmation opens a new dialog and only the
     * latest one is wanted.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A request for student01 made by parent01 through the server's Create, as the app sends it. */
    private void askAsParent(String contents) throws Exception {
        String form = "StuID=3&LeaveType=2&StartDate=2026-05-06&EndDate=2026-05-07&Contents=" + contents;
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "homesch/api/HSch_Leave/HomeSch_Leave/Create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The ticket header takes a ticket freshly issued by the server's store, so the post is
        // handled as a logged-in user's request.
        c.setRequestProperty("ticket", server.store.issueTicket(2));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test before a screen is opened. Closing the input stream
        // completes the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /**
     * Tests read row 0, so the request made within the test has to be the first one stored in the
     * leaves table.
     */
    private JSONObject stored() {
        return (JSONObject) server.store.table("leaves").get(0);
    }

    @Test
    public void aParentAsksForLeaveForTheChild() {
        VacateActivity list = open("parent01");
        // The add button is the title bar's right view. The test waits until it is shown before
        // clicking it.
        View add = ((cn.bingoogolapple.titlebar.BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv();
        waitFor(add::isShown);
        add.performClick();
        // The intent is peeked before following, so that returnResult can later deliver the ask
        // screen's result against that same intent.
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        VacateStuAskActivity ask = follow(VacateStuAskActivity.class);
        View form = ask.getWindow().getDecorView();
        // The child's name appearing shows that the form has finished loading its data.
        waitFor(() -> visibleTexts(form).contains("李小明"));

        ask.findViewById(R.id.id_lLayout_item).performClick();
        waitFor(() -> visibleTexts(dialog()).contains("病假"));
        tapText(dialog(), "病假");
        tapText(dialog(), "确定");
        ask.findViewById(R.id.id_lLayout_start_time).performClick();
        // Both date pickers are confirmed unchanged, so start and end keep today's date, and that
        // is what the stored row is compared with.
        tapText(dialog(), "确定");
        ask.findViewById(R.id.id_lLayout_end_time).performClick();
        tapText(dialog(), "确定");
        ((EditText) ask.findViewById(R.id.id_edt_content)).setText("发烧");
        ask.findViewById(R.id.id_btn_submit).performClick();
        returnResult(ask, list, started);

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject leave = stored();
        assertEquals("3", leave.getString("StuID"));
        assertEquals("病假", leave.getString("LeaveName"));
        assertEquals(today, leave.getString("StartDate"));
        assertEquals(today, leave.getString("EndDate"));
        // ReadType 0 is the state before approval. The teacher test expects it to become 1 after
        // 审核通过.
        assertEquals("0", leave.getString("ReadType"));
        View screen = list.getWindow().getDecorView();
        waitFor(() -> visibleTexts(screen).contains("发烧"));
        assertTrue(visibleTexts(screen).contains("病假"));
    }

    @Test
    public void aTeacherOfTheClassApprovesTheRequest() throws Exception {
        askAsParent("家中有事");
        VacateActivity list = open("teacher01");
        View screen = list.getWindow().getDecorView();
        waitFor(() -> visibleTexts(screen).contains("家中有事"));
        tapText(screen, "家中有事");
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        VacateStuDetailActivity detail = follow(VacateStuDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.id_btn_commit).isShown());
        // Leave type 2, posted in askAsParent, shows as 事假 on the detail screen.
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("事假"));

        tapText(detail.getWindow().getDecorView(), "审核通过");
        returnResult(detail, list, started);
        // Approval is read back from the stored row, not from the screen.
        assertEquals("1", stored().getString("ReadType"));
    }

    @Test
    public void aParentSeesTheRequestWithoutTheApproveButton() throws Exception {
        askAsParent("看病");
        VacateActivity list = open("parent01");
        View screen = list.getWindow().getDecorView();
        waitFor(() -> visibleTexts(screen).contains("看病"));
        tapText(screen, "看病");
        VacateStuDetailActivity detail = follow(VacateStuDetailActivity.class);
        waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("看病"));
        // The permission answer has a second and a half to arrive.
        long until = System.currentTimeMillis() + 1500;
        // Here waitFor works as a plain delay: the condition turns true only once 1.5 s of
        // wall-clock time has passed. This gives a late permission answer the chance to show the
        // button before the check.
        waitFor(() -> System.currentTimeMillis() > until);
        // A parent must never be shown the commit button.
        assertTrue(!detail.findViewById(R.id.id_btn_commit).isShown());
    }
}
