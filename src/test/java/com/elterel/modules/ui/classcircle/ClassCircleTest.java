/*
 * Drives the class circle screens end to end against the in-test server. Each test logs in as a
 * teacher or parent account, opens the module, then checks both what the screen shows and what the
 * server's store holds. Helpers find a post's shown row by its visible text, tap its more button
 * and a popup choice, type into the comment box, and read stored posts by their Contents.
 * Publishing tests go through the title bar's right button into the publish screen. They keep the
 * intent the circle started for a result and hand the publish screen's result back to the circle,
 * so the list reloads.
 */
package com.elterel.modules.ui.classcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.modules.R;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCirclePublishActivity;
import com.elterel.modules.ui.publics.activity.CameraActivity;
import com.elterel.testing.AppTest;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The class circle: posts, likes, comments, deleting, sharing, the header, publishing. */
public class ClassCircleTest extends AppTest {

    /**
     * Text of the fixture post that the default open waits for; it is also the key for finding
     * that post's row and its stored record.
     */
    private static final String WELCOME = "欢迎来到一年级1班的班级圈";
    /**
     * Set by open and read by every other helper, so open must run first in a test.
     */
    private ClassCircleMainActivity circle;

    private void open(String account) {
        open(account, WELCOME);
    }

    /**
     * Logs in with the shared password, opens the module by its grid label, takes the circle
     * activity that was started, and waits for the given text; callers pass another text when the
     * first page does not include the welcome post.
     */
    private void open(String account, String shown) {
        openModule(startLoggedIn(account, "123456"), "班级圈");
        circle = follow(ClassCircleMainActivity.class);
        waitFor(() -> screen().contains(shown));
    }

    /**
     * visibleTexts yields a list of strings, so its toString joins them and screen().contains
     * matches substrings across them, e.g. a reply line that contains the writer's label.
     */
    private String screen() {
        idleFor(20);
        return visibleTexts(circle.getWindow().getDecorView()).toString();
    }

    /** The shown row of the post with the text. */
    private View row(String text) {
        // Only laid-out children are searched, so a post scrolled out of view counts as missing,
        // and the error then shows the whole screen text.
        RecyclerView list = circle.findViewById(R.id.id_rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + screen());
    }

    /** Taps the row's "more" button, then the popup's choice (赞, 评论, 分享). */
    private void more(String post, String choice) {
        // The button is taken from this row rather than from the screen, so the popup acts on this
        // post.
        row(post).findViewById(R.id.id_img_read).performClick();
        tapText(latestPopup(), choice);
    }

