/*
 * Screen width and height in pixels, as returned by DisplayUtils.getScreenSize.
 */
package com.netease.vshow.android.sdk.utils;

public class ScreenSize {
    public int width;
    public int height;
}
