package com.elterel.modules.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity;
import com.elterel.modules.ui.publics.activity.AttendanceImgActivity;
import com.elterel.modules.ui.publics.activity.AttendancePlayActivity;
import com.elterel.modules.ui.publics.activity.CameraActivity;
import com.elterel.modules.widget.audio.AudioPlayManager;
import com.elterel.modules.widget.audio.IAudioPlayListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers shared by the module screens: cache keys, image lists, picked media, status bar modes,
 * previews, voice playback, video recording and the attendance viewers.
 */
public class MyUtil {
    /** Request code of MyUtil.recordVideo; the result carries the file in extra "path". */
    public static final int REQUEST_RECORD_VIDEO = 100;
    /**
     * The pattern requires an http or https scheme, then a first host character that is not
     * whitespace, '/', '$', '.', '?' or '#', then no whitespace. The input is trimmed before
     * matching.
     */
    private static final Pattern HTTP_URL = Pattern.compile("^https?://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);
    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    /** The key scoped to the signed-in user, so two users never read each other's cache. */
    public static String getCacheKey(String name) {
        UserBaseInfo user = BschAutho.Inst.getUserBaseInfo();
        // With no signed-in user the suffix is "_0", shared by every signed-out state.
        return name + "_" + (user == null ? 0 : user.getId());
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** The image URLs of an item, stored as one string divided by "|". */
    public static ArrayList<String> orderUrl(String urls) {
        ArrayList<String> list = new ArrayList<>();
        for (String url : StringUtils.split(urls, '|')) {
            // Blank pieces are dropped and the rest are trimmed.
            if (!url.trim().isEmpty()) {
                list.add(url.trim());
            }
        }
        return list;
    }

    public static String getString(int resId) {
        return ApplicationEnum.instance.getApplication().getString(resId);
    }

    /** The file to upload for a picked media: the compressed copy when there is one. */
    public static String getLocalMediaPath(LocalMedia media) {
        return media.isCompressed() ? media.getCompressPath() : media.getPath();
    }

    public static LocalMedia createLocalMedia(Context context, String path, int mimeType) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        // Any type other than video or audio is stored as "image/jpeg".
        String type = mimeType == PictureMimeType.ofVideo() ? "video/mp4"
                : mimeType == PictureMimeType.ofAudio() ? "audio/mpeg" : "image/jpeg";
        media.setMimeType(type);
        return media;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && HTTP_URL.matcher(url.trim()).matches();
    }

    /** Joda's day of week, 1 Monday to 7 Sunday, as its Chinese name. */
    public static String number2ZH(int dayOfWeek) {
        // 1 gives "一" and 7 gives "日". A value outside 1..7 comes back as its digits.
        return dayOfWeek >= 1 && dayOfWeek <= 7 ? WEEK_DAYS[dayOfWeek - 1] : String.valueOf(dayOfWeek);
    }

    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T source) {
        Gson gson = new Gson();
        // The copy is a JSON round trip to the runtime class, so Gson skips transient fields. A
        // null source throws at getClass.
        return (T) gson.fromJson(gson.toJson(source), source.getClass());
    }

    /** Whether a press has left the view it started on (a recording is then to be cancelled). */
    public static boolean isCancelled(View view, MotionEvent event) {
        // The coordinates are relative to the view, so leaving on any side counts.
        return event.getX() < 0 || event.getY() < 0
                || event.getX() > view.getWidth() || event.getY() > view.getHeight();
    }

    /** Drops the modules' file cache and Glide's cached pictures; call off the main thread. */
    public static void clearCache() {
        Context context = ApplicationEnum.instance.getApplication();
        ACache.get(context).clear();
        // Glide refuses to clear its disk cache on the main thread.
        Glide.get(context).clearDiskCache();
    }

    /** A light status bar over the screen's title bar. */
    public static void initStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces every system UI flag rather than adding one.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Full screen without the system bars, e.g. for a video in landscape. */
    public static void setImmersiveMode(Activity activity) {
        // Sticky immersive lets a swipe show the bars briefly, and they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void clearImmersiveMode(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // VISIBLE is 0 and clears every flag, the light status bar flag included.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void previewPhoto(Activity activity, String url) {
        List<LocalMedia> list = new ArrayList<>();
        list.add(createLocalMedia(activity, url, PictureMimeType.ofImage()));
        PictureSelector.create(activity).themeStyle(R.style.picture_default_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(0, list);
    }

    /** Picks up to max pictures; the result comes to the activity under requestCode. */
    public static void addPhotos(Activity activity, int requestCode, int max) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(max)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(requestCode);
    }

    /**
     * Plays a voice clip (a URL, a "../../" server path or a file), marking the icon selected while
     * it plays; a second tap on the clip that is playing stops it.
     */
    public static void startPlayVoice(Context context, String url, final ImageView icon) {
        // Every "../../" is replaced by the server's base address.
        String path = url == null ? "" : url.replace("../../", Constants.homeSchFileURL);
        // Text without "://" is taken as a local file path.
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        AudioPlayManager player = AudioPlayManager.getInstance();
        // The same Uri while playing counts as a second tap on that clip.
        if (player.isPlaying() && uri.equals(player.getPlayingUri())) {
            player.stopPlay();
            return;
        }
        player.startPlay(context, uri, new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
                icon.setSelected(true);
            }

            @Override
            public void onStop(Uri uri) {
                icon.setSelected(false);
            }

            @Override
            public void onComplete(Uri uri) {
                icon.setSelected(false);
            }

            @Override
            public void onError(Exception e) {
                icon.setSelected(false);
                ToastUtil.show("语音播放失败");
            }
        });
    }

    public static void recordVideo(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), REQUEST_RECORD_VIDEO);
    }

    /**
     * Opens the attendance viewer that fits the address: the EZVIZ player for an ezopen:// camera
     * address, the picture viewer for an image file, the video player for anything else.
     */
    public static void startAttendancePlay(Activity activity, String url, String addTime) {
        String lower = url == null ? "" : url.toLowerCase(Locale.US);
        // The query and fragment are dropped before the extension test. Lowercasing makes the test
        // case-insensitive, while the original url is passed on.
        String path = lower.split("[?#]")[0];
        // ezopen is tested first, so a camera address ending in an image extension still opens the
        // EZVIZ player.
        if (lower.startsWith("ezopen://")) {
            AttendanceEZPlayActivity.actionStart(activity, url, addTime);
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".bmp") || path.endsWith(".webp")) {
            AttendanceImgActivity.actionStart(activity, url, addTime);
        } else {
            AttendancePlayActivity.actionStart(activity, url, addTime);
        }
    }
}
