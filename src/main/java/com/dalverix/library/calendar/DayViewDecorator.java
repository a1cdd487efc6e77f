package com.dalverix.library.calendar;

/**
 * Changes how chosen days of a MaterialCalendarView look or behave.
 */
public interface DayViewDecorator {

    /**
     * @return true if decorate() should be applied to this day
     */
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
