/*
 * Robolectric tests for the Me tab and its screens. Each test logs in a seeded account, drives the
 * app by clicking views or tapping visible text, and checks the outcome in the fake server's store
 * or on screen. Every test starts with meTab, directly or through updateOffered, because that sets
 * `main` for the other helpers. stored reads the record of whoever is logged in. Work that
 * finishes later is awaited with the inherited waitFor and idleFor. The empty while loops drain
 * earlier started intents, so the next follow or nextStarted sees only what the test itself
 * triggers.
 */
package com.elterel.elterel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.BschAutho;
import com.elterel.elterel.MainActivity;
import com.elterel.elterel.R;
import com.elterel.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The Me tab: the profile and its edits, the picture, face collection, settings, update. */
public class MeTest extends AppTest {

    /**
     * Set by meTab. profile() and the settings flows click on it, so meTab must run before them.
     */
    private MainActivity main;

    /**
     * Logs in with password 123456 and switches to the Me tab. It idles 100 ms so the tab can
     * settle, then discards every pending started intent until nextStarted returns null.
     */
    private void meTab(String account) {
        main = startLoggedIn(account, "123456");
        main.findViewById(R.id.btm_tab_btn_me).performClick();
        idleFor(100);
        while (nextStarted() != null) {
        }
    }

    /**
     * Tapping the user panel starts UserInfoActivity, and follow returns that started activity.
     * Requires meTab first, since it clicks on `main`.
     */
    private UserInfoActivity profile() {
        main.findViewById(R.id.panel_user_info_touch).performClick();
        return follow(UserInfoActivity.class);
    }

    /**
     * Looks up the users row whose id matches the session's user in BschAutho, so the result
     * follows whoever is logged in at call time.
     */
    private JSONObject stored(String account) {
        return server.store.find("users", "id", BschAutho.Inst.getUserBaseInfo().getId());
    }

