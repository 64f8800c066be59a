package com.elterel.modules.util.socialhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.elterel.modules.util.LogUtil;
import com.elterel.modules.util.socialhelper.callback.SocialShareCallback;
import com.elterel.modules.util.socialhelper.entities.QQShareEntity;
import com.elterel.modules.util.socialhelper.entities.ShareEntity;
import com.elterel.modules.util.socialhelper.entities.WXShareEntity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方分享: one app-wide helper, built once with the QQ and WeChat app ids, that shares a
 * ShareEntity to WeChat (friend or Moments, through the WeChat open SDK) or QQ and reports
 * failures to the caller's SocialShareCallback.
 */
public class SocialHelper {

    private final String qqAppId;
    private final String wxAppId;
    private WXHelper wxHelper;
    private QQHelper qqHelper;

    private SocialHelper(Builder builder) {
        this.qqAppId = builder.qqAppId;
        this.wxAppId = builder.wxAppId;
    }

    /**
     * 分享到QQ好友或QQ空间 (QQShareEntity).
     */
    public void shareQQ(Activity activity, ShareEntity shareInfo, SocialShareCallback callback) {
        // With no activity or callback there is nowhere to report, so the call is dropped without
        // a word.
        if (activity == null || callback == null) {
            return;
        }
        // A null shareInfo also fails this check and is reported as an error.
        if (!(shareInfo instanceof QQShareEntity)) {
            callback.socialError("分享内容不是QQ分享");
            return;
        }
        // The helper is made on the first share and then reused. It keeps the application context,
        // not the activity.
        if (qqHelper == null) {
            qqHelper = new QQHelper(activity.getApplicationContext(), qqAppId);
        }
        qqHelper.share(callback, shareInfo);
    }

    /**
     * 分享到微信好友或朋友圈 (WXShareEntity).
     */
    public void shareWX(Activity activity, ShareEntity shareInfo, SocialShareCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        if (!(shareInfo instanceof WXShareEntity)) {
            callback.socialError("分享内容不是微信分享");
            return;
        }
        // This is checked before the helper is created, because the SDK is created and registered
        // with this id.
        if (TextUtils.isEmpty(wxAppId)) {
            callback.socialError("未配置微信AppId");
            return;
        }
        if (wxHelper == null) {
            wxHelper = new WXHelper(activity.getApplicationContext(), wxAppId);
        }
        wxHelper.share(callback, shareInfo);
    }

    /**
     * Forwarded from the sharing activity's onActivityResult. Only the QQ SDK returns its share
     * result this way, and it is not in this build (see QQHelper), so there is nothing to
     * deliver; WeChat answers through its own entry activity instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqHelper != null) {
            qqHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static class Builder {
        private String qqAppId;
        private String wxAppId;

        public Builder setQqAppId(@ParamsRequired String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setWxAppId(@ParamsRequired String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public SocialHelper build() {
            return new SocialHelper(this);
        }
    }

    /**
     * WeChat sharing through the open SDK. The request is handed to the WeChat app; the user's
     * final answer comes back only to a WXEntryActivity in the app's "wxapi" package, so success
     * is not reported from here; failures to hand it over are.
     */
    private static final class WXHelper implements ISocial {

        /** WeChat rejects thumbnails over 64 KB; larger pictures are scaled down to this edge. */
        private static final int THUMB_SIZE = 150;
        /**
         * The title and description are cut to these many characters before sending.
         */
        private static final int TITLE_LIMIT = 512;
        private static final int DESCRIPTION_LIMIT = 1024;

        private final IWXAPI api;

        WXHelper(Context context, String appId) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }

        @Override
        public void share(SocialShareCallback callback, ShareEntity entity) {
            // The checks run in order: installed, Moments support, content type, URL. The first
            // one that fails is the only error reported.
            if (!api.isWXAppInstalled()) {
                callback.socialError("未安装微信");
                return;
            }
            Bundle params = entity.getParams();
            // Moments needs a WeChat version of at least TIMELINE_SUPPORTED_SDK_INT; friend chats
            // are not version-checked.
            if (entity.getType() == SendMessageToWX.Req.WXSceneTimeline
                    && api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
                callback.socialError("当前微信版本不支持分享到朋友圈");
                return;
            }
            // Only web page cards are built. A missing key reads as 0 and is rejected as well.
            if (params.getInt(WXShareEntity.KEY_WX_TYPE) != WXShareEntity.TYPE_WEB_PAGE) {
                callback.socialError("不支持的分享类型");
                return;
            }
            String webUrl = params.getString(WXShareEntity.KEY_WX_WEB_URL);
            if (TextUtils.isEmpty(webUrl)) {
                callback.socialError("分享链接为空");
                return;
            }
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(webUrl));
            message.title = limit(params.getString(WXShareEntity.KEY_WX_TITLE), TITLE_LIMIT);
            message.description = limit(params.getString(WXShareEntity.KEY_WX_SUMMARY), DESCRIPTION_LIMIT);
            Bitmap thumb = params.getParcelable(WXShareEntity.KEY_WX_THUMB);
            if (thumb != null) {
                // The longer edge is scaled to THUMB_SIZE and smaller pictures are never enlarged.
                // For example, 600x300 becomes 150x75, and 100x80 stays 100x80.
                float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(thumb.getWidth(), thumb.getHeight()));
                // The minimum of 1 keeps thin images valid: 3000x4 scales to 150x0.2, which rounds
                // to 0 and becomes 1.
                Bitmap scaled = Bitmap.createScaledBitmap(thumb, Math.max(1, Math.round(thumb.getWidth() * scale)),
                        Math.max(1, Math.round(thumb.getHeight() * scale)), true);
                message.setThumbImage(scaled);
                // createScaledBitmap may hand back the source itself. Only a new copy is recycled,
                // so the caller's bitmap stays usable.
                if (scaled != thumb) {
                    scaled.recycle();
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds makes each request's transaction distinct.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            req.scene = entity.getType();
            // false means the request could not be handed to WeChat. true says nothing about
            // whether the user finished the share.
            if (!api.sendReq(req)) {
                callback.socialError("分享失败");
            }
        }

        private static String limit(String text, int max) {
            // Null passes through unchanged.
            if (text == null || text.length() <= max) {
                return text;
            }
            return text.substring(0, max);
        }

        @Override
        public void onDestroy() {
            api.detach();
        }
    }

    /**
     * Stand-in for QQ sharing: the QQ open SDK (com.tencent.tauth) is not served to this build,
     * so a QQ share is never sent; it reports failure through the callback, saying whether QQ is
     * installed at all.
     */
    private static final class QQHelper implements ISocial {

        private static final String QQ_PACKAGE = "com.tencent.mobileqq";

        private final Context context;
        private final String appId;

        QQHelper(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public void share(SocialShareCallback callback, ShareEntity entity) {
            // An uninstalled QQ is reported first; otherwise the share is refused as unsupported.
            if (!isQQInstalled()) {
                callback.socialError("未安装QQ");
                return;
            }
            LogUtil.e("SocialHelper QQ share unavailable, appId=" + appId);
            callback.socialError("暂不支持分享到QQ");
        }

        private boolean isQQInstalled() {
            try {
                // NameNotFoundException from the package manager is taken to mean QQ is not
                // installed.
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        void onActivityResult(int requestCode, int resultCode, Intent data) {
            // No QQ share is ever started, so no result is awaited.
        }

        @Override
        public void onDestroy() {
        }
    }
}
