/*
 * Checks how the web bridge routes playVideo calls to viewer screens by the address given, and how
 * the camera viewer gets, caches and falls back to an access token from the test server. Each test
 * takes a bridge for a logged-in user from AppTest, calls playVideo and follows the screen it
 * starts. openCamera also grants the needed permissions first and accepts the mobile-data prompt,
 * so the camera tests begin past that dialog. The token is read back from the ACache entry and
 * compared with the records the server keeps in its ezTokens table.
 */
package com.elterel.modules.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.webapp.bschprotocal.BschBridge;
import com.elterel.modules.R;
import com.elterel.modules.model.bean.EZBean;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity;
import com.elterel.modules.ui.publics.activity.AttendanceImgActivity;
import com.elterel.modules.ui.publics.activity.AttendancePlayActivity;
import com.elterel.modules.util.ACache;
import com.elterel.modules.util.MyUtil;
import com.elterel.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Attendance records a web page plays through the bridge: photos, videos and the EZVIZ camera's playback. */
public class AttendanceViewerTest extends AppTest {
    private static final String EZ_URL = "ezopen://open.ys7.com/C78957921/1.rec";
    /**
     * The viewers show this time with a space in place of the T.
     */
    private static final String TIME = "2024-05-06T08:01:02";

    /** The page plays the camera's record; the user allows the permissions and watches on mobile data. */
    private AttendanceEZPlayActivity openCamera(BschBridge bsch) {
        // Granted before the call so the camera viewer starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        bsch.playVideo(EZ_URL, TIME);
        AttendanceEZPlayActivity ez = follow(AttendanceEZPlayActivity.class);
        // The latest dialog is the mobile-data prompt; its positive button goes on to play.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前使用数据流量，是否继续观看？", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return ez;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the token kept under the app's cache key; the tests treat null as no token kept.
     */
    private static EZBean cachedToken() {
        return (EZBean) ACache.get(RuntimeEnvironment.getApplication()).getAsObject(MyUtil.getCacheKey("eztoken"));
    }

    @Test
    public void aPagesPlayVideoOpensTheViewerThatFitsTheAddress() {
        BschBridge bsch = pageBridge("parent01");

        // An image address opens the photo viewer, which then loads the picture into its image
        // view.
        String photo = server.base() + "files/icons/site.png";
        bsch.playVideo(photo, TIME);
        AttendanceImgActivity img = follow(AttendanceImgActivity.class);
        assertEquals("2024-05-06 08:01:02", text(img, R.id.id_txt_time));
        waitFor(() -> ((ImageView) img.findViewById(R.id.id_img_play)).getDrawable() != null);

        // An .mp4 address opens the video player, which in the test environment only reports that
        // it cannot play.
        bsch.playVideo(server.base() + "files/attendance/0801.mp4", TIME);
        AttendancePlayActivity video = follow(AttendancePlayActivity.class);
        assertEquals("2024-05-06 08:01:02", text(video, R.id.id_txt_time));
        assertTrue(visibleTexts(video.findViewById(R.id.id_detail_player)).contains("此环境无法播放视频"));

        bsch.playVideo(EZ_URL, TIME);
        // The camera address is only checked by the started intent and its extras here, without
        // following the screen.
        Intent camera = nextStarted();
        assertEquals(AttendanceEZPlayActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(EZ_URL, camera.getStringExtra("play_url"));
        assertEquals(TIME, camera.getStringExtra("add_time"));
    }

    @Test
    public void theCameraViewerGetsAndKeepsTheTokenThenStartsThePlayer() {
        AttendanceEZPlayActivity ez = openCamera(pageBridge("parent01"));
        assertEquals("2024-05-06 08:01:02", text(ez, R.id.id_txt_time));

        // The stand-in player cannot reach the camera: the screen says so and offers to play again.
        waitFor(() -> "当前通道较忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The first token request the server logged; a Code of "1" marks it as granted.
        JSONObject issued = server.store.table("ezTokens").getJSONObject(0);
        assertEquals("1", issued.getString("Code"));
        EZBean cached = cachedToken();
        assertEquals(issued.getString("Token"), cached.getToken());
        assertEquals(issued.getString("Appkey"), cached.getAppkey());
        // After the failure the play button is shown again so the user can retry.
        assertTrue(ez.findViewById(R.id.id_img_play).isShown());
    }

    @Test
    public void aRefusedTokenPlaysWithTheKeptOneAndWithoutOneNothingPlays() {
        BschBridge bsch = pageBridge("teacher01");
        JSONObject service = server.store.object("ezService");
        String salt = service.getString("Salt");

        // A changed Salt makes the server refuse token requests, logged with Code "0", until the
        // saved value is put back.
        service.put("Salt", "rotated");
        openCamera(bsch);
        waitFor(() -> server.store.table("ezTokens").size() == 1);

        // A good token afterwards plays, and only this one has: the refused one found nothing kept.
        service.put("Salt", salt);
        openCamera(bsch);
        waitFor(() -> cachedToken() != null);
        // Idles so any late toast from either opening would be counted; one toast in all means the
        // refused opening showed none.
        idleFor(10);
        assertEquals(1, ShadowToast.shownToastCount());
        String kept = cachedToken().getToken();

        service.put("Salt", "rotated");
        openCamera(bsch);
        // The second toast comes from playing with the kept token after the third request is
        // refused.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("0", server.store.table("ezTokens").getJSONObject(2).getString("Code"));
        // A refused request leaves the cached token as it was.
        assertEquals(kept, cachedToken().getToken());
    }
}
