/*
 * Typed access to the SDK's one SharedPreferences file. Every instance, whatever context it is
 * made from, reads and writes the same file, and each put is committed at once.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vshow_sdk", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * A null value removes the key, so a later getString returns its default.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
