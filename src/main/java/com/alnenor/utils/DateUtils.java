/*
 * Formats a millisecond time in the default locale, so 13:05 gives "13:05", or "01:05 PM" in
 * 12-hour mode with an English locale.
 */
package com.alnenor.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * "HH:mm", or "hh:mm a" in 12-hour mode.
     */
    public static String getHourString(Context context, long time, boolean is12) {
        return new SimpleDateFormat(is12 ? "hh:mm a" : "HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
