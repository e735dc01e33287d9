/*
 * dp to pixel conversion under the names some callers use; the maths is DisplayUtils.dpToPx.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
