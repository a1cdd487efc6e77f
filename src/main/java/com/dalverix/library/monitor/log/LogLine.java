/*
 * Parses one logcat line with a single regular expression into timestamp, level, tag, process id
 * and message. A line that does not fit keeps the defaults (VERBOSE, empty tag and timestamp,
 * process id -1) and keeps its whole text as the message. Instances are built only through
 * newLogLine.
 */
package com.dalverix.library.monitor.log;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One line of `logcat -v time` output, e.g. "12-17 01:23:45.678 D/MyTag( 1234): message".
 * Lines that do not have that form (continuations, headers) keep the whole text as output.
 */
public class LogLine {

    /**
     * Groups: 1 timestamp, 2 level letter, 3 tag up to the bracket, 4 process id, 5 message after
     * one optional space. The example line yields "12-17 01:23:45.678", D, "MyTag", 1234 and
     * "message".
     */
    private static final Pattern TIME_FORMAT = Pattern.compile(
            "^(\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3})\\s+([VDIWEFA])/(.*?)\\(\\s*(\\d+)\\):\\s?(.*)$");

    private String originalLine;
    private int logLevel = Log.VERBOSE;
    private String tag = "";
    private int processId = -1;
    private String logOutput = "";
    private String timestamp = "";

    public static LogLine newLogLine(String originalLine) {
        LogLine logLine = new LogLine();
        logLine.originalLine = originalLine;
        Matcher matcher = TIME_FORMAT.matcher(originalLine);
        if (matcher.matches()) {
            logLine.timestamp = matcher.group(1);
            logLine.logLevel = convertCharToLogLevel(matcher.group(2).charAt(0));
            // Trimming drops spaces around the tag.
            logLine.tag = matcher.group(3).trim();
            logLine.processId = Integer.parseInt(matcher.group(4));
            logLine.logOutput = matcher.group(5);
        } else {
            logLine.logOutput = originalLine;
        }
        return logLine;
    }

    private static int convertCharToLogLevel(char c) {
        switch (c) {
            case 'D':
                return Log.DEBUG;
            case 'I':
                return Log.INFO;
            case 'W':
                return Log.WARN;
            case 'E':
                return Log.ERROR;
            // F and A both become ASSERT, so getLogLevelText prints an F line as "A".
            case 'F':
            case 'A':
                return Log.ASSERT;
            case 'V':
            default:
                return Log.VERBOSE;
        }
    }

    /**
     * The level as logcat prints it: V, D, I, W, E or A.
     */
    public String getLogLevelText() {
        switch (logLevel) {
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return "V";
        }
    }

    public String getOriginalLine() {
        return originalLine;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getTag() {
        return tag;
    }

    public int getProcessId() {
        return processId;
    }

    public String getLogOutput() {
        return logOutput;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
