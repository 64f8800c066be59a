/*
 * Drives the growth-record module end to end against the test server: each test seeds records,
 * logs in as a teacher or a parent, taps through the screens and then checks both what is shown
 * and what the server stored. `open` must run first, because it sets `growth`, which `row`, `more`
 * and `comment` read. Records are seeded over plain HTTP through the server's own Create endpoint,
 * so they pass the same path as those the app publishes. Server state is read straight from
 * `server.store` tables, whose rows are JSON objects.
 */
package com.elterel.modules.ui.growthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.MainActivity;
import com.elterel.modules.R;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordBillboardActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordPublishActivity;
import com.elterel.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.titlebar.BGATitleBar;

/** The growth record: list, publish, like, comment, delete, share, cover and signature, billboard. */
public class GrowthRecordTest extends AppTest {

    /**
     * The list screen opened by the last `open` call; the row and popup helpers look up their
     * views in it.
     */
    private GrowthRecordMainActivity growth;

    /** Logs in and opens the module; returns once the list (with the page header) or its empty state shows. */
    private View open(String account) {
        MainActivity main = startLoggedIn(account, "123456");
        openModule(main, "成长记录");
        growth = follow(GrowthRecordMainActivity.class);
        View screen = growth.getWindow().getDecorView();
        // Either text means the first load has finished: the signature placeholder belongs to the
        // page header, which is shown even when there are records, and the empty-state text covers
        // an empty list.
        waitFor(() -> visibleTexts(screen).contains("尚未添加签名") || visibleTexts(screen).contains("暂无数据"));
        return screen;
    }

