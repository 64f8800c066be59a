package com.elterel.elterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elterel.bschautho.LoginActivity;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Starting the app: splash, main shell, and the gates on the way to the login. */
public class StartTest extends AppTest {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void firstStartGoesFromSplashThroughMainToLogin() {
        launch(StartActivity.class, new Intent());
        idleFor(2000);

        MainActivity main = follow(MainActivity.class);
        idleFor(20);

        follow(LoginActivity.class);
        assertTrue(main.findViewById(R.id.bottom_tab).isShown());
    }

    @Test
    public void splashWaitsTheStartPageRetentTime() {
        // The first start picks the first server at the login screen.
        launch(StartActivity.class, new Intent());
        idleFor(2000);
        follow(MainActivity.class);
        idleFor(20);
        follow(LoginActivity.class);
        waitFor(() -> !Config.Inst.getBschBaseAddr().isEmpty());

        // The next start asks that server for its start pages, and waits their 3 s.
        launch(StartActivity.class, new Intent());
        waitFor(() -> BschStorage.Inst.getStartPage() != null);
        while (nextStarted() != null) {
        }
        idleFor(2500);
        assertNull(nextStarted());
        idleFor(600);
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashBeforeItsWaitOpensNothing() {
        StartActivity splash = launch(StartActivity.class, new Intent());
        splash.onBackPressed();
        controllerOf(splash).pause().stop().destroy();
        idleFor(2500);
        assertNull(nextStarted());
    }

    @Test
    public void aNewerVersionHoldsTheAppAtTheUpdateDialog() {
        server.store.versionCode = 93;
        launch(StartActivity.class, new Intent());
        idleFor(2000);
        MainActivity main = follow(MainActivity.class);
        idleFor(20);
        // The first check finds no saved version and goes on; it saves the server's version.
        waitFor(() -> BschStorage.Inst.getVersionInfo() != null);
        follow(LoginActivity.class);

        // Back on the main screen, the saved newer version stops it at the dialog.
        controllerOf(main).pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("检测到新版本"));
    }
}
