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

    public EZRecordFile(Calendar startTime, Calendar endTime, int recType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.recType = recType;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }
}
