/*
 * Looks up the active network through the connectivity service and reports whether it is connected
 * and whether it is Wi-Fi.
 */
package com.elterel.modules.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, and on Wi-Fi.
 */
public class NetWorkUtils {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives null, so both checks then return false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnectedByState(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiByType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Checks the type only, not isConnected, so a Wi-Fi network not yet connected still
        // counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