    /** Types into the comment box and sends. */
    private void send(String text) {
        View box = circle.findViewById(R.id.id_commentBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        find(box, EditText.class).setText(text);
        tapText(box, "发送");
    }

    private JSONObject post(String contents) {
        // Returns the first stored post whose Contents match exactly, or null when none remains;
        // tests use null to see a deletion reach the server.
        for (JSONObject p : server.store.where("HomeSch_ClassCircle", "Contents", contents)) {
            return p;
        }
        return null;
    }

    /** The "+" publish entry of the circle, then the popup's choice; returns the publish screen. */
    private ClassCirclePublishActivity publishScreen(String choice) {
        // The title bar's right item is the publish entry; the assertion fails if this account is
        // not shown it.
        View add = ((BGATitleBar) circle.findViewById(R.id.id_titlebar)).getRightCtv();
        assertTrue(add.isShown());
        add.performClick();
        tapText(latestPopup(), choice);
        return follow(ClassCirclePublishActivity.class);
    }

    private Intent startedFor(Class<?> type) {
        Intent intent;
        // Pulls started intents until one targets the type; the loop body is empty because the
        // condition does the work, and the result is null when the queue runs out first.
        while ((intent = nextStarted()) != null && !intent.getComponent().getClassName().equals(type.getName())) {
        }
        return intent;
    }

    /** In the picker the screen opened, picks a new picture of the device. */
    private void pickPicture(Activity screen, String name) throws Exception {
        // Intents started before the picker are passed over rather than taken for it.
        pickPictures(screen, startedFor(PictureSelectorActivity.class), name);
    }

    private byte[] served(String url) {
        // Strips the server base from a served address to get the store's file key, e.g. base plus
        // files/x.png gives files/x.png.
        return server.store.files.get(url.substring(server.base().length()));
    }

    @Test
    public void aPostWithAPictureIsPublishedToAClassAndListed() throws Exception {
        open("teacher01");
        ClassCirclePublishActivity publish = publishScreen("图文");
        // The publish screen was started for a result; keeping that intent lets returnResult
        // deliver the outcome to the circle later.
        Intent started = shadowOf(circle).getNextStartedActivityForResult().intent;
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("今天的美术课");
        // The picture cell opens the picker, whose intent pickPicture then looks for.
        publish.findViewById(R.id.fiv).performClick();
        pickPicture(publish, "art.png");
        // Tapping the class name makes it the recipient; without one, publishing is refused, as
        // publishingAsksForContentAndARecipientFirst shows.
        tapText(publish.getWindow().getDecorView(), "一年级1班");
        tapText(publish.getWindow().getDecorView(), "发布");
        returnResult(publish, circle, started);

        waitFor(() -> screen().contains("今天的美术课"));
        JSONObject stored = post("今天的美术课");
        // The stored record carries the chosen class, FileType 1 for a picture (the video test
        // expects 2), the picture's width, and an address whose file the server holds.
        assertEquals("C1", stored.getString("ClassID"));
        assertEquals("1", stored.getString("FileType"));
        assertEquals("300", stored.getString("ImgWidth"));
        assertTrue(served(stored.getString("ImgUrl")).length > 0);
        assertEquals(View.VISIBLE, row("今天的美术课").findViewById(R.id.id_nine_grid).getVisibility());
    }

    @Test
    public void aRecordedVideoIsPublishedForTheChild() throws Exception {
        open("parent01");
        ClassCirclePublishActivity publish = publishScreen("视频");
        Intent started = shadowOf(circle).getNextStartedActivityForResult().intent;
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("跳绳比赛");
        publish.findViewById(R.id.fiv).performClick();
        tapText(latestPopup(), "录制视频");

        // The device has a camera app; it records into the file it is handed back.
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.VideoCamera");
        pm.addActivityIfNotPresent(cameraApp);
        // The default category is part of implicit activity intents, so this filter lets the
        // capture intent resolve to the registered camera app.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(cameraApp, filter);
        // The in-app camera screen is launched with the very intent the publish screen started, so
        // it gets the same extras.
        Intent record = startedFor(CameraActivity.class);
        CameraActivity camera = launch(CameraActivity.class, record);
        // The camera screen hands capture to the system for a result; answering that with a cache
        // file makes the file's bytes the recorded clip.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("recorded video".getBytes("utf-8"));
        }
        // RESULT_OK with the file's URI as data stands for a finished recording.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        returnResult(camera, publish, record);

        // The only child is the preselected recipient.
        tapText(publish.getWindow().getDecorView(), "发布");
        returnResult(publish, circle, started);
        waitFor(() -> screen().contains("跳绳比赛"));
        JSONObject stored = post("跳绳比赛");
        assertEquals("2", stored.getString("FileType"));
        // The post is stored under user 3, and the served bytes equal what was written, so the
        // clip is uploaded unchanged.
        assertEquals("3", stored.getString("UserID"));
        assertEquals("recorded video", new String(served(stored.getString("ImgUrl")), "utf-8"));
        assertEquals(View.VISIBLE, row("跳绳比赛").findViewById(R.id.id_rLayout_video).getVisibility());
    }

    @Test
    public void aParentLikesAndCommentsOnAPost() {
        open("parent01");
        // A like makes the liker's label appear on the row; the comment then waits for the "label:
        // text" line.
        more(WELCOME, "赞");
        waitFor(() -> screen().contains("李小明同学"));
        more(WELCOME, "评论");
        send("老师辛苦了");
        waitFor(() -> screen().contains("李小明同学: 老师辛苦了"));

        JSONObject stored = post(WELCOME);
        // The new comment sits at index 1 because the fixture post already holds one comment at
        // index 0; TypeID 1 marks a direct comment, and the reply test expects 2.
        assertEquals("3", stored.getJSONArray("praise").getJSONObject(0).getString("UserID"));
        JSONArray comments = stored.getJSONArray("comment");
        assertEquals("老师辛苦了", comments.getJSONObject(1).getString("Contents"));
        assertEquals("1", comments.getJSONObject(1).getString("TypeID"));
    }

