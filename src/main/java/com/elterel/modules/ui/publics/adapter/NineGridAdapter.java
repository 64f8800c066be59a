package com.elterel.modules.ui.publics.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.component.GlideEngine;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.util.MyUtil;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a NineGridImageView with picture URLs (server paths starting with "../../" included)
 * and, on a tap, previews all the grid's pictures starting at the tapped one.
 */
public class NineGridAdapter extends NineGridImageViewAdapter<String> {

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, String url) {
        ImageLoader.loadCenterCrop(context, url, imageView);
    }

    @Override
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
        Activity activity = findActivity(context);
        // Outside an activity, or with an empty list, a tap does nothing.
        if (activity == null || list == null || list.isEmpty()) {
            return;
        }
        // The preview loads through GlideEngine, which does not know the "../../" form, so the
        // paths are resolved here the way ImageLoader does.
        List<LocalMedia> medias = new ArrayList<>();
        for (String url : list) {
            // Empty or null URLs still add an entry, so each tapped index keeps pointing at the
            // same picture.
            String path = TextUtils.isEmpty(url) ? "" : url.replace("../../", Constants.homeSchFileURL);
            medias.add(MyUtil.createLocalMedia(activity, path, PictureMimeType.ofImage()));
        }
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(Math.min(index, medias.size() - 1), medias);
    }

    /** The grid's context may be wrapped (e.g. by a theme); the preview needs the activity. */
    private static Activity findActivity(Context context) {
        // Unwraps nested wrappers until an Activity is found. A non-wrapper base context ends the
        // search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
