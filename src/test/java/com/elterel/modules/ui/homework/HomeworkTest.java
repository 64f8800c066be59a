/*
 * Covers the homework module: publishing with a picture, the class-filtered list a parent sees,
 * the read flag, editing, read statistics with reminders, deleting, and paging. Each test logs in
 * through `openHomework`, which sets the `list` field that the row helpers read, and then checks
 * the adapter's data and the server's homework table. The server is seeded with two homework rows:
 * `POEM` under SerID 1501 in the parent's child's class, and one for another class.
 */
package com.elterel.modules.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.modules.R;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.ui.homework.activity.HomeWorkDetailsActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkPublishActivity;
import com.elterel.modules.ui.homework.adapter.HomeWorkMainAdapter;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.testing.AppTest;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Homework: publish, the list, reading, editing, read statistics and deleting. */
public class HomeworkTest extends AppTest {
    /**
     * The text of seeded homework 1501, the only one the parent's child's class receives.
     */
    private static final String POEM = "背诵古诗《静夜思》";

    private HomeWorkMainActivity list;
    /** The intent the list started the last details with, for handing its result back. */
    private Intent lastForResult;

    /** Logs in, opens 作业互动 from the grid and waits for its first page. */
    private View openHomework(String account) {
        // The wait requires at least one row, so an account with no homework would time out here
        // rather than reach the test body.
        openModule(startLoggedIn(account, "123456"), "作业互动");
        list = follow(HomeWorkMainActivity.class);
        waitFor(() -> !rows().isEmpty());
        return root(list);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private List<HomeWorkListBean.ResultBean> rows() {
        RecyclerView rv = list.findViewById(R.id.id_rv_list);
        // Reads the adapter's data list rather than the views, so rows that are not laid out are
        // counted too.
        return ((HomeWorkMainAdapter) rv.getAdapter()).getData();
    }

    private JSONObject stored(int serid) {
        // Returns null once the homework is gone from the table.
        return server.store.find("homework", "SerID", serid);
    }

    /** Taps the row showing the text and opens the details it starts. */
    private HomeWorkDetailsActivity openRow(String text) {
        waitFor(() -> visibleTexts(root(list)).contains(text));
        // Drains every pending started intent, so the peek below sees only the one this tap
        // starts.
        while (nextStarted() != null) {
        }
        tapText(root(list), text);
        // Peeking leaves the intent for `follow` and keeps it in `lastForResult` for handing the
        // details' result back to the list.
        lastForResult = shadowOf(list).peekNextStartedActivityForResult().intent;
        return follow(HomeWorkDetailsActivity.class);
    }

    @Test
    public void aTeacherPublishesHomeworkWithAPictureToAClass() throws Exception {
        openHomework("teacher01");
        ((cn.bingoogolapple.titlebar.BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        HomeWorkPublishActivity publish = follow(HomeWorkPublishActivity.class);
        waitFor(() -> visibleTexts(root(publish)).contains("同时发送短信"));

        ((TextView) publish.findViewById(R.id.id_edt_content)).setText("朗读课文第三课");
        publish.findViewById(R.id.fiv).performClick();
        // The picture selector is the activity the picture cell's click started for a result.
        pickPictures(publish, shadowOf(publish).getNextStartedActivityForResult().intent, "hw.png");

        tapText(root(publish), "一年级1班");
        tapText(root(publish), "数学");
        // Ticking the SMS option makes the server store IsSend as "1".
        tapText(root(publish), "同时发送短信");
        tapText(root(publish), "发布");
        returnResult(publish, list, started);

        // The new homework is found by its text; its ImgUrl minus the server base is the key of
        // the uploaded file.
        JSONObject r = server.store.where("homework", "Contents", "朗读课文第三课").get(0);
        assertEquals("C1", r.getString("ClassID"));
        assertEquals("数学", r.getString("Subject"));
        assertEquals("1", r.getString("IsSend"));
        assertEquals("300", r.getString("ImgWidth"));
        assertTrue(server.store.files.containsKey(r.getString("ImgUrl").replace(server.base(), "")));
        waitFor(() -> "朗读课文第三课".equals(rows().get(0).getContents()));
    }

    @Test
    public void publishingAsksForContentAndAClassFirst() {
        openHomework("teacher01");
        ((cn.bingoogolapple.titlebar.BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        HomeWorkPublishActivity publish = follow(HomeWorkPublishActivity.class);
        waitFor(() -> visibleTexts(root(publish)).contains("语文"));

        tapText(root(publish), "发布");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) publish.findViewById(R.id.id_edt_content)).setText("预习第四课");
        tapText(root(publish), "发布");
        assertEquals("请选择发布对象", ShadowToast.getTextOfLatestToast());
        // After the wait, the table still holds only its two seeded rows, so neither refused tap
        // sent a request.
        idleFor(500);
        assertEquals(2, server.store.table("homework").size());
    }

    @Test
    public void aParentSeesTheChildsClassHomeworkUnreadAndCannotDeleteIt() {
        openHomework("parent01");
        assertTrue(visibleTexts(root(list)).contains(POEM));
        // The other class's homework must not reach the parent, leaving exactly one row, with
        // ReadType "0" for unread.
        assertFalse("another class's homework", visibleTexts(root(list)).contains("练习册第12页"));
        assertEquals(1, rows().size());
        assertEquals("0", rows().get(0).getReadType());
        // A scroll offset of 0 after the swipe means no delete menu slid out for the parent.
        assertEquals(0, swipe(list, POEM).getScrollX());
    }

    @Test
    public void openingHomeworkMarksItRead() {
        openHomework("parent01");
        HomeWorkDetailsActivity details = openRow(POEM);
        Intent started = lastForResult;

        // Opening the details records reader 2, the parent's id, in the stored Readers list.
        waitFor(() -> stored(1501).getJSONArray("Readers").contains(2));
        assertEquals(POEM, ((TextView) details.findViewById(R.id.id_txt_content)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.id_btn_reading).getVisibility());
        assertFalse(visibleTexts(root(details)).contains("编辑"));

        details.onBackPressed();
        // The list refreshes the row's read flag only after the details' result comes back, at
        // which point ReadType changes to "1".
        returnResult(details, list, started);
        waitFor(() -> "1".equals(rows().get(0).getReadType()));
    }

    @Test
    public void thePublisherEditsTheText() {
        openHomework("teacher01");
        HomeWorkDetailsActivity details = openRow(POEM);

        waitFor(() -> visibleTexts(root(details)).contains("编辑"));
        tapText(root(details), "编辑");
        TextView content = details.findViewById(R.id.id_txt_content);
        // Whitespace-only text counts as empty, so the edit is refused with a toast before any
        // request.
        content.setText("  ");
        tapText(root(details), "完成");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        content.setText("背诵古诗《春晓》");
        tapText(root(details), "完成");
        waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("背诵古诗《春晓》", stored(1501).getString("Contents"));
        // After a successful save the button text returns to the edit label.
        assertTrue(visibleTexts(root(details)).contains("编辑"));
    }

    @Test
    public void thePublisherSeesWhoHasNotReadAndRemindsThem() {
        openHomework("teacher01");
        HomeWorkDetailsActivity details = openRow(POEM);
        waitFor(() -> details.findViewById(R.id.id_btn_reading).getVisibility() == View.VISIBLE);
        tapText(root(details), "查看阅读情况");
        ReadStatisticsActivity stats = follow(ReadStatisticsActivity.class);

        waitFor(() -> visibleTexts(root(stats)).contains("李小明"));
        // One student, the only one in the class, has not read the homework yet.
        assertEquals("1", ((TextView) stats.findViewById(R.id.id_txt_no_read)).getText().toString());
        assertEquals("一年级1班", ((TextView) stats.findViewById(R.id.id_txt_classname)).getText().toString());
        waitFor(() -> visibleTexts(root(stats)).contains("一键提醒未读"));
        tapText(root(stats), "一键提醒未读");
        waitFor(() -> !server.store.table("homeworkReminds").isEmpty());
        JSONArray to = server.store.table("homeworkReminds").getJSONObject(0).getJSONArray("To");
        // The stored reminder goes to ids 3 and 2, the unread student and the parent account
        // linked to them.
        assertTrue(to.contains(3) && to.contains(2));
    }

    @Test
    public void thePublisherDeletesHomeworkFromTheList() {
        openHomework("teacher01");
        EasySwipeMenuLayout row = swipe(list, POEM);
        // A positive scroll offset shows the publisher's swipe opened the delete menu.
        assertTrue(row.getScrollX() > 0);
        tapText(row, "删除");

        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stored(1501));
        assertEquals(1, rows().size());
    }

    @Test
    public void homeworkGoneOnTheServerStaysListedWithTheServersMessage() {
        openHomework("teacher01");
        // Removing the row behind the app's back makes the server refuse the delete; the app then
        // shows the server's message and keeps the row.
        server.store.table("homework").remove(stored(1501));
        tapText(swipe(list, POEM), "删除");

        waitFor(() -> "作业不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows().size());
    }

    @Test
    public void scrollingDownLoadsTheNextPageOlderThanTheLast() {
        for (int i = 0; i < 12; i++) {
            // Clones of 1501 get SerIDs 1600 to 1611, texts 作业0 to 作业11 and CreateTimes that rise
            // with i, so 作业11 is the newest.
            JSONObject r = (JSONObject) stored(1501).clone();
            r.put("SerID", 1600 + i);
            r.put("Contents", "作业" + i);
            r.put("CreateTime", String.format("2024-04-%02d 08:00:00", i + 1));
            server.store.table("homework").add(r);
        }
        openHomework("teacher01");
        RecyclerView rv = list.findViewById(R.id.id_rv_list);
        for (int i = 0; i < 14; i++) {
            // The index is clamped to the last loaded row, so scrolling keeps reaching the bottom
            // and triggering the next page.
            rv.scrollToPosition(Math.min(i, rows().size() - 1));
            idleFor(50);
        }
        // 12 clones plus the 2 seeded rows make 14; sorted newest first, the seeded rows come
        // last, with POEM last of all.
        waitFor(() -> rows().size() == 14);
        assertEquals("作业11", rows().get(0).getContents());
        assertEquals("练习册第12页", rows().get(12).getContents());
        assertEquals(POEM, rows().get(13).getContents());
    }
}
