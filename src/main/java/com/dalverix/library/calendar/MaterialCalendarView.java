/*
 * Month-grid calendar built entirely in code. Its state is the shown month (always the 1st), the
 * selected day, optional minimum and maximum days and a list of decorators. Every setter, arrow
 * tap and day tap changes that state and then calls render. render redraws the title, the arrow
 * states, the weekday labels and all 42 day cells, tagging each cell with its CalendarDay so the
 * click handler can read the day back. isEnabled is the one rule for whether a day is selectable:
 * it checks the inclusive bounds first and then asks every decorator.
 */
package com.dalverix.library.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: a header with the month and arrows to the previous/next month, a row of week
 * day labels and six rows of days. Tapping an enabled day selects it and tells the
 * OnDateChangedListener. Days outside the minimum/maximum dates, or disabled by a decorator,
 * cannot be selected; the arrows stop at the months of those dates.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * 7 columns by 6 rows gives 42 cells, enough for any month. For example, a 31-day month
     * starting on a Saturday spans 6 Sunday-start weeks.
     */
    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS = 6;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    /**
     * Filled by createRow in row order, so a cell's index is week * 7 + column.
     */
    private final TextView[] dayViews = new TextView[DAYS_IN_WEEK * WEEKS];
    private final TextView[] weekDayViews = new TextView[DAYS_IN_WEEK];
    private final ImageView buttonPast;
    private final ImageView buttonFuture;
    private final TextView title;

    /**
     * Parsed once and reused for every selection circle.
     */
    private final int selectionColor;

    /**
     * First day of the month shown.
     */
    private CalendarDay currentMonth;
    /**
     * Null means nothing is selected, and equals(null) is false in render, so no cell is
     * highlighted.
     */
    private CalendarDay selectedDate;
    /**
     * Null bounds mean no limit on that side. Bounds are compared by day for enabling and by month
     * start for the arrows.
     */
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private OnDateChangedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        selectionColor = Color.parseColor("#FF2B6DE5");
        // 44 dp turned into pixels. For example, at density 3 each tile is 132 px square.
        int tileSize = (int) (44 * density);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        buttonPast = createArrow(context, R.drawable.module_calendar_mcv_action_previous, tileSize);
        buttonPast.setOnClickListener(v -> showMonth(-1));
        title = new TextView(context);
        title.setTextAppearance(R.style.module_calendar_TextAppearance_MaterialCalendarWidget_Header);
        title.setGravity(Gravity.CENTER);
        buttonFuture = createArrow(context, R.drawable.module_calendar_mcv_action_next, tileSize);
        buttonFuture.setOnClickListener(v -> showMonth(1));
        header.addView(buttonPast);
        // A weight of 1 with zero width lets the title take all the space between the two
        // fixed-size arrows.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(buttonFuture);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, tileSize));

        // The weekday row fills weekDayViews from offset 0, and each following row fills the next
        // 7 day cells.
        addView(createRow(context, weekDayViews, 0, R.style.module_calendar_TextAppearance_MaterialCalendarWidget_WeekDay, tileSize));
        for (int week = 0; week < WEEKS; week++) {
            addView(createRow(context, dayViews, week * DAYS_IN_WEEK, R.style.module_calendar_TextAppearance_MaterialCalendarWidget_Date, tileSize));
        }
        for (TextView dayView : dayViews) {
            // Every cell gets the same color state list. render only changes a cell's enabled
            // state, selected state, visibility and background, never its color.
            dayView.setTextColor(getResources().getColorStateList(R.color.module_calendar_mcv_text_date_dark, context.getTheme()));
            // The tag is set by render, which runs at the end of this constructor, before any tap
            // can arrive.
            dayView.setOnClickListener(v -> onDayClicked((CalendarDay) v.getTag()));
        }

        Calendar today = Calendar.getInstance();
        // Starts on the 1st of today's month. Every later assignment also uses day 1, which the
        // month comparisons and the grid start depend on.
        currentMonth = CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        // Until this first render, the cells and title are empty.
        render();
    }

    private ImageView createArrow(Context context, int drawable, int size) {
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(drawable);
        arrow.setScaleType(ImageView.ScaleType.CENTER);
        arrow.setLayoutParams(new LayoutParams(size, size));
        return arrow;
    }

    private LinearLayout createRow(Context context, TextView[] cells, int offset, int appearance, int tileSize) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView cell = new TextView(context);
            cell.setTextAppearance(appearance);
            cell.setGravity(Gravity.CENTER);
            cells[offset + i] = cell;
            row.addView(cell, new LayoutParams(0, tileSize, 1));
        }
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, tileSize));
        return row;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the day and shows its month; the listener is not told.
     */
    public void setSelectedDate(CalendarDay date) {
        // Passing null clears the selection and keeps the shown month.
        selectedDate = date;
        if (date != null) {
            currentMonth = CalendarDay.from(date.getYear(), date.getMonth(), 1);
        }
        render();
    }

    public void setSelectedDate(Date date) {
        // A null Date becomes a null day, which clears the selection.
        setSelectedDate(CalendarDay.from(date));
    }

    public void setMinimumDate(Date date) {
        // Null removes the bound. A selection already outside the new range stays selected.
        minDate = CalendarDay.from(date);
        render();
    }

    public void setMaximumDate(Date date) {
        maxDate = CalendarDay.from(date);
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        // Decorators are asked again on every render and tap. Adding the same one twice just makes
        // it checked twice.
        decorators.add(decorator);
        render();
    }

    private void onDayClicked(CalendarDay day) {
        // Taps on days outside the bounds or disabled by a decorator are ignored, so they change
        // neither the state nor the listener.
        if (day == null || !isEnabled(day)) {
            return;
        }
        selectedDate = day;
        // Should a day from an adjacent month arrive here, the view switches to that month so the
        // selection stays visible.
        if (day.getMonth() != currentMonth.getMonth() || day.getYear() != currentMonth.getYear()) {
            currentMonth = CalendarDay.from(day.getYear(), day.getMonth(), 1);
        }
        // render runs before the listener, so the listener already sees the updated view.
        render();
        if (listener != null) {
            listener.onDateChanged(this, day);
        }
    }

    private void showMonth(int offset) {
        // render also disables an arrow at a bound, but this check keeps the bound for any caller
        // of showMonth.
        if ((offset < 0 && !canGoBack()) || (offset > 0 && !canGoForward())) {
            return;
        }
        // The month offset rolls over through Calendar. For example, January 2024 (month 0) minus
        // one becomes from(2024, -1, 1), which is December 2023.
        currentMonth = CalendarDay.from(currentMonth.getYear(), currentMonth.getMonth() + offset, 1);
        render();
    }

    private boolean canGoBack() {
        // Compares month starts. For example, with a minimum of 20 March, going back works from 1
        // April but not from 1 March, because the two starts are then equal.
        return minDate == null || CalendarDay.from(minDate.getYear(), minDate.getMonth(), 1).isBefore(currentMonth);
    }

    private boolean canGoForward() {
        // The mirror of canGoBack. Going forward stops once the shown month is the maximum date's
        // month.
        return maxDate == null || currentMonth.isBefore(CalendarDay.from(maxDate.getYear(), maxDate.getMonth(), 1));
    }

    private boolean isEnabled(CalendarDay day) {
        // The bounds are inclusive, so the minimum and maximum days themselves stay selectable.
        if ((minDate != null && day.isBefore(minDate)) || (maxDate != null && day.isAfter(maxDate))) {
            return false;
        }
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                // Each decorator gets a fresh facade, so one decorator's setting cannot leak into
                // another. The first one that disables the day decides.
                DayViewFacade facade = new DayViewFacade();
                decorator.decorate(facade);
                if (facade.isDaysDisabled()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void render() {
        Calendar month = currentMonth.toCalendar();
        // "LLLL" is the standalone month name, giving for example "March 2024" in an English
        // locale.
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime()));
        buttonPast.setEnabled(canGoBack());
        // Dims an arrow to 30% opacity while it cannot move.
        buttonPast.setAlpha(canGoBack() ? 1f : 0.3f);
        buttonFuture.setEnabled(canGoForward());
        buttonFuture.setAlpha(canGoForward() ? 1f : 0.3f);

        Calendar cell = currentMonth.toCalendar();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            // Moving within the week of the 1st only serves to get each weekday's name, in
            // Sunday-to-Saturday order to match the grid columns.
            cell.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + i);
            weekDayViews[i].setText(new SimpleDateFormat("EEE", Locale.getDefault()).format(cell.getTime()));
        }

        // Weeks start on Sunday; the grid starts on the Sunday on or before the 1st of the month.
        cell = currentMonth.toCalendar();
        // For example, 1 March 2024 is a Friday (DAY_OF_WEEK 6), so it moves by 1 - 6 = -5 days to
        // Sunday 25 February.
        cell.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cell.get(Calendar.DAY_OF_WEEK));
        for (TextView dayView : dayViews) {
            CalendarDay day = CalendarDay.from(cell.getTime());
            // Cells from the previous or next month are made invisible rather than removed, so the
            // columns stay aligned.
            boolean inMonth = day.getMonth() == currentMonth.getMonth();
            boolean selected = day.equals(selectedDate);
            dayView.setTag(day);
            dayView.setText(String.valueOf(day.getDay()));
            dayView.setVisibility(inMonth ? View.VISIBLE : View.INVISIBLE);
            // Each of the 42 cells runs the full bounds and decorator check on every render.
            dayView.setEnabled(isEnabled(day));
            dayView.setSelected(selected);
            // Setting a null background clears a highlight left by an earlier selection.
            dayView.setBackground(selected ? selectionBackground() : null);
            cell.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * A new oval is made for each call, so the selected cell gets its own drawable.
     */
    private GradientDrawable selectionBackground() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(selectionColor);
        return circle;
    }
}
