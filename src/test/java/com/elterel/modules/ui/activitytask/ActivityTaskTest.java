/*
 * End-to-end UI tests for the class activity and task module, run against the in-process test
 * server from AppTest. Teachers and parents log in, open the module from the grid and act through
 * its screens, and each test then checks both the views and the server's stored records. Data is
 * seeded by posting forms straight to the server with a user's ticket (published, replied), while
 * list, detail, takePart and submit drive the screens. Screens started for a result are followed
 * and then answered with returnResult so the caller refreshes; takePart saves the intent that
 * submit needs, so they must be called in that order.
 */
package com.elterel.modules.ui.activitytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.MainActivity;
import com.elterel.modules.R;
import com.elterel.modules.ui.activitytask.activity.ActivityCalendarActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskPublishActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskStatisticsActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskTakePartInActivity;
import com.elterel.testing.AppTest;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;

import cn.bingoogolapple.titlebar.BGATitleBar;
import com.necer.calendar.MonthCalendar;
import com.necer.utils.Util;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Class activities and tasks: list, publish, detail, take part, statistics and its calendar. */
public class ActivityTaskTest extends AppTest {
    /**
     * Appended to server.base() for the direct posts in post.
     */
    private static final String API = "homesch/api/HSch_TaskActivity/";

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * List contains compares whole strings, so a partial text does not match; tests that need a
     * substring search the joined toString instead.
     */
    private static boolean shows(Activity a, String text) {
        return visibleTexts(root(a)).contains(text);
    }

    /** Logged in, opens the module from the grid. */
    private ActivityTaskListActivity list(String account, String module) {
        openModule(startLoggedIn(account, "123456"), module);
        return follow(ActivityTaskListActivity.class);
    }

    /** Opens the listed item's detail. */
    private static ActivityTaskDetailActivity detail(ActivityTaskListActivity list, String text) {
        // Waits for the row to appear before tapping, because the list fills in only after its
        // load completes.
        waitFor(() -> shows(list, text));
        tapText(root(list), text);
        return follow(ActivityTaskDetailActivity.class);
    }

    /** What the teacher's (1) or the parent's (2) app posts, straight to the server. */
    private void post(int user, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are name and value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The ticket header is issued by the store for the given user id, so the server handles
        // the form as that user's request.
        Request request = new Request.Builder().post(form.build()).url(server.base() + API + path)
                .header("ticket", server.store.issueTicket(user)).build();
        // The response is closed without checking its status, so callers learn the outcome only by
        // looking in the store.
        new OkHttpClient().newCall(request).execute().close();
    }

    /** An activity ("1") or task ("2") the teacher published to 一年级1班. */
    private JSONObject published(String mtypes, String text, String endTime) throws Exception {
        post(1, "HomeSch_TaskActivity/Create?IsSend=0", "UserID", "1", "ClassID", "C1", "Contents", text,
                "EndTime", endTime, "IsShow", "1", "MTypes", mtypes);
        // The record is found again by its text, so texts must be unique within a test.
        return server.store.find("activityTasks", "Contents", text);
    }

    /** The parent's reply for his child (3). */
    private JSONObject replied(JSONObject item, String text) throws Exception {
        // MesID ties the reply to the item's SerID and MTypes is copied from it; the lookup
        // returns null when the server stored nothing, which the ended-activity test relies on.
        post(2, "HomeSch_TActComment/TActCommentCreate?types=3", "MesID", item.getString("SerID"), "UserID", "3",
                "Contents", text, "FileType", "1", "MTypes", item.getString("MTypes"));
        return server.store.find("activityReplies", "Contents", text);
    }

    private static String inDays(int days) {
        // Local time now plus days, at the current time of day; inDays(-1) gives yesterday, which
        // makes an item already ended.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    /** The latest intent the caller started for a result to open the screen. */
    private static Intent startedForResult(Activity caller, Class<?> type) {
        // Drains the queue of started-for-result intents; any unmatched intents before the match
        // are consumed and lost, and an empty queue ends in the AssertionError.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r;
             (r = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent().getClassName().equals(type.getName())) {
                return r.intent;
            }
        }
        throw new AssertionError(type + " not started");
    }

    /** How the detail started the take-part screen. */
    private Intent takePartIntent;

    /** Taps the take-part button, picks 图文 and writes the text; returns the take-part screen. */
    private ActivityTaskTakePartInActivity takePart(ActivityTaskDetailActivity detail, String text) {
        View button = detail.findViewById(R.id.id_btn_take_part);
        waitFor(button::isShown);
        button.performClick();
        // The take-part button opens a popup of reply kinds, and 图文 starts the take-part screen
        // for a result.
        tapText(latestPopup(), "图文");
        takePartIntent = startedForResult(detail, ActivityTaskTakePartInActivity.class);
        ActivityTaskTakePartInActivity take = follow(ActivityTaskTakePartInActivity.class);
        ((TextView) take.findViewById(R.id.id_edt_content)).setText(text);
        return take;
    }

