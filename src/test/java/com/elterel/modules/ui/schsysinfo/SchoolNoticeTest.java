/*
 * Tests the school and system notice module: publishing and its checks, the list with its grade
 * filter and title search, reading and read marks, links, read statistics, and swipe deletion.
 * `openNotices` logs in, opens a module by its grid name, keeps the SchSysInfoListActivity in
 * `list` and waits for a non-empty first page. `rows` and `titles` read the adapter's data instead
 * of views, so rows off screen count too. `openRow` stores in `lastForResult` the intent the list
 * started details with, so a test can return the result and watch the list refresh. `stored` reads
 * schNotices on the server to check what was saved.
 */
package com.elterel.modules.ui.schsysinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.fastjson.JSONObject;
import com.elterel.modules.R;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.ui.schsysinfo.activity.SchInfoReadStatisticsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoDetailsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoPublishActivity;
import com.elterel.modules.ui.schsysinfo.adapter.SchSysInfoListAdapter;
import com.elterel.testing.AppTest;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** School and system notices: publish, the list and its filters, reading, links, statistics, deleting. */
public class SchoolNoticeTest extends AppTest {
    /** Seeded school notices: 1801 to 一年级, 1802 to 二年级, 1803 (a link only) to the whole school. */
    private static final String SPORTS = "春季运动会报名";
    private static final String MEETING = "二年级家长会";
    private static final String OPEN_DAY = "校园开放日";

    /**
     * Set by `openNotices`. Every other helper reads from it, so `openNotices` must run first in
     * each test.
     */
    private SchSysInfoListActivity list;
    /** The intent the list started the last details with, for handing its result back. */
    private Intent lastForResult;

