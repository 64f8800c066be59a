/*
 * Robolectric tests drive the parent's home tab in MainActivity, then check both what the feed
 * rows show and what `server.store` holds afterwards. Each test goes through `open`, which logs in
 * as parent01, clicks the home tab once it is shown and waits for a given text, leaving the
 * activity in `main` for every helper. Rows are found by scrolling the RecyclerView one position
 * at a time, because only attached children can be searched. `more`, `send` and `readIcon` all
 * build on `row`. Effects on the server are read back with `server.store.find` on the tables the
 * app writes to.
 */
package com.elterel.modules.ui.parenthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.MainActivity;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.modules.R;
import com.elterel.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.Set;

/** The parent's home tab: the mixed feed, read marks, likes and comments, share, links. */
public class ParentHomeTest extends AppTest {
    /**
     * Content of the seeded class circle post. `circlePost` finds the post by this text, and most
     * tests open the tab waiting for it.
     */
    private static final String WELCOME = "欢迎来到一年级1班的班级圈";
    /**
     * Set by `open`, or directly by a test that logs in itself. `screen`, `list` and `send` read
     * it, so it must be set first.
     */
    private MainActivity main;

    /** The parent logs in and taps the home tab, once his modules show it; its feed shows the text. */
    private void open(String shown) {
        main = startLoggedIn("parent01", "123456");
        View home = main.findViewById(com.elterel.elterel.R.id.btm_tab_btn_home);
        // The tab button is clicked only once it is shown. A teacher's tab never shows (see
        // `aTeacherHasNoHomeTab`), so `open` suits parent accounts only.
        waitFor(home::isShown);
        home.performClick();
        waitFor(() -> screen().contains(shown));
    }

