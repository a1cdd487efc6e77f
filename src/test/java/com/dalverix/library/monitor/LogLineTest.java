/*
 * Checks how LogLine parses raw logcat text and how SearchCriteria matches the result. A
 * timestamped line splits into time, level, tag, process id and message. Any other line becomes
 * verbose text with process id -1. A filter matches tag or message text regardless of case, or a
 * process id written as pid:N.
 */
package com.dalverix.library.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.dalverix.library.monitor.log.LogLine;
import com.dalverix.library.monitor.log.util.SearchCriteria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogLineTest {

    @Test
    public void aLogcatTimeLineSplitsIntoItsParts() {
        // The tag contains spaces and the pid is padded as "(  77)", so the parser must read the
        // tag up to the parenthesis and trim the number. The message keeps its own inner colon.
        LogLine line = LogLine.newLogLine("01-02 03:04:05.678 W/Tag With Space(  77): careful: x");
        assertEquals("01-02 03:04:05.678", line.getTimestamp());
        assertEquals(Log.WARN, line.getLogLevel());
        assertEquals("Tag With Space", line.getTag());
        assertEquals(77, line.getProcessId());
        assertEquals("careful: x", line.getLogOutput());
    }

    @Test
    public void otherLinesAreVerboseTextOnly() {
        // A logcat section header has no time, level or pid, so it falls to the plain-text case.
        LogLine line = LogLine.newLogLine("--------- beginning of main");
        assertEquals(Log.VERBOSE, line.getLogLevel());
        assertEquals(-1, line.getProcessId());
        assertEquals("--------- beginning of main", line.getLogOutput());
    }

    @Test
    public void theFilterMatchesTagOrTextIgnoringCaseOrAPid() {
        LogLine line = LogLine.newLogLine("01-02 03:04:05.678 E/OkHttp( 900): <-- 500 Server Error");
        assertTrue(new SearchCriteria("okhttp").matches(line));
        assertTrue(new SearchCriteria("server error").matches(line));
        assertFalse(new SearchCriteria("router").matches(line));
        // pid:900 matches only the exact process id; 901 does not, even though it shares the
        // prefix.
        assertTrue(new SearchCriteria("pid:900").matches(line));
        assertFalse(new SearchCriteria("pid:901").matches(line));
        // A query made only of spaces counts as empty.
        assertTrue(new SearchCriteria("  ").isEmpty());
    }
}
