/*
 * Exercises the work arrangement screens as teacher01 against the test server's store, driving
 * real views and dialogs under Robolectric. calendar() opens the module, and newPlanForTomorrow
 * taps tomorrow's cell and then the add button. addPlan fills the publish form, picks a
 * participant through SelectParticipantActivity and waits until the server has stored the plan.
 * storePlan instead writes rows straight into the store, so it must run before the calendar loads
 * them. Assertions read the stored rows, the visible texts and Robolectric's shadows for toasts,
 * dialogs, alarms and notifications. Each screen left for a result hands it back with
 * returnResult, so the calendar reloads.
 */
package com.elterel.modules.ui.workarrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.elterel.modules.R;
import com.elterel.modules.ui.workarrange.activity.SelectParticipantActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeListActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangePublishActivity;
import com.elterel.testing.AppTest;
import com.necer.calendar.MonthCalendar;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

/** Work arrangement (工作安排) as a teacher: the month calendar, the plan list, publishing and editing, participants, reminders. */
public class WorkArrangeTest extends AppTest {

    /**
     * Fixed when the test instance is built. LocalDate.toString gives yyyy-MM-dd, which is the
     * date part of the stored strings it is concatenated into.
     */
    private final LocalDate tomorrow = tomorrow();

    /** teacher01 opens 工作安排 from the module grid. */
    private WorkArrangeCalendarActivity calendar() {
        openModule(startLoggedIn("teacher01", "123456"), "工作安排");
        WorkArrangeCalendarActivity calendar = follow(WorkArrangeCalendarActivity.class);
        // The header showing the current month in yyyy年MM月 form means the calendar has loaded.
        waitFor(() -> texts(calendar).contains(new LocalDate().toString("yyyy年MM月")));
        return calendar;
    }

    /** Taps a day's cell in the month grid (weeks start on Sunday) as the finger does. */
    private static void tapDay(WorkArrangeCalendarActivity calendar, LocalDate day) {
        MonthCalendar grid = calendar.findViewById(R.id.id_month_calendar);
        String month = ((TextView) calendar.findViewById(R.id.id_txt_month)).getText().toString();
        // Reads the month the grid shows from its header and parses it to the first day of that
        // month.
        LocalDate first = org.joda.time.format.DateTimeFormat.forPattern("yyyy年MM月").parseLocalDate(month);
        // Joda numbers Monday 1 to Sunday 7, so % 7 makes Sunday 0, and minusDays reaches the
        // Sunday that opens the first row. cell counts days from that Sunday. For example, if the
        // month starts on a Wednesday, the grid starts 3 days earlier and the 10th is cell 12,
        // which is row 1, column 5. The day must fall within the six weeks shown, or the point
        // lands outside the grid.
        int cell = org.joda.time.Days.daysBetween(first.minusDays(first.getDayOfWeek() % 7), day).getDays();
        // Centres the touch in its column and row. With column 5 on a 700-pixel-wide grid, x is
        // 5.5 * 700 / 7 = 550. The height is split into six rows.
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * grid.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a tap. idleFor then lets the calendar
        // handle the selection and reload its list.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100);
    }

