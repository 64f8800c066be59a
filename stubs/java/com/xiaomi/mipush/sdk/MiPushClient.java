/*
 * Plain stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk), an outside service,
 * written from this app's call in MiPush.registe(): registerPush only. No push service is reached
 * and no registration id is ever delivered.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    /** Does nothing: there is no Xiaomi push service here, so the app is never registered. */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
