/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), written from
 * this app's calls: show, dismiss, returnData and setDate. The picking is done by the framework:
 * - without a custom layout, show opens a DatePickerDialog when year, month or day is picked,
 *   then a TimePickerDialog when hour or minute is picked; confirming the last one reports the
 *   date to the OnTimeSelectListener;
 * - with a custom layout (setLayoutRes), show opens one dialog holding that layout above a
 *   DatePicker and/or TimePicker; the layout's own buttons call returnData and dismiss.
 * returnData reports the current choice at once. Fields that are not picked (e.g. the time for a
 * date-only picker, seconds always) keep the value of the current date. Chosen dates are kept
 * inside the range given to setRangDate.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Unlike the library's TimePickerView, which draws its own scrolling wheels in a panel and can
 * pick seconds and label each wheel with setLabel's units, this stub opens Android's stock date
 * and time pickers, so seconds are never picked and the labels are never shown.
 */
public class TimePickerView {

    private final PickerOptions mOptions;
    private final Context mContext;
    /** The current choice: where the pickers open and what returnData reports when closed. */
    private final Calendar mDate = Calendar.getInstance();

    // Custom layout mode.
    private View mCustomView;
    private Dialog mCustomDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    // Dialog chain mode.
    private DatePickerDialog mDateDialog;
    private TrackingTimePickerDialog mTimeDialog;
    /** The date picked in the first step, completed by the time step. */
    private Calendar mPending;

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        mContext = options.context;
        if (options.date != null) {
            mDate.setTimeInMillis(options.date.getTimeInMillis());
        }
        clamp(mDate);
        if (options.layoutRes != 0) {
            mCustomView = LayoutInflater.from(mContext).inflate(options.layoutRes,
                    new LinearLayout(mContext), false);
            if (options.customListener != null) {
                options.customListener.customLayout(mCustomView);
            }
        }
    }

    /** Sets the choice the picker opens with next time. */
    public void setDate(Calendar date) {
        if (date != null) {
            mDate.setTimeInMillis(date.getTimeInMillis());
            clamp(mDate);
        }
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (mCustomView != null) {
            showCustomDialog();
        } else if (picksDate()) {
            showDateDialog();
        } else {
            mPending = copy(mDate);
            showTimeDialog();
        }
    }

    public void dismiss() {
        dismiss(mCustomDialog);
        dismiss(mDateDialog);
        dismiss(mTimeDialog);
        mDateDialog = null;
        mTimeDialog = null;
    }

    /** Reports the choice on screen (or the last one when nothing shows) to the listener. */
    public void returnData() {
        Calendar c = copy(mDate);
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            if (picksDate()) {
                c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            }
            if (picksTime()) {
                setTime(c, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
            }
        } else if (mDateDialog != null && mDateDialog.isShowing()) {
            DatePicker dp = mDateDialog.getDatePicker();
            c.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
        } else if (mTimeDialog != null && mTimeDialog.isShowing()) {
            c = copy(mPending != null ? mPending : mDate);
            setTime(c, mTimeDialog.hour, mTimeDialog.minute);
        }
        deliver(c);
    }

    private boolean isShowing() {
        return (mCustomDialog != null && mCustomDialog.isShowing())
                || (mDateDialog != null && mDateDialog.isShowing())
                || (mTimeDialog != null && mTimeDialog.isShowing());
    }

    private boolean picksDate() {
        boolean[] t = mOptions.type;
        return t[0] || t[1] || t[2] || !(t[3] || t[4]);
    }

    private boolean picksTime() {
        return mOptions.type[3] || mOptions.type[4];
    }

    // ---- custom layout mode ----

    private void showCustomDialog() {
        if (mCustomDialog == null) {
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.addView(mCustomView);
            if (picksDate()) {
                mDatePicker = new DatePicker(mContext);
                applyRange(mDatePicker);
                box.addView(mDatePicker, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (picksTime()) {
                mTimePicker = new TimePicker(mContext);
                // The hour is always shown as 0 to 23, as the library's hour wheel does, whatever
                // the device's 12- or 24-hour setting.
                mTimePicker.setIs24HourView(true);
                box.addView(mTimePicker, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ScrollView scroll = new ScrollView(mContext);
            scroll.addView(box);
            mCustomDialog = new Dialog(mContext);
            mCustomDialog.setContentView(scroll);
        }
        if (mDatePicker != null) {
            mDatePicker.updateDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
                    mDate.get(Calendar.DAY_OF_MONTH));
        }
        if (mTimePicker != null) {
            mTimePicker.setCurrentHour(mDate.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(mDate.get(Calendar.MINUTE));
        }
        mCustomDialog.show();
    }

    // ---- dialog chain mode ----

    private void showDateDialog() {
        mDateDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mPending = copy(mDate);
                mPending.set(year, month, dayOfMonth);
                if (picksTime()) {
                    showTimeDialog();
                } else {
                    deliver(mPending);
                }
            }
        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        applyRange(mDateDialog.getDatePicker());
        colourButtons(mDateDialog);
        mDateDialog.show();
    }

    private void showTimeDialog() {
        Calendar base = mPending != null ? mPending : mDate;
        mTimeDialog = new TrackingTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar c = copy(mPending != null ? mPending : mDate);
                setTime(c, hourOfDay, minute);
                deliver(c);
            }
        }, base.get(Calendar.HOUR_OF_DAY), base.get(Calendar.MINUTE));
        colourButtons(mTimeDialog);
        mTimeDialog.show();
    }

    /** A TimePickerDialog that remembers the time on screen, for returnData. */
    private static final class TrackingTimePickerDialog extends TimePickerDialog {
        int hour;
        int minute;

        TrackingTimePickerDialog(Context context, OnTimeSetListener listener, int hour, int minute) {
            // The final true forces the 24-hour clock here too, like the custom-layout TimePicker,
            // so both modes show hours as 0 to 23.
            super(context, listener, hour, minute, true);
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            super.onTimeChanged(view, hourOfDay, minute);
            this.hour = hourOfDay;
            this.minute = minute;
        }
    }

    private void colourButtons(final android.app.AlertDialog dialog) {
        if (mOptions.submitColor == null && mOptions.cancelColor == null) {
            return;
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (ok != null && mOptions.submitColor != null) {
                    ok.setTextColor(mOptions.submitColor);
                }
                if (cancel != null && mOptions.cancelColor != null) {
                    cancel.setTextColor(mOptions.cancelColor);
                }
            }
        });
    }

    // ---- shared ----

    private void applyRange(DatePicker picker) {
        if (mOptions.startDate != null) {
            picker.setMinDate(mOptions.startDate.getTimeInMillis());
        }
        if (mOptions.endDate != null) {
            picker.setMaxDate(mOptions.endDate.getTimeInMillis());
        }
    }

    private void deliver(Calendar c) {
        clamp(c);
        mDate.setTimeInMillis(c.getTimeInMillis());
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(mDate.getTime(), mCustomView);
        }
    }

    private void clamp(Calendar c) {
        if (mOptions.startDate != null
                && c.getTimeInMillis() < mOptions.startDate.getTimeInMillis()) {
            c.setTimeInMillis(mOptions.startDate.getTimeInMillis());
        }
        if (mOptions.endDate != null && c.getTimeInMillis() > mOptions.endDate.getTimeInMillis()) {
            c.setTimeInMillis(mOptions.endDate.getTimeInMillis());
        }
    }

    private static void setTime(Calendar c, int hour, int minute) {
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
    }

    private static Calendar copy(Calendar source) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(source.getTimeInMillis());
        return c;
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
