/*
 * Checks the class teachers list. A parent sees the head teacher and can dial or message them. A
 * teacher sees the teachers of each class and narrows the list to one class through the class
 * chooser.
 */
package com.elterel.modules.ui.courseteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elterel.elterel.MainActivity;
import com.elterel.elterel.message.MsgDetailActivity;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity;
import com.elterel.testing.AppTest;

import org.junit.Test;

import java.util.List;

/** Class teachers: the teachers of the user's classes, a call or a message to one of them. */
public class CourseTeacherTest extends AppTest {

    private CourseTeacherListActivity open(String account) {
        MainActivity main = startLoggedIn(account, "123456");
        openModule(main, "班级教师");
        return follow(CourseTeacherListActivity.class);
    }

    @Test
    public void theTeacherIsCalledOrMessagedFromTheList() {
        CourseTeacherListActivity list = open("parent01");
        View screen = list.getWindow().getDecorView();
        waitFor(() -> visibleTexts(screen).contains("王丽"));
        assertTrue(visibleTexts(screen).contains("班主任老师"));

        // Drains earlier intents so that the next one pulled is the dial intent.
        while (nextStarted() != null) {
        }
        tapText(screen, "电话");
        Intent dial = nextStarted();
        // ACTION_DIAL opens the dialer with the number as a tel: URI and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        tapText(screen, "消息");
        // The message button opens the chat screen, whose title then becomes the teacher's name.
        MsgDetailActivity chat = follow(MsgDetailActivity.class);
        TextView title = chat.findViewById(com.elterel.elterel.R.id.tv_title);
        waitFor(() -> "王丽".equals(title.getText().toString()));
    }

    @Test
    public void aTeacherSeesEachClassAndPicksOne() {
        CourseTeacherListActivity list = open("teacher01");
        View screen = list.getWindow().getDecorView();
        waitFor(() -> visibleTexts(screen).contains("数学老师"));
        assertTrue(visibleTexts(screen).containsAll(java.util.Arrays.asList("班主任老师", "一年级1班", "一年级2班")));

        tapText(screen, "全部");
        tapText(latestPopup(), "一年级2班");
        // After picking the second class the head teacher label is gone, one name is listed
        // exactly once, and the math teacher label stays.
        waitFor(() -> !visibleTexts(screen).contains("班主任老师"));
        List<String> texts = visibleTexts(screen);
        assertEquals(1, java.util.Collections.frequency(texts, "王丽"));
        assertTrue(texts.toString(), texts.contains("数学老师"));
    }
}
