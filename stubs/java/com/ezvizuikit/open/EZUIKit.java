/*
 * Plain stand-in for the EZVIZ UIKit entry point EZUIKit (com.ezvizuikit.open), an outside cloud
 * camera service, written from this app's calls in AttendanceEZPlayActivity: initWithAppKey and
 * setAccessToken. They only keep the values; no EZVIZ service is contacted.
 */
package com.ezvizuikit.open;

import android.app.Application;

public final class EZUIKit {

    private static volatile String sAppKey;
    private static volatile String sAccessToken;

    private EZUIKit() {
    }

    public static void initWithAppKey(Application application, String appKey) {
        sAppKey = appKey;
    }

    public static void setAccessToken(String accessToken) {
        sAccessToken = accessToken;
    }

    static boolean isInitialised() {
        return sAppKey != null && sAccessToken != null;
    }
}
