/*
 * Tests the class board messages screen: the teacher picks a class, then a student, and chats with
 * that student's family through text, pictures, video and voice. `openBoard` sets `board`, and
 * `messages` finds the chat inside whichever MessageFragment is visible; the row helpers scan only
 * the chat list's laid-out children. Sent messages are checked in the server's leaveMessages
 * table, filtered by type and by sender 1, the teacher.
 */
package com.elterel.modules.ui.leavemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.elterel.modules.R;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.leavemessage.adapter.MessageAdapter;
import com.elterel.modules.ui.leavemessage.fragment.MessageFragment;
import com.elterel.modules.ui.publics.activity.CameraActivity;
import com.elterel.testing.AppTest;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Board messages (module 37): the class and student picker, the chat with a student's family. */
public class BoardMessageTest extends AppTest {

    /**
     * Set by `openBoard`; every other helper reads fragments, started intents or the cache
     * directory from it.
     */
    private LeaveMessageActivity board;

    /** Signed in as the teacher, opens 班牌留言 and waits for the first class's students. */
    private View openBoard() {
        openModule(startLoggedIn("teacher01", "123456"), "班牌留言");
        board = follow(LeaveMessageActivity.class);
        View screen = board.getWindow().getDecorView();
        // The first class's students load on opening, so the wait ends once one of its students is
        // listed.
        waitFor(() -> visibleTexts(screen).contains("李小明"));
        return screen;
    }

    /** Picks the student and waits for the conversation; returns the message screen. */
    private View chatWith(String student) {
        tapText(openBoard(), student);
        // `messages` is null until the chat fragment is added and visible, so it is checked before
        // the list is read.
        waitFor(() -> messages() != null && chatList(messages()).getChildCount() > 0);
        return messages();
    }

    private static RecyclerView chatList(View chat) {
        return chat.findViewById(R.id.id_rv_list);
    }

    private View messages() {
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment && f.isVisible()) {
                // Only a visible fragment counts, so a chat fragment that has been added but is
                // hidden is skipped.
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Keeps only messages whose senderId is 1, the teacher; the types these tests use are 0 for
     * text, 2 for pictures and 3 for video.
     */
    private List<JSONObject> stored(int type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : server.store.where("leaveMessages", "type", type)) {
            if (m.getIntValue("senderId") == 1) {
                out.add(m);
            }
        }
        return out;
    }

    /** The bar under the chat (the rows hold views with the same ids). */
    private static View inputBar(View chat) {
        // Searching from the input's parent scopes the lookup to the bar, because the chat rows
        // hold views with the same ids and would be found first from the chat root.
        return (View) chat.findViewById(R.id.id_edt_input).getParent();
    }

