/*
 * Static log helpers over android.util.Log; each takes a tag and a message.
 */
package com.netease.vshow.android.sdk.utils;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
