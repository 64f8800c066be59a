/*
 * Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener), written from
 * this app's calls: receives the inflated custom layout once, so the app can wire its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
