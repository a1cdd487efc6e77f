/*
 * Adds a calendar event with a reminder through the Android calendar content provider, and checks
 * whether an event exists. addEvent stores the caller's ContentResolver in a field before the
 * private helpers that find or create a calendar read it. The event goes into the first calendar
 * found. A local calendar is inserted only when none exists. Failures and success are shown to the
 * user as toasts, not returned.
 */
package com.dt.abm.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.dalverix.library.toast.ToastUtils;

import java.util.TimeZone;

public class CalendarProviderUtil {

    private static CalendarProviderUtil instance;

    private ContentResolver contentResolver;
    private Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
    private Uri eventUri = CalendarContract.Events.CONTENT_URI;
    private Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static CalendarProviderUtil getInstance() {
        if (instance == null) {
            synchronized (CalendarProviderUtil.class) {
                if (instance == null) {
                    instance = new CalendarProviderUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the _id of the first row among all calendars the provider returns, or -1 when the
     * query gives null or no rows; that calendar need not be the one addCalendar creates.
     */
    private int isHaveCalender() {
        int result = -1;
        Cursor cursor = contentResolver.query(calendarUri,
                null, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            try {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex("_id"));
            } finally {
                cursor.close();
            }
        }
        // Reached only when the cursor is null or empty, so an empty cursor is still closed.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Inserts a local, visible, owner-access calendar in the default time zone and returns its new
     * row id, or -1 if the insert gives back no Uri.
     */
    private long addCalendar() {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, "我的日历表");
        value.put(Calendars.ACCOUNT_NAME, "myAccount");
        value.put(Calendars.ACCOUNT_TYPE, "myType");
        value.put(Calendars.CALENDAR_DISPLAY_NAME, "myDisplayName");
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.OWNER_ACCOUNT, "myAccount");
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);
        // The provider accepts calendar inserts only from a sync adapter, so the Uri marks the
        // caller as one and names the same account as the values.
        Uri syncAdapterUri = this.calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, "myAccount")
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, "myType")
                .build();
        Uri calendarUri = contentResolver.insert(syncAdapterUri, value);
        if (calendarUri == null) {
            return -1;
        } else {
            return ContentUris.parseId(calendarUri);
        }
    }


    /**
     * 添加日历提醒
     *
     * @param mContext
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param title       标题
     * @param description 描述
     */
    public void addEvent(Context mContext, long startTime, long endTime, String title, String description) {
        contentResolver = mContext.getContentResolver();
        int id = isHaveCalender();
        if (id == -1) {
            // The id from the insert is ignored; querying again picks up the new calendar, or
            // yields -1 again if the insert failed.
            addCalendar();
            id = isHaveCalender();
        }
        if (id == -1) {
            ToastUtils.show("日历提醒添加失败");
            return;
        }
        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.DTSTART, startTime);
        eventValues.put(Events.DTEND, endTime);
        eventValues.put(Events.TITLE, title);
        eventValues.put(Events.DESCRIPTION, description);
        eventValues.put(Events.CALENDAR_ID, id);
        eventValues.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = contentResolver.insert(this.eventUri, eventValues);
        if (uri == null) {
            ToastUtils.show("日历提醒添加失败");
            return;
        }
        long eventID = ContentUris.parseId(uri);
        ContentValues values = new ContentValues();
        values.put(Reminders.EVENT_ID, eventID);
        // Sets one alarm reminder 15 minutes before the start, tied to the event id just parsed
        // from the insert Uri.
        values.put(Reminders.MINUTES, 15);
        values.put(Reminders.METHOD, Reminders.METHOD_ALARM);
        uri = contentResolver.insert(this.reminderUri, values);
        if (uri == null) {
            ToastUtils.show("日历提醒添加失败");
            return;
        }
        ToastUtils.show("日历提醒已添加");
    }

    /**
     * 判断日历提醒是否存在
     *
     * @param context
     * @return
     */
    public boolean isEventExist(Context context, String title, long time) {
        // Matches on exact title and exact start time, so an event whose start differs by even one
        // millisecond counts as absent; any exception, such as a refused query, yields false.
        Cursor cursor = null;
        boolean isExist = false;
        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(eventUri,
                    null,
                    Events.TITLE + " = ? AND " + Events.DTSTART + " = ?",
                    new String[]{title, String.valueOf(time)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isExist = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }
}
