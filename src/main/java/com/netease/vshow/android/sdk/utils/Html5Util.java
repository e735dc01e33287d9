/*
 * Object that AdWebViewFragment registers with its WebView as the JavaScript interface
 * "html5Util". It keeps the activity that hosts the page; no Java code calls into it.
 */
package com.netease.vshow.android.sdk.utils;

import android.app.Activity;

public class Html5Util {
    final Activity activity;

    public Html5Util(Activity activity) {
        this.activity = activity;
    }
}
