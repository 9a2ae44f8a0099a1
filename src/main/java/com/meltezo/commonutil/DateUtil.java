package com.meltezo.commonutil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * True when the millisecond time falls on the current calendar day in the default time zone.
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    public static String format(long time, DateFormat format) {
        return format.format(new Date(time));
    }
}
