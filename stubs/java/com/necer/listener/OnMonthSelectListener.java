// Stand-in for the NCalendar library (com.necer), written from this app's calls: told when the
// month calendar selects a day, by a tap (isClick true) or by showing a month (isClick false).
package com.necer.listener;

import com.necer.entity.NDate;

public interface OnMonthSelectListener {
    void onMonthSelect(NDate date, boolean isClick);
}
