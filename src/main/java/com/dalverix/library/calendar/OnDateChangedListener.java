package com.dalverix.library.calendar;

/**
 * Told when the user selects a day.
 */
public interface OnDateChangedListener {

    void onDateChanged(MaterialCalendarView widget, CalendarDay date);
}
