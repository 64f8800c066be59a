/*
 * Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder), written
 * from this app's calls: setDate, setRangDate, setLayoutRes, setType, setLabel, setSubmitColor,
 * setCancelColor and build, which returns a TimePickerView. Every setter returns the builder.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final PickerOptions mOptions;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mOptions = new PickerOptions(context, listener);
    }

    /** The choice the picker opens with. */
    public TimePickerBuilder setDate(Calendar date) {
        mOptions.date = date;
        return this;
    }

    /** The earliest and latest dates that can be chosen; either may be null. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mOptions.startDate = startDate;
        mOptions.endDate = endDate;
        return this;
    }

    /** A layout shown above the pickers, handed to the listener once after inflation. */
    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        mOptions.layoutRes = layoutRes;
        mOptions.customListener = listener;
        return this;
    }

    /** Six flags: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        if (type == null || type.length != 6) {
            throw new IllegalArgumentException("setType needs six flags");
        }
        mOptions.type = type.clone();
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours,
                                      String mins, String seconds) {
        mOptions.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Colour (an ARGB value) of the confirm buttons. */
    public TimePickerBuilder setSubmitColor(int color) {
        mOptions.submitColor = color;
        return this;
    }

    /** Colour (an ARGB value) of the cancel buttons. */
    public TimePickerBuilder setCancelColor(int color) {
        mOptions.cancelColor = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mOptions);
    }
}
