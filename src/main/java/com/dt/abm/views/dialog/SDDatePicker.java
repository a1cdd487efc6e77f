/*
 * Shows a dialog where the user picks a date on a calendar and a time on two wheels, then reports
 * both as one string. The init method wires it all up. It fills the date and time labels from a
 * given "yyyy-MM-dd HH:mm" string or from the current clock, and registers calendar and wheel
 * listeners that keep mDate, defaultHour and defaultMinute current. Tapping the date or time label
 * switches which picker is visible. On confirm, the dialog closes and the registered
 * OnValueChangeListener receives the date label, a space and hour:minute, while a nested decorator
 * disables calendar days before today.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverix.library.calendar.CalendarDay;
import com.dalverix.library.calendar.DayViewDecorator;
import com.dalverix.library.calendar.DayViewFacade;
import com.dalverix.library.calendar.MaterialCalendarView;
import com.dalverix.library.calendar.OnDateChangedListener;
import com.dt.abm.R;
import com.dt.abm.utils.SingleClickListener;
import com.dt.abm.utils.StringUtils;
import com.dt.abm.views.NumberPickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择器
 */
public class SDDatePicker extends SDDialogBase {

    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();

    private TextView mDate;                                           //日期
    private TextView mTime;                                          //时间
    private TextView mConfirm;                                       //确认
    private MaterialCalendarView mCalendarView;                     //日历
    private LinearLayout time_picker;
    private NumberPickerView mHour;
    private NumberPickerView mMinute;
    /**
     * A wheel position is an index into these label arrays, so wheel values and
     * defaultHour/defaultMinute only stay in step through them.
     */
    private String[] strHour = getContext().getResources().getStringArray(R.array.hour);
    private String[] strMinute = getContext().getResources().getStringArray(R.array.minute);
    /**
     * Hold the current hour and minute text; the wheels write them and the confirm handler reads
     * them.
     */
    private String defaultHour = "";
    private String defaultMinute = "";

    private OnValueChangeListener mListener = null;


    public SDDatePicker(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        init(null);
    }

    /**
     * Stores no activity; time must be empty or split into a date and a time by a space, with
     * dashes and a colon, otherwise the array accesses in init throw.
     */
    public SDDatePicker(String time) {
        init(time);
    }