    /**
     * Copies the rows of the server's growthRecords table into a list, casting each one, so tests
     * can index and inspect them.
     */
    private List<JSONObject> records() {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.store.table("growthRecords")) {
            rows.add((JSONObject) o);
        }
        return rows;
    }

    /** The teacher publishes a record for 李小明 through the server's own Create. */
    private void publishedByTheTeacher(String contents) throws Exception {
        // The form is URL-encoded by hand; `enc` encodes each non-ASCII value as UTF-8. UserID 3
        // is the student the record is for and PubUserID 1 is the publisher, which matches the
        // ticket issued for user 1 below.
        String form = "UserID=3&UserName=" + enc("李小明") + "&UserPhoto=&SchSerID=S1&ClassID=C1&ClassName="
                + enc("一年级1班") + "&SchName=" + enc("实验学校") + "&Contents=" + enc(contents)
                + "&ImgUrl=&FileType=1&ImgWidth=&ImgHeight=&IsShare=0&Mobilename=test&Tag=" + enc("运动")
                + "&PubUserID=1&PubUType=1";
        JSONObject reply = post("homesch/api/HSch_Growth/HomeSch_GrowthRecord/Create", form, server.store.issueTicket(1));
        // Code 0 marks success; on any other code the whole reply is printed as the failure
        // message.
        assertEquals(reply.toString(), 0, reply.getIntValue("code"));
    }

    /**
     * Sends a form POST with the ticket header and parses the JSON reply. `getInputStream` throws
     * on an HTTP error status, so a rejected request fails the test with an IOException instead of
     * returning a reply.
     */
    private JSONObject post(String path, String form, String ticket) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("ticket", ticket);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until `read` returns -1 at end of stream; all bytes are
            // joined before decoding, so a multi-byte UTF-8 character split across two chunks
            // still decodes correctly.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static String enc(String s) throws Exception {
        // URLEncoder turns spaces into '+', which form decoding reads back as a space.
        return URLEncoder.encode(s, "utf-8");
    }

    /** The row view of a record in the list (data position). */
    private View row(int position) {
        RecyclerView list = growth.findViewById(R.id.id_rv_list);
        // Adapter position 0 holds the page header, so data position p sits at adapter position p
        // + 1. The holder is null when that row is not laid out, and then `itemView` throws.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + 1);
        return holder.itemView;
    }

    /** Taps a row's "more" button and an entry of the popup it opens. */
    private void more(int position, String entry) {
        row(position).findViewById(R.id.id_img_read).performClick();
        tapText(latestPopup(), entry);
        // Idling the main looper runs work that the popup tap posted, such as the request it
        // starts, before the caller checks its result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void comment(int position, String text) {
        more(position, "评论");
        View box = growth.findViewById(R.id.id_commentBox);
        // The comment box has to become visible after the comment entry is tapped; otherwise the
        // text would be typed into a hidden box.
        assertEquals(View.VISIBLE, box.getVisibility());
        find(box, EditText.class).setText(text);
        tapText(box, "发送");
    }

    /** A picture file the test made, picked in the picture selector the app opened. */
    private void pickPicture(Activity from, String name) throws Exception {
        // Takes (and consumes) the last intent the activity started for a result, which has to be
        // the picture selector opened by the preceding click.
        pickPictures(from, shadowOf(from).getNextStartedActivityForResult().intent, name);
    }

    @Test
    public void aTeacherPublishesForAStudentWithATagAndAPicture() throws Exception {
        View screen = open("teacher01");
        ((BGATitleBar) growth.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        tapText(latestPopup(), "图文");
        // Peeking leaves the intent queued for `follow`; it is kept so the publish screen's result
        // can later be handed back to the list.
        Intent started = shadowOf(growth).peekNextStartedActivityForResult().intent;
        GrowthRecordPublishActivity publish = follow(GrowthRecordPublishActivity.class);
        View form = publish.getWindow().getDecorView();

        // The tag and class choices load asynchronously; tapping the class then loads its
        // students.
        waitFor(() -> visibleTexts(form).contains("学习") && visibleTexts(form).contains("一年级1班"));
        tapText(form, "一年级1班");
        waitFor(() -> visibleTexts(form).contains("李小明"));
        tapText(form, "学习");
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("今天学会了拼音");
        publish.findViewById(R.id.fiv).performClick();
        pickPicture(publish, "pinyin.png");
        tapText(form, "发布");
        returnResult(publish, growth, started);

        waitFor(() -> visibleTexts(screen).contains("今天学会了拼音"));
        JSONObject stored = records().get(0);
        assertEquals("3", stored.getString("UserID"));
        assertEquals("C1", stored.getString("ClassID"));
        assertEquals("学习", stored.getString("Tag"));
        assertEquals("1", stored.getString("PubUserID"));
        // The stored width reflects the picked picture's size, and ImgUrl is the server base
        // followed by the key of the uploaded file.
        assertEquals("300", stored.getString("ImgWidth"));
        String url = stored.getString("ImgUrl");
        // Removing the server base from the URL gives the key in `server.store.files`; a non-empty
        // byte array shows the upload arrived.
        assertTrue(server.store.files.get(url.substring(server.base().length())).length > 0);
        List<String> texts = visibleTexts(screen);
        // The row header joins the class name and the student's name as one string.
        assertTrue(texts.toString(), texts.contains("一年级1班(李小明同学)") && texts.contains("学习"));
    }

    @Test
    public void publishingNeedsContentAndAStudent() {
        open("teacher01");
        ((BGATitleBar) growth.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        tapText(latestPopup(), "图文");
        GrowthRecordPublishActivity publish = follow(GrowthRecordPublishActivity.class);
        View form = publish.getWindow().getDecorView();
        waitFor(() -> visibleTexts(form).contains("一年级1班"));

        tapText(form, "发布");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("跳绳一百下");
        tapText(form, "发布");
        assertEquals("请选择发布对象", ShadowToast.getTextOfLatestToast());
        // The class's students come ticked; untick the only one.
        tapText(form, "一年级1班");
        waitFor(() -> visibleTexts(form).contains("李小明"));
        tapText(form, "李小明");
        tapText(form, "发布");
        assertEquals("请选择发布对象", ShadowToast.getTextOfLatestToast());
        // The wait gives any request a failed check might have sent time to land, so the empty
        // table and the still-open screen show that nothing was published.
        idleFor(500);
        assertTrue(records().isEmpty());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void theListPagesByTimeAndNarrowsToAClass() throws Exception {
        // Twelve records are created in order, so the 12th is the newest and shows first.
        for (int i = 1; i <= 12; i++) {
            publishedByTheTeacher("第" + i + "条");
        }
        View screen = open("teacher01");
        RecyclerView list = growth.findViewById(R.id.id_rv_list);
        // The first page holds 10 records plus the header row, 11 items in all; scrolling to
        // adapter position 10, the last record, loads the second page and brings the count to 1 +
        // 12.
        assertEquals(1 + 10, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(screen).contains("第12条"));
        list.scrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 12);
        list.scrollToPosition(12);
        waitFor(() -> visibleTexts(screen).contains("第1条"));

        ((BGATitleBar) growth.findViewById(R.id.id_titlebar)).getTitleCtv().performClick();
        tapText(latestPopup(), "一年级2班");
        // The seeded records all belong to class C1, so switching to the other class shows the
        // empty state, and switching back restores the list.
        waitFor(() -> visibleTexts(screen).contains("暂无数据"));
        ((BGATitleBar) growth.findViewById(R.id.id_titlebar)).getTitleCtv().performClick();
        tapText(latestPopup(), "一年级1班");
        waitFor(() -> !visibleTexts(screen).contains("暂无数据"));
        list.scrollToPosition(0);
        waitFor(() -> visibleTexts(screen).contains("第12条"));
    }

    @Test
    public void theParentSeesTheRecordAndLikesAndCommentsOnItOnce() throws Exception {
        publishedByTheTeacher("运动会跑了第一名");
        View screen = open("parent01");
        waitFor(() -> visibleTexts(screen).contains("运动会跑了第一名"));
        // The teacher's record is not the parent's to delete.
        assertEquals(View.GONE, row(0).findViewById(R.id.id_img_delete).getVisibility());

        more(0, "赞");
        // The like line shows the heart character followed by the parent's display name.
        waitFor(() -> visibleTexts(screen).contains("\u2665 李强家长"));
        comment(0, "谢谢老师");
        waitFor(() -> visibleTexts(screen).contains("李强家长: 谢谢老师"));

        JSONObject stored = records().get(0);
        JSONObject praise = stored.getJSONArray("praise").getJSONObject(0);
        assertEquals("李强", praise.getString("UserName"));
        JSONObject comment = stored.getJSONArray("comment").getJSONObject(0);
        assertEquals("谢谢老师", comment.getString("Contents"));
        // The comment is stored under user 3, the student the parent account belongs to, not under
        // the parent's own id.
        assertEquals("3", comment.getString("UserID"));

        // A second like is refused with the server's word, and the praise stays one.
        more(0, "赞");
        // The toast text comes from the server's refusal, so this wait ends only once the second
        // request has been answered.
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, records().get(0).getJSONArray("praise").size());
    }

    @Test
    public void theTeacherDeletesOwnRecord() throws Exception {
        publishedByTheTeacher("读完了一本书");
        View screen = open("teacher01");
        waitFor(() -> visibleTexts(screen).contains("读完了一本书"));

        row(0).findViewById(R.id.id_img_delete).performClick();
        // Deleting asks for confirmation in a dialog; the record leaves both the server table and
        // the list only after it is confirmed.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> records().isEmpty());
        waitFor(() -> !visibleTexts(screen).contains("读完了一本书"));
    }

    @Test
    public void theParentDeletesOwnComment() throws Exception {
        publishedByTheTeacher("学会了骑车");
        View screen = open("parent01");
        waitFor(() -> visibleTexts(screen).contains("学会了骑车"));
        comment(0, "真棒");
        waitFor(() -> visibleTexts(screen).contains("李强家长: 真棒"));

        // Tapping one's own comment line brings up a confirmation dialog for deleting it.
        tapText(screen, "李强家长: 真棒");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> records().get(0).getJSONArray("comment").isEmpty());
        waitFor(() -> !visibleTexts(screen).contains("李强家长: 真棒"));
    }

    @Test
    public void sharingARecordOffersItsAddress() throws Exception {
        publishedByTheTeacher("画了一幅画");
        View screen = open("parent01");
        waitFor(() -> visibleTexts(screen).contains("画了一幅画"));
        more(0, "分享");
        // The share entry opens a popup of share targets; the test only checks that the popup
        // appears.
        waitFor(() -> visibleTexts(latestPopup()).contains("微信好友"));
    }

    @Test
    public void theSignatureAndTheCoverChange() throws Exception {
        // The page header shows above the records.
        publishedByTheTeacher("学会了游泳");
        View screen = open("parent01");
        // The pen icon opens a dialog for the personal signature, which the server keeps in the
        // circleBg table under the user's id, here 2.
        growth.findViewById(R.id.id_img_pen).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("天天向上");
        tapText(dialog.getWindow().getDecorView(), "提交");
        waitFor(() -> visibleTexts(screen).contains("天天向上"));
        JSONObject bg = server.store.find("circleBg", "UserID", 2);
        assertEquals("天天向上", bg.getString("PersonSign"));

        growth.findViewById(R.id.id_img_top).performClick();
        pickPicture(growth, "cover.png");
        // BackImg starts empty; it is filled once the cover picture has been uploaded and saved.
        waitFor(() -> !server.store.find("circleBg", "UserID", 2).getString("BackImg").isEmpty());
        String url = server.store.find("circleBg", "UserID", 2).getString("BackImg");
        assertTrue(server.store.files.get(url.substring(server.base().length())).length > 0);
        // Changing the cover must leave the signature stored earlier unchanged.
        assertEquals("天天向上", server.store.find("circleBg", "UserID", 2).getString("PersonSign"));
    }

    @Test
    public void theBillboardCountsRecordsAndRemindsAStudentsParents() throws Exception {
        // Three more students in 一年级1班, so that the fourth shows in the list below the podium.
        JSONArray users = server.store.table("users");
        // Students 1601 to 1603 join class C1 with role 3, and parent account 1604 lists 1603 as
        // its child, so that student has a parent to remind.
        for (int k = 1; k <= 3; k++) {
            users.add(JSON.parseObject("{\"id\":" + (1600 + k) + ",\"account\":\"student16" + k + "\",\"name\":\"学生"
                    + k + "\",\"profilePicture\":\"\",\"roleIds\":[3],\"classes\":[\"C1\"],\"deptId\":0}"));
        }
        users.add(JSON.parseObject("{\"id\":1604,\"account\":\"parent164\",\"name\":\"学生3家长\",\"profilePicture\":\"\","
                + "\"roleIds\":[4],\"children\":[1603],\"deptId\":0}"));
        publishedByTheTeacher("第一条");
        publishedByTheTeacher("第二条");
        View screen = open("teacher01");
        tapText(screen, "排行榜");
        GrowthRecordBillboardActivity board = follow(GrowthRecordBillboardActivity.class);
        View boardScreen = board.getWindow().getDecorView();
        waitFor(() -> visibleTexts(boardScreen).contains("发布2次"));
        List<String> texts = visibleTexts(boardScreen);
        // The count has to follow the name directly in the screen's text order, which ties the two
        // published records to the student they were for.
        assertTrue(texts.toString(), texts.indexOf("李小明") == texts.indexOf("发布2次") - 1);
        assertTrue(texts.toString(), texts.contains("NO.4") && texts.contains("学生3"));

        RecyclerView list = board.findViewById(R.id.id_rv_list);
        // The bell on adapter row 1 reminds that row's student's parents; the stored reminder
        // targets student 1603 in class C1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_img_bell).performClick();
        waitFor(() -> "成功催一下！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject remind = (JSONObject) server.store.table("growthReminds").get(0);
        assertEquals("1603", remind.getString("SendUserID"));
        assertEquals("C1", remind.getString("ClassID"));
    }
}
