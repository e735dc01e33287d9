/*
 * Stands in for the host app's login hooks (SDK start, logout, successful token check). The host's
 * own handlers are not part of this project, so each hook only logs.
 */
package com.netease.vshow.android.sdk.utils;

import android.app.Activity;
import android.content.Context;

public class LoginHelper {
    public static void init(Context context) {
        Logger.info("LoginHelper", "init");
    }

    public static void onLogout(Context context) {
        Logger.info("LoginHelper", "onLogout");
    }

    public static void onLoginSuccess(Activity activity) {
        Logger.info("LoginHelper", "onLoginSuccess");
    }
}
