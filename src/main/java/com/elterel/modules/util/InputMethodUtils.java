/*
 * Opens and closes the soft keyboard through the InputMethodManager service, looked up from the
 * given context on every call.
 */
package com.elterel.modules.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class InputMethodUtils {
    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void openSoftKeyboard(Context context, View view) {
        // The view takes focus first so that the keyboard opens for it.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeSoftKeyboard(View view) {
        imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void closeSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Nothing is hidden when no view in the activity has focus.
        if (focus != null) {
            closeSoftKeyboard(focus);
        }
    }
}
