package com.elterel.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elterel.elterel.StartActivity;
import com.elterel.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not part of the test run: starts the stand-in server and the app
 * (its application, then the launcher activity), follows the app from screen to screen until it
 * settles, and prints what the last screen shows, with a picture of it in target/app-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTest {

    /**
     * Permissions are granted before the launch so the splash finds them already allowed and shows
     * no request dialog.
     */
    @Test
    public void run() throws Exception {
        // The user allows storage and camera when the splash asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity current = launch(StartActivity.class, new Intent());
        System.out.println("screen: " + current.getClass().getSimpleName());
        // Each pass moves the main looper clock 100 ms. The run ends after 80 passes (8000 ms of
        // app time) in which no new screen starts, and any new start sets the count back to zero.
        for (int quiet = 0; quiet < 8000; quiet += 100) {
            // Real time for the app's background threads, which the looper clock does not drive.
            Thread.sleep(30);
            idleFor(100);
            Intent next;
            // Launches every start the app queued during the pass, not only the first, so none is
            // left behind.
            while ((next = nextStarted()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = launch(type, next);
                System.out.println("screen: " + current.getClass().getSimpleName());
                quiet = 0;
            }
        }
        View root = current.getWindow().getDecorView();
        System.out.println("the app settled on " + current.getClass().getName() + ", showing:");
        for (String text : visibleTexts(root)) {
            System.out.println("  " + text);
        }
        // Bitmap.createBitmap rejects a zero width or height, which a screen that was never laid
        // out reports.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory; without a target directory the stream
        // cannot be opened.
        File png = new File("target/app-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
