// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// the picker options, set by chained calls and passed to PictureSelectorActivity in its Intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    /** The engine last handed to loadImageEngine; the stand-in screens load pictures through it. */
    static ImageEngine imageEngine;

    private final Activity activity;
    private final Fragment fragment;
    private final int mimeType;
    private int theme;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private boolean gif = true;
    private int videoMaxSecond;
    private final ArrayList<LocalMedia> selected = new ArrayList<>();

    PictureSelectionModel(Activity activity, Fragment fragment, int mimeType) {
        this.activity = activity;
        this.fragment = fragment;
        this.mimeType = mimeType;
    }

    PictureSelectionModel themeStyle(int themeStyleId) {
        this.theme = themeStyleId;
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) {
        this.orientation = requestedOrientation;
        return this;
    }

    /** Accepted; the stand-in always returns the original files. */
    public PictureSelectionModel isOriginalImageControl(boolean originalControl) {
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int mode) {
        this.selectionMode = mode;
        return this;
    }

    /** Accepted; the stand-in does not compress, so results keep compressed false. */
    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    /** false leaves image/gif files out of the list. */
    public PictureSelectionModel isGif(boolean showGif) {
        this.gif = showGif;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.maxSelectNum = max;
        return this;
    }

    /** Accepted; the stand-in has no camera cell. */
    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    /** Videos known to be longer than this many seconds are left out; 0 means no limit. */
    public PictureSelectionModel videoMaxSecond(int seconds) {
        this.videoMaxSecond = seconds;
        return this;
    }

    /** Media shown as already picked; they come back in the result unless the user drops them. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> media) {
        selected.clear();
        if (media != null) {
            selected.addAll(media);
        }
        return this;
    }

    /** Starts PictureSelectorActivity; its result arrives with this request code. */
    public void forResult(int requestCode) {
        Activity host = host();
        if (host == null) {
            return;
        }
        Intent intent = new Intent(host, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.EXTRA_THEME, theme)
                .putExtra(PictureSelectorActivity.EXTRA_ORIENTATION, orientation)
                .putExtra(PictureSelectorActivity.EXTRA_SELECTION_MODE, selectionMode)
                .putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, maxSelectNum)
                .putExtra(PictureSelectorActivity.EXTRA_GIF, gif)
                .putExtra(PictureSelectorActivity.EXTRA_VIDEO_MAX_SECOND, videoMaxSecond)
                .putExtra(PictureSelectorActivity.EXTRA_SELECTED, new ArrayList<>(selected));
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Shows the given media, starting at position, in PictureExternalPreviewActivity. */
    public void openExternalPreview(int position, List<LocalMedia> media) {
        Activity host = host();
        if (host == null || media == null || media.isEmpty()) {
            return;
        }
        Intent intent = new Intent(host, PictureExternalPreviewActivity.class)
                .putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position)
                .putExtra(PictureExternalPreviewActivity.EXTRA_MEDIA, new ArrayList<>(media))
                .putExtra(PictureSelectorActivity.EXTRA_THEME, theme);
        host.startActivity(intent);
    }

    private Activity host() {
        return fragment != null ? fragment.getActivity() : activity;
    }
}
