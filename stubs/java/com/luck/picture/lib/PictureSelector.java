// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// the entry point that builds a PictureSelectionModel for an Activity or a support Fragment and
// reads the picker's result back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** Extra of the result Intent: an ArrayList of LocalMedia. */
    static final String EXTRA_RESULT = "com.luck.picture.lib.RESULT";

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** The result comes back to the activity's onActivityResult. */
    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The result comes back to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Opens the picker for a PictureMimeType group (ofAll, ofImage, ofVideo, ofAudio). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType);
    }

    /** A theme for the stand-in screens, e.g. before openExternalPreview. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity, fragment, 0).themeStyle(themeStyleId);
    }

    /** The media picked, in the order they were picked; empty when data holds none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Serializable extra = data.getSerializableExtra(EXTRA_RESULT);
        if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                if (o instanceof LocalMedia) {
                    result.add((LocalMedia) o);
                }
            }
        }
        return result;
    }

    static Intent resultIntent(List<LocalMedia> picked) {
        return new Intent().putExtra(EXTRA_RESULT, new ArrayList<>(picked));
    }
}
