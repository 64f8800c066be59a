package com.elterel.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.bschautho.BschAutho;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.SchoolServer;

/**
 * Base of the app's tests: the manifest's application has started; the stand-in school server
 * runs on this machine, and the app is pointed at it through its own setting
 * (BschAutho.setServiceUrl) and, for the fixed outside hosts, the JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // The first use of the native graphics' buffer classes, on the test thread before the app's
        // threads draw: two threads that set them up at once abort the JVM (JniConstants: Class
        // not found: java/nio/FloatBuffer).
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // The app's singletons outlive a test in this JVM: clear the session as the app does when
        // it ends (MainActivity's session-expire receiver).
        BschAutho.Inst.logout();
        // These singletons also keep state from the previous test and are reset the same way.
        com.elterel.elterel.module.service.ModuleService.Inst.reset();
        com.elterel.elterel.message.service.MsgService.Inst.close();
        com.elterel.elterel.home.service.TopScrollService.Inst.reset();
        // A new process has no server settings until it reads them from this test's server.
        java.lang.reflect.Field settings = com.elterel.elterel.common.Config.class.getDeclaredField("dynaConfig");
        settings.setAccessible(true);
        settings.set(com.elterel.elterel.common.Config.Inst, null);
        // The file provider keeps the roots it read the first time; each test has its own files.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The device has a notification sound, as a phone does: the message service plays it for
        // each new message before it tells the screens.
        android.net.Uri sound = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
        // Registers a 500 ms sound with no preparation delay, so the player's prepare and play
        // complete instead of failing on an unknown source.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), sound), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        server = SchoolServer.start(0);
        BschAutho.Inst.setServiceUrl(server.base() + "config/service");
        // These properties are JVM-wide and cover plain http only; https requests do not go
        // through this proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // Close the screens this test opened, so their receivers do not hear the next test.
        for (ActivityController<?> controller : new ArrayList<>(CONTROLLERS.values())) {
            try {
                // Follows Android's closing order; a screen the app already finished throws here.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        // The map is static: without clearing it, mainOf and controllerOf would find the previous
        // test's screens.
        CONTROLLERS.clear();
        server.stop();
    }

    /**
     * A first start as the user makes it: the splash (storage and camera allowed), the main
     * screen, then the login screen with the first server picked. Returns the login screen.
     */
    protected com.elterel.bschautho.LoginActivity firstStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        launch(com.elterel.elterel.StartActivity.class, new Intent());
        // Moves the looper clock 2 s, so the splash's delayed steps run.
        idleFor(2000);
        follow(com.elterel.elterel.MainActivity.class);
        idleFor(20);
        com.elterel.bschautho.LoginActivity login = follow(com.elterel.bschautho.LoginActivity.class);
        // The login screen can be used only once the app's settings point at this test's server.
        waitFor(() -> com.elterel.elterel.common.Config.Inst.getBschBaseAddr().equals(server.base()));
        return login;
    }

    /** Types into the login screen and taps 登录. */
    protected static void typeLogin(Activity login, String account, String password) {
        ((TextView) login.findViewById(com.elterel.bschautho.R.id.et_loginname)).setText(account);
        ((TextView) login.findViewById(com.elterel.bschautho.R.id.et_password)).setText(password);
        login.findViewById(com.elterel.bschautho.R.id.btn_login).performClick();
    }

    /** First start, then log in; returns once the app holds the user and the login screen closed. */
    protected com.elterel.elterel.MainActivity startLoggedIn(String account, String password) {
        com.elterel.bschautho.LoginActivity login = firstStart();
        // Looked up before logging in, while both screens are still open.
        com.elterel.elterel.MainActivity main = (com.elterel.elterel.MainActivity) mainOf(login);
        typeLogin(login, account, password);
        waitFor(() -> login.isFinishing() && BschAutho.Inst.getUserBaseInfo() != null);
        return main;
    }

    /** Logged in as the user, opens the module from the module tab as the user taps it. */
    protected void openModule(com.elterel.elterel.MainActivity main, String name) {
        // The module tab shows nothing until the user's modules have loaded.
        waitFor(() -> !com.elterel.elterel.module.service.ModuleService.Inst.getMyModule().isEmpty());
        main.findViewById(com.elterel.elterel.R.id.btm_tab_btn_mod).performClick();
        // The grid shows half a second after the tab opens.
        idleFor(600);
        // Discards the starts queued so far, so a later follow does not act on an old one.
        while (nextStarted() != null) {
        }
        tapText(main.getWindow().getDecorView(), name);
    }

    /** Logged in, the 校园网站 web module open; its page's bridge object. */
    protected com.elterel.elterel.webapp.bschprotocal.BschBridge pageBridge(String account) {
        openModule(startLoggedIn(account, "123456"), "校园网站");
        Activity web = follow(com.elterel.elterel.webapp.WebAppActivity.class);
        return (com.elterel.elterel.webapp.bschprotocal.BschBridge) shadowOf(find(web.getWindow().getDecorView(),
                android.webkit.WebView.class)).getJavascriptInterface("bsch");
    }

    /** The main screen that the first start opened. */
    private static Activity mainOf(Activity any) {
        // The map keeps launch order, so the first main screen still open is returned.
        for (Activity a : CONTROLLERS.keySet()) {
            if (a instanceof com.elterel.elterel.MainActivity && !a.isFinishing()) {
                return a;
            }
        }
        throw new AssertionError("no main screen");
    }

    /** Runs the main looper (without moving its clock) until the condition holds or 10 s pass. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the looper clock stands still here.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs everything already due; the app's background threads post their results here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 20 s");
            }
            try {
                // Gives those threads real time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The content of the popup the app showed last (a PopupWindow is not in the screen's views). */
    protected static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Hands the result of a screen that finished back to the screen that started it for a result,
     * as Android does when the user returns.
     */
    protected static void returnResult(Activity finished, Activity caller, Intent startedWith) {
        waitFor(finished::isFinishing);
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(finished);
        // The caller must have started this intent for a result; its request code is found through
        // the intent.
        shadowOf(caller).receiveResult(startedWith, shadow.getResultCode(), shadow.getResultIntent());
        // Runs what the caller's result handling posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new picture on the device, as the camera leaves it. */
    protected static java.io.File picture(String name) throws java.io.IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 300 × 200 picture of one solid colour.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(47, 223, 189));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * In the picture selector that the screen started with this request, picks new pictures of
     * the device by their names, and hands the choice back to the screen.
     */
    protected static void pickPictures(Activity screen, Intent pick, String... names) throws java.io.IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(picture(name).getPath());
        }
        // Adds the paths to a copy, so pick itself stays unchanged for returnResult.
        Activity picker = launch(com.luck.picture.lib.PictureSelectorActivity.class, new Intent(pick)
                .putStringArrayListExtra(com.luck.picture.lib.PictureSelectorActivity.EXTRA_FILE_PATHS, paths));
        for (String name : names) {
            tapText(picker.getWindow().getDecorView(), name);
        }
        // One tap picks in single mode; several wait for 完成.
        if (!picker.isFinishing()) {
            tapText(picker.getWindow().getDecorView(), "完成");
        }
        returnResult(picker, screen, pick);
    }

    /** Drags the list row showing the text from right to left, as a user opens its menu. */
    protected static com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout swipe(Activity list, String text) {
        ViewGroup rv = list.findViewById(com.elterel.modules.R.id.id_rv_list);
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (visibleTexts(rv.getChildAt(i)).contains(text)) {
                // If several rows show the text, the last one wins.
                row = rv.getChildAt(i).findViewById(com.elterel.modules.R.id.id_swipeLayout);
            }
        }
        long t = android.os.SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // Every event shares down time t. For a row 400 px wide: down at x 380, moves at 340, 300,
        // 260 and 220, and up at 200.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, row.getWidth() - 20, y, 0));
        for (int x = row.getWidth() - 60; x > row.getWidth() / 2; x -= 40) {
            row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, row.getWidth() / 2f, y, 0));
        return (com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout) row;
    }

    /** Waits for the app to start the activity, then creates and shows it as Android would. */
    protected static <T extends Activity> T follow(Class<T> type) {
        // An array, because the lambda can only write to an effectively final variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            // Starts of other screens are taken from the queue and dropped.
            while ((intent = nextStarted()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return launch(type, found[0]);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the window visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        // Runs the tasks the new screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static final java.util.Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.LinkedHashMap<>();

    /** The lifecycle driver of an activity this test launched. */
    protected static ActivityController<?> controllerOf(Activity activity) {
        return CONTROLLERS.get(activity);
    }

    /**
     * Taps the visible view showing the text as a user would: an item of a list or grid, or the
     * nearest clickable view around the text.
     */
    public static void tapText(View root, String text) {
        // scrollLists checks before its first step, so a text already on screen needs no
        // scrolling.
        View[] found = {findText(root, text)};
        scrollLists(root, () -> (found[0] = findText(root, text)) != null);
        if (found[0] == null) {
            fail("no visible \"" + text + "\" in " + visibleTexts(root));
        }
        View child = found[0];
        // Walks up from the text. child stays the view just below v, so an AdapterView gets its
        // own row.
        for (View v = found[0]; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
                // getPositionForView expects the row, a direct child of the list, not the text
                // inside it.
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            child = v;
        }
        fail("\"" + text + "\" is not clickable");
    }

    /** The visible texts, and those that show while scrolling down each list. */
    public static java.util.Set<String> textsWhileScrolling(View root) {
        java.util.Set<String> texts = new java.util.LinkedHashSet<>(visibleTexts(root));
        scrollLists(root, () -> {
            texts.addAll(visibleTexts(root));
            // Returns false so that every list is scrolled to its end.
            return false;
        });
        return texts;
    }

    /** Scrolls down each list, an item at a time as the user would, until done says so. */
    protected static void scrollLists(View root, BooleanSupplier done) {
        for (android.widget.AbsListView list : lists(root)) {
            for (int i = 0; i < list.getCount(); i++) {
                if (done.getAsBoolean()) {
                    return;
                }
                // Each item is selected in turn and idled, then the tree is measured and laid out
                // again at its current size, so the list builds the rows for the new position.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            }
        }
        // A last check, so done also sees the rows of the final position.
        done.getAsBoolean();
    }

    private static List<android.widget.AbsListView> lists(View view) {
        List<android.widget.AbsListView> found = new ArrayList<>();
        // A shown list is taken whole; lists inside it are not searched.
        if (view instanceof android.widget.AbsListView && view.isShown()) {
            found.add((android.widget.AbsListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static View findText(View view, String text) {
        // Only the view's own visibility is checked; a hidden view's children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type in the tree, depth first. */
    protected static <T extends View> T find(View view, Class<T> type) {
        // The starting view itself counts.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews (and their hints), depth first. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A hint counts only while the field is empty, as on screen.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
