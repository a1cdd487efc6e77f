package com.dalverix.library.monitor.log.util;

import android.text.TextUtils;

import com.dalverix.library.monitor.log.LogLine;

import java.util.Locale;

/**
 * The log filter the user typed: a line matches when its tag or its text contains it (case is
 * ignored), or when it is "pid:N" and the line is from process N.
 */
public class SearchCriteria {

    private static final String PID_KEYWORD = "pid:";

    private final String mSearchText;
    private int mPid = -1;

    public SearchCriteria(CharSequence inputQuery) {
        String query = inputQuery == null ? "" : inputQuery.toString().trim();
        if (query.startsWith(PID_KEYWORD)) {
            try {
                mPid = Integer.parseInt(query.substring(PID_KEYWORD.length()).trim());
                query = "";
            } catch (NumberFormatException ignored) {
                mPid = -1;
            }
        }
        mSearchText = query.toLowerCase(Locale.ROOT);
    }

    public boolean isEmpty() {
        return mPid == -1 && TextUtils.isEmpty(mSearchText);
    }

    public boolean matches(LogLine logLine) {
        if (mPid != -1) {
            return logLine.getProcessId() == mPid;
        }
        return contains(logLine.getTag()) || contains(logLine.getLogOutput());
    }

    private boolean contains(String text) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(mSearchText);
    }
}
