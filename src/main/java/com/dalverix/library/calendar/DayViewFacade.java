package com.dalverix.library.calendar;

/**
 * What a DayViewDecorator may set on the days it decorates.
 */
public class DayViewFacade {

    private boolean daysDisabled;

    /**
     * Disabled days are greyed out and cannot be selected.
     */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    boolean isDaysDisabled() {
        return daysDisabled;
    }
}