    @Test
    public void aReplyToTheTeachersCommentCanBeDeletedByItsWriter() {
        open("parent01");
        // Tapping an existing comment line makes the next send a reply to its writer.
        tapText(row(WELCOME), "王丽老师: 欢迎各位家长");
        send("谢谢老师");
        waitFor(() -> screen().contains("李小明同学 回复 王丽老师: 谢谢老师"));
        JSONObject reply = post(WELCOME).getJSONArray("comment").getJSONObject(1);
        assertEquals("2", reply.getString("TypeID"));
        // ParentID links the reply to the comment it answers, the fixture comment 13003.
        assertEquals(13003, reply.getIntValue("ParentID"));

        // Tapping one's own reply asks to delete it; the dialog's positive button confirms.
        tapText(row(WELCOME), "李小明同学 回复 王丽老师: 谢谢老师");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !screen().contains("谢谢老师"));
        // Only the fixture comment remains, so deleting a reply leaves the comment it answered in
        // place.
        assertEquals(1, post(WELCOME).getJSONArray("comment").size());
        assertTrue(screen().contains("王丽老师: 欢迎各位家长"));
    }

    @Test
    public void theTeacherDeletesHisOwnPost() {
        open("teacher01");
        // The row's delete icon opens a confirm dialog.
        row(WELCOME).findViewById(R.id.id_img_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The store is checked first, then the list, and the other class's post must still be
        // shown.
        waitFor(() -> post(WELCOME) == null);
        waitFor(() -> !screen().contains(WELCOME));
        assertTrue(screen().contains("二班今天去秋游"));
    }

    @Test
    public void sharingAPostOffersTheShareTargets() {
        open("parent01");
        more(WELCOME, "分享");
        // The share targets may not be listed right away, so the test waits for the target before
        // tapping it.
        waitFor(() -> visibleTexts(latestPopup()).contains("微信好友"));
        tapText(latestPopup(), "微信好友");
        // With no chat app installed on the test device, choosing it reports that in a toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTeacherChangesHisSignatureAndCover() throws Exception {
        open("teacher01");
        // The header shows a placeholder until a signature is set.
        waitFor(() -> screen().contains("尚未添加签名"));
        circle.findViewById(R.id.id_img_pen).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("爱每一个孩子");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> screen().contains("爱每一个孩子"));
        // The header record is found by the teacher's UserID 1, and BackImg is read from this same
        // object after the cover upload.
        JSONObject header = server.store.find("circleBg", "UserID", "1");
        assertEquals("爱每一个孩子", header.getString("PersonSign"));

        circle.findViewById(R.id.id_img_top).performClick();
        pickPicture(circle, "cover.png");
        // The cover upload fills BackImg, and the signature set earlier must still be there, so
        // one update does not wipe the other.
        waitFor(() -> !header.getString("BackImg").isEmpty());
        assertTrue(served(header.getString("BackImg")).length > 0);
        assertEquals("爱每一个孩子", header.getString("PersonSign"));
    }

    @Test
    public void aParentSeesHisChildsClassAndDeletesNoTeachersPost() {
        open("parent01");
        // A parent sees only posts of the child's class, and the teacher's delete icon is not
        // visible on them.
        assertTrue(!screen().contains("二班今天去秋游"));
        assertNotEquals(View.VISIBLE, row(WELCOME).findViewById(R.id.id_img_delete).getVisibility());
    }

    @Test
    public void aSecondLikeIsRefusedWithTheServersMessage() {
        open("parent01");
        more(WELCOME, "赞");
        waitFor(() -> screen().contains("李小明同学"));
        // The second like goes to the server, which refuses it; the toast shows its message, and
        // the praise list still holds one entry.
        more(WELCOME, "赞");
        waitFor(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, post(WELCOME).getJSONArray("praise").size());
    }

    @Test
    public void publishingAsksForContentAndARecipientFirst() {
        open("teacher01");
        ClassCirclePublishActivity publish = publishScreen("图文");
        // Empty content is checked first, then a missing recipient, and each refusal shows its own
        // hint toast.
        tapText(publish.getWindow().getDecorView(), "发布");
        assertEquals(publish.getString(R.string.leu_hint_publish), ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("没有选班级");
        tapText(publish.getWindow().getDecorView(), "发布");
        assertEquals(publish.getString(R.string.leu_hint_publish_object), ShadowToast.getTextOfLatestToast());
        // Gives a request time to arrive before checking that nothing was stored.
        idleFor(500);
        assertEquals(null, post("没有选班级"));
    }

    @Test
    public void olderPostsLoadWhenTheListIsScrolledToItsEnd() {
        // Ten newer posts in the child's class fill the first page; the welcome post is the 11th.
        for (int i = 0; i < 10; i++) {
            // Each copy clones the welcome post, then gets its own SerID, text and later time plus
            // fresh praise and comment arrays; i = 3 gives SerID 13103, text 第3条 and minute 03.
            JSONObject newer = (JSONObject) post(WELCOME).clone();
            newer.put("SerID", 13100 + i);
            newer.put("Contents", "第" + i + "条");
            newer.put("CreateTime", "2024-09-03 08:0" + i + ":00");
            newer.put("praise", new JSONArray());
            newer.put("comment", new JSONArray());
            server.store.table("HomeSch_ClassCircle").add(newer);
        }
        // The newest copy 第9条 heads the first page, so open waits for it instead of the welcome
        // post.
        open("parent01", "第9条");
        RecyclerView list = circle.findViewById(R.id.id_rv_list);
        waitFor(() -> {
            // Scrolling to the last item on each round asks for the next page until the welcome
            // post shows.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return screen().contains(WELCOME);
        });
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
