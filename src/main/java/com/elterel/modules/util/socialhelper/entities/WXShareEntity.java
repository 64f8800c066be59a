package com.elterel.modules.util.socialhelper.entities;

import android.graphics.Bitmap;

import com.elterel.modules.util.socialhelper.ParamsRequired;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信分享内容: the type is the WeChat scene (friend chat or Moments); the fields describe a web
 * page card, shared by SocialHelper.shareWX.
 */
public class WXShareEntity extends ShareEntity {

    /** Kind of content in KEY_WX_TYPE: a web page link. */
    public static final int TYPE_WEB_PAGE = 1;

    public static final String KEY_WX_TYPE = "key_wx_type";
    public static final String KEY_WX_WEB_URL = "key_wx_web_url";
    public static final String KEY_WX_THUMB = "key_wx_thumb";
    public static final String KEY_WX_TITLE = "key_wx_title";
    public static final String KEY_WX_SUMMARY = "key_wx_summary";

    private WXShareEntity(boolean timeLine) {
        // The type holds the WeChat scene code itself, which SocialHelper compares and copies into
        // the request.
        super(timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 网页分享
     *
     * @param timeLine    true to Moments, false to a friend
     * @param webUrl      the page opened from the card
     * @param thumb       the card's picture, null for WeChat's default
     * @param title       the card's title
     * @param description the card's text
     */
    public static ShareEntity createWebPageInfo(boolean timeLine, @ParamsRequired String webUrl, Bitmap thumb,
                                                String title, String description) {
        WXShareEntity entity = new WXShareEntity(timeLine);
        // This is always set, so SocialHelper's content-type check passes for entities built here.
        entity.params.putInt(KEY_WX_TYPE, TYPE_WEB_PAGE);
        // An empty URL is left out, and SocialHelper then reports the link as empty.
        addParams(entity.params, KEY_WX_WEB_URL, webUrl);
        if (thumb != null) {
            // The bitmap is stored as given; SocialHelper sends a copy scaled down to 150 pixels.
            entity.params.putParcelable(KEY_WX_THUMB, thumb);
        }
        addParams(entity.params, KEY_WX_TITLE, title);
        addParams(entity.params, KEY_WX_SUMMARY, description);
        return entity;
    }
}