    /** Picks a date and time through the picker's dialogs (the date one first, when it shows). */
    private static void pickDateTime(int hour, int minute) {
        // If the latest dialog is a date picker, its date is accepted unchanged and the time
        // picker opened after it becomes the latest. Otherwise the latest dialog must already be a
        // TimePickerDialog, or the cast throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(10);
            dialog = ShadowDialog.getLatestDialog();
        }
        ((TimePickerDialog) dialog).updateTime(hour, minute);
        ((TimePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
    }

    /** On the calendar, tomorrow tapped, then the title bar's add button. */
    private static WorkArrangePublishActivity newPlanForTomorrow(WorkArrangeCalendarActivity calendar) {
        // Depends on tapDay, so tomorrow must lie within the grid of the month currently shown.
        tapDay(calendar, tomorrow());
        ((cn.bingoogolapple.titlebar.BGATitleBar) calendar.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        return follow(WorkArrangePublishActivity.class);
    }

    private static LocalDate tomorrow() {
        return new LocalDate().plusDays(1);
    }

    /**
     * On the calendar with tomorrow selected, 新建 (the title bar's right button): a plan for
     * tomorrow 09:00 to 10:30 with 赵刚 chosen as participant. Returns the stored plan.
     */
    private JSONObject addPlan(WorkArrangeCalendarActivity calendar, String content) {
        WorkArrangePublishActivity publish = newPlanForTomorrow(calendar);
        // The begin time defaults to the selected day at 09:00.
        assertEquals(tomorrow + " 09:00", ((TextView) publish.findViewById(R.id.id_txt_begin_time)).getText().toString());

        publish.findViewById(R.id.id_lLayout_time_end).performClick();
        // The end keeps the date offered and takes 10:30.
        pickDateTime(10, 30);
        publish.findViewById(R.id.id_rLayout_participant).performClick();
        SelectParticipantActivity select = follow(SelectParticipantActivity.class);
        waitFor(() -> texts(select).contains("教师"));
        // 教师's arrow unfolds its teachers.
        View group = select.getWindow().getDecorView().findViewById(R.id.id_rv_list);
        // Walks the participant list's rows and unfolds the 教师 group by its arrow. The null check
        // skips rows without an id_chk_lv2 view.
        for (int i = 0; i < ((android.view.ViewGroup) group).getChildCount(); i++) {
            View row = ((android.view.ViewGroup) group).getChildAt(i);
            TextView name = row.findViewById(R.id.id_chk_lv2);
            if (name != null && "教师".equals(name.getText().toString())) {
                row.findViewById(R.id.id_img_arrow).performClick();
            }
        }
        waitFor(() -> texts(select).contains("赵刚"));
        tapText(select.getWindow().getDecorView(), "赵刚");
        select.findViewById(R.id.id_btn_submit).performClick();
        // The select screen's own intent stands in as the intent the publish screen started it
        // with.
        returnResult(select, publish, select.getIntent());
        assertEquals("赵刚", ((TextView) publish.findViewById(R.id.id_txt_participant)).getText().toString());

        ((TextView) publish.findViewById(R.id.id_edt_content)).setText(content);
        ((TextView) publish.findViewById(R.id.id_edt_address)).setText("三楼会议室");
        publish.findViewById(R.id.id_btn_submit).performClick();
        // Submission is asynchronous, so the store is polled until the row appears.
        waitFor(() -> server.store.find("workPlans", "content", content) != null);
        // Returning the result brings the calendar back so it can refresh.
        returnResult(publish, calendar, publish.getIntent());
        // The edit test reads later changes through the row returned here, so callers keep this
        // object rather than copy it.
        return server.store.find("workPlans", "content", content);
    }

    /** Waits until the screen shows all the texts (scrolling its lists down). */
    private static void waitForTexts(Activity activity, String... wanted) {
        try {
            // textsWhileScrolling also collects rows below the fold. On timeout the error is
            // rethrown, naming what was seen and the latest toast.
            waitFor(() -> textsWhileScrolling(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError("no " + java.util.Arrays.toString(wanted) + " in "
                    + textsWhileScrolling(activity.getWindow().getDecorView()) + " toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Only what is currently visible; lists are not scrolled.
     */
    private static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void aPlanAddedForADayWithAParticipantShowsOnTheCalendarAndInTheList() throws Exception {
        WorkArrangeCalendarActivity calendar = calendar();
        JSONObject plan = addPlan(calendar, "教研组会议");

        assertEquals(tomorrow + " 09:00", plan.getString("startDate"));
        assertEquals(tomorrow + " 10:30", plan.getString("endDate"));
        assertEquals(tomorrow + " 09:00", plan.getString("remindTime"));
        assertEquals("个人安排", plan.getString("workType"));
        // memberIds holds 赵刚's id as the server knows it; memberNames holds the name shown.
        assertEquals("2301", plan.getString("memberIds"));
        assertEquals("赵刚", plan.getString("memberNames"));
        assertEquals("三楼会议室", plan.getString("place"));
        // userSerID is the creator's id, which is 1 for teacher01 as this assertion shows.
        assertEquals(1, plan.getIntValue("userSerID"));

        // Tomorrow, still selected, lists it; the day carries a dot.
        waitFor(() -> texts(calendar).containsAll(java.util.Arrays.asList("教研组会议", "09:00", "(个人安排)")));
        // Reflection reads MonthCalendar's private painter, whose mPointList holds the days drawn
        // with a dot.
        java.lang.reflect.Field painter = MonthCalendar.class.getDeclaredField("painter");
        painter.setAccessible(true);
        assertTrue(((com.necer.painter.CalendarPainter) painter.get(calendar.findViewById(R.id.id_month_calendar)))
                .mPointList.contains(tomorrow));

        tapText(calendar.getWindow().getDecorView(), "列表");
        WorkArrangeListActivity list = follow(WorkArrangeListActivity.class);
        waitFor(() -> texts(list).contains("教研组会议"));
        // A list heading is the date, two spaces, the days-from-today text, two spaces, then 周 and
        // the weekday. MyUtil.number2ZH turns Joda's weekday number 1 to 7 into that form.
        assertTrue(texts(list).contains(tomorrow + "  1天后  周" + com.elterel.modules.util.MyUtil.number2ZH(tomorrow.getDayOfWeek())));
    }

    @Test
    public void theCreatorEditsAPlan() {
        WorkArrangeCalendarActivity calendar = calendar();
        JSONObject plan = addPlan(calendar, "教研组会议");
        waitFor(() -> texts(calendar).contains("教研组会议"));

        // The creator's tap on the plan opens it for editing.
        tapText(calendar.getWindow().getDecorView(), "教研组会议");
        WorkArrangePublishActivity edit = follow(WorkArrangePublishActivity.class);
        assertEquals("教研组会议", ((TextView) edit.findViewById(R.id.id_edt_content)).getText().toString());
        assertEquals("赵刚", ((TextView) edit.findViewById(R.id.id_txt_participant)).getText().toString());
        // The radio button is checked only once the screen has loaded the stored workType, so the
        // test waits before changing it.
        waitFor(() -> ((android.widget.RadioButton) edit.findViewById(R.id.id_rbtn_personage)).isChecked());
        ((TextView) edit.findViewById(R.id.id_edt_content)).setText("教研组会议改到下午");
        edit.findViewById(R.id.id_rbtn_school).performClick();
        edit.findViewById(R.id.id_btn_submit).performClick();

        // Polls the row returned by addPlan until the edit reaches the store.
        waitFor(() -> "教研组会议改到下午".equals(plan.getString("content")));
        assertEquals("学校安排", plan.getString("workType"));
        assertEquals(tomorrow + " 10:30", plan.getString("endDate"));
        assertEquals("2301", plan.getString("memberIds"));
        // Still one row, so the edit updated the plan instead of adding a new one.
        assertEquals(1, server.store.table("workPlans").size());
        returnResult(edit, calendar, edit.getIntent());
        waitFor(() -> texts(calendar).containsAll(java.util.Arrays.asList("教研组会议改到下午", "(学校安排)")));
    }

    @Test
    public void theCreatorDeletesAPlanAndItsReminderGoes() {
        WorkArrangeCalendarActivity calendar = calendar();
        addPlan(calendar, "教研组会议");
        waitFor(() -> texts(calendar).contains("教研组会议"));
        // Saving a plan that has a remind time schedules an alarm. The test waits for it so that
        // its removal can be checked later.
        waitFor(() -> !alarms().getScheduledAlarms().isEmpty());

        // The row's arrow unfolds its details, with 编辑 and 删除 for the creator.
        calendar.findViewById(R.id.id_img_expand).performClick();
        idleFor(10);
        assertTrue(texts(calendar).containsAll(java.util.Arrays.asList("赵刚", "三楼会议室", "编辑")));
        tapText(calendar.getWindow().getDecorView(), "删除");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> server.store.table("workPlans").isEmpty());
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(calendar).contains("教研组会议"));
        assertTrue(texts(calendar).contains("暂无数据"));
        // Deleting also cancels the plan's alarm.
        waitFor(() -> alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void aReminderIsSetAtItsTimeAndNotifies() throws Exception {
        WorkArrangeCalendarActivity calendar = calendar();
        JSONObject plan = addPlan(calendar, "教研组会议");
        waitFor(() -> alarms().getScheduledAlarms().size() == 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        // The trigger time equals the remind time, parsed in the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(tomorrow + " 09:00").getTime(), alarm.getTriggerAtMs());

        // When it falls due, the plan's content shows as a notification.
        alarms().fireAlarm(alarm);
        idleFor(10);
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the tag work_arrange and the plan's stored id.
        android.app.Notification shown = shadowOf(notifications).getNotification("work_arrange", plan.getIntValue("id"));
        assertEquals("教研组会议", shown.extras.getString(android.app.Notification.EXTRA_TEXT));
    }

    /** A plan someone made, as the server keeps it. */
    private JSONObject storePlan(int userId, String userName, String content, String start, String end,
                                 String type, String memberIds, String memberNames) {
        // fastjson's ordered constructor keeps the keys in insertion order.
        JSONObject plan = new JSONObject(true);
        plan.put("id", server.store.newId());
        plan.put("userSerID", userId);
        plan.put("userName", userName);
        plan.put("content", content);
        plan.put("startDate", start);
        plan.put("endDate", end);
        // 不提醒 means no reminder, so these rows never schedule an alarm.
        plan.put("remindTime", "不提醒");
        plan.put("workType", type);
        plan.put("place", "");
        plan.put("memberIds", memberIds);
        plan.put("memberNames", memberNames);
        // A start of exactly 10 characters is a bare yyyy-MM-dd date and marks a whole-day plan. A
        // start with a time, such as tomorrow + " 08:00", has 16 characters and gives "0".
        plan.put("isWholeDay", start.length() == 10 ? "1" : "0");
        plan.put("urls", "");
        plan.put("attachType", 0);
        // Added straight to the table without going through the app, so the row only shows once
        // the calendar loads after this call.
        server.store.table("workPlans").add(plan);
        return plan;
    }

    @Test
    public void aPlanNeedsContentAndAnEndAndMayRemindNobody() {
        WorkArrangeCalendarActivity calendar = calendar();
        WorkArrangePublishActivity publish = newPlanForTomorrow(calendar);
        publish.findViewById(R.id.id_btn_submit).performClick();
        // Content is checked first and the end time second. Each failed submit only shows a toast.
        assertEquals("请填写安排内容", ShadowToast.getTextOfLatestToast());
        ((TextView) publish.findViewById(R.id.id_edt_content)).setText("值周");
        publish.findViewById(R.id.id_btn_submit).performClick();
        assertEquals("请设置结束时间", ShadowToast.getTextOfLatestToast());
        // An end before the start is refused by the picker.
        publish.findViewById(R.id.id_lLayout_time_end).performClick();
        // 08:00 comes before the default 09:00 start, so the picker refuses it with a toast and
        // nothing is stored.
        pickDateTime(8, 0);
        assertEquals("结束时间不能小于等于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.table("workPlans").size());

        publish.findViewById(R.id.id_lLayout_time_end).performClick();
        pickDateTime(17, 0);
        publish.findViewById(R.id.id_rLayout_remind_time).performClick();
        // Chooses 不提醒 in the remind dialog, so the plan is saved without an alarm.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不提醒");
        publish.findViewById(R.id.id_btn_submit).performClick();
        waitFor(() -> server.store.find("workPlans", "content", "值周") != null);
        JSONObject plan = server.store.find("workPlans", "content", "值周");
        assertEquals("不提醒", plan.getString("remindTime"));
        assertEquals("", plan.getString("memberIds"));
        returnResult(publish, calendar, publish.getIntent());
        waitFor(() -> texts(calendar).contains("值周"));
        // No reminder label is shown for a plan with no reminder.
        assertFalse(texts(calendar).contains("不提醒(提醒)"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void aWholeDayPlanCoversEachOfItsDays() {
        WorkArrangeCalendarActivity calendar = calendar();
        LocalDate after = tomorrow.plusDays(1);
        WorkArrangePublishActivity publish = newPlanForTomorrow(calendar);
        ((android.widget.ToggleButton) publish.findViewById(R.id.id_btn_toggle_all_day)).setChecked(true);
        assertEquals(tomorrow.toString(), ((TextView) publish.findViewById(R.id.id_txt_begin_time)).getText().toString());
        publish.findViewById(R.id.id_lLayout_time_end).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 and Joda from 1, hence the minus one.
        date.updateDate(after.getYear(), after.getMonthOfYear() - 1, after.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        ((TextView) publish.findViewById(R.id.id_edt_content)).setText("外出培训");
        publish.findViewById(R.id.id_btn_submit).performClick();
        waitFor(() -> server.store.find("workPlans", "content", "外出培训") != null);
        JSONObject plan = server.store.find("workPlans", "content", "外出培训");
        assertEquals(tomorrow.toString(), plan.getString("startDate"));
        assertEquals(after.toString(), plan.getString("endDate"));
        assertEquals("1", plan.getString("isWholeDay"));

        returnResult(publish, calendar, publish.getIntent());
        waitForTexts(calendar, "外出培训", "全天");
        tapDay(calendar, after);
        // The two-digit day number shows that the day after tomorrow is now the selected day, and
        // the plan still shows on it.
        waitFor(() -> texts(calendar).containsAll(java.util.Arrays.asList("外出培训", "全天",
                String.format("%02d", after.getDayOfMonth()))));

        tapText(calendar.getWindow().getDecorView(), "列表");
        WorkArrangeListActivity list = follow(WorkArrangeListActivity.class);
        waitFor(() -> texts(list).contains("外出培训"));
        List<String> rows = texts(list);
        // A plan spanning two days is listed once under each day's heading, in date order.
        assertEquals(2, java.util.Collections.frequency(rows, "外出培训"));
        assertTrue(rows.indexOf(tomorrow + "  1天后  周" + com.elterel.modules.util.MyUtil.number2ZH(tomorrow.getDayOfWeek()))
                < rows.indexOf(after + "  2天后  周" + com.elterel.modules.util.MyUtil.number2ZH(after.getDayOfWeek())));
    }

    @Test
    public void aPlanSomeoneElseMadeWithMeShowsAsTakingPartWithoutEditing() {
        // Made by 2301 with member 1, so teacher01 takes part in it. The second plan has no
        // members and must not show for teacher01.
        storePlan(2301, "赵刚", "听课评课", tomorrow + " 14:00", tomorrow + " 15:00", "个人安排", "1", "王丽");
        storePlan(2301, "赵刚", "赵老师自己的事", tomorrow + " 08:00", tomorrow + " 09:00", "个人安排", "", "");
        WorkArrangeCalendarActivity calendar = calendar();
        tapDay(calendar, tomorrow);
        waitFor(() -> texts(calendar).containsAll(java.util.Arrays.asList("听课评课", "(参与)", "14:00")));
        assertFalse(texts(calendar).contains("赵老师自己的事"));

        // A tap unfolds its details instead of opening it for editing.
        tapText(calendar.getWindow().getDecorView(), "听课评课");
        assertTrue(texts(calendar).containsAll(java.util.Arrays.asList("王丽", tomorrow + " 15:00")));
        assertFalse(texts(calendar).contains("编辑"));
        assertFalse(texts(calendar).contains("删除"));
        // The tap started no activity, so no editing screen opened.
        assertNull(nextStarted());
    }

    @Test
    public void theListReachesEarlierDaysAndSearchesByWordAndType() {
        LocalDate yesterday = new LocalDate().minusDays(1);
        storePlan(1, "王丽", "升旗仪式", yesterday + " 07:30", yesterday + " 08:00", "学校安排", "", "");
        storePlan(1, "王丽", "教研组会议", tomorrow + " 09:00", tomorrow + " 10:00", "个人安排", "", "");
        // The third plan lies 41 days ahead, well past the current month.
        storePlan(1, "王丽", "家长会", tomorrow.plusDays(40) + " 18:00", tomorrow.plusDays(40) + " 20:00", "学校安排", "", "");
        WorkArrangeCalendarActivity calendar = calendar();
        tapText(calendar.getWindow().getDecorView(), "列表");
        WorkArrangeListActivity list = follow(WorkArrangeListActivity.class);
        // The first block runs from today on to the next plan; the day before comes once the top shows.
        waitForTexts(list, "教研组会议", "家长会", "升旗仪式");
        List<String> rows = texts(list);
        // Once loaded, yesterday's plan is listed above tomorrow's.
        assertTrue(rows.indexOf("升旗仪式") < rows.indexOf("教研组会议"));

        tapText(list.getWindow().getDecorView(), "全部类型");
        MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The type filter offers these four options, in this order.
        assertEquals(java.util.Arrays.asList("全部类型", "个人安排", "部门安排", "学校安排"), types.getItems());
        // Lets the dialog lay out its list before an item is tapped.
        idleFor(100);
        tapText(types.getWindow().getDecorView(), "学校安排");
        // The filtered list must show both school plans, and no scrolled row may still hold the
        // personal one.
        waitFor(() -> texts(list).containsAll(java.util.Arrays.asList("升旗仪式", "家长会"))
                && !textsWhileScrolling(list.getWindow().getDecorView()).contains("教研组会议"));

        // The words searched for go with the type chosen.
        ((TextView) list.findViewById(R.id.id_edt_search)).setText("家长");
        tapText(list.getWindow().getDecorView(), "搜索");
        waitFor(() -> texts(list).contains("家长会") && !textsWhileScrolling(list.getWindow().getDecorView()).contains("升旗仪式"));
    }

    @Test
    public void aPictureGoesUpThroughFileUploadAndStaysWhenThePlanIsEdited() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "agenda.png");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Writes a 4x4 RGB PNG with ImageIO into the cache directory, so the picker has a real
        // image file to list.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", bytes);
        byte[] png = bytes.toByteArray();
        java.nio.file.Files.write(picture.toPath(), png);
        WorkArrangeCalendarActivity calendar = calendar();
        WorkArrangePublishActivity publish = newPlanForTomorrow(calendar);
        ((TextView) publish.findViewById(R.id.id_edt_content)).setText("运动会筹备");
        publish.findViewById(R.id.id_lLayout_time_end).performClick();
        pickDateTime(11, 0);

        // The add cell opens the gallery; the picture is picked there.
        publish.findViewById(R.id.fiv).performClick();
        android.content.Intent gallery = nextStarted();
        // The file's path goes into the gallery intent under the selector's extra, so the picker
        // can list it.
        gallery.putStringArrayListExtra(com.luck.picture.lib.PictureSelectorActivity.EXTRA_FILE_PATHS,
                new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath())));
        Activity picker = launch(com.luck.picture.lib.PictureSelectorActivity.class, gallery);
        tapText(picker.getWindow().getDecorView(), "agenda.png");
        tapText(picker.getWindow().getDecorView(), "完成");
        returnResult(picker, publish, gallery);
        publish.findViewById(R.id.id_btn_submit).performClick();

        waitFor(() -> server.store.find("workPlans", "content", "运动会筹备") != null);
        JSONObject plan = server.store.find("workPlans", "content", "运动会筹备");
        String url = plan.getString("urls");
        // The stored URL points under the server's files/ path and keeps the .png ending.
        assertTrue(url, url.startsWith(server.base() + "files/") && url.endsWith(".png"));
        // The store keys uploaded files by the URL minus the server base, and the bytes must match
        // the file exactly.
        assertTrue(java.util.Arrays.equals(png, server.store.files.get(url.substring(server.base().length()))));
        // attachType is 1 for a plan with a picture; plans made by storePlan carry 0.
        assertEquals(1, plan.getIntValue("attachType"));
        returnResult(publish, calendar, publish.getIntent());
        waitFor(() -> texts(calendar).contains("运动会筹备"));
        calendar.findViewById(R.id.id_img_expand).performClick();
        idleFor(10);
        // With a picture attached, the unfolded row shows the nine-grid.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.id_nine_grid).getVisibility());

        // Edited, the picture already on the server is kept as it is, not sent again.
        tapText(calendar.getWindow().getDecorView(), "编辑");
        WorkArrangePublishActivity edit = follow(WorkArrangePublishActivity.class);
        ((TextView) edit.findViewById(R.id.id_edt_address)).setText("操场");
        // The file count taken before the edit must stay the same afterwards, showing that nothing
        // was uploaded again.
        int files = server.store.files.size();
        edit.findViewById(R.id.id_btn_submit).performClick();
        waitFor(() -> "操场".equals(plan.getString("place")));
        assertEquals(url, plan.getString("urls"));
        assertEquals(files, server.store.files.size());
    }

    /**
     * Robolectric's shadow of the application's AlarmManager, looked up again on each call.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }
}
