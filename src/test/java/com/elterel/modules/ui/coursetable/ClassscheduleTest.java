/*
 * Checks the timetable screen. The head teacher's account opens it from the grid and uploads a
 * picked picture, and the test finds the stored syllabus record and its file. It then taps the
 * picture to read the address the preview opens with. A second test shows that the upload button
 * hides when another class is chosen.
 */
package com.elterel.modules.ui.coursetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.MainActivity;
import com.elterel.modules.R;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.testing.AppTest;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.util.List;

/** The timetable picture: the head teacher uploads the class's timetable, which then shows. */
public class ClassscheduleTest extends AppTest {

    private ClassscheduleActivity open(String account) {
        MainActivity main = startLoggedIn(account, "123456");
        openModule(main, "课表管理");
        return follow(ClassscheduleActivity.class);
    }

    /** Picks a picture in the album the screen opened (one tap picks it). */
    private static void pickPicture(Activity screen) throws Exception {
        // Takes the intent the screen started for a result as the album and answers it with one
        // picture.
        pickPictures(screen, shadowOf(screen).getNextStartedActivityForResult().intent, "timetable.png");
    }

    /** The address the picture preview opens with when the timetable is tapped. */
    @SuppressWarnings("unchecked")
    private static String previewed(ClassscheduleActivity screen) {
        // Drains earlier started intents so that the next one pulled comes from the tap.
        while (nextStarted() != null) {
        }
        // The picture opens once the screen has the server's answer.
        Intent[] started = new Intent[1];
        // The click is repeated until a start appears; a lambda can only assign to effectively
        // final locals through an object, so the one-element array carries the intent out.
        waitFor(() -> screen.findViewById(R.id.id_img_classschedule).performClick() && (started[0] = nextStarted()) != null);
        Intent preview = started[0];
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview's extra holds a list of media, and the first one's path is the shown
        // address.
        return ((List<LocalMedia>) preview.getSerializableExtra("com.luck.picture.lib.PREVIEW_MEDIA")).get(0).getPath();
    }

    @Test
    public void theHeadTeacherUploadsTheTimetableWhichThenShows() throws Exception {
        ClassscheduleActivity screen = open("teacher01");
        View upload = screen.findViewById(R.id.id_btn_commit);
        waitFor(upload::isShown);
        upload.performClick();
        pickPicture(screen);

        waitFor(() -> !server.store.table("syllabus").isEmpty());
        JSONObject stored = (JSONObject) server.store.table("syllabus").get(0);
        assertEquals("C1", stored.getString("ClassID"));
        String url = stored.getString("ImgUrl");
        assertTrue(server.store.files.get(url.substring(server.base().length())).length > 0);
        idleFor(100);
        // The address shown in the preview equals the stored ImgUrl.
        assertEquals(url, previewed(screen));
    }

    @Test
    public void onlyTheHeadTeachersClassMayUpload() {
        ClassscheduleActivity screen = open("teacher01");
        View upload = screen.findViewById(R.id.id_btn_commit);
        waitFor(upload::isShown);
        tapText(screen.getWindow().getDecorView(), "一年级1班");
        tapText(latestPopup(), "一年级2班");
        // Choosing another class leaves the teacher without upload rights, so the button hides.
        waitFor(() -> !upload.isShown());
    }
}
