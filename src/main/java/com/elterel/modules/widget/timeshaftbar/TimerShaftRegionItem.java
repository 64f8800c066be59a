package com.elterel.modules.widget.timeshaftbar;

import java.util.Calendar;

/**
 * One recorded stretch on a TimerShaftBar: its start and end time and the kind of recording
 * (recType as the camera's record file gives it).
 */
public class TimerShaftRegionItem {

    /**
     * Held as copies made in the constructor.
     */
    private final Calendar mStartTime;
    private final Calendar mEndTime;
    private final int mRecType;

    /**
     * The times are copied, so later changes to the given calendars do not move the region.
     */
    public TimerShaftRegionItem(Calendar startTime, Calendar endTime, int recType) {
        mStartTime = startTime == null ? null : (Calendar) startTime.clone();
        mEndTime = endTime == null ? null : (Calendar) endTime.clone();
        mRecType = recType;
    }

    /**
     * May be null when the record file had no start time.
     */
    public Calendar getStartTime() {
        // The getters return the held instance itself, so changing a returned Calendar moves this
        // region.
        return mStartTime;
    }

    /**
     * May be null when the record file had no end time.
     */
    public Calendar getEndTime() {
        return mEndTime;
    }

    public int getRecType() {
        return mRecType;
    }
}
