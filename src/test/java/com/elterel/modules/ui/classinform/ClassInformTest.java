/*
 * Checks the class notice screens against the in-test server. A teacher or parent account opens
 * the module, and each test reads back both the list's shown titles and the notices table. Helpers
 * locate rows by visible text, pull started intents until one targets a given screen, and open a
 * notice's details and read statistics, waiting for each screen's data before returning.
 * Publishing and reading hand results back to the list with returnResult so the list refreshes,
 * and the paging test adds notices to the store before opening the module.
 */
package com.elterel.modules.ui.classinform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.modules.R;
import com.elterel.modules.ui.classinform.activity.ClassInformDetailsActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformPublishActivity;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.testing.AppTest;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Class notices: the list, search, reading, deleting, publishing and the read statistics. */
public class ClassInformTest extends AppTest {

    /** Logs in, opens 班级通知 from the grid and waits for the first page. */
    private ClassInformMainActivity open(String account) {
        // Waits for at least one item, so callers see the first page loaded.
        openModule(startLoggedIn(account, "123456"), "班级通知");
        ClassInformMainActivity list = follow(ClassInformMainActivity.class);
        waitFor(() -> rv(list).getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView rv(ClassInformMainActivity list) {
        return list.findViewById(R.id.id_rv_list);
    }

    /** The titles the list shows, top to bottom. */
    private static List<String> titles(ClassInformMainActivity list) {
        // Only children whose title view exists and is shown are collected, in the order of the
        // laid-out children.
        List<String> titles = new ArrayList<>();
        RecyclerView rv = rv(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.id_txt_title);
            if (title != null && title.isShown()) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The row of the list showing the title. */
    private static View row(ClassInformMainActivity list, String title) {
        RecyclerView rv = rv(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (visibleTexts(rv.getChildAt(i)).contains(title)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** The intent the screen started the activity for a result with (earlier ones passed over). */
    private static Intent startedForResult(android.app.Activity from, Class<?> type) {
        // Loops until an intent targets the type; once none are left,
        // getNextStartedActivityForResult yields null and reading .intent throws instead of
        // looping forever.
        while (true) {
            Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
    }

    /**
     * Finds a notice by SerID and returns null once it is deleted, which
     * thePublisherDeletesANotice relies on.
     */
    private JSONObject notice(Object serid) {
        return server.store.find("classNotices", "SerID", serid);
    }

    /** Opens a notice from the list, as the user taps its row. */
    private ClassInformDetailsActivity details(ClassInformMainActivity list, String title) {
        // Taps the title text inside its row, then takes the details screen that was started.
        tapText(row(list, title), title);
        return follow(ClassInformDetailsActivity.class);
    }

    private ReadStatisticsActivity statistics(ClassInformDetailsActivity details) {
        // The reading button appears only after the details load, so it is waited for before the
        // click; the statistics count as loaded once the sum field has text.
        View reading = details.findViewById(R.id.id_btn_reading);
        waitFor(reading::isShown);
        reading.performClick();
        ReadStatisticsActivity stats = follow(ReadStatisticsActivity.class);
        waitFor(() -> !((TextView) stats.findViewById(R.id.id_txt_sum)).getText().toString().isEmpty());
        return stats;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeacherPublishesTextAndAPictureToAClass() throws Exception {
        ClassInformMainActivity list = open("teacher01");
        ((BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        // The title bar's right button starts publishing for a result; the intent is kept for the
        // final returnResult.
        Intent startedPublish = startedForResult(list, ClassInformPublishActivity.class);
        ClassInformPublishActivity publish = follow(ClassInformPublishActivity.class);
        View screen = publish.getWindow().getDecorView();
        // Both the class list and the SMS option row appear after loading, so both are waited for
        // before tapping.
        waitFor(() -> visibleTexts(screen).contains("一年级2班") && publish.findViewById(R.id.id_lLayout_msm).isShown());

        tapText(screen, "一年级1班");
        ((EditText) publish.findViewById(R.id.id_edt_title)).setText("运动会通知");
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("周五上午举行运动会。");
        // Turns on SMS sending, which is stored as IsSend 1.
        tapText(screen, "同时发送短信");

        // The add cell: its picture view lies over the "+" and takes the tap.
        ((RecyclerView) publish.findViewById(R.id.id_rv_list_selected)).getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent pick = startedForResult(publish, PictureSelectorActivity.class);
        nextStarted();
        pickPictures(publish, pick, "notice.png");

        // Submitting finishes the screen after the request is sent, so the store is read only once
        // the screen is finishing.
        publish.findViewById(R.id.id_btn_submit).performClick();
        waitFor(publish::isFinishing);
        List<JSONObject> stored = server.store.where("classNotices", "Title", "运动会通知");
        assertEquals(1, stored.size());
        JSONObject notice = stored.get(0);
        assertEquals("C1", notice.getString("ClassID"));
        assertEquals("周五上午举行运动会。", notice.getString("Contents"));
        assertEquals("1", notice.getString("IsSend"));
        // ImgWidth 300 is the picked picture's stored width, and the address points under the
        // server's files path, where the store keeps the bytes.
        assertEquals("300", notice.getString("ImgWidth"));
        String url = notice.getString("ImgUrl");
        assertTrue(url, url.startsWith(server.base() + "files/"));
        assertNotNull(server.store.files.get(url.substring(server.base().length())));

        returnResult(publish, list, startedPublish);
        waitFor(() -> titles(list).contains("运动会通知"));
    }

    @Test
    public void publishingWithoutAClassSendsNothing() {
        ClassInformMainActivity list = open("teacher01");
        ((BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        ClassInformPublishActivity publish = follow(ClassInformPublishActivity.class);
        waitFor(() -> visibleTexts(publish.getWindow().getDecorView()).contains("一年级2班"));
        ((EditText) publish.findViewById(R.id.id_edt_title)).setText("没有对象");
        publish.findViewById(R.id.id_btn_submit).performClick();
        // Leaves time for a request to go out; 3 is the fixture count of notices, so nothing was
        // added and the screen stays open.
        idleFor(600);
        assertEquals(publish.getString(R.string.leu_hint_publish_object), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(3, server.store.table("classNotices").size());
    }

    @Test
    public void aParentSeesANoticeUnreadAndOpeningItReadsIt() {
        ClassInformMainActivity list = open("parent01");
        // Unread first: the spring outing, then the parents' meeting read before.
        assertEquals(java.util.Arrays.asList("春游通知", "家长会通知"), titles(list));
        assertTrue(row(list, "春游通知").findViewById(R.id.id_img_dot).isShown());
        assertFalse(row(list, "家长会通知").findViewById(R.id.id_img_dot).isShown());

        tapText(row(list, "春游通知"), "春游通知");
        // Details are started for a result, which is returned later so the list can clear the dot.
        Intent started = startedForResult(list, ClassInformDetailsActivity.class);
        ClassInformDetailsActivity details = follow(ClassInformDetailsActivity.class);
        assertEquals("本周五去植物园春游，请带好午餐和水。", text(details, R.id.id_txt_content));
        assertEquals("一年级1班(王丽老师)", text(details, R.id.id_txt_nickname));
        // Opening the notice marks it read by adding user 3 to its Reads.
        waitFor(() -> notice(140001).getJSONArray("Reads").contains("3"));
        idleFor(100);
        // A short idle lets the button's visibility settle before checking it stays hidden for a
        // reader who did not publish.
        assertFalse("only the publisher sees the read statistics", details.findViewById(R.id.id_btn_reading).isShown());

        details.onBackPressed();
        returnResult(details, list, started);
        waitFor(() -> !row(list, "春游通知").findViewById(R.id.id_img_dot).isShown());
    }

    @Test
    public void thePublisherSeesWhoHasNotReadAndRemindsThem() {
        ClassInformMainActivity list = open("teacher01");
        ReadStatisticsActivity stats = statistics(details(list, "春游通知"));
        assertEquals("一年级1班", text(stats, R.id.id_txt_classname));
        // The class has one pupil and none has read: sum 1, read 0 and 0%, and the unread list
        // names the child.
        assertEquals("1", text(stats, R.id.id_txt_sum));
        assertEquals("0", text(stats, R.id.id_txt_read));
        assertEquals("0%", text(stats, R.id.id_txt_percent));
        assertTrue(visibleTexts(stats.findViewById(R.id.id_rv_stu)).contains("李小明"));

        View remind = stats.findViewById(R.id.id_btn_remind);
        waitFor(remind::isShown);
        remind.performClick();
        // Reminding stores one record with the notice as MesID and the unread users, and a toast
        // confirms.
        waitFor(() -> server.store.table("classNoticeReminds").size() == 1);
        JSONObject sent = server.store.table("classNoticeReminds").getJSONObject(0);
        assertEquals("140001", sent.getString("MesID"));
        assertEquals(JSONArray.parseArray("[\"3\"]"), sent.getJSONArray("Users"));
        waitFor(() -> "成功催一下！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theStatisticsShowTheFamilyThatReadAsRead() {
        ClassInformMainActivity list = open("teacher01");
        ReadStatisticsActivity stats = statistics(details(list, "家长会通知"));
        // The one family read it, so 1 of 1 gives 100%; the empty text replaces the list, and the
        // remind button stays hidden.
        assertEquals("1", text(stats, R.id.id_txt_read));
        assertEquals("0", text(stats, R.id.id_txt_no_read));
        assertEquals("100%", text(stats, R.id.id_txt_percent));
        assertTrue(stats.findViewById(R.id.id_txt_empty).isShown());
        assertEquals("全部已读", text(stats, R.id.id_txt_empty));
        assertFalse(stats.findViewById(R.id.id_rv_stu).isShown());
        idleFor(100);
        assertFalse("nobody left to remind", stats.findViewById(R.id.id_btn_remind).isShown());
    }

    @Test
    public void statisticsOfANoticeDeletedMeanwhileOfferARetry() {
        ClassInformMainActivity list = open("teacher01");
        ClassInformDetailsActivity details = details(list, "春游通知");
        // Removing the notice after the details opened makes the statistics request find nothing;
        // the screen offers a retry, and the server's message shows as a toast.
        server.store.table("classNotices").remove(notice(140001));
        View reading = details.findViewById(R.id.id_btn_reading);
        waitFor(reading::isShown);
        reading.performClick();
        ReadStatisticsActivity stats = follow(ReadStatisticsActivity.class);
        waitFor(() -> "加载失败，点击重试".equals(text(stats, R.id.id_txt_empty)));
        assertEquals("通知不存在或已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePublisherDeletesANotice() {
        ClassInformMainActivity list = open("teacher01");
        // The row's delete text removes the notice with no confirm dialog, so three titles become
        // two.
        row(list, "春游通知").findViewById(R.id.id_txt_delete).performClick();
        waitFor(() -> notice(140001) == null);
        waitFor(() -> !titles(list).contains("春游通知"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, titles(list).size());
    }

    @Test
    public void searchingByTitleListsTheMatchingNotices() {
        ClassInformMainActivity list = open("teacher01");
        EditText search = list.findViewById(R.id.id_edt_search);
        search.setText("家长");
        // The search runs on the IME search action, not while typing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(list).equals(java.util.Collections.singletonList("家长会通知")));
    }

    @Test
    public void choosingAClassInTheTitleListsThatClassOnly() {
        ClassInformMainActivity list = open("teacher01");
        assertEquals(3, titles(list).size());
        ((BGATitleBar) list.findViewById(R.id.id_titlebar)).getTitleCtv().performClick();
        tapText(latestPopup(), "一年级2班");
        waitFor(() -> titles(list).equals(java.util.Collections.singletonList("卫生检查")));
    }

    @Test
    public void aLongListLoadsItsNextPage() {
        // Twelve clones of the third fixture notice, SerIDs 141001 to 141012, each with its own
        // title and empty Reads, make fifteen notices in all.
        for (int i = 1; i <= 12; i++) {
            JSONObject n = (JSONObject) notice(140003).clone();
            n.put("SerID", 141000 + i);
            n.put("Title", "通知" + i);
            n.put("Reads", new JSONArray());
            server.store.table("classNotices").add(n);
        }
        ClassInformMainActivity list = open("teacher01");
        RecyclerView rv = rv(list);
        // Scrolling partway, then to the end on each round, asks for next pages until the adapter
        // holds all 15.
        rv.scrollToPosition(9);
        waitFor(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return rv.getAdapter().getItemCount() == 15;
        });
        idleFor(500);
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter's data rather than the laid-out rows, so items off
        // screen count; 15 distinct titles out of 15 means no page was added twice.
        for (Object n : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            titles.add(((com.elterel.modules.model.bean.ClassInformListBean.ResultBean) n).getTitle());
        }
        assertEquals(15, new java.util.HashSet<>(titles).size());
        assertEquals(15, titles.size());
    }
}