    /** Rows of the chat list that show the view with this id. */
    private static int rowsShowing(View chat, int id) {
        RecyclerView list = chatList(chat);
        int n = 0;
        // Counts laid-out children only, not every adapter item; a child without a view of that id
        // makes `findViewById` return null and throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            n += list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /** The screen the app started last for a result, which must be of this type. */
    private Intent startedForResult(Class<?> type) {
        // Consumes the intent and asserts its target, so a call fails when the app started some
        // other screen last.
        Intent last = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), last.getComponent().getClassName());
        return last;
    }

    /** The row of the chat list that shows the view with this id. */
    private static View rowShowing(View chat, int id) {
        RecyclerView list = chatList(chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        // Signals a test failure, not an app error, when no laid-out row shows the view.
        throw new AssertionError("no row shows " + id);
    }

    @Test
    public void theTeacherPicksAClassAndSeesItsStudents() {
        View screen = openBoard();
        assertTrue(visibleTexts(screen).contains("一年级1班"));

        tapText(screen, "一年级1班");
        tapText(latestPopup(), "一年级2班");
        waitFor(() -> visibleTexts(screen).contains("一年级2班") && !visibleTexts(screen).contains("李小明"));
    }

    @Test
    public void aTextSentToAStudentsFamilyIsStoredAndShown() {
        View chat = chatWith("李小明");
        // The chat opens with a seeded message from the family.
        assertTrue(visibleTexts(chat).contains("王老师好，小明今天有点咳嗽"));
        EditText input = chat.findViewById(R.id.id_edt_input);
        input.setText("明天记得带水彩笔");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);

        waitFor(() -> stored(0).size() == 1 && visibleTexts(chat).contains("明天记得带水彩笔"));
        JSONObject sent = stored(0).get(0);
        assertEquals("明天记得带水彩笔", sent.getString("content"));
        assertEquals(3, sent.getIntValue("receiveId"));
        // The input is cleared once the text has been sent.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void picturesSentToAStudentsFamilyAreStoredAndShown() throws Exception {
        View chat = chatWith("李小明");
        inputBar(chat).findViewById(R.id.id_img_pic).performClick();
        pickPictures(board, startedForResult(PictureSelectorActivity.class), "board1.png", "board2.png");

        // Each picture is a message of its own.
        waitFor(() -> stored(2).size() == 2 && rowsShowing(chat, R.id.id_img_pic) == 2);
        String path = stored(2).get(1).getString("filePath");
        // Compares the uploaded bytes of the second picture with the file the picker helper wrote
        // to the cache directory.
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(new File(board.getCacheDir(), "board2.png").toPath()), server.store.files.get(path)));
    }

    @Test
    public void playingTheFamilysVoiceMessageMarksItHeard() {
        View chat = chatWith("李小明");
        JSONObject voice = server.store.find("leaveMessages", "id", 222);
        // The dot marks the family's voice message as unheard.
        assertEquals(View.VISIBLE, rowShowing(chat, R.id.id_lLayout_audio).findViewById(R.id.id_img_dot).getVisibility());

        rowShowing(chat, R.id.id_lLayout_audio).findViewById(R.id.id_lLayout_audio).performClick();
        waitFor(() -> voice.getIntValue("status") == 1);
        waitFor(() -> rowShowing(chat, R.id.id_lLayout_audio).findViewById(R.id.id_img_dot).getVisibility() != View.VISIBLE);
        // The text message 221 was already marked read when the chat listed it; only playing the
        // audio marks voice message 222.
        assertEquals("the text was read when listed", 1,
                server.store.find("leaveMessages", "id", 221).getIntValue("status"));
    }

    @Test
    public void aVideoRecordedWithTheCameraIsSentToTheFamily() throws Exception {
        // Granting camera and audio permissions and registering a handler for the video-capture
        // action lets the app's intent resolve inside Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "com.android.camera.VideoCamera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), cameraApp);
        View chat = chatWith("李小明");

        inputBar(chat).findViewById(R.id.id_img_video).performClick();
        tapText(latestPopup(), "录制视频");
        Intent record = startedForResult(CameraActivity.class);
        CameraActivity camera = launch(CameraActivity.class, record);
        // The camera app records into the file it was handed.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The camera screen may start other intents first; they are skipped until the capture
        // intent turns up.
        while (!MediaStore.ACTION_VIDEO_CAPTURE.equals(capture.getAction())) {
            capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        }
        byte[] video = "a recorded video".getBytes("utf-8");
        try (OutputStream out = camera.getContentResolver()
                .openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(video);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera screen's result goes back to the board under the intent that started it.
        returnResult(camera, board, record);

        waitFor(() -> stored(3).size() == 1 && rowsShowing(chat, R.id.id_fLayout_video) == 1);
        assertTrue(Arrays.equals(video, server.store.files.get(stored(3).get(0).getString("filePath"))));
    }

    @Test
    public void olderMessagesLoadWhenTheChatIsScrolledToTheTop() {
        for (int i = 1; i <= 12; i++) {
            JSONObject m = new JSONObject();
            m.put("id", 2300 + i);
            // Even i come from the teacher (1) to the student (3), odd i come the other way; the
            // seconds increase with i, so the 12th is the newest.
            m.put("senderId", i % 2 == 0 ? 1 : 3);
            m.put("receiveId", i % 2 == 0 ? 3 : 1);
            m.put("createTime", String.format("2024-03-02 08:00:%02d", i));
            m.put("type", 0);
            m.put("content", "第" + i + "条");
            m.put("status", 0);
            server.store.table("leaveMessages").add(m);
        }
        RecyclerView list = chatList(chatWith("李小明"));
        // The first page shows the newest 10 messages.
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        // Scrolling to the top loads the remaining 2 added messages and the 2 seeded ones, making
        // 14, oldest first: the seeded family message at 0 and the 12th added one at 13.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        List<LeaveMessageBean> shown = ((MessageAdapter) list.getAdapter()).getData();
        assertEquals("王老师好，小明今天有点咳嗽", shown.get(0).getContent());
        assertEquals("第12条", shown.get(13).getContent());
    }

    @Test
    public void aBlankTextIsNotSent() {
        View chat = chatWith("李小明");
        EditText input = chat.findViewById(R.id.id_edt_input);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The wait lets any request that might have been sent finish before the table is checked.
        idleFor(500);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(0).isEmpty());
    }
}
