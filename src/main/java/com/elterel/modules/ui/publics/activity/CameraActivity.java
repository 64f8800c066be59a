/*
 * onCreate either picks up a saved path or checks the camera permission, then onCreate or the
 * permission callback launches the capture, and onActivityResult checks the output file.
 * mVideoPath is the state these steps share: it is set just before the camera intent goes out,
 * kept in onSaveInstanceState and restored on recreation. It is used both to report the result and
 * to delete the file when a later step fails.
 */
package com.elterel.modules.ui.publics.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.elterel.modules.util.LogUtil;
import com.elterel.modules.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 录制视频: has no screen of its own; it asks the system camera app to record a video into a file
 * of the app (external files dir, Download/video, shared through the app's FileProvider) and
 * returns RESULT_OK with the file path in the "path" extra. Without the camera permission it
 * finishes with RESULT_NO_PERMISSION (103); a cancelled or failed recording gives
 * RESULT_CANCELED.
 */
public class CameraActivity extends Activity {

    /**
     * Callers read the absolute video path under this key, only on RESULT_OK.
     */
    public static final String EXTRA_PATH = "path";
    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell a refused
     * permission from a cancelled recording.
     */
    public static final int RESULT_NO_PERMISSION = 103;

    private static final String AUTHORITY = "com.elterel.elterel.ss.fileProvider";
    /**
     * Each callback ignores request codes other than its own, so the permission reply and the
     * capture result cannot be mixed up.
     */
    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAPTURE = 2;
    /**
     * Bundle key for mVideoPath, which must survive the activity being destroyed while the camera
     * app is in front.
     */
    private static final String STATE_PATH = "state_path";

    /**
     * Absolute path of the file handed to the camera app; null until startCapture gets that far.
     */
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera app was in front: its result is still coming.
            mVideoPath = savedInstanceState.getString(STATE_PATH);
            // Returning here skips the permission check and a second startCapture, which would
            // make a new file and open the camera twice.
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startCapture();
        } else {
            // The answer arrives in onRequestPermissionsResult; until then the activity stays open
            // without showing anything.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCapture();
        } else {
            setResult(RESULT_NO_PERMISSION);
            finish();
        }
    }

    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Checked before the folder is made, so a device with no camera app gets no empty video
        // folder.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show("未找到相机应用");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // createVideoFile only builds the File; the camera app is what writes it.
        File file = createVideoFile();
        if (file == null) {
            ToastUtil.show("存储不可用，无法录制视频");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Stored before the Uri is built, so deleteVideo can remove whatever the camera wrote if a
        // later step fails.
        mVideoPath = file.getAbsolutePath();
        Uri uri;
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider shares.
            uri = FileProvider.getUriForFile(this, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            LogUtil.e("CameraActivity FileProvider: " + e.getMessage());
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app gets a content Uri rather than a file path, so it needs these grants to
        // write to it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before 5.0 the flags do not reach EXTRA_OUTPUT; each camera app is granted itself.
            List<ResolveInfo> apps = getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : apps) {
                grantUriPermission(info.activityInfo.packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        try {
            // Launching can still throw, for example when the resolved activity is gone or is not
            // allowed to be started.
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            LogUtil.e("CameraActivity start camera: " + e.getMessage());
            ToastUtil.show("无法打开相机");
            deleteVideo();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A new file under the external files dir's Download folder, the one file_paths.xml shares.
     */
    private File createVideoFile() {
        // Null when external storage is not available; writing to the app's own folder needs no
        // storage permission.
        File base = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (base == null) {
            return null;
        }
        File dir = new File(base, "video");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Named by the millisecond clock, e.g. VID_<millis>.mp4, so each capture normally gets its
        // own file.
        return new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Without a stored path there is no file to report, so this falls through to the cancelled
        // branch.
        if (resultCode == RESULT_OK && mVideoPath != null) {
            File file = new File(mVideoPath);
            // Some camera apps ignore EXTRA_OUTPUT and return their own Uri instead.
            if ((!file.exists() || file.length() == 0) && data != null && data.getData() != null) {
                copyToFile(data.getData(), file);
            }
            // A missing or zero-length file counts as no recording, even when the camera app
            // answered RESULT_OK.
            if (file.exists() && file.length() > 0) {
                Intent result = new Intent();
                result.putExtra(EXTRA_PATH, file.getAbsolutePath());
                setResult(RESULT_OK, result);
                finish();
                return;
            }
        }
        // Reached on cancel, on any other result code, or when no usable file came back; any
        // partial file is removed first.
        deleteVideo();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Copies in 8 KB chunks; if the copy fails the partial file is deleted, so onActivityResult
     * sees no file and reports a cancel.
     */
    private void copyToFile(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                // A null stream leaves the file untouched; the size check in onActivityResult then
                // decides.
                return;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            LogUtil.e("CameraActivity copy video: " + e.getMessage());
            file.delete();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Errors from close are swallowed so that a failure to close the input does not stop the
     * output from being closed.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void deleteVideo() {
        if (mVideoPath != null) {
            File file = new File(mVideoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path has to survive the process being killed while the camera app runs; onCreate
        // reads it back.
        outState.putString(STATE_PATH, mVideoPath);
    }
}
