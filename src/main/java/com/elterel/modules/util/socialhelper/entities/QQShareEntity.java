package com.elterel.modules.util.socialhelper.entities;

import com.elterel.modules.util.socialhelper.ParamsRequired;

import java.util.ArrayList;

/**
 * QQ 分享内容 (QQ friends or QZone image-and-text). The keys are those of the QQ SDK's share
 * Bundle; the SDK itself is not in this build, see SocialHelper.shareQQ.
 */
public class QQShareEntity extends ShareEntity {

    /** Image and text to a QQ friend. */
    public static final int TYPE_QQ_IMAGE_TEXT = 1;
    /** Image and text to QZone. */
    public static final int TYPE_QZONE_IMAGE_TEXT = 2;

    /**
     * The image key holds a String for a friend share and a list for a QZone share.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_TARGET_URL = "targetUrl";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_APP_NAME = "appName";

    private QQShareEntity(int type) {
        super(type);
    }

    /**
     * 分享给QQ好友的图文: title and the page it opens are required; the image (an URL) and the
     * summary may be null.
     */
    public static ShareEntity createImageTextInfo(@ParamsRequired String title, @ParamsRequired String targetUrl,
                                                  String imgUrl, String summary, String appName) {
        // addParams leaves out empty values, so a null image, summary or app name is simply absent
        // from the Bundle.
        QQShareEntity entity = new QQShareEntity(TYPE_QQ_IMAGE_TEXT);
        addParams(entity.params, KEY_TITLE, title);
        addParams(entity.params, KEY_TARGET_URL, targetUrl);
        addParams(entity.params, KEY_IMAGE_URL, imgUrl);
        addParams(entity.params, KEY_SUMMARY, summary);
        addParams(entity.params, KEY_APP_NAME, appName);
        return entity;
    }

    /**
     * 分享到QQ空间的图文: like createImageTextInfo, with any number of image URLs.
     */
    public static ShareEntity createImageTextInfoToQZone(@ParamsRequired String title, @ParamsRequired String targetUrl,
                                                         ArrayList<String> imgUrls, String summary, String appName) {
        QQShareEntity entity = new QQShareEntity(TYPE_QZONE_IMAGE_TEXT);
        addParams(entity.params, KEY_TITLE, title);
        addParams(entity.params, KEY_TARGET_URL, targetUrl);
        // A null or empty list is left out, like an empty string, so readers find no image key at
        // all.
        if (imgUrls != null && !imgUrls.isEmpty()) {
            entity.params.putStringArrayList(KEY_IMAGE_URL, imgUrls);
        }
        addParams(entity.params, KEY_SUMMARY, summary);
        addParams(entity.params, KEY_APP_NAME, appName);
        return entity;
    }
}