    /** Sends the reply and goes back to the detail, which shows it. */
    private void submit(ActivityTaskTakePartInActivity take, ActivityTaskDetailActivity detail, String text) {
        tapText(root(take), "提交");
        // Hands the take-part screen's result back to the detail through the intent that started
        // it; the wait then covers the detail's reload.
        returnResult(take, detail, takePartIntent);
        waitFor(() -> shows(detail, text));
    }

    /** The list row (a RecyclerView child) showing the text. */
    private static View rowOf(View view, String text) {
        // Only a RecyclerView's direct children are checked, and the first one holding the text is
        // returned; other groups are searched depth-first, and a null result makes callers fail at
        // findViewById.
        if (view instanceof android.support.v7.widget.RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTeacherPublishesAnActivityWithAnEndTime() {
        ActivityTaskListActivity list = list("teacher01", "小活动");
        TextView add = ((BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv();
        waitFor(add::isShown);
        add.performClick();
        // Captured before follow so the result can later be returned to the list through this same
        // intent.
        Intent started = startedForResult(list, ActivityTaskPublishActivity.class);
        ActivityTaskPublishActivity publish = follow(ActivityTaskPublishActivity.class);
        waitFor(() -> shows(publish, "一年级1班"));
        tapText(root(publish), "一年级1班");
        ((TextView) publish.findViewById(R.id.id_edt_content)).setText("周末观察月亮");
        publish.findViewById(R.id.id_lLayout_end_time).performClick();
        // The end-time row opens the date dialog, which is the latest one at this point.
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 3);
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the value passes
        // through unchanged.
        find(picker.getWindow().getDecorView(), DatePicker.class)
                .updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        tapText(picker.getWindow().getDecorView(), "确定");
        tapText(root(publish), "发布");
        returnResult(publish, list, started);

        JSONObject item = server.store.find("activityTasks", "Contents", "周末观察月亮");
        assertEquals("C1", item.getString("ClassID"));
        assertEquals("1", item.getString("MTypes"));
        // Only the first ten characters are compared, the date part of the stored end time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()), item.getString("EndTime").substring(0, 10));
        waitFor(() -> shows(list, "周末观察月亮"));
    }

    @Test
    public void publishingWithoutAClassSendsNothing() {
        ActivityTaskListActivity list = list("teacher01", "小任务");
        TextView add = ((BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv();
        waitFor(add::isShown);
        add.performClick();
        ActivityTaskPublishActivity publish = follow(ActivityTaskPublishActivity.class);
        waitFor(() -> shows(publish, "一年级1班"));
        ((TextView) publish.findViewById(R.id.id_edt_content)).setText("背古诗");
        // No class was tapped, so the publish screen should refuse with a toast and send nothing.
        tapText(root(publish), "发布");
        assertEquals(publish.getString(R.string.leu_hint_publish_object), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("activityTasks").isEmpty());
    }

    @Test
    public void theListSearchesByKeywordAndThePublisherDeletes() throws Exception {
        published("1", "周末观察月亮", "");
        JSONObject kite = published("1", "春天放风筝", "");
        ActivityTaskListActivity list = list("teacher01", "小活动");
        waitFor(() -> shows(list, "周末观察月亮") && shows(list, "春天放风筝"));

        EditText search = list.findViewById(R.id.id_edt_search);
        search.setText("风筝");
        // The search runs on the keyboard's search action, not on each text change, so the action
        // is sent by hand.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !shows(list, "周末观察月亮"));
        assertTrue(shows(list, "春天放风筝"));

        rowOf(root(list), "春天放风筝").findViewById(R.id.id_txt_delete).performClick();
        waitFor(() -> !shows(list, "春天放风筝"));
        // The row's delete must remove the record on the server, not just the row in the list.
        assertNull(server.store.find("activityTasks", "SerID", kite.getString("SerID")));
    }

    @Test
    public void aParentOpensAnActivityFromTheListTakesPartAndDeletesTheReply() throws Exception {
        JSONObject item = published("1", "周末观察月亮", inDays(3));
        ActivityTaskDetailActivity detail = detail(list("parent01", "小活动"), "周末观察月亮");
        // Opening the detail from the parent's account records the child's id 3 among the item's
        // readers.
        assertTrue(item.getJSONArray("readers").contains("3"));
        assertFalse("statistics are the teacher's", detail.findViewById(R.id.id_btn_statistics).isShown());

        submit(takePart(detail, "月亮是圆的"), detail, "月亮是圆的");
        JSONObject reply = server.store.find("activityReplies", "Contents", "月亮是圆的");
        assertEquals("3", reply.getString("UserID"));
        assertEquals(item.getString("SerID"), reply.getString("MesID"));

        // Deleting a reply asks for confirmation first; the latest dialog is that prompt.
        rowOf(root(detail), "月亮是圆的").findViewById(R.id.id_img_delete).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> !shows(detail, "月亮是圆的"));
        assertTrue(server.store.table("activityReplies").isEmpty());
    }

    /** The parent's home tab, its feed holding this module's items. */
    private MainActivity homeFeed(String text) {
        MainActivity main = startLoggedIn("parent01", "123456");
        // Waits for the module list to load before switching tabs, so the home feed has module
        // items to show.
        waitFor(() -> !com.elterel.elterel.module.service.ModuleService.Inst.getMyModule().isEmpty());
        main.findViewById(com.elterel.elterel.R.id.btm_tab_btn_home).performClick();
        waitFor(() -> shows(main, text));
        return main;
    }

    @Test
    public void theParentHomeFeedOpensTheSameActivity() throws Exception {
        JSONObject item = published("1", "周末观察月亮", inDays(3));
        MainActivity main = homeFeed("周末观察月亮");
        rowOf(root(main), "周末观察月亮").findViewById(R.id.id_img_read).performClick();
        ActivityTaskDetailActivity detail = follow(ActivityTaskDetailActivity.class);
        waitFor(() -> shows(detail, "周末观察月亮"));
        // Here the readers entry is awaited, not asserted at once, because it may arrive after the
        // detail is shown.
        waitFor(() -> item.getJSONArray("readers").contains("3"));

        submit(takePart(detail, "月亮是圆的"), detail, "月亮是圆的");
        assertEquals("3", server.store.find("activityReplies", "Contents", "月亮是圆的").getString("UserID"));
    }

    @Test
    public void anItemDeletedBeforeItOpensShowsTheServersMessage() throws Exception {
        JSONObject item = published("2", "背古诗", "");
        MainActivity main = homeFeed("背古诗");
        // Removed after the feed has shown it, so the row is still there to tap but the detail's
        // request finds nothing.
        server.store.table("activityTasks").remove(item);
        rowOf(root(main), "背古诗").findViewById(R.id.id_img_read).performClick();
        ActivityTaskDetailActivity detail = follow(ActivityTaskDetailActivity.class);
        waitFor(() -> "该内容已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.findViewById(R.id.id_btn_take_part).isShown());
    }

    @Test
    public void aTaskIsDoneWithAPicture() throws Exception {
        published("2", "画一幅画", inDays(1));
        ActivityTaskDetailActivity detail = detail(list("parent01", "小任务"), "画一幅画");
        // An empty text, so the reply consists of the picture alone.
        ActivityTaskTakePartInActivity take = takePart(detail, "");

        // The "+" cell of the picture grid opens the picture selector for a result.
        rowOf(root(take), "+").findViewById(R.id.fiv).performClick();
        Intent pick = startedForResult(take, PictureSelectorActivity.class);
        nextStarted();
        pickPictures(take, pick, "drawing.png");

        tapText(root(take), "提交");
        returnResult(take, detail, takePartIntent);
        waitFor(() -> shows(detail, "李小明同学"));
        assertTrue(rowOf(root(detail), "李小明同学").findViewById(R.id.id_nine_grid).isShown());
        JSONObject reply = server.store.find("activityReplies", "UserID", "3");
        assertEquals("1", reply.getString("FileType"));
        String url = reply.getString("ImgUrl");
        // ImgUrl is stored as a full address; removing server.base() leaves the key of the
        // uploaded file in the store's files map, and the address itself is the failure message.
        assertTrue(url, server.store.files.containsKey(url.substring(server.base().length())));
    }

    @Test
    public void theTeacherMarksLikesAndCommentsOnAReply() throws Exception {
        JSONObject reply = replied(published("1", "周末观察月亮", inDays(3)), "月亮是圆的");
        ActivityTaskDetailActivity detail = detail(list("teacher01", "小活动"), "周末观察月亮");
        waitFor(() -> shows(detail, "月亮是圆的"));

        rowOf(root(detail), "月亮是圆的").findViewById(R.id.id_img_read).performClick();
        // The read mark on a reply sets its Reading field to 1 on the server.
        waitFor(() -> reply.getIntValue("Reading") == 1);

        rowOf(root(detail), "月亮是圆的").findViewById(R.id.id_img_more).performClick();
        tapText(latestPopup(), "赞");
        waitFor(() -> !reply.getJSONArray("praise").isEmpty());
        // The praise record carries the teacher's user id, 1.
        assertEquals("1", reply.getJSONArray("praise").getJSONObject(0).getString("UserID"));

        rowOf(root(detail), "月亮是圆的").findViewById(R.id.id_img_more).performClick();
        tapText(latestPopup(), "评论");
        View box = detail.findViewById(R.id.id_commentBox);
        find(box, EditText.class).setText("观察得很仔细");
        tapText(box, "发送");
        // Searched as a substring of all visible texts, since the comment may be shown inside a
        // longer line.
        waitFor(() -> visibleTexts(root(detail)).toString().contains("观察得很仔细"));
        assertEquals("观察得很仔细", reply.getJSONArray("comment").getJSONObject(0).getString("Contents"));
        // The praise line shows a heart before the name of whoever praised the reply.
        assertTrue(visibleTexts(root(detail)).toString().contains("♥ 王丽"));
    }

    @Test
    public void theStatisticsCountTheReplyAndTheCalendarShowsTheDay() throws Exception {
        replied(published("1", "周末观察月亮", inDays(3)), "月亮是圆的");
        ActivityTaskDetailActivity detail = detail(list("teacher01", "小活动"), "周末观察月亮");
        View button = detail.findViewById(R.id.id_btn_statistics);
        waitFor(button::isShown);
        button.performClick();
        ActivityTaskStatisticsActivity stats = follow(ActivityTaskStatisticsActivity.class);
        waitFor(() -> shows(stats, "李小明"));

        // The statistics screen lists the reply's author as joined, with a count of one.
        assertTrue(visibleTexts(root(stats)).containsAll(Arrays.asList("已参与", "1", "李小明")));

        tapText(root(stats), "活动已经历");
        ActivityCalendarActivity calendar = follow(ActivityCalendarActivity.class);
        waitFor(() -> shows(calendar, "李小明") && shows(calendar, "已参与"));
        // The painter marks the days the activity has run: today only.
        MonthCalendar month = calendar.findViewById(R.id.id_month_calendar);
        // The month view is drawn into a bitmap so its marked days can be found by pixel colour.
        Bitmap drawn = Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888);
        month.draw(new Canvas(drawn));
        int dots = 0;
        // The month grid has 42 cells, six rows of seven columns.
        for (int cell = 0; cell < 42; cell++) {
            // A day's dot: 13dp below the cell's centre, unlike what lies 4dp to its left.
            int x = (2 * (cell % 7) + 1) * month.getWidth() / 14;
            // Row centre as (2r+1)/12 of the height; cell 9 is in row 1, so 3/12 of the height,
            // then 13dp lower.
            int y = (2 * (cell / 7) + 1) * month.getHeight() / 12 + (int) Util.dp2px(calendar, 13);
            // A cell counts when the pixel there differs from the one 4dp to its left.
            dots += drawn.getPixel(x, y) != drawn.getPixel(x - (int) Util.dp2px(calendar, 4), y) ? 1 : 0;
        }
        assertEquals(1, dots);

        // Tomorrow: nobody yet.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // Cell index of tomorrow in a grid that starts on the Sunday on or before the 1st;
        // getDayOfWeek runs Monday 1 to Sunday 7, so %7 makes Sunday 0, and with a Wednesday 1st
        // the grid starts three days earlier and the 10th lands in cell 12.
        int cell = (int) ChronoUnit.DAYS.between(first.minusDays(first.getDayOfWeek().getValue() % 7), tomorrow);
        // Centre of that cell; cell 12 is row 1, column 5.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        // A down and an up at the same point, 10ms apart, make up the tap on tomorrow's cell.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // On a day the parent did not reply, the same student's row reads 未参与.
        waitFor(() -> visibleTexts(rowOf(root(calendar), "李小明")).contains("未参与"));
    }

    @Test
    public void anEndedActivityOffersNoTakingPart() throws Exception {
        // An end time of yesterday at this hour makes the activity already over when the detail
        // opens.
        JSONObject item = published("1", "周末观察月亮", inDays(-1));
        ActivityTaskDetailActivity detail = detail(list("parent01", "小活动"), "周末观察月亮");
        waitFor(() -> shows(detail, "还没有人参与"));
        assertFalse(detail.findViewById(R.id.id_btn_take_part).isShown());
        // replied returns null because no reply record was stored after the end time.
        assertNull("the server refuses it too", replied(item, "迟到的回复"));
    }
}
