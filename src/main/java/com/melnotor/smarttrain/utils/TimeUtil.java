package com.melnotor.smarttrain.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    /**
     * Callers split the result at index 10 into date and time, and sessions sort by it as text.
     */
    private static final String DATA_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatDataTime(long millis) {
        return new SimpleDateFormat(DATA_TIME_PATTERN, Locale.US).format(millis);
    }

    /**
     * Minutes from start to end, both in the form of formatDataTime. A begun minute counts as a
     * whole one, as a session of a single stroke counts as 1; text that does not parse gives 0.
     */
    public static int getDuration(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(DATA_TIME_PATTERN, Locale.US);
        try {
            long millis = format.parse(end).getTime() - format.parse(start).getTime();
            return (int) Math.ceil(millis / 60000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Minutes as "hh:mm".
     */
    public static String getDurationStr(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
