/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener),
 * written from this app's calls: receives the chosen date and the picker's view (the custom
 * layout when one was set, otherwise null).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
