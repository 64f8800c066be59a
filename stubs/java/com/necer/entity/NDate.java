// Stand-in for the NCalendar library (com.necer), written from this app's calls: a day of the
// calendar as handed to painters and to OnMonthSelectListener.
package com.necer.entity;

import org.joda.time.LocalDate;

public class NDate {

    /** The day this cell or selection stands for. */
    public LocalDate localDate;

    public NDate() {
    }

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NDate)) return false;
        NDate other = (NDate) o;
        return localDate == null ? other.localDate == null : localDate.equals(other.localDate);
    }

    @Override
    public int hashCode() {
        return localDate == null ? 0 : localDate.hashCode();
    }

    @Override
    public String toString() {
        return "NDate{" + localDate + "}";
    }
}
