/*
 * Formats a millisecond time with a SimpleDateFormat pattern in the default locale and time zone.
 */
package com.netease.vshow.android.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