    @Test
    public void theProfileShowsTheUser() {
        meTab("teacher01");
        assertTrue(visibleTexts(main.getWindow().getDecorView()).contains("王丽"));
        UserInfoActivity info = profile();
        assertEquals("王丽", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("teacher01", ((TextView) info.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void aPictureFromTheAlbumBecomesTheProfilePicture() throws Exception {
        meTab("teacher01");
        UserInfoActivity info = profile();
        info.findViewById(R.id.item_profile).performClick();
        tapText(latestPopup(), "从相册选择");
        // Picking "从相册选择" in the popup starts a picker for a result. The intent is captured so the
        // answer can be delivered as if the picker returned it.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;

        // The picked image is a 400×400 single-colour PNG written to the app's cache dir. Its file
        // URI is returned as the picker's result.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The upload finishes later. Wait first for the server row to get a non-empty URL, then
        // for the session's copy to match it.
        waitFor(() -> !stored("teacher01").getString("profilePicture").isEmpty());
        String url = stored("teacher01").getString("profilePicture");
        waitFor(() -> url.equals(BschAutho.Inst.getUserBaseInfo().getProfilePicture()));
        // The URL starts with server.base(). Cutting that prefix gives the key of the uploaded
        // bytes in the fake file store, which must not be empty.
        assertTrue(server.store.files.get(url.substring(server.base().length())).length > 0);
    }

    @Test
    public void editingTheNamePhoneAndGenderChangesTheProfile() {
        meTab("teacher01");
        UserInfoActivity info = profile();

        info.findViewById(R.id.item_name).performClick();
        EditUserItemActivity name = follow(EditUserItemActivity.class);
        // The edit screen has one EditText, so find returns it.
        EditText field = find(name.getWindow().getDecorView(), EditText.class);
        field.setText("王芳老师");
        tapText(name.getWindow().getDecorView(), "保存");
        waitFor(name::isFinishing);
        assertEquals("王芳老师", stored("teacher01").getString("name"));

        info.findViewById(R.id.item_phone).performClick();
        EditPhoneActivity phone = follow(EditPhoneActivity.class);
        // all lists EditTexts in view-tree order. Index 0 is the phone field and index 1 the
        // verification code.
        EditText[] edits = all(phone, EditText.class);
        edits[0].setText("13800000099");
        tapText(phone.getWindow().getDecorView(), "获取验证码");
        // The code exists only once the request reaches the fake server. It is then read from
        // smsCodes and typed in.
        waitFor(() -> server.store.smsCodes.containsKey("13800000099"));
        edits[1].setText(server.store.smsCodes.get("13800000099"));
        tapText(phone.getWindow().getDecorView(), "提交");
        waitFor(phone::isFinishing);
        assertEquals("13800000099", stored("teacher01").getString("phone"));

        info.findViewById(R.id.item_gender).performClick();
        EditGenderActivity gender = follow(EditGenderActivity.class);
        tapText(gender.getWindow().getDecorView(), "男");
        waitFor(gender::isFinishing);
        assertEquals("男", stored("teacher01").getString("gender"));

        // Gives UserInfoActivity time to refresh its labels after each edit screen finishes.
        idleFor(100);
        assertEquals("王芳老师", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000099", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void faceCollectionStopsAtTheRefusedActivation() {
        meTab("teacher01");
        UserInfoActivity info = profile();
        info.findViewById(R.id.item_face_collect).performClick();
        FaceCollectActivity face = follow(FaceCollectActivity.class);
        // Each poll idles 10 ms so the activity's main-thread work can run before its visible text
        // is checked again.
        waitFor(() -> { idleFor(10); return visibleTexts(face.getWindow().getDecorView()).toString().contains("人脸引擎激活失败"); });
        // A failed engine activation must leave the stored face field empty.
        assertTrue(stored("teacher01").getString("face").isEmpty());
    }

    @Test
    public void changingThePasswordChecksTheOldOne() {
        meTab("parent01");
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.item_pwd).performClick();
        UpdatePwdActivity pwd = follow(UpdatePwdActivity.class);

        ((TextView) pwd.findViewById(R.id.edit_curpwd)).setText("654321");
        ((TextView) pwd.findViewById(R.id.edit_newpwd)).setText("abc123");
        ((TextView) pwd.findViewById(R.id.edit_confirm)).setText("abc123");
        pwd.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("原密码错误"));
        assertEquals("123456", stored("parent01").getString("password"));

        ((TextView) pwd.findViewById(R.id.edit_curpwd)).setText("123456");
        pwd.findViewById(R.id.btn_submit).performClick();
        waitFor(pwd::isFinishing);
        assertEquals("abc123", stored("parent01").getString("password"));
    }

    @Test
    public void clearingTheCacheEmptiesItsFolders() throws Exception {
        meTab("parent01");
        // A file placed in the module icon folder before clearing. It must be gone once the "cache
        // cleared" toast shows.
        File icon = new File(com.elterel.elterel.common.BschStorage.Inst.getModuleIconDir(), "cached");
        icon.getParentFile().mkdirs();
        new FileOutputStream(icon).close();
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.item_clean).performClick();
        // Clearing asks for confirmation in a dialog first.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> "缓存已清空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!icon.exists());
    }

    @Test
    public void theAboutScreenShowsTheAppAndItsVersion() {
        meTab("parent01");
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.item_about).performClick();
        AboutActivity about = follow(AboutActivity.class);
        String texts = visibleTexts(about.getWindow().getDecorView()).toString();
        // The joined texts are the assertion message, so a failure shows what the screen did show.
        assertTrue(texts, texts.contains("家校通") && texts.contains("2.1.8"));
    }

    @Test
    public void aNewerVersionDownloadsAndGoesToTheInstaller() {
        Dialog dialog = updateOffered();

        // The device has a package installer, and the user allowed this app to use it.
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Without this registration no activity would resolve ACTION_INSTALL_PACKAGE for a content
        // URI of APK type.
        pm.setCanRequestPackageInstalls(true);
        android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        pm.addActivityIfNotPresent(installer);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        filter.addDataScheme("content");
        try {
            filter.addDataType("application/vnd.android.package-archive");
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        pm.addIntentFilterForActivity(installer, filter);
        // Drains intents started before the tap, so the one awaited below comes from "立即更新".
        while (nextStarted() != null) {
        }
        tapText(dialog.getWindow().getDecorView(), "立即更新");
        // One-element array because the lambda cannot assign to a local variable.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        Intent install = started[0];
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content", install.getData().getScheme());
        // The downloaded APK is handed over through a content URI under this FileProvider
        // authority.
        assertEquals("com.elterel.elterel.ss.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void aFailedUpdateDownloadOffersTheUpdateAgain() {
        Dialog offer = updateOffered();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // The network is gone when the user taps 立即更新.
        server.stop();
        tapText(offer.getWindow().getDecorView(), "立即更新");
        // The retry must be a new dialog, not the first one, and it must still be an update offer.
        waitFor(() -> ShadowDialog.getLatestDialog() != offer && isUpdateOffer(ShadowDialog.getLatestDialog()));
    }

    /** The settings' update check, once the server has a newer version: the dialog offering it. */
    private Dialog updateOffered() {
        meTab("parent01");
        // The fake server now reports version code 93 to the update check.
        server.store.versionCode = 93;
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.item_update).performClick();
        // The first check fetches the new version; the second offers it.
        waitFor(() -> com.elterel.elterel.common.BschStorage.Inst.getVersionInfo() != null);
        settings.findViewById(R.id.item_update).performClick();
        // The second tap opens the offer dialog. It is read as the latest dialog Robolectric has
        // seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(isUpdateOffer(dialog));
        return dialog;
    }

    /**
     * Reads the dialog's standard message view. A dialog without one gives null and therefore
     * false.
     */
    private static boolean isUpdateOffer(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message != null && message.getText().toString().startsWith("检测到新版本");
    }

    /**
     * Walks the activity's decor view through collect. Array.newInstance builds a real T[], so the
     * unchecked cast holds at runtime.
     */
    @SuppressWarnings("unchecked")
    private static <T extends android.view.View> T[] all(Activity a, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), type, found);
        return found.toArray((T[]) java.lang.reflect.Array.newInstance(type, 0));
    }

    /**
     * Pre-order depth-first: a view is added before its children, and children are visited in
     * index order.
     */
    private static <T extends android.view.View> void collect(android.view.View v, Class<T> type, java.util.List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }
}
