/*
 * Shows short toasts using the application context, so callers need no context of their own.
 */
package com.elterel.modules.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.elterel.modules.component.ApplicationEnum;

/**
 * Short toasts from anywhere in the modules.
 */
public class ToastUtil {
    public static void show(String msg) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(ApplicationEnum.instance.getApplication(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
