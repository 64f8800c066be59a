/*
 * Tests the weekly recipes module: a teacher publishes and deletes recipes through the app's
 * screens, and a parent sees the recipe in force. `open` logs in, opens the module from the grid
 * and follows into RecipesMainActivity. For screens started for a result, the start intent is
 * peeked before following so that `returnResult` can hand the result back to the caller.
 * `publishAsTeacher` posts straight to the server's create endpoint, so the parent test has data
 * without driving the teacher's screens.
 */
package com.elterel.modules.ui.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.MainActivity;
import com.elterel.modules.R;
import com.elterel.modules.ui.recipes.activity.PublishedRecipesActivity;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity;
import com.elterel.modules.ui.recipes.activity.RecipesPublishActivity;
import com.elterel.testing.AppTest;
import com.jaeger.ninegridimageview.NineGridImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Weekly recipes: a teacher publishes this week's pictures, parents see them, the teacher deletes them. */
public class RecipesTest extends AppTest {

    private RecipesMainActivity open(String account) {
        MainActivity main = startLoggedIn(account, "123456");
        openModule(main, "一周食谱");
        return follow(RecipesMainActivity.class);
    }

    private static View dialog() {
        // The latest dialog's decor view, so its buttons can be tapped by text. The date pickers
        // and the delete confirmation both appear there.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks a picture in the album the screen opened. */
    private static void pickPicture(Activity screen) throws Exception {
        // Takes the album intent the screen just started for a result and answers it with
        // recipe.png through `pickPictures`.
        pickPictures(screen, shadowOf(screen).getNextStartedActivityForResult().intent, "recipe.png");
    }

    @Test
    public void aTeacherPublishesThisWeeksRecipesThenDeletesThem() throws Exception {
        RecipesMainActivity main = open("teacher01");
        // The title bar's right text view is the add button. It is clicked only once shown.
        View add = ((cn.bingoogolapple.titlebar.BGATitleBar) main.findViewById(R.id.id_titlebar)).getRightCtv();
        waitFor(add::isShown);
        add.performClick();
        // Peeked, not taken, so `follow` can still consume the same start. The intent is kept for
        // `returnResult`.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        RecipesPublishActivity publish = follow(RecipesPublishActivity.class);

        publish.findViewById(R.id.id_lLayout_start_time).performClick();
        // Both pickers are confirmed unchanged, which leaves start and end dates at today, as the
        // later asserts expect.
        tapText(dialog(), "确定");
        publish.findViewById(R.id.id_lLayout_end_time).performClick();
        tapText(dialog(), "确定");
        RecyclerView pictures = publish.findViewById(R.id.id_rv_list_selected);
        // The first cell of the selected-pictures list holds the `fiv` slot that opens the album.
        pictures.getChildAt(0).findViewById(R.id.fiv).performClick();
        pickPicture(publish);
        publish.findViewById(R.id.id_btn_submit).performClick();
        returnResult(publish, main, started);

        JSONObject recipe = (JSONObject) server.store.table("recipes").get(0);
        // Today in the same yyyy-MM-dd form the server stores in StartDate.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("S1", recipe.getString("SchSerID"));
        assertEquals(today, recipe.getString("StartDate"));
        String url = recipe.getString("ImgUrl");
        // ImgUrl is `server.base()` followed by the file's key. Stripping the base gives the key,
        // and the uploaded bytes must be non-empty.
        assertTrue(server.store.files.get(url.substring(server.base().length())).length > 0);
        NineGridImageView<?> grid = main.findViewById(R.id.id_nine_grid);
        waitFor(() -> grid.isShown() && grid.getChildCount() == 1);
        // The time line joins start and end with the dash separator. With both set to today, it
        // repeats today's date.
        assertEquals(today + "————" + today, ((TextView) main.findViewById(R.id.id_txt_time)).getText().toString());

        tapText(main.getWindow().getDecorView(), "已发布食谱");
        // Peeked again to keep the history screen's intent for handing its result back.
        Intent history = shadowOf(main).peekNextStartedActivityForResult().intent;
        PublishedRecipesActivity published = follow(PublishedRecipesActivity.class);
        waitFor(() -> visibleTexts(published.getWindow().getDecorView()).contains(today));
        published.findViewById(R.id.id_img_delete).performClick();
        tapText(dialog(), "确定");
        // The user goes back once the row is gone, that is once the app has the server's answer.
        waitFor(() -> !visibleTexts(published.getWindow().getDecorView()).contains(today));
        assertTrue(server.store.table("recipes").isEmpty());
        // Going back and then returning the result makes the main screen refresh. With no recipe
        // left, the grid hides.
        published.onBackPressed();
        returnResult(published, main, history);
        waitFor(() -> !grid.isShown());
    }

    /** A recipe published by teacher01 through the server's NewRecipesCreate, as the app sends it. */
    private void publishAsTeacher(String start, String end) throws Exception {
        // The form the app sends: school, picture address and the two dates, which the caller
        // chooses.
        String form = "SchSerID=S1&ImgUrl=" + server.base() + "files/menu.png&StartDate=" + start + "&EndDate=" + end;
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "homesch/api/HSch_Recipes/HomeSch_Recipes/NewRecipesCreate").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // A ticket issued for user 1 sends the request as that user.
        c.setRequestProperty("ticket", server.store.issueTicket(1));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Requires HTTP 200, then closes the response stream to finish the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void aParentSeesTheRecipesInForceTodayAndCannotPublish() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        // Yesterday to five days ahead, so today lies inside the range. 86400000 ms is one day.
        String start = day.format(new Date(now - 86400000L));
        String end = day.format(new Date(now + 5 * 86400000L));
        publishAsTeacher(start, end);
        // A second recipe for a fixed week. The asserts below expect only the first range on
        // screen.
        publishAsTeacher("2026-01-05", "2026-01-11");

        RecipesMainActivity main = open("parent01");
        TextView time = main.findViewById(R.id.id_txt_time);
        waitFor(() -> time.isShown());
        assertEquals(start + "————" + end, time.getText().toString());
        // The recipe in force has one picture, so the grid has one child.
        assertEquals(1, ((NineGridImageView<?>) main.findViewById(R.id.id_nine_grid)).getChildCount());
        assertTrue(visibleTexts(main.getWindow().getDecorView()).contains("李小明"));
        // A parent sees neither the published-history button nor the add button.
        assertTrue(!main.findViewById(R.id.id_btn_published_recipes).isShown());
        assertTrue(!((cn.bingoogolapple.titlebar.BGATitleBar) main.findViewById(R.id.id_titlebar)).getRightCtv().isShown());
    }
}
