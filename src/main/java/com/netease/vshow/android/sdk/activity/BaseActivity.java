/*
 * Base activity that, on creation, warns with a long toast when no network is available and then
 * registers itself with the shared PrefsManager instance. Pause and resume only pass through to
 * the framework.
 */
package com.netease.vshow.android.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.utils.NetworkUtils;
import com.netease.vshow.android.sdk.utils.PrefsManager;

@SuppressLint("NewApi") 
public class BaseActivity extends Activity {
    protected PrefsManager applicationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // The warning does not stop creation, so the activity still opens while offline.
            Toast.makeText(this, getResources().getString(R.string.bobo_net_bad_toast), Toast.LENGTH_LONG).show();
        }
        // Assigned here, so subclasses that call super.onCreate first can rely on applicationUtils
        // being set.
        applicationUtils = PrefsManager.getInstance(this);
        applicationUtils.addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
