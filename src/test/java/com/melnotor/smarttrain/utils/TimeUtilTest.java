/*
 * Checks that formatDataTime returns a yyyy-MM-dd HH:mm:ss string, and that getDuration counts
 * begun minutes between two such strings.
 */
package com.melnotor.smarttrain.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeUtilTest {

    @Test
    public void durationsCountBegunMinutesBetweenFormattedTimes() {
        long t = 1603799000000L;
        String start = TimeUtil.formatDataTime(t);
        // Callers split it into a date (0-10) and a time (from 11).
        assertTrue(start, start.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Equal times give 0 and 7 minutes give 7, while 7 minutes 10 seconds counts as 8. A start
        // of "--" gives 0.
        assertEquals(0, TimeUtil.getDuration(start, start));
        assertEquals(7, TimeUtil.getDuration(start, TimeUtil.formatDataTime(t + 7 * 60000)));
        assertEquals(8, TimeUtil.getDuration(start, TimeUtil.formatDataTime(t + 7 * 60000 + 10000)));
        assertEquals(0, TimeUtil.getDuration("--", start));
    }
}