    private void init(String time) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_date, null);
        mDate = view.findViewById(R.id.date);
        mTime = view.findViewById(R.id.time);
        mConfirm = view.findViewById(R.id.confirm);
        mCalendarView = view.findViewById(R.id.calendarView);
        time_picker = view.findViewById(R.id.time_picker);
        mHour = view.findViewById(R.id.hour);
        mMinute = view.findViewById(R.id.minute);

        setPickerView(view, null, false);

        mConfirm.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
                if (mListener != null) {
                    // The hour taken from the clock is not zero-padded, so at nine o'clock the
                    // time part reads "9:" followed by the padded minute.
                    mListener.onValueChange(mDate.getText() + " " + defaultHour + ":" + defaultMinute);
                }
            }
        });

        if (!StringUtils.isEmpty(time)) {
            String[] parts = time.split(" ");
            String[] dateParts = parts[0].split("-");
            // CalendarDay months count from zero here, so the text month 3 is passed as 2.
            mCalendarView.setSelectedDate(CalendarDay.from(StringUtils.toInt(dateParts[0]), StringUtils.toInt(dateParts[1]) - 1, StringUtils.toInt(dateParts[2])));
            mDate.setText(parts[0]);
        }

        mCalendarView.setOnDateChangedListener(new OnDateChangedListener() {
            @Override
            public void onDateChanged(MaterialCalendarView widget, CalendarDay date) {

                // Adds 1 to the zero-based month and pads it to two digits: index 2 gives "03",
                // index 10 gives "11".
                String month = date.getMonth() + 1 < 10 ? ("0" + (date.getMonth() + 1)) : (date.getMonth() + 1 + "");
                String day = date.getDay() < 10 ? ("0" + date.getDay()) : date.getDay() + "";

                mDate.setText(date.getYear() + "-" + month + "-" + day);
            }
        });

        mDate.setOnClickListener(new SingleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Makes the date label the dark active color and the time label gray, then shows
                // the calendar; the time handler below does the reverse.
                mTime.setTextColor(Color.parseColor("#999999"));
                mDate.setTextColor(Color.parseColor("#1e1e1e"));
                time_picker.setVisibility(View.GONE);
                mCalendarView.setVisibility(View.VISIBLE);
            }
        });
        mTime.setOnClickListener(new SingleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mDate.setTextColor(Color.parseColor("#999999"));
                mTime.setTextColor(Color.parseColor("#1e1e1e"));
                mCalendarView.setVisibility(View.GONE);
                time_picker.setVisibility(View.VISIBLE);
            }
        });
        mCalendarView.addDecorator(new PrimeDayDisableDecorator());

        Calendar cal = Calendar.getInstance();
        // Today is selected only when no time was given, so a parsed date is not overwritten.
        if (StringUtils.isEmpty(time)) {
            mCalendarView.setSelectedDate(cal.getTime());
        }

        String year = CalendarDay.from(cal.getTime()).getYear() < 10 ? ("0" + CalendarDay.from(cal.getTime()).getYear()) : CalendarDay.from(cal.getTime()).getYear() + "";
        String month = CalendarDay.from(cal.getTime()).getMonth() + 1 < 10 ? ("0" + (CalendarDay.from(cal.getTime()).getMonth() + 1)) : (CalendarDay.from(cal.getTime()).getMonth() + 1 + "");
        String day = CalendarDay.from(cal.getTime()).getDay() < 10 ? ("0" + CalendarDay.from(cal.getTime()).getDay()) : CalendarDay.from(cal.getTime()).getDay() + "";

        if (StringUtils.isEmpty(time)) {
            mDate.setText(year + "-" + month + "-" + day);
        }


        // Only the minute is padded, e.g. 5 becomes "05"; the hour below stays unpadded.
        String min = cal.get(Calendar.MINUTE) < 10 ? ("0" + cal.get(Calendar.MINUTE)) : cal.get(Calendar.MINUTE) + "";
        if (StringUtils.isEmpty(time)) {
            defaultHour = cal.get(Calendar.HOUR_OF_DAY) + "";
            defaultMinute = min;
        } else {
            String[] parts = time.split(" ");
            // parts[1] is the time half, split into hour and minute text as given, without padding
            // or checks.
            String[] timeParts = parts[1].split(":");
            defaultHour = timeParts[0];
            defaultMinute = timeParts[1];
        }
        mTime.setText(defaultHour + ":" + defaultMinute);

        mHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Skips calls that do not move the wheel; the minute listener below updates
                // unconditionally.
                if (oldVal != newVal) {
                    defaultHour = strHour[newVal];
                    mTime.setText(defaultHour + ":" + defaultMinute);
                }

            }
        });

        mMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                defaultMinute = strMinute[newVal];
                mTime.setText(defaultHour + ":" + defaultMinute);
            }
        });

        mHour.setMaxValue(strHour.length - 1);
        // Puts each wheel on the label equal to the current text, falling back to index 0 when
        // none matches.
        mHour.setValue(getHourValue(defaultHour, strHour));
        mMinute.setMaxValue(strMinute.length - 1);
        mMinute.setValue(getMinuteValue(defaultMinute, strMinute));

        // 可选范围：五年前的本月一日至五年后的十月三十一日
        cal.set(cal.get(Calendar.YEAR) - 5, cal.get(Calendar.MONTH), 1);
        // cal is changed in place from here on, which is why the date and time strings above were
        // derived first.
        mCalendarView.setMinimumDate(cal.getTime());
        // Adds 10 to the year already moved back by 5, so the net result is five years ahead;
        // month 9 is October because Calendar months start at zero.
        cal.set(cal.get(Calendar.YEAR) + 10, 9, 31);
        mCalendarView.setMaximumDate(cal.getTime());
    }

    /**
     * Linear search for an exact string match; returns the first matching index, or 0 when nothing
     * matches or the list is empty.
     */
    public int getHourValue(String value, String[] list) {
        for (int i = 0; i < list.length; i++) {
            if (value.equals(list[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same search as getHourValue, used for the minute labels.
     */
    public int getMinuteValue(String value, String[] list) {
        for (int i = 0; i < list.length; i++) {
            if (value.equals(list[i])) {
                return i;
            }
        }
        return 0;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * Receives the confirmed date and time string built by the confirm handler.
     */
    public interface OnValueChangeListener {
        void onValueChange(String value);
    }

    /**
     * Disables the days before today.
     */
    private static class PrimeDayDisableDecorator implements DayViewDecorator {

        /**
         * Indexed by day of month from 1 to 34; index 0 is never written. Because shouldDecorate
         * writes straight into this static array, it is shared by every call and every decorator
         * instance.
         */
        private static boolean[] PRIME_TABLE = {
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false
        };

        /**
         * Decides per day whether the day is disabled, by comparing it against the clock read on
         * each call.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            Calendar calendar = Calendar.getInstance();
            boolean[] isPrime = PRIME_TABLE;
            // Fills each slot for the given day's month. If today is the 15th of the shown month,
            // slots 1 to 14 become true, so day 10 is disabled and day 15 stays enabled. A day in
            // an earlier month or year marks every slot true.
            for (int i = 1; i < PRIME_TABLE.length; i++) {
                if (day.getYear() < calendar.get(Calendar.YEAR)) {
                    isPrime[i] = true;
                } else if (day.getYear() == calendar.get(Calendar.YEAR) && day.getMonth() < calendar.get(Calendar.MONTH)) {
                    isPrime[i] = true;
                } else if (day.getYear() == calendar.get(Calendar.YEAR) && day.getMonth() == calendar.get(Calendar.MONTH) && i < calendar.get(Calendar.DAY_OF_MONTH)) {
                    isPrime[i] = true;
                } else {
                    isPrime[i] = false;
                }
            }
            // Returns the slot for this day; decorate then disables each day for which this is
            // true.
            return isPrime[day.getDay()];
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }
}
