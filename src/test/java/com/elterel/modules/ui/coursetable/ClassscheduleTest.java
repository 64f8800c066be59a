package com.elterel.modules.ui.coursetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.MainActivity;
import com.elterel.modules.R;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.testing.AppTest;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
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
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "timetable.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 229, 136));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        pick.putStringArrayListExtra(PictureSelectorActivity.EXTRA_FILE_PATHS,
                new ArrayList<>(Collections.singletonList(picture.getPath())));
        PictureSelectorActivity album = launch(PictureSelectorActivity.class, pick);
        GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        returnResult(album, screen, pick);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The address the picture preview opens with when the timetable is tapped. */
    @SuppressWarnings("unchecked")
    private static String previewed(ClassscheduleActivity screen) {
        while (nextStarted() != null) {
        }
        screen.findViewById(R.id.id_img_classschedule).performClick();
        Intent preview = nextStarted();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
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
        assertEquals(url, previewed(screen));
    }

    @Test
    public void onlyTheHeadTeachersClassMayUpload() {
        ClassscheduleActivity screen = open("teacher01");
        View upload = screen.findViewById(R.id.id_btn_commit);
        waitFor(upload::isShown);
        tapText(screen.getWindow().getDecorView(), "一年级1班");
        tapText(latestPopup(), "一年级2班");
        waitFor(() -> !upload.isShown());
    }
}
