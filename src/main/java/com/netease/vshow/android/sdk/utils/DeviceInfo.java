/*
 * Device details sent with the URS registration and the enter action: Wi-Fi MAC address, model,
 * screen resolution ("WxH" in pixels), IMEI and a device fingerprint (the Android id).
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Returns null when the IMEI may not be read: without READ_PHONE_STATE, and for ordinary apps
     * from Android 10 on, getDeviceId throws SecurityException.
     */
    public static String getImei(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephony.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getFingerprint(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
