/*
 * Fragment-based counterpart of the plain base activity. On creation it shows the same offline
 * toast, registers with the PrefsManager instance and caches the screen size. It also exposes
 * typed get and put helpers that read and write through the object returned by getPrefs. The
 * helpers dereference applicationUtils, so they may only be called after onCreate has run; before
 * that they throw NullPointerException.
 */
package com.netease.vshow.android.sdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.DisplayUtils;
import com.netease.vshow.android.sdk.utils.NetworkUtils;
import com.netease.vshow.android.sdk.utils.PrefsManager;
import com.netease.vshow.android.sdk.utils.ScreenSize;

@SuppressLint("NewApi") 
public class BaseFragmentActivity extends FragmentActivity {
    protected PrefsManager applicationUtils;
    /**
     * Filled from DisplayUtils in onCreate, and zero until then, together with screenHeight.
     */
    protected int screenWidth;
    protected int screenHeight;

    @Override
    public void finish() {
        super.finish();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return applicationUtils.getPrefs().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return applicationUtils.getPrefs().getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return applicationUtils.getPrefs().getString(key, defaultValue);
    }

    /** 注销账号 */
    public void logout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Creation continues after the warning.
            Toast.makeText(this, getResources().getString(R.string.bobo_net_bad_toast), Toast.LENGTH_LONG).show();
        }
        applicationUtils = PrefsManager.getInstance(this);
        applicationUtils.addActivity(this);
        // Read once per onCreate; the two fields keep these values until the activity is created
        // again.
        ScreenSize screenSize = DisplayUtils.getScreenSize(this);
        screenHeight = screenSize.height;
        screenWidth = screenSize.width;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pairs with getBoolean on the same key; the put helpers have no default and pass the value
     * straight through.
     */
    public void putBoolean(String key, boolean value) {
        applicationUtils.getPrefs().putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        applicationUtils.getPrefs().putInt(key, value);
    }

    public void putString(String key, String value) {
        applicationUtils.getPrefs().putString(key, value);
    }

}
