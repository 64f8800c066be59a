/*
 * Stand-in helper for Android-PickerView (com.bigkoo.pickerview), written from this app's calls:
 * the settings TimePickerBuilder collects and TimePickerView reads. Not called by the app itself.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;

    /** Initial choice; null means the time of build. */
    public Calendar date;
    /** Allowed range, each end optional. */
    public Calendar startDate;
    public Calendar endDate;
    /** Custom layout resource (0 for none) and the listener that wires it. */
    public int layoutRes;
    public CustomListener customListener;
    /** Which of year, month, day, hour, minute, second are picked. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Unit labels for the six fields; kept, the framework pickers show their own. */
    public String[] labels;
    /** Colours of the confirm and cancel buttons; null keeps the theme's. */
    public Integer submitColor;
    public Integer cancelColor;

    public PickerOptions(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }
}
