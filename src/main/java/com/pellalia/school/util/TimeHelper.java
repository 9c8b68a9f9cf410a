package com.pellalia.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's date strings ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") into display text. A
 * string in another form is shown as it came.
 */
public class TimeHelper {
    private static TimeHelper mInstance;

    public static synchronized TimeHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TimeHelper();
        }
        return mInstance;
    }

    /**
     * Date and time of a message, e.g. "05 Mar 2020, 10:30 AM".
     */
    public String formatCopiedMsgTimeStamp(String timeStamp) {
        return format(timeStamp, "dd MMM yyyy, hh:mm a");
    }

    /**
     * Date only, e.g. "05 Mar 2020".
     */
    public String getMessagesDate(String date) {
        return format(date, "dd MMM yyyy");
    }

    private String format(String value, String pattern) {
        // A null value shows as "".
        if (value == null) {
            return "";
        }
        // The full pattern is tried first. parse reads only a leading match, so "yyyy-MM-dd" would
        // also accept "2020-03-05 10:30:00" and drop the time.
        for (String in : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                // A new SimpleDateFormat on each call, because the class is not thread-safe and
                // this instance is shared. ENGLISH keeps "Mar" whatever the device language.
                Date date = new SimpleDateFormat(in, Locale.ENGLISH).parse(value);
                return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
            } catch (ParseException ignored) {
            }
        }
        return value;
    }
}
