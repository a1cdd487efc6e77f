/*
 * Builds a MaterialCalendarView in a bare activity and taps day cells by their number text.
 * dayCell searches the view tree depth-first and returns the first visible TextView whose text
 * matches. Day 20 is enabled and becomes selected, day 15 is disabled by a decorator, and day 3
 * lies before the minimum date, so only the tap on 20 reaches the listener.
 */
package com.dalverix.library.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialCalendarViewTest {

    /**
     * Returns null when no visible cell matches, so a missing day fails the test with a
     * NullPointerException at the click.
     */
    private static TextView dayCell(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = dayCell(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAnEnabledDaySelectsItAndDisabledOrOutOfRangeDaysCannotBePicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialCalendarView calendarView = new MaterialCalendarView(activity);
        activity.setContentView(calendarView);
        List<CalendarDay> picked = new ArrayList<>();
        calendarView.setOnDateChangedListener((widget, date) -> picked.add(date));
        // Selecting the 10th shows its month, so the cells searched below are that month's days.
        calendarView.setSelectedDate(CalendarDay.from(2024, 2, 10));
        Calendar min = Calendar.getInstance();
        // Calendar months count from zero, so this is 5 March 2024, and the time of day is left as
        // now. Day 3 falls before it.
        min.set(2024, 2, 5);
        calendarView.setMinimumDate(min.getTime());
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Matches the 15th of any shown month.
                return day.getDay() == 15;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.setDaysDisabled(true);
            }
        });

        dayCell(calendarView, "20").performClick();
        dayCell(calendarView, "15").performClick();
        dayCell(calendarView, "3").performClick();

        // The taps on 15 and 3 are ignored, so the listener saw only one date.
        assertEquals(1, picked.size());
        // The expected date uses the same month index as the selected date above.
        assertEquals(CalendarDay.from(2024, 2, 20), picked.get(0));
        assertTrue(dayCell(calendarView, "20").isSelected());
        assertFalse(dayCell(calendarView, "15").isEnabled());
        assertFalse(dayCell(calendarView, "3").isEnabled());
    }
}