    private String screen() {
        // Lets queued work run briefly, so layout and callbacks from the last action are on screen
        // before the texts are read.
        idleFor(20);
        return visibleTexts(main.getWindow().getDecorView()).toString();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.id_rv_list);
    }

    /** The texts of every feed row, scrolling down the list as the user would. */
    private Set<String> feedTexts() {
        // A LinkedHashSet keeps first-seen order and drops texts collected twice from overlapping
        // scroll positions.
        Set<String> texts = new LinkedHashSet<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            // Scrolling to each adapter position brings that row into layout.
            // `visibleTexts(list())` only sees attached children, so off-screen rows are picked up
            // on a later pass.
            list().scrollToPosition(i);
            idleFor(20);
            texts.addAll(visibleTexts(list()));
        }
        return texts;
    }

    /** The shown row with the text, scrolled into view. */
    private View row(String text) {
        RecyclerView list = list();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idleFor(20);
            // After each scroll only the attached children are checked. The first child whose
            // texts contain the text is returned, so a text shared by two rows yields the earlier
            // one.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // The message carries every text on screen, to show what was there instead.
        throw new AssertionError("no row " + text + " in " + screen());
    }

    /** Taps the circle row's "more" button, then the popup's choice (赞, 评论, 分享). */
    private void more(String post, String choice) {
        // On the circle row the "more" button has the same id, `id_img_read`, that the read mark
        // has on other rows.
        row(post).findViewById(R.id.id_img_read).performClick();
        tapText(latestPopup(), choice);
    }

    /** Types into the comment box and sends. */
    private void send(String text) {
        View box = main.findViewById(R.id.id_commentBox);
        // Checks the box is visible before typing, so a tap that failed to open it fails here
        // instead of writing into a hidden field.
        assertEquals(View.VISIBLE, box.getVisibility());
        find(box, EditText.class).setText(text);
        tapText(box, "发送");
    }

    private JSONObject circlePost() {
        return server.store.find("HomeSch_ClassCircle", "Contents", WELCOME);
    }

    private int readIcon(String text) {
        // Compares drawables by the resource id they were created from, which the tests match
        // against the read and unread mipmaps.
        return shadowOf(((ImageView) row(text).findViewById(R.id.id_img_read)).getDrawable()).getCreatedFromResId();
    }

    /** The WebAppActivity the app started last. */
    private Intent webScreenStarted() {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains every start queued so far, skipping other activities. Later matches overwrite
            // earlier ones, so the last WebAppActivity start wins.
            for (Intent i; (i = nextStarted()) != null; ) {
                if (i.getComponent().getClassName().equals(WebAppActivity.class.getName())) {
                    found[0] = i;
                }
            }
            // If none has been found yet, `waitFor` runs the drain again on its next check.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theFeedListsWhatTheModulesStoreForTheParentsChild() {
        open(WELCOME);
        Set<String> texts = feedTexts();
        for (String shown : new String[]{"背诵古诗《静夜思》", "春游通知", "家长会通知", "春季运动会报名", "校园开放日",
                "如何陪孩子养成阅读习惯"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Other classes' and other grades' records are not the parent's.
        for (String hidden : new String[]{"练习册第12页", "二班今天去秋游", "卫生检查", "二年级家长会"}) {
            assertFalse(hidden, texts.contains(hidden));
        }
        // The six texts asserted above plus the WELCOME post that `open` waited for make seven
        // rows.
        assertEquals(7, list().getAdapter().getItemCount());
    }

    @Test
    public void aTeacherHasNoHomeTab() {
        main = startLoggedIn("teacher01", "123456");
        // Waits for the module list to load, so the tab's visibility reflects the teacher's
        // modules, then idles a while longer before checking.
        waitFor(() -> !com.elterel.elterel.module.service.ModuleService.Inst.getMyModule().isEmpty());
        idleFor(600);
        assertTrue(screen().contains("应用"));
        assertEquals(View.GONE, main.findViewById(com.elterel.elterel.R.id.btm_tab_btn_home).getVisibility());
    }

    @Test
    public void openingUnreadItemsMarksThemReadOnTheServer() {
        open(WELCOME);
        // 家长会通知 starts read and 春游通知 unread. Clicking a row's mark opens the item and should
        // switch it to the read icon.
        assertEquals(R.mipmap.leu_ic_txt_isread, readIcon("家长会通知"));
        assertEquals(R.mipmap.leu_ic_txt_unread, readIcon("春游通知"));
        row("背诵古诗《静夜思》").findViewById(R.id.id_img_read).performClick();
        row("春游通知").findViewById(R.id.id_img_read).performClick();
        row("春季运动会报名").findViewById(R.id.id_img_read).performClick();
        // Only the last clicked row is awaited. The store checks that follow rely on the two
        // earlier clicks having been answered too.
        waitFor(() -> readIcon("春季运动会报名") == R.mipmap.leu_ic_txt_isread);
        // homework and schNotices hold reader ids as numbers, classNotices as strings, so
        // `contains` is given the matching type.
        assertTrue(server.store.find("homework", "SerID", 1501).getJSONArray("Readers").contains(2));
        assertTrue(server.store.find("classNotices", "SerID", 140001).getJSONArray("Reads").contains("3"));
        assertTrue(server.store.find("schNotices", "SerID", 1801).getJSONArray("Readers").contains(2));
        assertEquals(R.mipmap.leu_ic_txt_isread, readIcon("背诵古诗《静夜思》"));
        assertEquals(R.mipmap.leu_ic_txt_isread, readIcon("春游通知"));
    }

    @Test
    public void aParentLikesAndCommentsOnACirclePost() {
        open(WELCOME);
        more(WELCOME, "赞");
        // Waiting for the parent's display name under the post shows the like reached the screen
        // before the comment starts.
        waitFor(() -> screen().contains("李小明同学"));
        more(WELCOME, "评论");
        send("老师辛苦了");
        waitFor(() -> screen().contains("李小明同学: 老师辛苦了"));

        assertEquals("3", circlePost().getJSONArray("praise").getJSONObject(0).getString("UserID"));
        JSONArray comments = circlePost().getJSONArray("comment");
        // Index 1 because the seeded post already holds one comment at index 0, the teacher's that
        // the reply test taps.
        assertEquals("老师辛苦了", comments.getJSONObject(1).getString("Contents"));
        assertEquals("1", comments.getJSONObject(1).getString("TypeID"));
    }

    @Test
    public void aReplyToTheTeachersCommentIsDeletedByItsWriter() {
        open(WELCOME);
        // Tapping an existing comment opens the comment box as a reply to its writer, which shows
        // as "回复" in the line awaited below.
        tapText(row(WELCOME), "王丽老师: 欢迎各位家长");
        send("谢谢老师");
        waitFor(() -> screen().contains("李小明同学 回复 王丽老师: 谢谢老师"));
        assertEquals(13003, circlePost().getJSONArray("comment").getJSONObject(1).getIntValue("ParentID"));

        // Tapping one's own reply brings up a MaterialDialog, and its positive button confirms the
        // delete.
        tapText(row(WELCOME), "李小明同学 回复 王丽老师: 谢谢老师");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !screen().contains("谢谢老师"));
        // Only the seeded comment is left, so the reply was removed on the server as well as on
        // screen.
        assertEquals(1, circlePost().getJSONArray("comment").size());
    }

    @Test
    public void sharingACirclePostOffersTheShareTargets() {
        open(WELCOME);
        more(WELCOME, "分享");
        waitFor(() -> visibleTexts(latestPopup()).contains("微信好友"));
    }

    @Test
    public void aSchoolNoticeLinkOpensInTheWebScreen() {
        open(WELCOME);
        // The link is tapped as text inside the school notice row, not as a separate button.
        tapText(row("校园开放日"), server.base() + "web/openday.html");
        assertEquals(server.base() + "web/openday.html", webScreenStarted().getStringExtra("url"));
    }

    @Test
    public void aFamilyArticleOpensTheFamilyEducationModule() {
        open(WELCOME);
        // The family article's card opens WebAppActivity with a module item and a details path,
        // instead of a url.
        row("如何陪孩子养成阅读习惯").findViewById(R.id.id_cardview).performClick();
        Intent web = webScreenStarted();
        assertEquals(38, ((ModuleItem) web.getSerializableExtra("module_item")).getId());
        assertEquals("/details?id=1201&isRead=0", web.getStringExtra("param"));
    }

    @Test
    public void olderEntriesLoadWhenTheFeedIsScrolledToItsEnd() {
        // Ten newer homework items of the child's class fill the first page.
        for (int i = 0; i < 10; i++) {
            // Each copy is cloned from homework 1501, so it keeps that record's class and other
            // fields. New SerID, text, a later CreateTime (08:00 to 08:09) and empty Readers make
            // ten unread items newer than the seeded ones.
            JSONObject newer = (JSONObject) server.store.find("homework", "SerID", 1501).clone();
            newer.put("SerID", 12100 + i);
            newer.put("Contents", "第" + i + "项作业");
            newer.put("CreateTime", "2024-10-01 08:0" + i + ":00");
            newer.put("Readers", new JSONArray());
            server.store.table("homework").add(newer);
        }
        // 第9项作业 is the newest copy, so seeing it means the first page has loaded.
        open("第9项作业");
        // The ten copies fill the first page, pushing the seeded circle post off it.
        assertFalse(screen().contains(WELCOME));
        waitFor(() -> {
            // Each check scrolls to the last loaded row to ask for the next page. 17 is the 7
            // seeded rows plus the 10 copies.
            list().scrollToPosition(list().getAdapter().getItemCount() - 1);
            return list().getAdapter().getItemCount() >= 17;
        });
        assertTrue(feedTexts().contains(WELCOME));
    }
}
