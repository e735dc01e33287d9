/*
 * Connectivity checks over ConnectivityManager's active network.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * Null when no network is active, so both checks below test for null first.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Needs a connected network, not merely one that is connecting.
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Tests only the type, so an active mobile network that is not yet connected still returns
        // true.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
