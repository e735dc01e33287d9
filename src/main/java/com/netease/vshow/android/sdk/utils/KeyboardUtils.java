/*
 * App and device helpers: version code and name of this package, system name and version, the
 * User-Agent sent with HTTP requests, hiding the soft keyboard, a short toast, an installed-app
 * check, and the default display and its size.
 */
package com.netease.vshow.android.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Stateless static helpers; each call reads the system afresh through the context or activity it
 * is given.
 */
public class KeyboardUtils {
    /**
     * Returns 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Falls back to "" when the package cannot be read, so getUserAgent still builds its
            // string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserAgent(Context context) {
        // For version name "2.1", release "10" and model "Pixel" the result is "VshowSdk/2.1
        // (Android 10; Pixel)".
        return "VshowSdk/" + getVersionName(context) + " (" + getSystemName() + " "
                + getSystemVersion() + "; " + Build.MODEL + ")";
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the input method which window to hide the keyboard for;
        // flag 0 adds no extra hide conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; the call only has to succeed, and
            // NameNotFoundException is taken as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Display getDefaultDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        // getSize fills the given Point in place with the default display's size in pixels.
        getDefaultDisplay(activity).getSize(size);
        return size;
    }
}
