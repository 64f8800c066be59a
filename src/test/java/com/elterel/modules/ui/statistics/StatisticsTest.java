/*
 * Tests the statistics screens, opened three ways: from the module grid as a school-wide list,
 * from a web page through `BschBridge.openApp` with a type code and comma-separated params, and
 * through `ModuleNav.navWithTag`. Records are created with `post`, which sends the form another
 * module's screen would send straight to the server over OkHttp, with a ticket for user 1 or 2, so
 * the data passes through the server's own handlers. `rows` and `contents` read the list's
 * BaseQuickAdapter data. `previewed` taps the timetable image until a preview starts and returns
 * its first picture's path.
 */
package com.elterel.modules.ui.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elterel.elterel.MainActivity;
import com.elterel.elterel.webapp.bschprotocal.BschBridge;
import com.elterel.modules.R;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.ui.statistics.activity.StatisticsActivityTaskActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsSyllabusActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity;
import com.elterel.testing.AppTest;
import com.elterel.utils.ModuleNav;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.titlebar.BGATitleBar;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Statistics: the school's lists from the grid, a class's or a user's lists from a page or a broadcast. */
public class StatisticsTest extends AppTest {
    /**
     * The path prefix every `post` request goes under, after `server.base()`.
     */
    private static final String API = "homesch/api/";

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String title(Activity a) {
        return ((BGATitleBar) a.findViewById(R.id.id_titlebar)).getTitleCtv().getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<StatisticsDetailListBean> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.id_rv_list);
        return ((BaseQuickAdapter<StatisticsDetailListBean, ?>) rv.getAdapter()).getData();
    }

    private static List<String> contents(Activity list) {
        List<String> texts = new ArrayList<>();
        for (StatisticsDetailListBean row : rows(list)) {
            texts.add(row.getContents());
        }
        return texts;
    }

    /** What the teacher's (1) or the parent's (2) app posts to another module, straight to the server. */
    private void post(int user, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // `fields` alternates name and value, so it must hold an even number of strings.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().post(form.build()).url(server.base() + API + path)
                .header("ticket", server.store.issueTicket(user)).build();
        // The call runs synchronously and the response is closed unread. The tests check the
        // result through the store or the screens.
        new OkHttpClient().newCall(request).execute().close();
    }

    @Test
    public void theSchoolsHomeworkListsEveryClassFromTheGrid() {
        openModule(startLoggedIn("teacher01", "123456"), "作业校统计");
        StatisticsDetailListActivity list = follow(StatisticsDetailListActivity.class);

        assertEquals("作业备忘", title(list));
        waitFor(() -> !rows(list).isEmpty());
        // One row for each homework record in the store, across all classes.
        assertEquals(server.store.table("homework").size(), rows(list).size());
        assertEquals(Arrays.asList("练习册第12页", "背诵古诗《静夜思》"), contents(list));
        List<String> texts = visibleTexts(root(list));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一年级2班(王丽老师)", "一年级1班(王丽老师)", "实验学校")));
    }

    @Test
    public void aPageOpensOneClasssNoticesThroughTheBridge() {
        BschBridge bsch = pageBridge("teacher01");
        // The params are school, class, user, class name and teacher name. The extras checked
        // below show how each one is passed on.
        bsch.openApp("2001", "S1,C1,1,一年级1班,王丽");
        StatisticsDetailListActivity list = follow(StatisticsDetailListActivity.class);

        Intent sent = list.getIntent();
        assertEquals("2001", sent.getStringExtra("typeCode"));
        assertEquals("S1", sent.getStringExtra("schid"));
        assertEquals("C1", sent.getStringExtra("classid"));
        assertEquals("1", sent.getStringExtra("userid"));
        assertEquals("一年级1班", title(list));
        // Two of C1's notices are listed. 卫生检查 belongs to another class and must not appear.
        waitFor(() -> rows(list).size() == 2);
        List<String> texts = visibleTexts(root(list));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("家长会通知", "春游通知")));
        assertFalse(texts.contains("卫生检查"));
    }

    @Test
    public void aBroadcastOpensTodaysLeaveOfAClass() throws Exception {
        MainActivity main = startLoggedIn("teacher01", "123456");
        String today = LocalDate.now().toString();
        String lastMonth = LocalDate.now().minusMonths(1).toString();
        // Two leaves for student 3, posted as user 2: one today and one a month back.
        post(2, "HSch_Leave/HomeSch_Leave/Create", "StuID", "3", "LeaveType", "1", "StartDate", today,
                "EndDate", today, "Contents", "发烧在家休息");
        post(2, "HSch_Leave/HomeSch_Leave/Create", "StuID", "3", "LeaveType", "2", "StartDate", lastMonth,
                "EndDate", lastMonth, "Contents", "去看牙");

        // Tag 2010 with an empty user field. `dateType` "1" limits the list to today, so only the
        // first leave shows.
        ModuleNav.navWithTag(main, "2010", "S1,C1,,一年级1班,,1");
        StatisticsDetailListActivity list = follow(StatisticsDetailListActivity.class);
        assertEquals("1", list.getIntent().getStringExtra("dateType"));
        assertEquals("一年级1班", title(list));
        waitFor(() -> !rows(list).isEmpty());
        assertEquals(Arrays.asList("发烧在家休息"), contents(list));
        List<String> texts = visibleTexts(root(list));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一年级1班(李小明同学)", "时间", today + "至" + today, "病假")));
    }

    @Test
    public void anActivitysRowOpensItsReplies() throws Exception {
        post(1, "HSch_TaskActivity/HomeSch_TaskActivity/Create?IsSend=0", "UserID", "1", "ClassID", "C1",
                "Contents", "植树活动", "EndTime", "", "IsShow", "1", "MTypes", "1");
        // The SerID is assigned by the server and read back, so the reply can point at the
        // activity.
        String serid = server.store.find("activityTasks", "Contents", "植树活动").getString("SerID");
        post(2, "HSch_TaskActivity/HomeSch_TActComment/TActCommentCreate?types=3", "MesID", serid, "UserID", "3",
                "Contents", "我们种了一棵树", "FileType", "1", "MTypes", "1");
        BschBridge bsch = pageBridge("teacher01");

        bsch.openApp("2007", "S1,C1,1,一年级1班,王丽");
        StatisticsDetailListActivity list = follow(StatisticsDetailListActivity.class);
        waitFor(() -> visibleTexts(root(list)).contains("植树活动"));
        // Tapping the activity's row opens its replies screen.
        tapText(root(list), "植树活动");
        StatisticsActivityTaskActivity detail = follow(StatisticsActivityTaskActivity.class);

        assertEquals("查看活动", title(detail));
        waitFor(() -> visibleTexts(root(detail)).contains("我们种了一棵树"));
        assertTrue(visibleTexts(root(detail)).containsAll(Arrays.asList("植树活动", "李小明同学")));
    }

    @Test
    public void aPageOpensAClasssTimetableAndTeachers() throws Exception {
        String picture = server.base() + "files/timetable.png";
        post(1, "HSch_Syllabus/HomeSch_Syllabus/SyllabusCreate", "ClassID", "C1", "ImgUrl", picture);
        BschBridge bsch = pageBridge("teacher01");

        // Type 2005 with four params opens C1's timetable. Type 2006 below opens C2's teacher
        // list.
        bsch.openApp("2005", "S1,C1,1,一年级1班");
        StatisticsSyllabusActivity timetable = follow(StatisticsSyllabusActivity.class);
        assertEquals("一年级1班", title(timetable));
        assertEquals(picture, previewed(timetable));

        bsch.openApp("2006", "S1,C2,1,一年级2班");
        StatisticsTeachListActivity teachers = follow(StatisticsTeachListActivity.class);
        assertEquals("一年级2班", title(teachers));
        waitFor(() -> visibleTexts(root(teachers)).contains("数学老师"));
        assertTrue(visibleTexts(root(teachers)).contains("王丽"));
        // 班主任老师 must not appear in C2's teacher list.
        assertFalse(visibleTexts(root(teachers)).contains("班主任老师"));
    }

    /** The address the picture preview opens with when the timetable is tapped, once loaded. */
    @SuppressWarnings("unchecked")
    private static String previewed(Activity screen) {
        // Empties the queue of started intents, so the first one seen after a tap is the preview.
        while (nextStarted() != null) {
        }
        Intent[] preview = new Intent[1];
        waitFor(() -> {
            // Taps on every check, because the tap only starts a preview once the picture has
            // loaded.
            screen.findViewById(R.id.id_img_classschedule).performClick();
            return (preview[0] = nextStarted()) != null;
        });
        // The preview intent carries a list of LocalMedia under this key. The first entry's path
        // is the picture shown.
        return ((List<LocalMedia>) preview[0].getSerializableExtra("com.luck.picture.lib.PREVIEW_MEDIA")).get(0).getPath();
    }

    @Test
    public void oneUsersListShowsOnlyThatUsersRecordsUnderTheName() throws Exception {
        post(2, "HSch_Circle/HomeSch_ClassCircle/Create", "UserID", "3", "UserName", "李小明", "UserType", "3",
                "SchSerID", "S1", "ClassID", "C1", "ClassName", "一年级1班", "SchName", "实验学校", "UserPhoto", "",
                "Contents", "今天学会了跳绳");
        BschBridge bsch = pageBridge("teacher01");

        // School, class and class name are left empty. User 3 alone picks the records, and the
        // name becomes the title.
        bsch.openApp("2002", "S1,,3,,李小明");
        StatisticsDetailListActivity list = follow(StatisticsDetailListActivity.class);
        assertEquals("李小明", title(list));
        waitFor(() -> !rows(list).isEmpty());
        assertEquals(Arrays.asList("今天学会了跳绳"), contents(list));
    }

    @Test
    public void shortParamsPassTheWholeStringOrNothing() throws Exception {
        // Gives C1 a timetable picture, which the second half expects to see.
        post(1, "HSch_Syllabus/HomeSch_Syllabus/SyllabusCreate", "ClassID", "C1", "ImgUrl", server.base() + "files/t.png");
        BschBridge bsch = pageBridge("teacher01");

        // Fewer than five fields: the whole string is the school, so the school's list is asked for.
        bsch.openApp("2001", "S1,C1");
        StatisticsDetailListActivity list = follow(StatisticsDetailListActivity.class);
        // The unsplit string is passed as schid and classid is absent. The server answers 学校不存在
        // and the list shows its retry text.
        assertEquals("S1,C1", list.getIntent().getStringExtra("schid"));
        assertNull(list.getIntent().getStringExtra("classid"));
        assertEquals("班级通知", title(list));
        waitFor(() -> "学校不存在".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> visibleTexts(root(list)).contains("数据加载失败，点击重试"));

        // Fewer than four: the timetable opens with no class, showing the newest of the user's classes.
        bsch.openApp("2005", "S1,C1,1");
        StatisticsSyllabusActivity timetable = follow(StatisticsSyllabusActivity.class);
        // There is no classid extra and the title is empty. The timetable still shows t.png, the
        // picture posted above.
        assertFalse(timetable.getIntent().hasExtra("classid"));
        assertEquals("", title(timetable));
        assertEquals(server.base() + "files/t.png", previewed(timetable));
    }

    @Test
    public void aParentIsRefusedTheStatistics() {
        BschBridge bsch = pageBridge("parent01");
        // A parent's request is refused with a toast and the list stays empty.
        bsch.openApp("2003", "S1,C1,,一年级1班,");
        StatisticsDetailListActivity list = follow(StatisticsDetailListActivity.class);
        waitFor(() -> "没有查看统计的权限".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(list).isEmpty());
    }

    @Test
    public void scrollingDownLoadsTheSchoolsOlderItems() {
        // Eleven copies of homework 1501, SerIDs 2000 to 2010. They alternate between C1 and C2
        // and are dated April 1 to 11.
        for (int i = 0; i < 11; i++) {
            com.alibaba.fastjson.JSONObject r = (com.alibaba.fastjson.JSONObject) server.store.find("homework", "SerID", 1501).clone();
            r.put("SerID", 2000 + i);
            r.put("ClassID", i % 2 == 0 ? "C1" : "C2");
            r.put("Contents", "作业" + i);
            r.put("CreateTime", String.format("2024-04-%02d 08:00:00", i + 1));
            server.store.table("homework").add(r);
        }
        openModule(startLoggedIn("teacher01", "123456"), "作业校统计");
        StatisticsDetailListActivity list = follow(StatisticsDetailListActivity.class);
        // At least a first page of ten rows has arrived.
        waitFor(() -> rows(list).size() >= 10);
        RecyclerView rv = list.findViewById(R.id.id_rv_list);
        for (int i = 0; i < 13; i++) {
            // Scrolls one position at a time, clamped to the last loaded row, so reaching the end
            // asks for the next page.
            rv.scrollToPosition(Math.min(i, rows(list).size() - 1));
            idleFor(50);
        }
        // 13 rows are the 11 copies plus the two seeded homework records.
        waitFor(() -> rows(list).size() == 13);
        // Newest first: 作业10 (April 11) at 0, 作业1 (April 2) at 9, 作业0 at 10, then the two seeded
        // records, with 背诵古诗《静夜思》 last.
        assertEquals("作业10", rows(list).get(0).getContents());
        assertEquals("作业1", rows(list).get(9).getContents());
        assertEquals("背诵古诗《静夜思》", rows(list).get(12).getContents());
    }
}
