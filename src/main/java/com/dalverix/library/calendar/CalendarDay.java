/*
 * An immutable date value with no time of day. Its factory methods route through a Calendar, so
 * out-of-range parts are normalised on the way in. toCalendar and the comparisons exist for the
 * calendar view, which uses them to build its grid and check its bounds. equals and hashCode cover
 * all three parts, so days can be matched directly, for example against the selected date.
 */
package com.dalverix.library.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * A day of the calendar: year, month (0-based, as in java.util.Calendar) and day of month.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Out-of-range parts roll over as in Calendar, e.g. month 12 is January of the next year.
     */
    public static CalendarDay from(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time of day, so only the set date remains. This also makes
        // toCalendar return midnight.
        calendar.clear();
        calendar.set(year, month, day);
        return from(calendar);
    }

    public static CalendarDay from(Date date) {
        // A null date yields null, which callers use to clear a selection or a bound.
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // Uses the default time zone, so the day is the local date of the instant.
        calendar.setTime(date);
        return from(calendar);
    }

    static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Same clearing as in from, so the view can step day by day from midnight without the time
        // shifting.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    boolean isBefore(CalendarDay other) {
        return compare(other) < 0;
    }

    boolean isAfter(CalendarDay other) {
        return compare(other) > 0;
    }

    /**
     * Orders days by year, then month, then day. For example, 2024-0-31 is before 2024-1-1 because
     * the month is compared first.
     */
    private int compare(CalendarDay other) {
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        return Integer.compare(day, other.day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Distinct for every real date, since month and day are each below 100. For example,
        // (2024, 0, 15) gives 20240015.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // Prints the month 1-based. For example, month 0 of 2024 day 5 prints
        // "CalendarDay{2024-1-5}".
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }
}
