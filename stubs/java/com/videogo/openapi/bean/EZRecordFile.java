/*
 * Plain stand-in for the EZVIZ SDK's EZRecordFile (com.videogo.openapi.bean), an outside cloud
 * camera service, written from this app's calls in AttendanceEZPlayActivity: getStartTime(),
 * getEndTime() (Calendars for the timeline) and getRecType().
 */
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZRecordFile {

    private Calendar startTime;
    private Calendar endTime;
    private int recType;

    public EZRecordFile() {
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public int getRecType() {
        return recType;
    }
}
