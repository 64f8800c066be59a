/*
 * Checks through the support library whether the application context holds the audio recording
 * permission.
 */
package com.elterel.modules.util;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.elterel.modules.component.ApplicationEnum;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionUtil {
    public static boolean hasRecordPermission() {
        // Only an exact grant counts; any other result is false.
        return ContextCompat.checkSelfPermission(ApplicationEnum.instance.getApplication(),
                android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
