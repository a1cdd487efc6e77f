/*
 * Looks up or deletes events through the Calendar provider by exact title and start time
 * (milliseconds, compared as text). Success is reported as a boolean, and every exception turns
 * into false.
 */
package com.dalverix.library.x5webview.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

public class CalendarUtil {
    public static boolean isEventExist(Context context, String title, long dtStart) {
        Cursor cursor = null;
        try {
            // 查询日历事件
            ContentResolver contentResolver = context.getContentResolver();
            // Only _ID is fetched because the result is used just for its row count, and any
            // match, duplicates included, counts as existing.
            String[] projection = new String[]{CalendarContract.Events._ID};
            String selection = CalendarContract.Events.TITLE + " = ? AND " + CalendarContract.Events.DTSTART + " = ?";
            String[] selectionArgs = new String[]{title, String.valueOf(dtStart)};
            cursor = contentResolver.query(
                    CalendarContract.Events.CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null
            );
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors, such as a SecurityException when calendar permission is missing, read as
            // "not found".
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean deleteEvent(Context context, String title, long dtStart) {
        try {
            // 删除日历事件
            ContentResolver contentResolver = context.getContentResolver();
            String selection = CalendarContract.Events.TITLE + " = ? AND " + CalendarContract.Events.DTSTART + " = ?";
            String[] selectionArgs = new String[]{title, String.valueOf(dtStart)};
            // Every event matching both title and start is deleted, so duplicates all go; true
            // means at least one row was removed.
            int rowsDeleted = contentResolver.delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs);
            return rowsDeleted > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
