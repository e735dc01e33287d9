/*
 * Converts dp values to pixels with the display density, rounding to the nearest pixel, and reads
 * the screen size in pixels.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ScreenSize size = new ScreenSize();
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        return size;
    }
}
