/*
 * Loads images from server paths into ImageViews through GlideApp and clears Glide's caches. Each
 * load method turns a null or empty path into an empty string and replaces every occurrence of
 * "../../" with the file server address. It then applies its own size, crop, placeholder or cache
 * options before binding the request to the view. The two clear methods run on the threads Glide
 * requires.
 */
package com.elterel.modules.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片加载管理类
 * 所有的GlideApp全部封装在此
 */

public class ImageLoader {

    /**
     * 项目中的图片链接不带有域名，以 ../../ 开头，
     * 加载前替换为文件服务地址
     */
    public static void load(Context context, String path, ImageView imageView, int width, int height) {
        // Keeps replace() below from throwing on a null path.
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        // For example "../../img/a.png" becomes Constants.homeSchFileURL followed by "img/a.png";
        // paths without that prefix pass through unchanged.
        path = path.replace("../../", Constants.homeSchFileURL);
        // The override decodes to width by height pixels instead of the view's measured size, and
        // dontAnimate skips the crossfade.
        GlideApp.with(context)
                .load(path)
                .override(width, height)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadCenterCrop(Context context, String path, ImageView imageview) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        path = path.replace("../../", Constants.homeSchFileURL);
        GlideApp.with(context)
                .load(path)
                .centerCrop()
                .into(imageview);
    }

    public static void loadAvatar(Context context, String path, ImageView imageview) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        path = path.replace("../../", Constants.homeSchFileURL);
        // The default avatar shows until the image arrives.
        GlideApp.with(context)
                .load(path)
                .placeholder(R.mipmap.leu_ic_avatar)
                .centerCrop()
                .dontAnimate()
                .into(imageview);
    }

    public static void loadWithPlaceholder(Context context, String path, ImageView imageView, int placeHolder) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        path = path.replace("../../", Constants.homeSchFileURL);
        // The passed drawable is used as the error image, shown when the load fails.
        GlideApp.with(context)
                .load(path)
                .error(placeHolder)
                .centerCrop()
                .into(imageView);
    }

    public static void loadResource(Context context, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        path = path.replace("../../", Constants.homeSchFileURL);
        // DATA keeps the original downloaded bytes on disk rather than decoded, resized copies.
        GlideApp.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    public static void clearMemory() {
        // Glide's clearMemory must run on the main thread, hence the main-thread scheduler.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                Glide.get(ApplicationEnum.instance.getApplication()).clearMemory();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public static void clearDiskCache() {
        // clearDiskCache must not run on the main thread, so it is moved to the io scheduler; the
        // call returns before the cache is cleared.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                Glide.get(ApplicationEnum.instance.getApplication()).clearDiskCache();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

}