    /** Logs in, opens the module from the grid and waits for its first page. */
    private View openNotices(String account, String module) {
        openModule(startLoggedIn(account, "123456"), module);
        list = follow(SchSysInfoListActivity.class);
        // A non-empty adapter list means the first page has arrived.
        waitFor(() -> !rows().isEmpty());
        return root(list);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private BGATitleBar titleBar() {
        return list.findViewById(R.id.id_titlebar);
    }

    private List<SchSysInfoListBean.ResultBean> rows() {
        RecyclerView rv = list.findViewById(R.id.id_rv_list);
        // The adapter's data list, so every loaded row counts, including rows not laid out.
        return ((SchSysInfoListAdapter) rv.getAdapter()).getData();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (SchSysInfoListBean.ResultBean r : rows()) {
            titles.add(r.getTitle());
        }
        return titles;
    }

    private JSONObject stored(int serid) {
        return server.store.find("schNotices", "SerID", serid);
    }

    /** Taps the row showing the text and opens the details it starts. */
    private SchSysInfoDetailsActivity openRow(String text) {
        waitFor(() -> visibleTexts(root(list)).contains(text));
        // Empties the queue of started intents before the tap, so none left over from earlier
        // steps remains.
        while (nextStarted() != null) {
        }
        tapText(root(list), text);
        // Peeked, so `follow` still gets the details start. The intent is kept for returning the
        // result later.
        lastForResult = shadowOf(list).peekNextStartedActivityForResult().intent;
        return follow(SchSysInfoDetailsActivity.class);
    }

    @Test
    public void aTeacherPublishesASchoolNoticeWithAPictureToAGrade() throws Exception {
        openNotices("teacher01", "全校通知");
        // The add button is only tapped once it is visible.
        waitFor(() -> titleBar().getRightCtv().getVisibility() == View.VISIBLE);
        titleBar().getRightCtv().performClick();
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        SchSysInfoPublishActivity publish = follow(SchSysInfoPublishActivity.class);
        waitFor(() -> visibleTexts(root(publish)).contains("二年级"));

        ((TextView) publish.findViewById(R.id.id_edt_title)).setText("春游安排");
        ((TextView) publish.findViewById(R.id.id_edt_content)).setText("下周二春游，请带好午餐。");
        ((TextView) publish.findViewById(R.id.id_edt_link)).setText("http://127.0.0.1/web/spring.html");
        publish.findViewById(R.id.fiv).performClick();
        // The album the picture slot opened is answered with trip.png.
        pickPictures(publish, shadowOf(publish).getNextStartedActivityForResult().intent, "trip.png");

        // Picks 一年级 as the receivers before publishing.
        tapText(root(publish), "一年级");
        tapText(root(publish), "发布");
        returnResult(publish, list, started);

        JSONObject r = server.store.where("schNotices", "Title", "春游安排").get(0);
        // The saved record must carry these values for SendToUser and MTypes, the typed texts and
        // link, and the picture's ImgWidth.
        assertEquals("1", r.getString("SendToUser"));
        assertEquals("1", r.getString("MTypes"));
        assertEquals("下周二春游，请带好午餐。", r.getString("Contents"));
        assertEquals("http://127.0.0.1/web/spring.html", r.getString("Links"));
        assertEquals("300", r.getString("ImgWidth"));
        // ImgUrl without the server base is the key of the uploaded file in the server's file
        // store.
        assertTrue(server.store.files.containsKey(r.getString("ImgUrl").replace(server.base(), "")));
        // After the result is returned, the list reloads and the new notice heads it.
        waitFor(() -> "春游安排".equals(rows().get(0).getTitle()));
    }

    @Test
    public void publishingAsksForATitleAWebLinkAndReceiversFirst() {
        openNotices("teacher01", "全校通知");
        waitFor(() -> titleBar().getRightCtv().getVisibility() == View.VISIBLE);
        titleBar().getRightCtv().performClick();
        SchSysInfoPublishActivity publish = follow(SchSysInfoPublishActivity.class);
        waitFor(() -> visibleTexts(root(publish)).contains("一年级"));

        tapText(root(publish), "发布");
        // With nothing typed, the title is asked for first.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((TextView) publish.findViewById(R.id.id_edt_title)).setText("春游安排");
        ((TextView) publish.findViewById(R.id.id_edt_link)).setText("spring trip");
        // A link that is not a web address is refused before receivers are checked.
        tapText(root(publish), "发布");
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        ((TextView) publish.findViewById(R.id.id_edt_link)).setText("");
        tapText(root(publish), "发布");
        assertEquals("请选择发布对象", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        // After a wait the table still holds its seeded four records, so none of the refused
        // attempts reached the server.
        assertEquals(4, server.store.table("schNotices").size());
    }

    @Test
    public void aParentSeesTheGradesNoticeUnreadWithoutPublishingAndOpeningItMarksItRead() {
        openNotices("parent01", "全校通知");
        waitFor(() -> titles().contains(OPEN_DAY));
        // Two rows: 1801 for the child's grade and 1803 for the whole school. 1802 for the other
        // grade is left out.
        assertEquals(2, rows().size());
        assertFalse("another grade's notice", titles().contains(MEETING));
        // The first row starts with ReadType "0" and should turn "1" once opened.
        assertEquals("0", rows().get(0).getReadType());
        idleFor(500);
        assertEquals(View.GONE, titleBar().getRightCtv().getVisibility());

        SchSysInfoDetailsActivity details = openRow(SPORTS);
        Intent started = lastForResult;
        // Opening the details adds reader 2 to notice 1801 on the server.
        waitFor(() -> stored(1801).getJSONArray("Readers").contains(2));
        assertEquals("一年级运动会下周五举行，请家长帮孩子报名。",
                ((TextView) details.findViewById(R.id.id_txt_content)).getText().toString());
        idleFor(500);
        // The read statistics button stays hidden for a parent.
        assertEquals(View.GONE, details.findViewById(R.id.id_btn_reading).getVisibility());

        details.onBackPressed();
        // Handing the details' result back makes the list reload, which brings the new ReadType.
        returnResult(details, list, started);
        waitFor(() -> "1".equals(rows().get(0).getReadType()));
    }

    @Test
    public void aLinkInANoticeOpensInTheWebApp() {
        openNotices("parent01", "全校通知");
        SchSysInfoDetailsActivity details = openRow(OPEN_DAY);
        String link = server.base() + "web/openday.html";
        tapText(root(details), link);

        Intent[] web = new Intent[1];
        // The assignment inside the lambda keeps the first started intent after the tap.
        waitFor(() -> (web[0] = nextStarted()) != null);
        assertEquals("com.elterel.elterel.webapp.WebAppActivity", web[0].getComponent().getClassName());
        assertEquals(link, web[0].getStringExtra("url"));
    }

    @Test
    public void theGradePickerAndTheTitleSearchNarrowTheList() {
        openNotices("teacher01", "全校通知");
        // A teacher's unfiltered list holds all three seeded school notices.
        waitFor(() -> rows().size() == 3);
        // The title text opens the grade picker. Picking 二年级 leaves its notice and the
        // whole-school one.
        titleBar().getTitleCtv().performClick();
        tapText(latestPopup(), "二年级");
        waitFor(() -> !titles().contains(SPORTS));
        assertEquals("二年级", titleBar().getTitleCtv().getText().toString());
        assertEquals(2, rows().size());
        assertTrue(titles().contains(MEETING) && titles().contains(OPEN_DAY));

        EditText search = list.findViewById(R.id.id_edt_search);
        search.setText("家长");
        // The search runs on the IME search action, not while typing. Only the meeting notice is
        // left.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows().size() == 1);
        assertEquals(MEETING, rows().get(0).getTitle());
    }

    @Test
    public void thePublisherSeesTheReadStatisticsByGradeAndClass() {
        // Adds reader 2 to 1801 in the store before opening, so the statistics count one reader.
        stored(1801).getJSONArray("Readers").add(2);
        openNotices("teacher01", "全校通知");
        SchSysInfoDetailsActivity details = openRow(SPORTS);
        waitFor(() -> details.findViewById(R.id.id_btn_reading).getVisibility() == View.VISIBLE);
        tapText(root(details), "阅读统计");
        SchInfoReadStatisticsActivity stats = follow(SchInfoReadStatisticsActivity.class);

        waitFor(() -> visibleTexts(root(stats)).contains("一年级1班"));
        // One receiver has read, none have not, which gives 1 of 1, shown as 100%.
        assertEquals("1", ((TextView) stats.findViewById(R.id.id_txt_sum)).getText().toString());
        assertEquals("1", ((TextView) stats.findViewById(R.id.id_txt_read)).getText().toString());
        assertEquals("0", ((TextView) stats.findViewById(R.id.id_txt_no_read)).getText().toString());
        assertEquals("100%", ((TextView) stats.findViewById(R.id.id_txt_percent)).getText().toString());
        // The statistics list 一年级 and its classes, and nothing for 二年级, which 1801 was not sent
        // to.
        assertTrue(visibleTexts(root(stats)).containsAll(java.util.Arrays.asList("一年级", "一年级2班")));
        assertFalse(visibleTexts(root(stats)).contains("二年级"));
    }

    @Test
    public void thePublisherDeletesANoticeAndOneGoneOnTheServerStaysWithTheServersMessage() {
        openNotices("teacher01", "全校通知");
        waitFor(() -> rows().size() == 3);
        // The swipe slides the row's menu open, which shows as a positive horizontal scroll.
        EasySwipeMenuLayout row = swipe(list, SPORTS);
        assertTrue(row.getScrollX() > 0);
        tapText(row, "删除");
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The record is gone from the server and the list is down to two rows.
        assertNull(stored(1801));
        assertEquals(2, rows().size());

        // Removes 1802 from the store behind the app's back, so its delete gets the server's error
        // message and the row stays.
        server.store.table("schNotices").remove(stored(1802));
        tapText(swipe(list, MEETING), "删除");
        waitFor(() -> "通知不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows().size());
    }

    @Test
    public void aTeacherSeesTheSystemNoticesForTeachersAndCannotPublishOne() {
        openNotices("teacher01", "系统通知");
        // A teacher's system notice list holds the one seeded notice for teachers.
        assertEquals("系统维护通知", rows().get(0).getTitle());
        assertEquals(1, rows().size());
        idleFor(500);
        assertEquals(View.GONE, titleBar().getRightCtv().getVisibility());
        // The title's grade picker is disabled in this module.
        assertFalse(titleBar().getTitleCtv().isEnabled());
    }
}
